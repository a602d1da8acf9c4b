/*
 * Holds one lead record of twenty-five fields, seventeen strings and eight ints, each behind a
 * plain getter and setter. Field names mix camelCase and snake_case, and each accessor copies its
 * field name exactly, so getLeadId sits next to getLead_status. No accessor validates a value or
 * derives one field from another. Ints default to 0 and strings to null.
 */
package garmevo.infogeonlib.POJO;

public class LeadsBean {

    private String leadCity;
    /**
     * leadClosed is a string rather than a boolean, so any open-or-closed test depends on how
     * callers read its text.
     */
    private String leadClosed;
    private String leadCreatedBy;
    /**
     * leadDealStage, like the other int codes in this bean, defaults to 0 and accepts any int. The
     * class has no list of allowed values.
     */
    private int leadDealStage;
    private String leadEdc;
    private String leadEmail;
    private String leadEndDate;
    /**
     * leadId and lead_guid are separate identifiers, and setting one leaves the other alone. A
     * lead can therefore carry leadId 0 together with a non-null guid.
     */
    private int leadId;
    /**
     * Latitude and longitude are kept as strings and never parsed here. Non-numeric text is
     * accepted as it is, so a caller that needs numbers must parse the values and handle any
     * failure.
     */
    private String leadLat;
    private String leadLng;
    private String leadManager;
    private int leadMid;
    /**
     * leadMobile is text, so formatting such as a leading + is kept, which a numeric type would
     * lose.
     */
    private String leadMobile;
    private String leadName;
    /**
     * leadPincode is a string, so leading zeros survive. Parsed as an int, "012345" would become
     * 12345.
     */
    private String leadPincode;
    private int leadProduct;
    private int leadProgram;
    private int leadSource;
    private String lead_account;
    private int lead_assign_type;
    private String lead_created;
    private String lead_guid;
    private String lead_notes;
    /**
     * lead_status is an int while leadClosed is a string, and nothing keeps the two in agreement.
     */
    private int lead_status;
    /**
     * lead_created and lead_updated are raw strings, and no order between them is enforced.
     */
    private String lead_updated;

    public String getLeadCity() {
        return leadCity;
    }

    public void setLeadCity(String leadCity) {
        this.leadCity = leadCity;
    }

    public String getLeadClosed() {
        return leadClosed;
    }

    public void setLeadClosed(String leadClosed) {
        this.leadClosed = leadClosed;
    }

    public String getLeadCreatedBy() {
        return leadCreatedBy;
    }

    public void setLeadCreatedBy(String leadCreatedBy) {
        this.leadCreatedBy = leadCreatedBy;
    }

    public int getLeadDealStage() {
        return leadDealStage;
    }

    public void setLeadDealStage(int leadDealStage) {
        this.leadDealStage = leadDealStage;
    }

    public String getLeadEdc() {
        return leadEdc;
    }

    public void setLeadEdc(String leadEdc) {
        this.leadEdc = leadEdc;
    }

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadEndDate() {
        return leadEndDate;
    }

    public void setLeadEndDate(String leadEndDate) {
        this.leadEndDate = leadEndDate;
    }

    public int getLeadId() {
        return leadId;
    }

    public void setLeadId(int leadId) {
        this.leadId = leadId;
    }

    public String getLeadLat() {
        return leadLat;
    }

    public void setLeadLat(String leadLat) {
        this.leadLat = leadLat;
    }

    public String getLeadLng() {
        return leadLng;
    }

    public void setLeadLng(String leadLng) {
        this.leadLng = leadLng;
    }

    public String getLeadManager() {
        return leadManager;
    }

    public void setLeadManager(String leadManager) {
        this.leadManager = leadManager;
    }

    public int getLeadMid() {
        return leadMid;
    }

    public void setLeadMid(int leadMid) {
        this.leadMid = leadMid;
    }

    public String getLeadMobile() {
        return leadMobile;
    }

    public void setLeadMobile(String leadMobile) {
        this.leadMobile = leadMobile;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getLeadPincode() {
        return leadPincode;
    }

    public void setLeadPincode(String leadPincode) {
        this.leadPincode = leadPincode;
    }

    public int getLeadProduct() {
        return leadProduct;
    }

    public void setLeadProduct(int leadProduct) {
        this.leadProduct = leadProduct;
    }

    public int getLeadProgram() {
        return leadProgram;
    }

    public void setLeadProgram(int leadProgram) {
        this.leadProgram = leadProgram;
    }

    public int getLeadSource() {
        return leadSource;
    }

    public void setLeadSource(int leadSource) {
        this.leadSource = leadSource;
    }

    public String getLead_account() {
        return lead_account;
    }

    public void setLead_account(String lead_account) {
        this.lead_account = lead_account;
    }

    public int getLead_assign_type() {
        return lead_assign_type;
    }

    public void setLead_assign_type(int lead_assign_type) {
        this.lead_assign_type = lead_assign_type;
    }

    public String getLead_created() {
        return lead_created;
    }

    public void setLead_created(String lead_created) {
        this.lead_created = lead_created;
    }

    public String getLead_guid() {
        return lead_guid;
    }

    public void setLead_guid(String lead_guid) {
        this.lead_guid = lead_guid;
    }

    public String getLead_notes() {
        return lead_notes;
    }

    public void setLead_notes(String lead_notes) {
        this.lead_notes = lead_notes;
    }

    public int getLead_status() {
        return lead_status;
    }

    public void setLead_status(int lead_status) {
        this.lead_status = lead_status;
    }

    /**
     * Returns the stored text as is, or null if setLead_updated was never called.
     */
    public String getLead_updated() {
        return lead_updated;
    }

    public void setLead_updated(String lead_updated) {
        this.lead_updated = lead_updated;
    }
}
