/*
 * Mutable holder of one webform report: customer guid, gid, gps, report name, periodic type, due
 * and submitted times, a report count and four int ids, all read and written through plain
 * accessors with no checks.
 */
package garmevo.infogeonlib.POJO;

public class WebformReportBean {

    private String cust_guid;
    /**
     * dueDateTime and submittedTime are plain strings; no date format is enforced here, and they
     * stay null until set.
     */
    private String dueDateTime;
    private String gid;
    /**
     * gps is a single string; this class neither splits nor parses it into coordinates.
     */
    private String gps;
    private int nid;
    /**
     * nid, noReports, rdid, rid and sid are ints that default to 0, so an unset id reads as 0.
     */
    private int noReports;
    /**
     * periodicType is free text; no set of allowed values is checked here.
     */
    private String periodicType;
    private int rdid;
    private String reportName;
    private int rid;
    private int sid;
    private String submittedTime;

    public String getCust_guid() {
        return cust_guid;
    }

    public void setCust_guid(String cust_guid) {
        this.cust_guid = cust_guid;
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String dueDateTime) {
        this.dueDateTime = dueDateTime;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNoReports() {
        return noReports;
    }

    public void setNoReports(int noReports) {
        this.noReports = noReports;
    }

    public String getPeriodicType() {
        return periodicType;
    }

    public void setPeriodicType(String periodicType) {
        this.periodicType = periodicType;
    }

    public int getRdid() {
        return rdid;
    }

    public void setRdid(int rdid) {
        this.rdid = rdid;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(String submittedTime) {
        this.submittedTime = submittedTime;
    }
}
