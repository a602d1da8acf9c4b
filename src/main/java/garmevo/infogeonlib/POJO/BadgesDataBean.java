/*
 * Records a badge with the entity it belongs to: the entity's id, name and type, and the badge's
 * title, icon and creation time. It also keeps an uploaded marker and a viewed time. All eight are
 * Strings with plain getters and setters.
 */
package garmevo.infogeonlib.POJO;

public class BadgesDataBean {

    private String badge_created_on;
    private String badge_entity_id;
    private String badge_entity_name;
    /**
     * The entity type is free text; the bean accepts any value and does not check it against the
     * entity id.
     */
    private String badge_entity_type;
    private String badge_icon;
    private String badge_title;
    /**
     * The upload state is a String, not a boolean, so readers compare its text; null means it was
     * never set.
     */
    private String badge_uploaded;
    /**
     * The viewed time stays null until set; the bean supplies no default.
     */
    private String viewed_time;

    public String getBadge_created_on() {
        return badge_created_on;
    }

    public void setBadge_created_on(String badge_created_on) {
        this.badge_created_on = badge_created_on;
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

    public String getBadge_icon() {
        return badge_icon;
    }

    public void setBadge_icon(String badge_icon) {
        this.badge_icon = badge_icon;
    }

    public String getBadge_title() {
        return badge_title;
    }

    public void setBadge_title(String badge_title) {
        this.badge_title = badge_title;
    }

    public String getBadge_uploaded() {
        return badge_uploaded;
    }

    public void setBadge_uploaded(String badge_uploaded) {
        this.badge_uploaded = badge_uploaded;
    }

    public String getViewed_time() {
        return viewed_time;
    }

    public void setViewed_time(String viewed_time) {
        this.viewed_time = viewed_time;
    }
}
