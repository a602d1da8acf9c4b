/*
 * Holds one record with aid, alertId, id and nid, a discussion token, an exception time, a mute
 * status, a status and a title. All are Strings with a plain getter and setter each, and null
 * until set.
 */
package garmevo.infogeonlib.POJO;

public class GarriLiaBean {

    private String aid;
    private String alertId;
    private String discussion_token;
    /**
     * The exception time is a String in whatever form it is set; no date handling happens here.
     */
    private String exception_time;
    /**
     * muteStatus is text rather than a boolean, so callers compare its String value.
     */
    private String muteStatus;
    private String nid;
    private String status;
    private String title;
    /**
     * This field sits alongside aid, alertId and nid; the bean does not relate any of them to each
     * other.
     */
    private String id;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getDiscussion_token() {
        return discussion_token;
    }

    public void setDiscussion_token(String discussion_token) {
        this.discussion_token = discussion_token;
    }

    public String getException_time() {
        return exception_time;
    }

    public void setException_time(String exception_time) {
        this.exception_time = exception_time;
    }

    public String getMuteStatus() {
        return muteStatus;
    }

    public void setMuteStatus(String muteStatus) {
        this.muteStatus = muteStatus;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
