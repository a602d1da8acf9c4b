/*
 * Holds one module record as forty-seven string fields, each with a getter and setter, covering
 * module details, badge values, chat and channel names, and user progress. Every value, including
 * scores, points, weights, percentages and dates, is stored as text, so callers must parse values
 * before comparing them or doing arithmetic. Each field is null until it is set. The
 * module_feedback field is reached through two accessor pairs, so a write through either name
 * lands in the same place.
 */
package garmevo.infogeonlib.POJO;

public class ModulesDataBean {

    /**
     * admin_remin and user_remin are separate strings, and neither setter touches the other.
     */
    private String admin_remin;
    /**
     * all_docs_viewed_points and user_points are both text, and no code here adds one to the
     * other. Any running total must be computed by the caller after parsing both.
     */
    private String all_docs_viewed_points;
    private String author_name;
    private String certification;
    /**
     * chatName, chatStatus and firebaseId are independent fields, and setting one does not fill
     * the others.
     */
    private String chatName;
    private String chatStatus;
    /**
     * chid is independent of sub_channel_chid, and channelName is independent of sub_channel_name.
     * The bean keeps no link between a channel and its sub-channel.
     */
    private String chid;
    /**
     * completed_date, created_date and module_enddate are raw strings. No order is enforced, so an
     * end date earlier than the created date is kept as given.
     */
    private String completed_date;
    private String completion_type;
    private String consum_status;
    private String created_by;
    private String created_date;
    private String equi_module;
    private String firebaseId;
    private String mgr_consum_status;
    /**
     * mid and module_id are two separate fields. A caller that fills one and reads the other gets
     * null.
     */
    private String mid;
    /**
     * The five mod_badge_ values are independent strings. No badge getter checks mod_badge_enable,
     * so each returns whatever was set, whatever the enable value is.
     */
    private String mod_badge_enable;
    private String mod_badge_id;
    private String mod_badge_image;
    private String mod_badge_time;
    private String mod_badge_title;
    private String mod_critical;
    private String mod_reference;
    /**
     * mod_score, module_weight, quiz_avg_pass_percent and rating are all text. Compared as
     * strings, "100" sorts before "20", so parse them before ranking.
     */
    private String mod_score;
    private String module_desc;
    private String module_enddate;
    /**
     * module_feedback is read and written through two accessor pairs,
     * getModule_feedback/setModule_feedback and getModuleFeedback/setModuleFeedback.
     */
    private String module_feedback;
    private String module_id;
    private String module_image;
    private String module_m_status;
    private String module_name;
    private String module_tags;
    private String module_weight;
    /**
     * consum_status, mgr_consum_status, module_m_status, modules_status and pass_status are
     * separate strings. No method derives one from another, so they can disagree.
     */
    private String modules_status;
    private String new_doc;
    /**
     * pass_all_docs_viewed is not linked to all_docs_viewed_points. Setting either leaves the
     * other as it was.
     */
    private String pass_all_docs_viewed;
    private String pass_status;
    /**
     * pre_req_module and equi_module are each a single string. Nothing here splits them or looks
     * them up as other modules.
     */
    private String pre_req_module;
    private String quiz_avg_pass_percent;
    private String rating;
    private String sub_channel_chid;
    private String sub_channel_id;
    private String sub_channel_name;
    private String themes;
    private String user_points;
    private String user_remin;
    private String channelName;

    public String getAdmin_remin() {
        return admin_remin;
    }

    public void setAdmin_remin(String admin_remin) {
        this.admin_remin = admin_remin;
    }

    public String getAll_docs_viewed_points() {
        return all_docs_viewed_points;
    }

