/*
 * Holds one record as eight string fields, each with a plain getter and setter. Nothing is
 * checked, converted or copied between fields, and every field is null until its setter runs.
 */
package garmevo.infogeonlib.POJO;

public class GarriLiaDataBean {

    private String chatId;
    private String firebaseId;
    private String message;
    private String time;
    private String type;
    private String uid;
    /**
     * time and viewedTime are separate raw strings that are never parsed here, so any order
     * between them, or a check that one comes after the other, is left to the caller.
     */
    private String viewedTime;
    /**
     * id does not depend on chatId, firebaseId or uid; setting any one of these leaves the others
     * unchanged.
     */
    private String id;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
