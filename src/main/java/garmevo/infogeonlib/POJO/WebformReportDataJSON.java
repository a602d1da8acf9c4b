/*
 * Mutable holder of one report submission in JSON form: code and full JSON strings, latitude,
 * longitude, status and the int nid and sid, read and written through plain accessors.
 */
package garmevo.infogeonlib.POJO;

public class WebformReportDataJSON {

    /**
     * codeJson and fullJson are raw text and are never parsed here.
     */
    private String codeJson;
    private String fullJson;
    /**
     * latitude and longitude are strings, so any numeric use needs parsing by the caller; they
     * stay null until set.
     */
    private String latitude;
    private String longitude;
    private int nid;
    private int sid;
    private String status;

    public String getCodeJson() {
        return codeJson;
    }

    public void setCodeJson(String codeJson) {
        this.codeJson = codeJson;
    }

    public String getFullJson() {
        return fullJson;
    }

    public void setFullJson(String fullJson) {
        this.fullJson = fullJson;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
