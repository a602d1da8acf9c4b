/*
 * Holds one reward record as sixteen String fields with plain getters and setters. The fields have
 * no access modifier, so any class in this package can read or assign them directly and skip the
 * setters, which do no validation anyway. Unset fields are null, and amount, created_on,
 * updated_on and viewed_time are kept as raw text.
 */
package garmevo.infogeonlib.POJO;

public class RewardsDataBean {
    String created_by;
    String id;
    String status;
    /**
     * from_user and to_user are stored independently; nothing stops them from being equal or null.
     */
    String from_user;
    String to_user;
    String title;
    String description;
    /**
     * amount is a String kept beside currency_option, so arithmetic on it needs parsing in the
     * caller, and null or non-numeric text would make that parse throw.
     */
    String amount;
    String currency_option;
    /**
     * created_on, updated_on and viewed_time are unparsed strings; nothing here orders them or
     * checks their format.
     */
    String created_on;
    String updated_on;
    String viewed_time;
    String from_name;
    /**
     * reward_checked is text rather than a boolean, so callers compare it as a string.
     */
    String reward_checked;
    String cmid;
    String rwdid;

    public String getAmount() {
        return amount;
    }

    public String getCmid() {
        return cmid;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getCurrency_option() {
        return currency_option;
    }

    public String getDescription() {
        return description;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getId() {
        return id;
    }

    public String getReward_checked() {
        return reward_checked;
    }

    public String getRwdid() {
        return rwdid;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public String getViewed_time() {
        return viewed_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setCurrency_option(String currency_option) {
        this.currency_option = currency_option;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReward_checked(String reward_checked) {
        this.reward_checked = reward_checked;
    }

    public void setRwdid(String rwdid) {
        this.rwdid = rwdid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public void setViewed_time(String viewed_time) {
        this.viewed_time = viewed_time;
    }
}
