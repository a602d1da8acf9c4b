/*
 * Carries five String values for one record through plain getter and setter pairs; all start null,
 * no setter checks or changes its argument, and no field depends on another.
 */
package garmevo.infogeonlib.POJO;

public class NotificationDataBean {

    /**
     * Stored as text, so no date parsing happens here; two values compared as stored order by
     * characters, not by time, so "9" sorts after "10".
     */
    private String created_date;
    private String entity_id;
    private String entity_type;
    private String message;
    private String nid;

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
}
