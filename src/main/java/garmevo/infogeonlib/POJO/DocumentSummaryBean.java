/*
 * Summarizes one document record: its id, cmid and mid, the document type, and the entity id and
 * type it belongs to. It also holds a status, three totals for count, likes and time, and created
 * and updated times. Every one of the twelve fields is a String, so the totals come back as text
 * and are never summed or checked here.
 */
package garmevo.infogeonlib.POJO;

public class DocumentSummaryBean {

    private String cmid;
    private String created_on;
    private String doc_type;
    private String entity_id;
    private String entity_type;
    private String id;
    private String mid;
    private String status;
    /**
     * The totals are Strings, so arithmetic on them needs parsing. A null total must be handled
     * first, since Integer.parseInt(null) throws NumberFormatException.
     */
    private String total_count;
    private String total_likes;
    /**
     * total_time is text with no unit recorded; the bean does not convert it.
     */
    private String total_time;
    /**
     * The update time is independent of created_on; nothing here keeps it later than the creation
     * time.
     */
    private String updated_on;

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    public String getTotal_likes() {
        return total_likes;
    }

    public void setTotal_likes(String total_likes) {
        this.total_likes = total_likes;
    }

    public String getTotal_time() {
        return total_time;
    }

    public void setTotal_time(String total_time) {
        this.total_time = total_time;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }
}
