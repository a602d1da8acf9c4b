/*
 * Holds an entity's JSON payload with the entity id and type, a sid, an update time and an
 * uploaded marker. All six are Strings with plain getters and setters, null until set.
 */
package garmevo.infogeonlib.POJO;

public class ContentPendingJsonBean {

    private String entity_id;
    /**
     * Raw JSON text; it is not parsed or checked here.
     */
    private String json;
    private String sid;
    private String update_time;
    /**
     * The uploaded marker is text, not a boolean, so readers compare its String value.
     */
    private String uploaded;
    private String entity_type;

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUploaded() {
        return uploaded;
    }

    public void setUploaded(String uploaded) {
        this.uploaded = uploaded;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }
}
