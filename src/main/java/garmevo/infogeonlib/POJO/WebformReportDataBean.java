/*
 * Mutable holder of one submitted field value: the field id, the field type and the value as text,
 * keyed by an int sid.
 */
package garmevo.infogeonlib.POJO;

public class WebformReportDataBean {

    private int fieldId;
    private String fieldType;
    /**
     * fieldValue stays text whatever fieldType says; nothing here converts it, so callers
     * interpret it by type.
     */
    private String fieldValue;
    private int sid;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
