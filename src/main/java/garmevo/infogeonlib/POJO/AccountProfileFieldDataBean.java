/*
 * Links an account id to one field entry: the field's guid, id, status, value and value id. All
 * six are Strings with a plain getter and setter each, and each is null until set.
 */
package garmevo.infogeonlib.POJO;

public class AccountProfileFieldDataBean {

    private String account_id;
    private String field_guid;
    /**
     * Both a guid and an id are kept for the field; the bean does not tie the two together or
     * check them.
     */
    private String field_id;
    private String field_status;
    /**
     * The value is text whatever the field's kind; any conversion is left to the reader.
     */
    private String field_value;
    private String field_value_id;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getField_guid() {
        return field_guid;
    }

    public void setField_guid(String field_guid) {
        this.field_guid = field_guid;
    }

    public String getField_id() {
        return field_id;
    }

    public void setField_id(String field_id) {
        this.field_id = field_id;
    }

    public String getField_status() {
        return field_status;
    }

    public void setField_status(String field_status) {
        this.field_status = field_status;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

    public String getField_value_id() {
        return field_value_id;
    }

    public void setField_value_id(String field_value_id) {
        this.field_value_id = field_value_id;
    }
}
