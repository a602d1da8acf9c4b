/*
 * Mutable key and value pair of strings tied to a field id and an nid, with plain accessors and no
 * checks.
 */
package garmevo.infogeonlib.POJO;

public class WebformKeyValueBean {

    private int fieldId;
    private String key;
    /**
     * nid is an Integer and can be null, unlike fieldId, which defaults to 0.
     */
    private Integer nid;
    private String value;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
