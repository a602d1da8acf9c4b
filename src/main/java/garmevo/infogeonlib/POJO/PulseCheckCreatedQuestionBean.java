/*
 * Holds four Strings and two ints for one record through accessor pairs, with every setter storing
 * its argument as given and nothing kept in step between fields.
 */
package garmevo.infogeonlib.POJO;

public class PulseCheckCreatedQuestionBean {

    private String assignedGroup;
    private String createdDate;
    private String guid;
    /**
     * An int rather than a boolean, so any value fits, not only 0 and 1, and a fresh instance
     * reads 0 until the setter runs.
     */
    private int isUploaded;
    private String questionTitle;
    private int questionType;

    public String getAssignedGroup() {
        return assignedGroup;
    }

    public void setAssignedGroup(String assignedGroup) {
        this.assignedGroup = assignedGroup;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
