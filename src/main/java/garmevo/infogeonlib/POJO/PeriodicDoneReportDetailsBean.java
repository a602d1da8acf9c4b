/*
 * Stores one record made of one int and five Strings, each set and read through its own accessor
 * pair, with no validation and no logic across fields.
 */
package garmevo.infogeonlib.POJO;

public class PeriodicDoneReportDetailsBean {

    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the String fields,
     * which start null; a stored 0 therefore looks the same as a value never set.
     */
    private int fieldId;
    private String fieldName;
    private String fieldType;
    private String fieldValue;
    /**
     * Kept as a String, so arithmetic on it needs a parse by the caller, and Integer.parseInt
     * would throw NumberFormatException on non-numeric text such as an empty string.
     */
    private String points;
    private String submittedDate;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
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

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }
}
