/*
 * Holds three Strings and one int for a single record through plain accessor pairs; setters store
 * arguments as given and nothing ties the fields together.
 */
package garmevo.infogeonlib.POJO;

public class RespondQuestionBean {

    private String answeredValue;
    private String guid;
    private String submittedTime;
    /**
     * A primitive int, so it reads 0 on a new instance and accepts any int value, not only 0 or 1.
     */
    private int isUploaded;

    public String getAnsweredValue() {
        return answeredValue;
    }

    public void setAnsweredValue(String answeredValue) {
        this.answeredValue = answeredValue;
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

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }
}
