/*
 * Read-only record of one user list row: the constructor fixes all seven string values, and they
 * are exposed only through getters, with no setters.
 */
package garmevo.infogeonlib.POJO;

public class UserListItemBean {

    private String emailId;
    private String groupName;
    private String mobile;
    private String name;
    private String role;
    private String status;
    private String uid;

    /**
     * The parameter order (name, uid, mobile, emailId, groupName, role, status) differs from the
     * field order, so callers must pass arguments in exactly this order; nulls are stored as
     * given.
     */
    public UserListItemBean(String name, String uid, String mobile, String emailId, String groupName, String role, String status) {
        this.name = name;
        this.uid = uid;
        this.mobile = mobile;
        this.emailId = emailId;
        this.groupName = groupName;
        this.role = role;
        this.status = status;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }
}
