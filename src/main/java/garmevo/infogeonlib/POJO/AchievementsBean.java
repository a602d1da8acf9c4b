/*
 * Holds one certificate entry: a creation time, a url, a module name and mid. All four are Strings
 * with plain getters and setters.
 */
package garmevo.infogeonlib.POJO;

public class AchievementsBean {

    /**
     * The creation time is a String in whatever format it arrives; no date parsing happens here.
     */
    private String certificate_created_on;
    private String mid;
    private String moduleName;
    private String url;

    public String getCertificate_created_on() {
        return certificate_created_on;
    }

    public void setCertificate_created_on(String certificate_created_on) {
        this.certificate_created_on = certificate_created_on;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
