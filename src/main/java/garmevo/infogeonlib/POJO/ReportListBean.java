/*
 * Holds one report entry whose identity is the triple rid, rdid and nid: equals and hashCode read
 * only those three ints, so two beans with different titles, dates or settings still count as
 * equal. The full constructor fills thirteen fields and leaves the rest at Java defaults. The
 * no-argument constructor leaves every field at its default, for setters to fill afterward. Every
 * other member is a plain getter or setter with no checks.
 */
package garmevo.infogeonlib.POJO;

public class ReportListBean {

    /**
     * rid, rdid and nid form the identity used by equals and hashCode, so changing them through
     * setters while the bean is in a HashSet or is a HashMap key leaves it in the wrong bucket and
     * lookups miss it.
     */
    private int rid, rdid, nid, gps;;
    private String gid, title, occurrenceType, details, periodicType, startDate, dueDate, dueDateDetails ;
    private String rules, volume, revenue, discount, comment, barcode, code, dueDateType;
    private String is_customer_form, points_form;
    /**
     * These int settings start at 0 and are stored as given; no setter limits them to any range.
     */
    private int points_leaderboard, discountMandatory, revenueMandatory, commentMandatory, gpsMandatory, noReports;
    private  int submission_lifetime;
    private int status;

    /**
     * Leaves every int at 0 and every String at null; callers fill the fields through setters.
     */
    public ReportListBean() {

    }

    /**
     * Compares only the three identity ints. The instanceof test lets a subclass instance equal a
     * ReportListBean with the same ids, and a null argument returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReportListBean)) {
            return false;
        }
        ReportListBean rl = (ReportListBean) o;
        // Starts true and flips to false if any one of nid, rdid or rid differs.
        boolean sameSame = true;
        if(this.nid != rl.nid || this.rdid != rl.rdid || this.rid != rl.rid)
            sameSame = false;
        return (sameSame);
    }

    /**
     * Mixes the same three ints as equals with the usual multiply-by-31 scheme, so equal beans
     * always get equal hashes. For rid 1, rdid 2 and nid 3 it gives (1*31+2)*31+3 = 1026. Int
     * overflow wraps silently, which changes only the bucket, not correctness.
     */
    @Override
    public int hashCode() {
        int result = rid;
        result = 31 * result + rdid;
        result = 31 * result + nid;
        return result;
    }

    /**
     * Sets thirteen fields, with gps and status taken as ints. Rules, volume, revenue, discount,
     * comment, barcode, code, dueDateType, the two form fields and the remaining int settings stay
     * at null or 0 until their setters run.
     */
    public ReportListBean(int rid, int rdid, int nid, String gid, int gps, String title, String occurrenceType, String details, String periodicType, String startDate, String dueDate, String dueDateDetails, int status) {
        this.rid = rid;
        this.rdid = rdid;
        this.nid = nid;
        this.gid = gid;
        this.gps = gps;
        this.title = title;
        this.occurrenceType = occurrenceType;
        this.details = details;
        this.periodicType = periodicType;
        this.startDate = startDate;
        this.dueDate = dueDate;
        this.dueDateDetails = dueDateDetails ;
        this.status = status;
    }

    public String getBarcode() { return barcode; }

    public String getCode() { return code; }

    public String getComment() { return comment; }

    public int getCommentMandatory() { return commentMandatory; }

    public String getDetails() {
        return details;
    }

    public String getDiscount() { return discount; }

    public int getDiscountMandatory() { return discountMandatory; }

    public String getDueDate() {
        return dueDate;
    }
    public String getDueDateDetails () { return dueDateDetails ; }

    public String getDueDateType() { return dueDateType; }

    public String getGid() { return gid; }

    public int getGps() {return gps; }

    public int getGpsMandatory() { return gpsMandatory; }

    public String getIs_customer_form() { return is_customer_form; }

    public int getNid() {
        return nid;
    }

    public int getNoReports() { return noReports; }

    public String getOccurrenceType() {
        return occurrenceType;
    }

    public String getPeriodicType() {
        return periodicType;
    }

    public String getPoints_form() { return points_form; }

    public int getPoints_leaderboard() { return points_leaderboard; }

    public int getRdid() {
        return rdid;
    }

    public String getRevenue() { return revenue; }

    public int getRevenueMandatory() { return revenueMandatory; }

    public int getRid() {
        return rid;
    }

    public String getRules() { return rules; }

    public String getStartDate() {
        return startDate;
    }

    public int getStatus() { return status; }

    public int getSubmission_lifetime() { return submission_lifetime; }

    public String getTitle() {
        return title;
    }

    public String getVolume() { return volume; }

    public void setBarcode(String barcode) { this.barcode = barcode; }

    public void setCode(String code) { this.code = code; }

    public void setComment(String comment) { this.comment = comment; }

    public void setCommentMandatory(int commentMandatory) { this.commentMandatory = commentMandatory; }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDiscount(String discount) { this.discount = discount; }

    public void setDiscountMandatory(int discountMandatory) { this.discountMandatory = discountMandatory; }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDueDateDetails (String dueDateDetails) { this.dueDateDetails = dueDateDetails; }

    public void setDueDateType(String dueDateType) { this.dueDateType = dueDateType; }

    public void setGid(String gid) { this.gid = gid; }

    public void setGps(int  gps) { this.gps = gps; }

    public void setGpsMandatory(int gpsMandatory) { this.gpsMandatory = gpsMandatory; }

    public void setIs_customer_form(String is_customer_form) { this.is_customer_form = is_customer_form; }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setNoReports(int noReports) { this.noReports = noReports; }

    public void setOccurrenceType(String occurrenceType) {
        this.occurrenceType = occurrenceType;
    }

    public void setPeriodicType(String periodicType) {
        this.periodicType = periodicType;
    }

    public void setPoints_form(String points_form) { this.points_form = points_form; }

    public void setPoints_leaderboard(int points_leaderboard) { this.points_leaderboard = points_leaderboard; }

    public void setRdid(int rdid) {
        this.rdid = rdid;
    }

    public void setRevenue(String revenue) { this.revenue = revenue; }

    public void setRevenueMandatory(int revenueMandatory) { this.revenueMandatory = revenueMandatory; }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setRules(String rules) { this.rules = rules; }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmission_lifetime(int submission_lifetime) { this.submission_lifetime = submission_lifetime; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVolume(String volume) { this.volume = volume; }

}
