/*
 * Holds one configuration record of nine fields, four strings and five ints, each with a getter
 * and setter. Ints start at 0 and strings at null, so a new bean has lead_configid 0 and a null
 * name. No range is checked, so a negative weight or an unknown status code is kept exactly as
 * given.
 */
package garmevo.infogeonlib.POJO;

public class LeadConfigBean {

    /**
     * Both timestamps are plain strings. No code here makes sure that lead_config_updated_on is at
     * or after lead_config_created_on.
     */
    private String lead_config_created_on;
    private String lead_config_desc;
    private String lead_config_name;
    private int lead_config_status;
    private int lead_config_type;
    private String lead_config_updated_on;
    /**
     * lead_config_weight is an int and cannot hold a fraction. A caller with a weight of 2.5 must
     * round or truncate it before calling the setter, and a cast gives 2.
     */
    private int lead_config_weight;
    private int lead_configid;
    /**
     * lead_default_type and lead_config_type are separate ints, and neither is set from the other.
     */
    private int lead_default_type;

    public String getLead_config_created_on() {
        return lead_config_created_on;
    }

    public void setLead_config_created_on(String lead_config_created_on) {
        this.lead_config_created_on = lead_config_created_on;
    }

    public String getLead_config_desc() {
        return lead_config_desc;
    }

    public void setLead_config_desc(String lead_config_desc) {
        this.lead_config_desc = lead_config_desc;
    }

    public String getLead_config_name() {
        return lead_config_name;
    }

    public void setLead_config_name(String lead_config_name) {
        this.lead_config_name = lead_config_name;
    }

    public int getLead_config_status() {
        return lead_config_status;
    }

    public void setLead_config_status(int lead_config_status) {
        this.lead_config_status = lead_config_status;
    }

    public int getLead_config_type() {
        return lead_config_type;
    }

    public void setLead_config_type(int lead_config_type) {
        this.lead_config_type = lead_config_type;
    }

    public String getLead_config_updated_on() {
        return lead_config_updated_on;
    }

    public void setLead_config_updated_on(String lead_config_updated_on) {
        this.lead_config_updated_on = lead_config_updated_on;
    }

    public int getLead_config_weight() {
        return lead_config_weight;
    }

    public void setLead_config_weight(int lead_config_weight) {
        this.lead_config_weight = lead_config_weight;
    }

    public int getLead_configid() {
        return lead_configid;
    }

    public void setLead_configid(int lead_configid) {
        this.lead_configid = lead_configid;
    }

    public int getLead_default_type() {
        return lead_default_type;
    }

    public void setLead_default_type(int lead_default_type) {
        this.lead_default_type = lead_default_type;
    }
}
