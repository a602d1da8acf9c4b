/*
 * Holds one header row: an attribute name, an is_option flag, pid, status, type and weight. Each
 * is a String with a plain getter and setter.
 */
package garmevo.infogeonlib.POJO;

public class CodeSearchHeaderBean {

    private String att_name;
    /**
     * is_option is a String rather than a boolean, so callers compare its text.
     */
    private String is_option;
    private String pid;
    private String status;
    private String type;
    /**
     * If weights hold numbers, text order puts "10" before "9", so sorting by weight needs parsing
     * first.
     */
    private String weight;

    public String getAtt_name() {
        return att_name;
    }

    public void setAtt_name(String att_name) {
        this.att_name = att_name;
    }

    public String getIs_option() {
        return is_option;
    }

    public void setIs_option(String is_option) {
        this.is_option = is_option;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
