/*
 * Holds one String and two ints for a record; the class computes nothing from them, so the setters
 * enforce no relation between the two ints, and one larger than the other is stored either way.
 */
package garmevo.infogeonlib.POJO;

public class PulseCheckOverviewResponseBean {

    private String guid;
    private int respondedUsers;
    private int totalUsers;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getRespondedUsers() {
        return respondedUsers;
    }

    public void setRespondedUsers(int respondedUsers) {
        this.respondedUsers = respondedUsers;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }
}
