/*
 * Carries one score record for a document as eleven string fields, each with a getter and setter.
 * Values that look numeric, such as score, maxScore and htmlPercent, stay as text, so a caller has
 * to parse them before any arithmetic or numeric comparison. No field is checked or computed from
 * another, and each one is null until it is set.
 */
package garmevo.infogeonlib.POJO;

public class HTMLScoreInfoDataBean {

    private String completion_status;
    private String docScoreData;
    /**
     * docStatus, completion_status and success_status are three independent strings. No accessor
     * keeps them consistent, so a record can hold any mix of them.
     */
    private String docStatus;
    private String docType;
    private String docid;
    private String htmlPercent;
    /**
     * maxScore and score are never compared here, so a record with score "12" and maxScore "10" is
     * kept exactly as given.
     */
    private String maxScore;
    private String mid;
    private String score;
    private String success_status;
    /**
     * taken_date holds whatever string the setter receives, with no date parsing or format check.
     */
    private String taken_date;

    public String getCompletion_status() {
        return completion_status;
    }

    public void setCompletion_status(String completion_status) {
        this.completion_status = completion_status;
    }

    public String getDocScoreData() {
        return docScoreData;
    }

    public void setDocScoreData(String docScoreData) {
        this.docScoreData = docScoreData;
    }

    public String getDocStatus() {
        return docStatus;
    }

    public void setDocStatus(String docStatus) {
        this.docStatus = docStatus;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getHtmlPercent() {
        return htmlPercent;
    }

    public void setHtmlPercent(String htmlPercent) {
        this.htmlPercent = htmlPercent;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSuccess_status() {
        return success_status;
    }

    public void setSuccess_status(String success_status) {
        this.success_status = success_status;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }
}
