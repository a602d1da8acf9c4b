/*
 * Holds one leaderboard row as five strings, a float score and an int uid, each with a plain
 * getter and setter and no validation.
 */
package garmevo.infogeonlib.POJO;

public class LeaderboardBean {

    private String first_name;
    private String last_name;
    private String picture;
    /**
     * score is a float and keeps only about seven significant digits. For example,
     * setScore(16777217) widens the int to 16777216f, and 0.1 is stored as the nearest float
     * rather than exactly 0.1.
     */
    private float score;
    private String email_id;
    private String role;
    /**
     * uid is an int that defaults to 0 when it is never set, so 0 cannot be told apart from a
     * missing id.
     */
    private int uid;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
