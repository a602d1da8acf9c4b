/*
 * Mutable holder of one webinar's details: title, description, presenters, start and end dates
 * with a zone, a registration close date with its own zone, call details, status, participant
 * count, creation and update values, two ids, and the moderator's name and image. Every value
 * except is_registered is a String, each read and written through a plain getter and setter pair
 * with no parsing or validation, so callers convert dates and counts themselves.
 */
package garmevo.infogeonlib.POJO;

public class WebinarDataBean {

    /**
     * call_details is opaque text; nothing here splits it into parts.
     */
    private String call_details;
    private String created_by;
    /**
     * created_on and updated_on are unformatted strings; this class neither parses nor compares
     * them.
     */
    private String created_on;
    /**
     * is_registered is the only int field; it defaults to 0 when unset and no range is enforced,
     * so any int value passes through.
     */
    private int is_registered;
    private String meeting_desc;
    /**
     * The start, end and registration close dates are strings with separate zone strings
     * (meeting_zone, reg_zone); pairing a date with its zone is left to callers.
     */
    private String meeting_end_date;
    /**
     * meeting_presenters is a single string; no splitting into separate presenters is done here.
     */
    private String meeting_presenters;
    private String meeting_start_date;
    private String meeting_title;
    private String meeting_zone;
    /**
     * participants_count is a String, not a number, so it must be parsed before any arithmetic and
     * may be null or non-numeric.
     */
    private String participants_count;
    private String reg_close_date;
    private String reg_zone;
    private String status;
    private String updated_on;
    /**
     * webinar_id and webinar_mid are separate string ids; nothing here ties one to the other.
     */
    private String webinar_id;
    private String webinar_mid;
    /**
     * webinar_mod_image is stored as given, with no check that it can be loaded.
     */
    private String webinar_mod_image;
    private String webinar_mod_name;

    public String getCall_details() {
        return call_details;
    }

    public void setCall_details(String call_details) {
        this.call_details = call_details;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public int getIs_registered() {
        return is_registered;
    }

    public void setIs_registered(int is_registered) {
        this.is_registered = is_registered;
    }

    public String getMeeting_desc() {
        return meeting_desc;
    }

    public void setMeeting_desc(String meeting_desc) {
        this.meeting_desc = meeting_desc;
    }

    public String getMeeting_end_date() {
        return meeting_end_date;
    }

    public void setMeeting_end_date(String meeting_end_date) {
        this.meeting_end_date = meeting_end_date;
    }

    public String getMeeting_presenters() {
        return meeting_presenters;
    }

    public void setMeeting_presenters(String meeting_presenters) {
        this.meeting_presenters = meeting_presenters;
    }

    public String getMeeting_start_date() {
        return meeting_start_date;
    }

    public void setMeeting_start_date(String meeting_start_date) {
        this.meeting_start_date = meeting_start_date;
    }

    public String getMeeting_title() {
        return meeting_title;
    }

    public void setMeeting_title(String meeting_title) {
        this.meeting_title = meeting_title;
    }

    public String getMeeting_zone() {
        return meeting_zone;
    }

    public void setMeeting_zone(String meeting_zone) {
        this.meeting_zone = meeting_zone;
    }

    public String getParticipants_count() {
        return participants_count;
    }

    public void setParticipants_count(String participants_count) {
        this.participants_count = participants_count;
    }

    public String getReg_close_date() {
        return reg_close_date;
    }

    public void setReg_close_date(String reg_close_date) {
        this.reg_close_date = reg_close_date;
    }

    public String getReg_zone() {
        return reg_zone;
    }

    public void setReg_zone(String reg_zone) {
        this.reg_zone = reg_zone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public String getWebinar_id() {
        return webinar_id;
    }

    public void setWebinar_id(String webinar_id) {
        this.webinar_id = webinar_id;
    }

    public String getWebinar_mid() {
        return webinar_mid;
    }

    public void setWebinar_mid(String webinar_mid) {
        this.webinar_mid = webinar_mid;
    }

    public String getWebinar_mod_image() {
        return webinar_mod_image;
    }

    public void setWebinar_mod_image(String webinar_mod_image) {
        this.webinar_mod_image = webinar_mod_image;
    }

    public String getWebinar_mod_name() {
        return webinar_mod_name;
    }

    public void setWebinar_mod_name(String webinar_mod_name) {
        this.webinar_mod_name = webinar_mod_name;
    }
}
