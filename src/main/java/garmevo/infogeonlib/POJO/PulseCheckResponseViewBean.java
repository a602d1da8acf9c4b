/*
 * Holds five String values for one record behind plain getter and setter pairs; all begin null and
 * each setter keeps its argument unchanged.
 */
package garmevo.infogeonlib.POJO;

public class PulseCheckResponseViewBean {

    private String answerId;
    private String guid;
    /**
     * Kept as text, so no time parsing happens here; two values compared as strings follow time
     * order only if every value uses one fixed-width format.
     */
    private String submittedTime;
    private String userName;
    private String userResponse;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSubmittedTime() {
        return submittedTime;
    }

    public void setSubmittedTime(String submittedTime) {
        this.submittedTime = submittedTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }
}
