/*
 * Holds fifteen String values describing one record, each with its own getter and setter and no
 * other methods. A new instance has every field null; setters store their arguments without
 * trimming, parsing or range checks, so values that look numeric stay text until a caller converts
 * them. Nothing links one field to another, so the class does no summing or cross-checking across
 * fields.
 */
package garmevo.infogeonlib.POJO;

public class QuizQuestionListBean {

    private String ans_explanation;
    private String answer_type;
    private String media_type;
    private String ques_date;
    private String ques_id;
    private String ques_image;
    private String ques_status;
    /**
     * A single String holds the whole value, so if it carries several items, splitting them is
     * left to the reader.
     */
    private String ques_tags;
    private String ques_text;
    /**
     * A String, not a number, so a caller needing arithmetic must parse it, and text such as an
     * empty string would make Integer.parseInt throw NumberFormatException.
     */
    private String ques_time_limit;
    private String ques_type;
    /**
     * Also text; the class does not relate this value to total_points, so any agreement between
     * the two rests with whoever sets them.
     */
    private String ques_weight;
    private String quiz_id;
    private String request_type;
    private String total_points;

    public String getAns_explanation() {
        return ans_explanation;
    }

    public void setAns_explanation(String ans_explanation) {
        this.ans_explanation = ans_explanation;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getQues_date() {
        return ques_date;
    }

    public void setQues_date(String ques_date) {
        this.ques_date = ques_date;
    }

    public String getQues_id() {
        return ques_id;
    }

    public void setQues_id(String ques_id) {
        this.ques_id = ques_id;
    }

    public String getQues_image() {
        return ques_image;
    }

    public void setQues_image(String ques_image) {
        this.ques_image = ques_image;
    }

    public String getQues_status() {
        return ques_status;
    }

    public void setQues_status(String ques_status) {
        this.ques_status = ques_status;
    }

    public String getQues_tags() {
        return ques_tags;
    }

    public void setQues_tags(String ques_tags) {
        this.ques_tags = ques_tags;
    }

    public String getQues_text() {
        return ques_text;
    }

    public void setQues_text(String ques_text) {
        this.ques_text = ques_text;
    }

    public String getQues_time_limit() {
        return ques_time_limit;
    }

    public void setQues_time_limit(String ques_time_limit) {
        this.ques_time_limit = ques_time_limit;
    }

    public String getQues_type() {
        return ques_type;
    }

    public void setQues_type(String ques_type) {
        this.ques_type = ques_type;
    }

    public String getQues_weight() {
        return ques_weight;
    }

    public void setQues_weight(String ques_weight) {
        this.ques_weight = ques_weight;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getTotal_points() {
        return total_points;
    }

    public void setTotal_points(String total_points) {
        this.total_points = total_points;
    }
}
