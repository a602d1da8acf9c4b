/*
 * Mutable holder of five string values for a taxonomy term, each read and written through a plain
 * getter and setter pair with no checks or conversion.
 */
package garmevo.infogeonlib.POJO;

public class TaxonomyTermBean {

    /**
     * Every field stays null until its setter runs, and the setters store null or empty strings
     * exactly as given.
     */
    private String pid;
    private String taxo_name;
    private String tid;
    private String vid;
    private String voc_name;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTaxo_name() {
        return taxo_name;
    }

    public void setTaxo_name(String taxo_name) {
        this.taxo_name = taxo_name;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVoc_name() {
        return voc_name;
    }

    public void setVoc_name(String voc_name) {
        this.voc_name = voc_name;
    }
}
