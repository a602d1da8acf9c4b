/*
 * Holds five String values for one record through getter and setter pairs; each starts null and
 * each setter stores its argument without checks, so no value is parsed or interpreted here.
 */
package garmevo.infogeonlib.POJO;

public class PollResultInfoDataBean {

    private String mid;
    /**
     * A single String, so any structured content placed here stays opaque to this class and must
     * be decoded by whoever reads it.
     */
    private String pollResultData;
    private String poll_id;
    private String status;
    private String taken_time;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPollResultData() {
        return pollResultData;
    }

    public void setPollResultData(String pollResultData) {
        this.pollResultData = pollResultData;
    }

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaken_time() {
        return taken_time;
    }

    public void setTaken_time(String taken_time) {
        this.taken_time = taken_time;
    }
}
