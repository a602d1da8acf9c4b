/*
 * Holds thirty-five String values for one record, each reachable only through its own getter and
 * setter pair, with only the implicit no-argument constructor and no other methods. A new instance
 * has every field null; setters store each argument unchanged, with no trimming, parsing or
 * validation, so flags, dates and paths are all plain text to this class. No field is derived from
 * another and none changes when another is set, so keeping related values in step, such as the
 * several date fields or the several path fields, is the job of whatever code fills the bean.
 * Nothing here is synchronized, so sharing an instance across threads needs outside coordination.
 */
package garmevo.infogeonlib.POJO;

public class ShowcaseDataBean {

    private String config_id;
    /**
     * file_name, file_path, localPath and s3_file_path are four independent String fields; setting
     * one never changes the others, so code that updates a file location must set each of them it
     * relies on.
     */
    private String file_name;
    private String file_path;
    private String file_type;
    private String guid;
    /**
     * Unlike the int field of the same name in RespondQuestionBean and
     * PulseCheckCreatedQuestionBean, this one is a String, so code moving values between those
     * beans must convert, for example with String.valueOf or Integer.parseInt.
     */
    private String isUploaded;
    /**
     * Flag-like fields here, such as is_wildcard, liked, viewed and vote, are Strings, so any text
     * is accepted; a reader comparing against a fixed value should use equals, since == compares
     * references.
     */
    private String is_wildcard;
    private String judge_upvote;
    private String liked;
    /**
     * Named in camelCase among snake_case fields, so its JavaBeans property is localPath while its
     * neighbours keep their underscores.
     */
    private String localPath;
    private String manager_approve_status;
    private String manager_upvote;
    private String mid;
    private String mod_image;
    private String mod_status;
    /**
     * name and showcase_name are separate fields with no link between them, so setting one leaves
     * the other as it was.
     */
    private String name;
    private String picture;
    private String rating_criteria;
    private String s3_file_path;
    private String showcase_desc;
    private String showcase_keywords;
    private String showcase_matching;
    private String showcase_name;
    /**
     * Held as a String, so averaging or summing these values needs a parse by the caller, and
     * Double.parseDouble would throw on a null or non-numeric value.
     */
    private String showcase_rating;
    private String showcase_rules;
    private String showcase_stages;
    private String showcase_type;
    private String sid;
    private String status;
    /**
     * Dates in this class are text with no parsing, so sub_due_date, submitted_date and the two
     * voting dates are never checked against one another, and a voting end earlier than its start
     * is stored like any other value.
     */
    private String sub_due_date;
    private String submitted_date;
    private String viewed;
    private String vote;
    private String voting_end_date;
    private String voting_start_date;

    public String getConfig_id() {
        return config_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(String isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getIs_wildcard() {
        return is_wildcard;
    }

    public void setIs_wildcard(String is_wildcard) {
        this.is_wildcard = is_wildcard;
    }

    public String getJudge_upvote() {
        return judge_upvote;
    }

    public void setJudge_upvote(String judge_upvote) {
        this.judge_upvote = judge_upvote;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getManager_approve_status() {
        return manager_approve_status;
    }

    public void setManager_approve_status(String manager_approve_status) {
        this.manager_approve_status = manager_approve_status;
    }

    public String getManager_upvote() {
        return manager_upvote;
    }

    public void setManager_upvote(String manager_upvote) {
        this.manager_upvote = manager_upvote;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMod_image() {
        return mod_image;
    }

    public void setMod_image(String mod_image) {
        this.mod_image = mod_image;
    }

    public String getMod_status() {
        return mod_status;
    }

    public void setMod_status(String mod_status) {
        this.mod_status = mod_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRating_criteria() {
        return rating_criteria;
    }

    public void setRating_criteria(String rating_criteria) {
        this.rating_criteria = rating_criteria;
    }

    public String getS3_file_path() {
        return s3_file_path;
    }

    public void setS3_file_path(String s3_file_path) {
        this.s3_file_path = s3_file_path;
    }

    public String getShowcase_desc() {
        return showcase_desc;
    }

    public void setShowcase_desc(String showcase_desc) {
        this.showcase_desc = showcase_desc;
    }

    public String getShowcase_keywords() {
        return showcase_keywords;
    }

    public void setShowcase_keywords(String showcase_keywords) {
        this.showcase_keywords = showcase_keywords;
    }

    public String getShowcase_matching() {
        return showcase_matching;
    }

    public void setShowcase_matching(String showcase_matching) {
        this.showcase_matching = showcase_matching;
    }

    public String getShowcase_name() {
        return showcase_name;
    }

    public void setShowcase_name(String showcase_name) {
        this.showcase_name = showcase_name;
    }

    public String getShowcase_rating() {
        return showcase_rating;
    }

    public void setShowcase_rating(String showcase_rating) {
        this.showcase_rating = showcase_rating;
    }

    public String getShowcase_rules() {
        return showcase_rules;
    }

    public void setShowcase_rules(String showcase_rules) {
        this.showcase_rules = showcase_rules;
    }

    public String getShowcase_stages() {
        return showcase_stages;
    }

    public void setShowcase_stages(String showcase_stages) {
        this.showcase_stages = showcase_stages;
    }

    public String getShowcase_type() {
        return showcase_type;
    }

    public void setShowcase_type(String showcase_type) {
        this.showcase_type = showcase_type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSub_due_date() {
        return sub_due_date;
    }

    public void setSub_due_date(String sub_due_date) {
        this.sub_due_date = sub_due_date;
    }

    public String getSubmitted_date() {
        return submitted_date;
    }

    public void setSubmitted_date(String submitted_date) {
        this.submitted_date = submitted_date;
    }

    public String getViewed() {
        return viewed;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getVoting_end_date() {
        return voting_end_date;
    }

    public void setVoting_end_date(String voting_end_date) {
        this.voting_end_date = voting_end_date;
    }

    public String getVoting_start_date() {
        return voting_start_date;
    }

    public void setVoting_start_date(String voting_start_date) {
        this.voting_start_date = voting_start_date;
    }
}
