/*
 * Carries one profile field of an account together with its current value: the field's id, name,
 * option text, weight and status, plus the value and that value's id. Each of the seven fields is
 * a String with a plain getter and setter. Each field is null until set and is returned exactly as
 * stored, with no parsing, trimming or checks.
 */
package garmevo.infogeonlib.POJO;

public class AccounProfileFieldBean {

    private String profile_field_id;
    private String profile_field_name;
    /**
     * The option text is kept as one String; the bean neither splits it nor checks the value
     * against it.
     */
    private String profile_field_option;
    /**
     * If weights hold numbers, text order puts "10" before "9", so sorting by weight needs parsing
     * first.
     */
    private String profile_field_weight;
    private String profile_status;
    private String profile_value;
    /**
     * The value and its id are separate fields, and nothing here keeps them in step when one is
     * changed.
     */
    private String profile_value_id;

    public String getProfile_field_id() {
        return profile_field_id;
    }

    public void setProfile_field_id(String profile_field_id) {
        this.profile_field_id = profile_field_id;
    }

    public String getProfile_field_name() {
        return profile_field_name;
    }

    public void setProfile_field_name(String profile_field_name) {
        this.profile_field_name = profile_field_name;
    }

    public String getProfile_field_option() {
        return profile_field_option;
    }

    public void setProfile_field_option(String profile_field_option) {
        this.profile_field_option = profile_field_option;
    }

    public String getProfile_field_weight() {
        return profile_field_weight;
    }

    public void setProfile_field_weight(String profile_field_weight) {
        this.profile_field_weight = profile_field_weight;
    }

    public String getProfile_status() {
        return profile_status;
    }

    public void setProfile_status(String profile_status) {
        this.profile_status = profile_status;
    }

    public String getProfile_value() {
        return profile_value;
    }

    public void setProfile_value(String profile_value) {
        this.profile_value = profile_value;
    }

    public String getProfile_value_id() {
        return profile_value_id;
    }

    public void setProfile_value_id(String profile_value_id) {
        this.profile_value_id = profile_value_id;
    }
}
