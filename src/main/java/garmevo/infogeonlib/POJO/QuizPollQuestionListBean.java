/*
 * Holds eleven String values for one record, reachable only through matching getter and setter
 * pairs. Instances start with every field null, setters store whatever reference they receive, and
 * no logic ties one field to another, so keeping related values consistent is left to the code
 * that fills the bean.
 */
package garmevo.infogeonlib.POJO;

public class QuizPollQuestionListBean {

    private String created_date;
    private String pid;
    private String poll_answer_type;
    private String poll_image_path;
    private String poll_media;
    private String poll_media_type;
    /**
     * Stored as a String rather than a boolean, so values such as "1", "true" or an empty string
     * are all accepted and returned unchanged; how to read them is up to the caller.
     */
    private String poll_others_enabled;
    private String poll_question;
    private String poll_request_type;
    private String pqid;
    /**
     * Held as text with no fixed set of allowed values, so any string, including one outside the
     * values readers expect, is stored.
     */
    private String status;

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPoll_answer_type() {
        return poll_answer_type;
    }

    public void setPoll_answer_type(String poll_answer_type) {
        this.poll_answer_type = poll_answer_type;
    }

    public String getPoll_image_path() {
        return poll_image_path;
    }

    public void setPoll_image_path(String poll_image_path) {
        this.poll_image_path = poll_image_path;
    }

    public String getPoll_media() {
        return poll_media;
    }

    public void setPoll_media(String poll_media) {
        this.poll_media = poll_media;
    }

    public String getPoll_media_type() {
        return poll_media_type;
    }

    public void setPoll_media_type(String poll_media_type) {
        this.poll_media_type = poll_media_type;
    }

    public String getPoll_others_enabled() {
        return poll_others_enabled;
    }

    public void setPoll_others_enabled(String poll_others_enabled) {
        this.poll_others_enabled = poll_others_enabled;
    }

    public String getPoll_question() {
        return poll_question;
    }

    public void setPoll_question(String poll_question) {
        this.poll_question = poll_question;
    }

    public String getPoll_request_type() {
        return poll_request_type;
    }

    public void setPoll_request_type(String poll_request_type) {
        this.poll_request_type = poll_request_type;
    }

    public String getPqid() {
        return pqid;
    }

    public void setPqid(String pqid) {
        this.pqid = pqid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
