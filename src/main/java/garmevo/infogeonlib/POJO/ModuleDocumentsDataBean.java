/*
 * Holds one document entry of a module, along with the section it sits in, as forty-one flat
 * fields with getter and setter pairs. Most values are strings, six counters and switches are
 * ints, selected is a boolean, and showcaseDataBean links to a nested object. No accessor
 * validates, converts or derives anything. Related fields such as doc_status, sec_status and
 * status, or doc_completed and is_completed, can disagree unless callers keep them in step.
 */
package garmevo.infogeonlib.POJO;

public class ModuleDocumentsDataBean {

    /**
     * allow_comments, allow_likes and allow_views are ints that default to 0, while
     * allow_download_flag is a string. A caller must test the first three with an int comparison
     * and the download switch with a string comparison.
     */
    private int allow_comments;
    private String allow_download_flag;
    private int allow_likes;
    private int allow_views;
    private String created_on;
    private String customer_share_doc;
    /**
     * doc_completed is an int and is_completed is a string. They are separate fields, and setting
     * one never updates the other.
     */
    private int doc_completed;
    private String doc_desc;
    private String doc_file;
    private String doc_firebase_id;
    private String doc_image;
    /**
     * doc_liked, like doc_viewed, is an int that defaults to 0, so a bean built without it cannot
     * be told apart from one set to 0 on purpose.
     */
    private int doc_liked;
    private String doc_link;
    private String doc_name;
    private String doc_status;
    private String doc_tags;
    private String doc_type;
    /**
     * docid, mdid, mid and secid are four independent string identifiers. The bean never checks
     * that they refer to one another.
     */
    private String docid;
    private String entity_id;
    private String entity_type;
    private String filename;
    /**
     * html_is_pass and html_pass_perc are strings, and neither is computed from the other. A
     * percentage must be parsed before any numeric comparison, because as text "9" sorts after
     * "10".
     */
    private String html_is_pass;
    private String html_pass_perc;
    private String html_s3_url;
    private String is_completed;
    private String is_crosslink;
    /**
     * md_weight is a string, unlike the int lead_config_weight in LeadConfigBean, so it must be
     * parsed before any arithmetic.
     */
    private String md_weight;
    private String mdid;
    private String mid;
    /**
     * min_doc_time is raw text, with no unit and no number check.
     */
    private String min_doc_time;
    private String sec_status;
    private String secid;
    private String section_desc;
    private String section_image;
    private String section_name;
    private String section_tags;
    /**
     * showcaseDataBean holds a reference to another object. The getter and setter pass that same
     * reference, so changes made through the returned object also show up in this bean.
     */
    private ShowcaseDataBean showcaseDataBean;
    private String status;
    /**
     * uri, doc_link, doc_file, filename and html_s3_url are separate strings. None is built from
     * another, so a caller must pick the one it needs.
     */
    private String uri;
    /**
     * selected is the only boolean field, false by default. Its getter is isSelected rather than
     * getSelected, which is the JavaBeans naming for boolean properties.
     */
    private boolean selected;
    private int doc_viewed;

    public int getAllow_comments() {
        return allow_comments;
    }

    public void setAllow_comments(int allow_comments) {
        this.allow_comments = allow_comments;
    }

    public String getAllow_download_flag() {
        return allow_download_flag;
    }

    public void setAllow_download_flag(String allow_download_flag) {
        this.allow_download_flag = allow_download_flag;
    }

    public int getAllow_likes() {
        return allow_likes;
    }

    public void setAllow_likes(int allow_likes) {
        this.allow_likes = allow_likes;
    }

    public int getAllow_views() {
        return allow_views;
    }