    public void setAll_docs_viewed_points(String all_docs_viewed_points) {
        this.all_docs_viewed_points = all_docs_viewed_points;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(String chatStatus) {
        this.chatStatus = chatStatus;
    }

    public String getChid() {
        return chid;
    }

    public void setChid(String chid) {
        this.chid = chid;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public void setCompleted_date(String completed_date) {
        this.completed_date = completed_date;
    }

    public String getCompletion_type() {
        return completion_type;
    }

    public void setCompletion_type(String completion_type) {
        this.completion_type = completion_type;
    }

    public String getConsum_status() {
        return consum_status;
    }

    public void setConsum_status(String consum_status) {
        this.consum_status = consum_status;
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

    public String getEqui_module() {
        return equi_module;
    }

    public void setEqui_module(String equi_module) {
        this.equi_module = equi_module;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getMgr_consum_status() {
        return mgr_consum_status;
    }

    public void setMgr_consum_status(String mgr_consum_status) {
        this.mgr_consum_status = mgr_consum_status;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMod_badge_enable() {
        return mod_badge_enable;
    }

    public void setMod_badge_enable(String mod_badge_enable) {
        this.mod_badge_enable = mod_badge_enable;
    }

    public String getMod_badge_id() {
        return mod_badge_id;
    }

    public void setMod_badge_id(String mod_badge_id) {
        this.mod_badge_id = mod_badge_id;
    }

    public String getMod_badge_image() {
        return mod_badge_image;
    }

    public void setMod_badge_image(String mod_badge_image) {
        this.mod_badge_image = mod_badge_image;
    }

    public String getMod_badge_time() {
        return mod_badge_time;
    }

    public void setMod_badge_time(String mod_badge_time) {
        this.mod_badge_time = mod_badge_time;
    }

    public String getMod_badge_title() {
        return mod_badge_title;
    }

    public void setMod_badge_title(String mod_badge_title) {
        this.mod_badge_title = mod_badge_title;
    }

    public String getMod_critical() {
        return mod_critical;
    }

    public void setMod_critical(String mod_critical) {
        this.mod_critical = mod_critical;
    }

    public String getMod_reference() {
        return mod_reference;
    }

    public void setMod_reference(String mod_reference) {
        this.mod_reference = mod_reference;
    }

    public String getMod_score() {
        return mod_score;
    }

    public void setMod_score(String mod_score) {
        this.mod_score = mod_score;
    }

    // The same module_level_feedback value as getModule_feedback: callers use both names.
    public String getModuleFeedback() {
        return module_feedback;
    }

    /**
     * Writes the same field as setModule_feedback, so the last call wins. For example,
     * setModule_feedback("a") followed by setModuleFeedback("b") leaves both getters returning
     * "b".
     */
    public void setModuleFeedback(String moduleFeedback) {
        this.module_feedback = moduleFeedback;
    }

    public String getModule_desc() {
        return module_desc;
    }

    public void setModule_desc(String module_desc) {
        this.module_desc = module_desc;
    }

    public String getModule_enddate() {
        return module_enddate;
    }

    public void setModule_enddate(String module_enddate) {
        this.module_enddate = module_enddate;
    }

    public String getModule_feedback() {
        return module_feedback;
    }

    /**
     * Shares module_feedback with setModuleFeedback. Bean introspection therefore sees two
     * properties, module_feedback and moduleFeedback, both backed by this one field.
     */
    public void setModule_feedback(String module_feedback) {
        this.module_feedback = module_feedback;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_image() {
        return module_image;
    }

    public void setModule_image(String module_image) {
        this.module_image = module_image;
    }

    public String getModule_m_status() {
        return module_m_status;
    }

    public void setModule_m_status(String module_m_status) {
        this.module_m_status = module_m_status;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_tags() {
        return module_tags;
    }

    public void setModule_tags(String module_tags) {
        this.module_tags = module_tags;
    }

    public String getModule_weight() {
        return module_weight;
    }

    public void setModule_weight(String module_weight) {
        this.module_weight = module_weight;
    }

    public String getModules_status() {
        return modules_status;
    }

    public void setModules_status(String modules_status) {
        this.modules_status = modules_status;
    }

    public String getNew_doc() {
        return new_doc;
    }

    public void setNew_doc(String new_doc) {
        this.new_doc = new_doc;
    }

    public String getPass_all_docs_viewed() {
        return pass_all_docs_viewed;
    }

    public void setPass_all_docs_viewed(String pass_all_docs_viewed) {
        this.pass_all_docs_viewed = pass_all_docs_viewed;
    }

    public String getPass_status() {
        return pass_status;
    }

    public void setPass_status(String pass_status) {
        this.pass_status = pass_status;
    }

    public String getPre_req_module() {
        return pre_req_module;
    }

    public void setPre_req_module(String pre_req_module) {
        this.pre_req_module = pre_req_module;
    }

    public String getQuiz_avg_pass_percent() {
        return quiz_avg_pass_percent;
    }

    public void setQuiz_avg_pass_percent(String quiz_avg_pass_percent) {
        this.quiz_avg_pass_percent = quiz_avg_pass_percent;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getSub_channel_chid() {
        return sub_channel_chid;
    }

    public void setSub_channel_chid(String sub_channel_chid) {
        this.sub_channel_chid = sub_channel_chid;
    }

    public String getSub_channel_id() {
        return sub_channel_id;
    }

    public void setSub_channel_id(String sub_channel_id) {
        this.sub_channel_id = sub_channel_id;
    }

    public String getSub_channel_name() {
        return sub_channel_name;
    }

    public void setSub_channel_name(String sub_channel_name) {
        this.sub_channel_name = sub_channel_name;
    }

    public String getThemes() {
        return themes;
    }

    public void setThemes(String themes) {
        this.themes = themes;
    }

    /**
     * Returns the points exactly as the setter stored them, still as text.
     */
    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public String getUser_remin() {
        return user_remin;
    }

    public void setUser_remin(String user_remin) {
        this.user_remin = user_remin;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * channelName is an ordinary field like the others. It is written only by this setter and read
     * only by getChannelName.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
