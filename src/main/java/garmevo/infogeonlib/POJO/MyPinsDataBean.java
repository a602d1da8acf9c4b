/*
 * Holds thirteen String values for one record, each reachable only through its own getter and
 * setter pair, with no logic linking any two fields. A new instance comes from the implicit
 * no-argument constructor with every field null, so callers fill it with setters and read it back
 * later through getters. Nothing is validated or synchronized, so whatever a setter receives,
 * including null or an empty string, is what the matching getter returns, and sharing one instance
 * across threads relies on outside coordination.
 */
package garmevo.infogeonlib.POJO;

public class MyPinsDataBean {

    /**
     * Field names mix underscores and camel case, and each accessor repeats its field name exactly
     * after get or set, so under JavaBeans naming the property keys keep these spellings, for
     * example channel_desc beside leadEmail.
     */
    private String channel_desc;
    private String channel_image;
    private String channel_name;
    private String chid;
    private String doc_type;
    private String form_guid;
    /**
     * Kept as a String rather than a boolean, so no true or false conversion happens here and any
     * text the setter receives is stored as it is.
     */
    private String isCustomerForm;
    private String pin_type;
    private String leadCreatedBy;
    private String leadEmail;
    private String leadManager;
    private String leadMobile;
    private String lead_edc;

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getForm_guid() {
        return form_guid;
    }

    public void setForm_guid(String form_guid) {
        this.form_guid = form_guid;
    }

    public String getIsCustomerForm() {
        return isCustomerForm;
    }

    public void setIsCustomerForm(String isCustomerForm) {
        this.isCustomerForm = isCustomerForm;
    }

    public String getPin_type() {
        return pin_type;
    }

    public void setPin_type(String pin_type) {
        this.pin_type = pin_type;
    }

    public String getLeadCreatedBy() {
        return leadCreatedBy;
    }

    public void setLeadCreatedBy(String leadCreatedBy) {
        this.leadCreatedBy = leadCreatedBy;
    }

    public String getLeadEmail() {
        return leadEmail;
    }

    public void setLeadEmail(String leadEmail) {
        this.leadEmail = leadEmail;
    }

    public String getLeadManager() {
        return leadManager;
    }

    public void setLeadManager(String leadManager) {
        this.leadManager = leadManager;
    }

    public String getLeadMobile() {
        return leadMobile;
    }

    public void setLeadMobile(String leadMobile) {
        this.leadMobile = leadMobile;
    }

    public String getLead_edc() {
        return lead_edc;
    }

    public void setLead_edc(String lead_edc) {
        this.lead_edc = lead_edc;
    }
}
