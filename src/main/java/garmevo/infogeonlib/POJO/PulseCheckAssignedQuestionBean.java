/*
 * Holds five Strings and one int for a single record, each behind its own getter and setter, with
 * no validation and no field derived from another.
 */
package garmevo.infogeonlib.POJO;

public class PulseCheckAssignedQuestionBean {

    private String createTime;
    private String createdUserName;
    private String createdUserPic;
    private String guid;
    private String question;
    /**
     * A primitive int, so it is 0 until set rather than null; the setter does not limit the range,
     * so any int, negative values included, is stored and returned.
     */
    private int questionType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public String getCreatedUserPic() {
        return createdUserPic;
    }

    public void setCreatedUserPic(String createdUserPic) {
        this.createdUserPic = createdUserPic;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