    public void setAllow_views(int allow_views) {
        this.allow_views = allow_views;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getCustomer_share_doc() {
        return customer_share_doc;
    }

    public void setCustomer_share_doc(String customer_share_doc) {
        this.customer_share_doc = customer_share_doc;
    }

    public int getDoc_completed() {
        return doc_completed;
    }

    public void setDoc_completed(int doc_completed) {
        this.doc_completed = doc_completed;
    }

    public String getDoc_desc() {
        return doc_desc;
    }

    public void setDoc_desc(String doc_desc) {
        this.doc_desc = doc_desc;
    }

    public String getDoc_file() {
        return doc_file;
    }

    public void setDoc_file(String doc_file) {
        this.doc_file = doc_file;
    }

    public String getDoc_firebase_id() {
        return doc_firebase_id;
    }

    public void setDoc_firebase_id(String doc_firebase_id) {
        this.doc_firebase_id = doc_firebase_id;
    }

    public String getDoc_image() {
        return doc_image;
    }

    public void setDoc_image(String doc_image) {
        this.doc_image = doc_image;
    }

    public int getDoc_liked() {
        return doc_liked;
    }

    public void setDoc_liked(int doc_liked) {
        this.doc_liked = doc_liked;
    }

    public String getDoc_link() {
        return doc_link;
    }

    public void setDoc_link(String doc_link) {
        this.doc_link = doc_link;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public String getDoc_status() {
        return doc_status;
    }

    public void setDoc_status(String doc_status) {
        this.doc_status = doc_status;
    }

    public String getDoc_tags() {
        return doc_tags;
    }

    public void setDoc_tags(String doc_tags) {
        this.doc_tags = doc_tags;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getHtml_is_pass() {
        return html_is_pass;
    }

    public void setHtml_is_pass(String html_is_pass) {
        this.html_is_pass = html_is_pass;
    }

    public String getHtml_pass_perc() {
        return html_pass_perc;
    }

    public void setHtml_pass_perc(String html_pass_perc) {
        this.html_pass_perc = html_pass_perc;
    }

    public String getHtml_s3_url() {
        return html_s3_url;
    }

    public void setHtml_s3_url(String html_s3_url) {
        this.html_s3_url = html_s3_url;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public String getIs_crosslink() {
        return is_crosslink;
    }

    public void setIs_crosslink(String is_crosslink) {
        this.is_crosslink = is_crosslink;
    }

    public String getMd_weight() {
        return md_weight;
    }

    public void setMd_weight(String md_weight) {
        this.md_weight = md_weight;
    }

    public String getMdid() {
        return mdid;
    }

    public void setMdid(String mdid) {
        this.mdid = mdid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMin_doc_time() {
        return min_doc_time;
    }

    public void setMin_doc_time(String min_doc_time) {
        this.min_doc_time = min_doc_time;
    }

    public String getSec_status() {
        return sec_status;
    }

    public void setSec_status(String sec_status) {
        this.sec_status = sec_status;
    }

    public String getSecid() {
        return secid;
    }

    public void setSecid(String secid) {
        this.secid = secid;
    }

    public String getSection_desc() {
        return section_desc;
    }

    public void setSection_desc(String section_desc) {
        this.section_desc = section_desc;
    }

    public String getSection_image() {
        return section_image;
    }

    public void setSection_image(String section_image) {
        this.section_image = section_image;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSection_tags() {
        return section_tags;
    }

    public void setSection_tags(String section_tags) {
        this.section_tags = section_tags;
    }

    public ShowcaseDataBean getShowcaseDataBean() {
        return showcaseDataBean;
    }

    /**
     * Stores the argument as it is: passing null clears the link, and later changes to the passed
     * object are visible through getShowcaseDataBean.
     */
    public void setShowcaseDataBean(ShowcaseDataBean showcaseDataBean) {
        this.showcaseDataBean = showcaseDataBean;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns 0 when setDoc_viewed was never called, the same as an explicit 0.
     */
    public int getDoc_viewed() {
        return doc_viewed;
    }

    public void setDoc_viewed(int doc_viewed) {
        this.doc_viewed = doc_viewed;
    }
}
