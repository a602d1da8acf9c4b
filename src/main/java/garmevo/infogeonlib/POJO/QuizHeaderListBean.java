/*
 * Holds one quiz header record as sixteen String fields, each with a plain getter and setter and
 * no other logic. Nothing is set at construction, so every field reads back as null until its
 * setter runs, and no setter checks, trims or converts its input. Every value is kept as raw text,
 * whatever its field name suggests, so any parsing, arithmetic or comparison falls to the callers.
 */
package garmevo.infogeonlib.POJO;

public class QuizHeaderListBean {

    private String quiz_mid;
    private String quiz_id;
    private String quiz_title;
    private String quiz_desc;
    private String quiz_feedback;
    /**
     * quiz_attempts and quiz_limit are text, so a caller doing arithmetic with them must parse
     * them and handle null or non-numeric values itself.
     */
    private String quiz_attempts;
    private String quiz_restrictions;
    private String quiz_limit;
    private String quiz_status;
    /**
     * Held as a String, so numeric use needs parsing first, and Integer.parseInt would throw on
     * null or on a non-numeric value.
     */
    private String quiz_pass_perc;
    private String quiz_is_pool;
    private String quiz_pool_data;
    /**
     * quiz_date and quiz_enddate are independent strings; nothing here parses them or checks that
     * one comes before the other.
     */
    private String quiz_date;
    private String quiz_enddate;
    /**
     * The two shuffle fields and quiz_is_pool are text as well, so a caller tests them by string
     * comparison rather than as booleans.
     */
    private String shuffle_ans;
    private String shuffle_ques;

    public String getQuiz_attempts() {
        return quiz_attempts;
    }

    public String getQuiz_date() {
        return quiz_date;
    }

    public String getQuiz_desc() {
        return quiz_desc;
    }

    public String getQuiz_enddate() {
        return quiz_enddate;
    }

    public String getQuiz_feedback() {
        return quiz_feedback;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_is_pool() {
        return quiz_is_pool;
    }

    public String getQuiz_limit() {
        return quiz_limit;
    }

    public String getQuiz_mid() {
        return quiz_mid;
    }

    public String getQuiz_pass_perc() {
        return quiz_pass_perc;
    }

    public String getQuiz_pool_data() {
        return quiz_pool_data;
    }

    public String getQuiz_restrictions() {
        return quiz_restrictions;
    }

    public String getQuiz_status() {
        return quiz_status;
    }

    public String getQuiz_title() {
        return quiz_title;
    }

    public String getShuffle_ans() {
        return shuffle_ans;
    }

    public String getShuffle_ques() {
        return shuffle_ques;
    }

    /**
     * Like every setter in this class, this assigns the argument exactly as given, null included.
     */
    public void setQuiz_attempts(String quiz_attempts) {
        this.quiz_attempts = quiz_attempts;
    }

    public void setQuiz_date(String quiz_date) {
        this.quiz_date = quiz_date;
    }

    public void setQuiz_desc(String quiz_desc) {
        this.quiz_desc = quiz_desc;
    }

    public void setQuiz_enddate(String quiz_enddate) {
        this.quiz_enddate = quiz_enddate;
    }

    public void setQuiz_feedback(String quiz_feedback) {
        this.quiz_feedback = quiz_feedback;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public void setQuiz_is_pool(String quiz_is_pool) {
        this.quiz_is_pool = quiz_is_pool;
    }

    public void setQuiz_limit(String quiz_limit) {
        this.quiz_limit = quiz_limit;
    }

    public void setQuiz_mid(String quiz_mid) {
        this.quiz_mid = quiz_mid;
    }

    public void setQuiz_pass_perc(String quiz_pass_perc) {
        this.quiz_pass_perc = quiz_pass_perc;
    }

    public void setQuiz_pool_data(String quiz_pool_data) {
        this.quiz_pool_data = quiz_pool_data;
    }

    public void setQuiz_restrictions(String quiz_restrictions) {
        this.quiz_restrictions = quiz_restrictions;
    }

    public void setQuiz_status(String quiz_status) {
        this.quiz_status = quiz_status;
    }

    public void setQuiz_title(String quiz_title) {
        this.quiz_title = quiz_title;
    }

    public void setShuffle_ans(String shuffle_ans) {
        this.shuffle_ans = shuffle_ans;
    }

    public void setShuffle_ques(String shuffle_ques) {
        this.shuffle_ques = shuffle_ques;
    }
}
