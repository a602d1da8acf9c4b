/*
 * Describes one channel: its chid, name, description, image, tags, weight and status, two manager
 * fields, and who created it and when. All eleven fields are Strings, returned exactly as set,
 * with no parsing, trimming or checks. Any field never set reads null.
 */
package garmevo.infogeonlib.POJO;

public class ContentListDataBean {

    private String channel_desc;
    private String channel_image;
    private String channel_manager;
    /**
     * channel_manager and channel_managers are separate Strings; the bean neither derives one from
     * the other nor keeps them in step.
     */
    private String channel_managers;
    private String channel_name;
    private String channel_status;
    /**
     * Tags come as one String; splitting them into separate tags is left to the reader.
     */
    private String channel_tags;
    /**
     * If weights hold numbers, text order puts "10" before "9", so sorting by weight needs parsing
     * first.
     */
    private String channel_weight;
    private String chid;
    private String created_by;
    /**
     * The creation date is text in whatever format it arrives; parse it before comparing dates.
     */
    private String created_date;

    public String getChannel_desc() {
        return channel_desc;
    }

    public void setChannel_desc(String channel_desc) {
        this.channel_desc = channel_desc;
    }

    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_manager() {
        return channel_manager;
    }

    public void setChannel_manager(String channel_manager) {
        this.channel_manager = channel_manager;
    }

    public String getChannel_managers() {
        return channel_managers;
    }

    public void setChannel_managers(String channel_managers) {
        this.channel_managers = channel_managers;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_status() {
        return channel_status;
    }

    public void setChannel_status(String channel_status) {
        this.channel_status = channel_status;
    }

    public String getChannel_tags() {
        return channel_tags;
    }

    public void setChannel_tags(String channel_tags) {
        this.channel_tags = channel_tags;
    }

    public String getChannel_weight() {
        return channel_weight;
    }

    public void setChannel_weight(String channel_weight) {
        this.channel_weight = channel_weight;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
