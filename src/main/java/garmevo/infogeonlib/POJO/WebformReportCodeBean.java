/*
 * Mutable holder of one code line of a webform report: barcode, code, comment, discount, revenue,
 * final revenue, volume, nid and sid, all strings with plain accessors.
 */
package garmevo.infogeonlib.POJO;

public class WebformReportCodeBean {

    private String barcode;
    private String code;
    private String comment;
    /**
     * discount, revenue, final_revenue and volume are all strings; nothing here parses them as
     * numbers or checks that final_revenue follows from revenue and discount, so callers must
     * convert them.
     */
    private String discount;
    private String final_revenue;
    /**
     * nid and sid are strings here, while other report beans hold them as ints.
     */
    private String nid;
    private String revenue;
    private String sid;
    private String volume;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFinal_revenue() {
        return final_revenue;
    }

    public void setFinal_revenue(String final_revenue) {
        this.final_revenue = final_revenue;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
