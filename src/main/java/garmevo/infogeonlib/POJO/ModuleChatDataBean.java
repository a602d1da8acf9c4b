/*
 * Holds one chat message as eleven string fields, each with a getter and setter. Values that act
 * like flags, such as isLike, isReply and status, are strings too, so callers test them by
 * comparing text, and an unset flag is null rather than false. No field is validated or filled
 * from another.
 */
package garmevo.infogeonlib.POJO;

public class ModuleChatDataBean {

    private String firebaseId;
    private String isLike;
    private String isReply;
    /**
     * keyId, messageId and firebaseId are three independent fields, and the class never copies one
     * into another.
     */
    private String keyId;
    private String messageId;
    /**
     * photoURL is stored as given and is not checked to be a well-formed address.
     */
    private String photoURL;
    private String senderId;
    private String senderName;
    private String status;
    private String text;
    /**
     * timestamp is a string, so sorting messages by it sorts text. Then "9" comes after "10"
     * unless every value has the same length.
     */
    private String timestamp;

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsReply() {
        return isReply;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
