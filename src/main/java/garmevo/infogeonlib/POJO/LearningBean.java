/*
 * Holds three strings for one learning item, each with a getter and setter and null until set.
 */
package garmevo.infogeonlib.POJO;

public class LearningBean {

    /**
     * created_on is raw text. Nothing here parses it as a date or checks its format.
     */
    private String created_on;
    private String learning_image;
    private String type;

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getLearning_image() {
        return learning_image;
    }

    public void setLearning_image(String learning_image) {
        this.learning_image = learning_image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
