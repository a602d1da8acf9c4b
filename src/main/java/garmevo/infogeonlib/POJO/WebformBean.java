/*
 * Mutable description of one webform field: its id, name, type, default value, weight, mandatory
 * value, list and multiple-select flags, camera type and a node id, each held in a plain getter
 * and setter pair with no checks.
 */
package garmevo.infogeonlib.POJO;

public class WebformBean {

    /**
     * The Boolean fields asList and isMultipleSelect and the Integer nodeId start null rather than
     * false or 0, so unboxing them without a null check throws NullPointerException.
     */
    private Boolean asList;
    private int cameraType;
    private String defaultValue;
    private int fieldId;
    private String fieldName;
    private String fieldType;
    /**
     * isMandatory is an int rather than a boolean; the class puts no limit on its values, and it
     * is 0 when unset.
     */
    private int isMandatory;
    private Boolean isMultipleSelect;
    private Integer nodeId;
    /**
     * weight, like the other int fields, defaults to 0 when its setter is never called.
     */
    private int weight;

    public Boolean getAsList() {
        return asList;
    }

    public void setAsList(Boolean asList) {
        this.asList = asList;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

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

    public int getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = isMandatory;
    }

    public Boolean getIsMultipleSelect() {
        return isMultipleSelect;
    }

    public void setIsMultipleSelect(Boolean isMultipleSelect) {
        this.isMultipleSelect = isMultipleSelect;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
