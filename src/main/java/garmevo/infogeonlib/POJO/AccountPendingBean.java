/*
 * Holds an account name, a guid, a JSON payload as text, a time string and an upload status, with
 * an int id. Strings stay null and the id 0 until set.
 */
package garmevo.infogeonlib.POJO;

public class AccountPendingBean {

    private String acc_name;
    private String guid;
    /**
     * The only int field, so an id never set reads as 0, the same as an explicit 0.
     */
    private int id;
    /**
     * Raw JSON text; it is not parsed or checked here.
     */
    private String json;
    private String time;
    private String upload_status;

    public String getAcc_name() {
        return acc_name;
    }

    public void setAcc_name(String acc_name) {
        this.acc_name = acc_name;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(String upload_status) {
        this.upload_status = upload_status;
    }
}
