/*
 * Pairs an id with a viewed time. Both are Strings kept as given and null until set.
 */
package garmevo.infogeonlib.POJO;

public class AwardUploadBean {

    private String id;
    private String viewedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }
}
