/*
 * Holds one value row: a code and its value, a head_id, pid and status. All are Strings with plain
 * getters and setters and are null until set.
 */
package garmevo.infogeonlib.POJO;

public class CodeSearchValuesBean {

    private String code;
    /**
     * head_id is a bare String; nothing here links it to a header object or checks that one
     * exists.
     */
    private String head_id;
    private String pid;
    private String status;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHead_id() {
        return head_id;
    }

    public void setHead_id(String head_id) {
        this.head_id = head_id;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
