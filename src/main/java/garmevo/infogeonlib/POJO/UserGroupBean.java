/*
 * Mutable holder of a group's id, admin value and name, set and read through plain accessors
 * without validation.
 */
package garmevo.infogeonlib.POJO;

public class UserGroupBean {

    /**
     * Both int fields default to 0 when no setter has run, so a stored 0 cannot be told apart from
     * unset.
     */
    private int gid;
    private int groupAdmin;
    private String groupName;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGroupAdmin() {
        return groupAdmin;
    }

    public void setGroupAdmin(int groupAdmin) {
        this.groupAdmin = groupAdmin;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
