/*
 * Carries nine String values for one record, each exposed through a getter and setter pair that
 * only store and return the reference. Every field starts null, no setter checks its argument, and
 * no field is derived from or kept consistent with another.
 */
package garmevo.infogeonlib.POJO;

public class QuizPollOptionListBean {

    /**
     * Fields use snake_case names and the accessors repeat them after get or set, so JavaBeans
     * introspection reports properties under these exact spellings, such as created_by and
     * poll_qid.
     */
    private String cmid;
    private String created_by;
    private String created_date;
    private String pid;
    private String poid;
    private String poll_option;
    private String poll_qid;
    private String status;
    private String updated_date;

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPoid() {
        return poid;
    }

    public void setPoid(String poid) {
        this.poid = poid;
    }

    public String getPoll_option() {
        return poll_option;
    }

    public void setPoll_option(String poll_option) {
        this.poll_option = poll_option;
    }

    public String getPoll_qid() {
        return poll_qid;
    }

    public void setPoll_qid(String poll_qid) {
        this.poll_qid = poll_qid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }
}
