/*
 * Holds nine String values for one record, each behind its own getter and setter; all start null
 * and each setter stores its argument unchanged.
 */
package garmevo.infogeonlib.POJO;

public class RecentAchievementBean {

    /**
     * Naming mixes snake_case fields with one camelCase field, moduleName; accessor names follow
     * each field exactly, so JavaBeans introspection exposes properties in both styles side by
     * side.
     */
    private String achievement_image;
    private String achievement_type;
    private String badge_entity_id;
    private String badge_entity_name;
    private String badge_entity_type;
    private String badge_title;
    /**
     * Kept as text, so no date parsing, time zone handling or ordering happens in this class;
     * comparing two values as strings orders them by characters, not by time.
     */
    private String created_on;
    private String mid;
    private String moduleName;

    public String getAchievement_image() {
        return achievement_image;
    }

    public void setAchievement_image(String achievement_image) {
        this.achievement_image = achievement_image;
    }

    public String getAchievement_type() {
        return achievement_type;
    }

    public void setAchievement_type(String achievement_type) {
        this.achievement_type = achievement_type;
    }

    public String getBadge_entity_id() {
        return badge_entity_id;
    }

    public void setBadge_entity_id(String badge_entity_id) {
        this.badge_entity_id = badge_entity_id;
    }

    public String getBadge_entity_name() {
        return badge_entity_name;
    }

    public void setBadge_entity_name(String badge_entity_name) {
        this.badge_entity_name = badge_entity_name;
    }

    public String getBadge_entity_type() {
        return badge_entity_type;
    }

    public void setBadge_entity_type(String badge_entity_type) {
        this.badge_entity_type = badge_entity_type;
    }

    public String getBadge_title() {
        return badge_title;
    }

    public void setBadge_title(String badge_title) {
        this.badge_title = badge_title;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
