/*
 * Groups eight String values for one record behind getter and setter pairs with no behaviour of
 * their own; every field is null until its setter runs, and each setter stores its argument
 * unchanged, empty or null alike.
 */
package garmevo.infogeonlib.POJO;

public class OutboxListBean {

    /**
     * Held as one String with no parsing or format check here, so any structure the text carries
     * is stored and returned untouched and must be decoded by whoever reads it.
     */
    private String codeJson;
    private String date;
    private String guid;
    private String nid;
    private String sid;
    private String status;
    private String title;
    private String type;

    public String getCodeJson() {
        return codeJson;
    }

    public void setCodeJson(String codeJson) {
        this.codeJson = codeJson;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
