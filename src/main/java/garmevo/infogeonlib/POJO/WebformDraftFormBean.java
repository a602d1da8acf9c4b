/*
 * Mutable holder of one webform draft: account guid and name, date strings, a due date text, form
 * type, int pid, string nid, title and the form's full JSON as text, each read and written with no
 * parsing or validation.
 */
package garmevo.infogeonlib.POJO;

public class WebformDraftFormBean {

    private String account_guid;
    private String account_name;
    /**
     * date, due_date and dueDateText are plain strings; no format is checked or converted here,
     * and nothing keeps due_date and dueDateText consistent.
     */
    private String date;
    private String dueDateText;
    private String due_date;
    /**
     * form_type and pid are ints that default to 0, while nid is a String, so the ids in this bean
     * do not share one type.
     */
    private int form_type;
    /**
     * fullJson is held as raw text; nothing in this class parses or validates it.
     */
    private String fullJson;
    private String nid;
    private int pid;
    private String title;

    public String getAccount_guid() {
        return account_guid;
    }

    public void setAccount_guid(String account_guid) {
        this.account_guid = account_guid;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDueDateText() {
        return dueDateText;
    }

    public void setDueDateText(String dueDateText) {
        this.dueDateText = dueDateText;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public int getForm_type() {
        return form_type;
    }

    public void setForm_type(int form_type) {
        this.form_type = form_type;
    }

    public String getFullJson() {
        return fullJson;
    }

    public void setFullJson(String fullJson) {
        this.fullJson = fullJson;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
