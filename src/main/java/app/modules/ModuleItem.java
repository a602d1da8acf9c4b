/*
 * Plain holder of a module's text fields, filled through its setters one field at a time.
 */
package app.modules;

/**
 * One module shown in a list or slider: the row LocalDatabase.getRecentModules reads.
 */
public class ModuleItem {

    /**
     * Every field is a String and stays null until its setter runs. The setters return nothing, so
     * they can't be chained, and no constructor sets the fields together.
     */
    private String mid, name, createdOn, completedDate, imageUrl, channelName, description;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCompletedDate(String completedDate) {
        this.completedDate = completedDate;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
