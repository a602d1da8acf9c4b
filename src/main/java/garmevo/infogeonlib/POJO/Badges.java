/*
 * Describes one badge: its title, category, description, image and badge_img_fid, and four
 * based_on fields (module, point, theme and type). It also holds prerequisite badges, a
 * certificate id and path, creation, award and validity times, a status and bmlid. Every field
 * except badge_completed is a String, and each has a plain getter and setter with no parsing or
 * checks.
 */
package garmevo.infogeonlib.POJO;

public class Badges {

    private String badge_category;
    /**
     * The only int field, so a badge never set reads 0 and cannot be told apart from an explicit
     * 0.
     */
    private int badge_completed;
    /**
     * The award time is text, kept separately from created_on; neither is derived from the other.
     */
    private String badge_got_on;
    private String badge_img;
    private String badge_img_fid;
    private String badge_title;
    /**
     * The four based_on fields are independent Strings. Nothing here marks which one applies or
     * requires only one to be set.
     */
    private String based_on_module;
    private String based_on_point;
    private String based_on_theme;
    private String based_on_type;
    private String bmlid;
    private String certificate_id;
    /**
     * The certificate path and certificate id are separate Strings; the bean does not build one
     * from the other.
     */
    private String certificate_path;
    private String created_on;
    private String description;
    /**
     * Prerequisite badges arrive as a single String, not a list; any splitting into separate
     * badges happens where it is read.
     */
    private String pre_qualification_badges;
    private String status;
    /**
     * The validity end is text, so comparing it with the current time needs parsing by the caller;
     * null means it was never set.
     */
    private String valid_upto;

    public String getBadge_category() {
        return badge_category;
    }

    public void setBadge_category(String badge_category) {
        this.badge_category = badge_category;
    }

    public int getBadge_completed() {
        return badge_completed;
    }

    public void setBadge_completed(int badge_completed) {
        this.badge_completed = badge_completed;
    }

    public String getBadge_got_on() {
        return badge_got_on;
    }

    public void setBadge_got_on(String badge_got_on) {
        this.badge_got_on = badge_got_on;
    }

    public String getBadge_img() {
        return badge_img;
    }

    public void setBadge_img(String badge_img) {
        this.badge_img = badge_img;
    }

    public String getBadge_img_fid() {
        return badge_img_fid;
    }

    public void setBadge_img_fid(String badge_img_fid) {
        this.badge_img_fid = badge_img_fid;
    }

    public String getBadge_title() {
        return badge_title;
    }

    public void setBadge_title(String badge_title) {
        this.badge_title = badge_title;
    }

    public String getBased_on_module() {
        return based_on_module;
    }

    public void setBased_on_module(String based_on_module) {
        this.based_on_module = based_on_module;
    }

    public String getBased_on_point() {
        return based_on_point;
    }

    public void setBased_on_point(String based_on_point) {
        this.based_on_point = based_on_point;
    }

    public String getBased_on_theme() {
        return based_on_theme;
    }

    public void setBased_on_theme(String based_on_theme) {
        this.based_on_theme = based_on_theme;
    }

    public String getBased_on_type() {
        return based_on_type;
    }

    public void setBased_on_type(String based_on_type) {
        this.based_on_type = based_on_type;
    }

    public String getBmlid() {
        return bmlid;
    }

    public void setBmlid(String bmlid) {
        this.bmlid = bmlid;
    }

    public String getCertificate_id() {
        return certificate_id;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }

    public String getCertificate_path() {
        return certificate_path;
    }

    public void setCertificate_path(String certificate_path) {
        this.certificate_path = certificate_path;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPre_qualification_badges() {
        return pre_qualification_badges;
    }

    public void setPre_qualification_badges(String pre_qualification_badges) {
        this.pre_qualification_badges = pre_qualification_badges;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValid_upto() {
        return valid_upto;
    }

    public void setValid_upto(String valid_upto) {
        this.valid_upto = valid_upto;
    }
}
