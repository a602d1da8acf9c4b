/*
 * Holds one scoring rule. It has seven int fields (cid, nid, option_id, pid, rid, rules_id and
 * sid), a float points value, a form type, a range given by from and to Strings, and an operator
 * and info text. Each field has a plain getter and setter. Ints start at 0 and Strings at null,
 * and no rule is evaluated here.
 */
package garmevo.infogeonlib.POJO;

public class FormFieldPointsBean {

    private int cid;
    private String form_type;
    private int nid;
    /**
     * An option_id never set reads 0, the same as an explicit 0.
     */
    private int option_id;
    private int pid;
    /**
     * As a float, points keep fractions such as 2.5, but sums can drift: adding 0.1f ten times
     * gives 1.0000001, not 1.0.
     */
    private float points;
    /**
     * The range bounds are Strings while points is a float, so any numeric comparison needs
     * parsing, and a bound never set is null.
     */
    private String range_from;
    private String range_to;
    private int rid;
    private int rules_id;
    private String rules_info;
    /**
     * The operator is text; the bean neither interprets it nor ties it to the range.
     */
    private String rules_operator;
    private int sid;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getForm_type() {
        return form_type;
    }

    public void setForm_type(String form_type) {
        this.form_type = form_type;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public float getPoints() {
        return points;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public String getRange_from() {
        return range_from;
    }

    public void setRange_from(String range_from) {
        this.range_from = range_from;
    }

    public String getRange_to() {
        return range_to;
    }

    public void setRange_to(String range_to) {
        this.range_to = range_to;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getRules_id() {
        return rules_id;
    }

    public void setRules_id(int rules_id) {
        this.rules_id = rules_id;
    }

    public String getRules_info() {
        return rules_info;
    }

    public void setRules_info(String rules_info) {
        this.rules_info = rules_info;
    }

    public String getRules_operator() {
        return rules_operator;
    }

    public void setRules_operator(String rules_operator) {
        this.rules_operator = rules_operator;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
