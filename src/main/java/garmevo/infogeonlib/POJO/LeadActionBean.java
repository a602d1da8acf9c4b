/*
 * Holds one action record of seven values, five strings and two ints, each behind a getter and
 * setter. The int fields lead_action_type and lead_action_id start at 0, so on a bean whose
 * setters never ran they read 0, the same as an explicit 0. The strings start as null.
 */
package garmevo.infogeonlib.POJO;

public class LeadActionBean {

    /**
     * lead_action_created is stored as raw text and is not parsed as a date.
     */
    private String lead_action_created;
    private String lead_action_desc;
    private String lead_action_guid;
    private String lead_action_name;
    private int lead_action_type;
    /**
     * lead_action_value is free text. Nothing here ties what it holds to the code stored in
     * lead_action_type.
     */
    private String lead_action_value;
    private int lead_action_id;

    public String getLead_action_created() {
        return lead_action_created;
    }

    public void setLead_action_created(String lead_action_created) {
        this.lead_action_created = lead_action_created;
    }

    public String getLead_action_desc() {
        return lead_action_desc;
    }

    public void setLead_action_desc(String lead_action_desc) {
        this.lead_action_desc = lead_action_desc;
    }

    public String getLead_action_guid() {
        return lead_action_guid;
    }

    public void setLead_action_guid(String lead_action_guid) {
        this.lead_action_guid = lead_action_guid;
    }

    public String getLead_action_name() {
        return lead_action_name;
    }

    public void setLead_action_name(String lead_action_name) {
        this.lead_action_name = lead_action_name;
    }

    public int getLead_action_type() {
        return lead_action_type;
    }

    public void setLead_action_type(int lead_action_type) {
        this.lead_action_type = lead_action_type;
    }

    public String getLead_action_value() {
        return lead_action_value;
    }

    public void setLead_action_value(String lead_action_value) {
        this.lead_action_value = lead_action_value;
    }

    public int getLead_action_id() {
        return lead_action_id;
    }

    public void setLead_action_id(int lead_action_id) {
        this.lead_action_id = lead_action_id;
    }
}
