/*
 * Maps readable Java names onto int ids that the rest of the program uses instead of raw numbers.
 * The first group holds fixed decimal literals, and the hexadecimal form of each literal equals
 * the suffix of its field name. The second group, inside the generator markers, gives camelCase or
 * snake_case names to values taken from R.layout of the imported library. There are no methods and
 * no mutable state, so no call order applies. The literal fields are compile-time constants, so
 * callers compiled against them keep the number they saw when they were built.
 */
package app.res;

import garmevo.infogeonlib.R;

/**
 * The class is final and has only static fields, so it cannot be subclassed and holds no
 * per-instance data. Every member is reached through the class name, for example
 * PrimaryResourceIds.loginLayout.
 */
public final class PrimaryResourceIds {
  /**
   * Each literal equals the hexadecimal number in its field name: 0x7F0B0000 is 2131427328, and
   * adding 0x39 (57) gives 2131427385. Keep the name and the value in step when editing, because
   * nothing checks that they agree.
   */
  public static final int primaryResource7f0b0039 = 2131427385;

  /**
   * The same rule applies with a larger suffix: 0x70 is 112, and 2131427328 + 112 = 2131427440.
   */
  public static final int primaryResource7f0b0070 = 2131427440;

  /**
   * Declaration order is not numeric order, because the fields run in interleaved sequences, so
   * 00b2 sits between 0070 and 0105. The order has no effect on the values, since each initializer
   * is an independent literal, but fields that are neighbours in the file are not neighbours in
   * value.
   */
  public static final int primaryResource7f0b00b2 = 2131427506;

  /**
   * Suffixes above 0xFF follow the same sum: 0x105 is 261, giving 2131427328 + 261 = 2131427589.
   */
  public static final int primaryResource7f0b0105 = 2131427589;

  /**
   * Consecutive suffixes give consecutive values: 003a is one more than 0039, so 2131427386
   * follows 2131427385.
   */
  public static final int primaryResource7f0b003a = 2131427386;

  public static final int primaryResource7f0b0071 = 2131427441;

  public static final int primaryResource7f0b00b3 = 2131427507;

  public static final int primaryResource7f0b0106 = 2131427590;

  public static final int primaryResource7f0b003b = 2131427387;

  public static final int primaryResource7f0b0072 = 2131427442;

  public static final int primaryResource7f0b00b4 = 2131427508;

  public static final int primaryResource7f0b0107 = 2131427591;

  public static final int primaryResource7f0b003c = 2131427388;

  public static final int primaryResource7f0b0073 = 2131427443;

  public static final int primaryResource7f0b00b5 = 2131427509;

  public static final int primaryResource7f0b0108 = 2131427592;

  public static final int primaryResource7f0b003d = 2131427389;

  /**
   * The suffixes skip here, from 0073 (2131427443) to 0075 (2131427445). Values therefore cannot
   * be found by counting up from a base, and each one has to be looked up by its own name.
   */
  public static final int primaryResource7f0b0075 = 2131427445;

  public static final int primaryResource7f0b00b7 = 2131427511;

  public static final int primaryResource7f0b0109 = 2131427593;

  public static final int primaryResource7f0b003e = 2131427390;

  public static final int primaryResource7f0b0077 = 2131427447;

  public static final int primaryResource7f0b00b8 = 2131427512;

  public static final int primaryResource7f0b010a = 2131427594;

  public static final int primaryResource7f0b003f = 2131427391;

  public static final int primaryResource7f0b0078 = 2131427448;

  public static final int primaryResource7f0b00b9 = 2131427513;

  public static final int primaryResource7f0b010b = 2131427595;

  public static final int primaryResource7f0b0040 = 2131427392;

  public static final int primaryResource7f0b0079 = 2131427449;

  public static final int primaryResource7f0b00ba = 2131427514;

  public static final int primaryResource7f0b010c = 2131427596;

  public static final int primaryResource7f0b0041 = 2131427393;

  public static final int primaryResource7f0b007a = 2131427450;

  public static final int primaryResource7f0b00bb = 2131427515;

  public static final int primaryResource7f0b010d = 2131427597;

  public static final int primaryResource7f0b0042 = 2131427394;

  public static final int primaryResource7f0b007b = 2131427451;

  public static final int primaryResource7f0b00bc = 2131427516;

  public static final int primaryResource7f0b010e = 2131427598;

  public static final int primaryResource7f0b0043 = 2131427395;

  public static final int primaryResource7f0b007c = 2131427452;

  public static final int primaryResource7f0b00bd = 2131427517;

  public static final int primaryResource7f0b010f = 2131427599;

  public static final int primaryResource7f0b0044 = 2131427396;

  /**
   * Another skip: 007c is 2131427452 and 007e is 2131427454, and no field holds the value between
   * them.
   */
  public static final int primaryResource7f0b007e = 2131427454;

  public static final int primaryResource7f0b00be = 2131427518;

  public static final int primaryResource7f0b0110 = 2131427600;

  public static final int primaryResource7f0b0045 = 2131427397;

  public static final int primaryResource7f0b007f = 2131427455;

  public static final int primaryResource7f0b00bf = 2131427519;

  public static final int primaryResource7f0b0111 = 2131427601;

  /**
   * 0045 (2131427397) is followed in its run by 0047 (2131427399), so the values here are not
   * dense.
   */
  public static final int primaryResource7f0b0047 = 2131427399;

  public static final int primaryResource7f0b0080 = 2131427456;

  public static final int primaryResource7f0b00c0 = 2131427520;

  public static final int primaryResource7f0b0112 = 2131427602;

  public static final int primaryResource7f0b0048 = 2131427400;

  public static final int primaryResource7f0b0081 = 2131427457;

  public static final int primaryResource7f0b00c1 = 2131427521;

  public static final int primaryResource7f0b0113 = 2131427603;

  public static final int primaryResource7f0b0049 = 2131427401;

  public static final int primaryResource7f0b0082 = 2131427458;

  /**
   * The jump from 00c1 (2131427521) to 00d1 (2131427537) is 16, which is one step in the
   * second-to-last hex digit.
   */
  public static final int primaryResource7f0b00d1 = 2131427537;

  /**
   * 0x130 is 304, so 2131427328 + 304 = 2131427632.
   */
  public static final int primaryResource7f0b0130 = 2131427632;

  public static final int primaryResource7f0b004a = 2131427402;

  public static final int primaryResource7f0b0083 = 2131427459;

  public static final int primaryResource7f0b00d2 = 2131427538;

  public static final int primaryResource7f0b0131 = 2131427633;

  public static final int primaryResource7f0b004b = 2131427403;

  public static final int primaryResource7f0b0084 = 2131427460;

  public static final int primaryResource7f0b00d7 = 2131427543;

  public static final int primaryResource7f0b0132 = 2131427634;

  public static final int primaryResource7f0b004c = 2131427404;

  public static final int primaryResource7f0b0085 = 2131427461;

  public static final int primaryResource7f0b00d9 = 2131427545;

  public static final int primaryResource7f0b0142 = 2131427650;

  public static final int primaryResource7f0b004d = 2131427405;

  public static final int primaryResource7f0b0087 = 2131427463;

  public static final int primaryResource7f0b00da = 2131427546;

  public static final int primaryResource7f0b0143 = 2131427651;

  public static final int primaryResource7f0b004e = 2131427406;

  public static final int primaryResource7f0b0088 = 2131427464;

  public static final int primaryResource7f0b00db = 2131427547;

  public static final int primaryResource7f0b0144 = 2131427652;

  public static final int primaryResource7f0b004f = 2131427407;

  public static final int primaryResource7f0b0089 = 2131427465;

  public static final int primaryResource7f0b00dc = 2131427548;

  public static final int primaryResource7f0b0145 = 2131427653;

  /**
   * 0x50 is 80, so the value is 2131427408; 004f, declared just above in the same run, gives
   * 2131427407.
   */
  public static final int primaryResource7f0b0050 = 2131427408;

  public static final int primaryResource7f0b008a = 2131427466;

  public static final int primaryResource7f0b00dd = 2131427549;

  public static final int primaryResource7f0b0146 = 2131427654;

  public static final int primaryResource7f0b0051 = 2131427409;

  public static final int primaryResource7f0b008b = 2131427467;

  public static final int primaryResource7f0b00de = 2131427550;

  public static final int primaryResource7f0b0147 = 2131427655;

  public static final int primaryResource7f0b0052 = 2131427410;

  public static final int primaryResource7f0b008c = 2131427468;

  public static final int primaryResource7f0b00df = 2131427551;

  public static final int primaryResource7f0b0148 = 2131427656;

  public static final int primaryResource7f0b0053 = 2131427411;

  public static final int primaryResource7f0b008d = 2131427469;

  public static final int primaryResource7f0b00e0 = 2131427552;

  public static final int primaryResource7f0b0149 = 2131427657;

  /**
   * 001c is the smallest suffix in the literal group: 2131427328 + 28 = 2131427356, which is the
   * lowest value declared here.
   */
  public static final int primaryResource7f0b001c = 2131427356;

  public static final int primaryResource7f0b0054 = 2131427412;

  public static final int primaryResource7f0b008e = 2131427470;

  public static final int primaryResource7f0b00e1 = 2131427553;

  public static final int primaryResource7f0b014a = 2131427658;

  public static final int primaryResource7f0b001d = 2131427357;

  public static final int primaryResource7f0b0055 = 2131427413;

  public static final int primaryResource7f0b008f = 2131427471;

  public static final int primaryResource7f0b00e2 = 2131427554;

  public static final int primaryResource7f0b014b = 2131427659;

  public static final int primaryResource7f0b001e = 2131427358;

  public static final int primaryResource7f0b0056 = 2131427414;

  public static final int primaryResource7f0b0090 = 2131427472;

  public static final int primaryResource7f0b00e3 = 2131427555;

  public static final int primaryResource7f0b014d = 2131427661;

  /**
   * 0020 follows 001e in this run: 2131427360 against 2131427358, a gap of two.
   */
  public static final int primaryResource7f0b0020 = 2131427360;

  public static final int primaryResource7f0b0057 = 2131427415;

  public static final int primaryResource7f0b0091 = 2131427473;

  public static final int primaryResource7f0b00e4 = 2131427556;

  public static final int primaryResource7f0b0151 = 2131427665;

  public static final int primaryResource7f0b0021 = 2131427361;

  public static final int primaryResource7f0b0059 = 2131427417;

  public static final int primaryResource7f0b0092 = 2131427474;

  public static final int primaryResource7f0b00e5 = 2131427557;

  public static final int primaryResource7f0b0152 = 2131427666;

  public static final int primaryResource7f0b0022 = 2131427362;

  public static final int primaryResource7f0b005a = 2131427418;

  public static final int primaryResource7f0b0093 = 2131427475;

  public static final int primaryResource7f0b00e6 = 2131427558;

  public static final int primaryResource7f0b0153 = 2131427667;

  public static final int primaryResource7f0b0024 = 2131427364;

  public static final int primaryResource7f0b005b = 2131427419;

  public static final int primaryResource7f0b0094 = 2131427476;

  public static final int primaryResource7f0b00e7 = 2131427559;

  public static final int primaryResource7f0b0154 = 2131427668;

  public static final int primaryResource7f0b0025 = 2131427365;

  public static final int primaryResource7f0b005c = 2131427420;

  public static final int primaryResource7f0b0095 = 2131427477;

  public static final int primaryResource7f0b00e8 = 2131427560;

  public static final int primaryResource7f0b0155 = 2131427669;

  public static final int primaryResource7f0b0026 = 2131427366;

  public static final int primaryResource7f0b005d = 2131427421;

  public static final int primaryResource7f0b0096 = 2131427478;

  public static final int primaryResource7f0b00e9 = 2131427561;

  /**
   * This run skips from 0155 (2131427669) to 0165 (2131427685), a gap of 16.
   */
  public static final int primaryResource7f0b0165 = 2131427685;

  public static final int primaryResource7f0b0027 = 2131427367;

  public static final int primaryResource7f0b005e = 2131427422;

  public static final int primaryResource7f0b0097 = 2131427479;

  public static final int primaryResource7f0b00ea = 2131427562;

  public static final int primaryResource7f0b0166 = 2131427686;

  public static final int primaryResource7f0b0028 = 2131427368;

  public static final int primaryResource7f0b005f = 2131427423;

  public static final int primaryResource7f0b0098 = 2131427480;

  public static final int primaryResource7f0b00ed = 2131427565;

  public static final int primaryResource7f0b0167 = 2131427687;

  public static final int primaryResource7f0b0029 = 2131427369;

  public static final int primaryResource7f0b0060 = 2131427424;

  public static final int primaryResource7f0b009a = 2131427482;

  public static final int primaryResource7f0b00ee = 2131427566;

  public static final int primaryResource7f0b0168 = 2131427688;

  public static final int primaryResource7f0b002a = 2131427370;

  public static final int primaryResource7f0b0061 = 2131427425;

  /**
   * 009a (2131427482) is followed in this run by 009f (2131427487), a gap of five.
   */
  public static final int primaryResource7f0b009f = 2131427487;

  public static final int primaryResource7f0b00ef = 2131427567;

  public static final int primaryResource7f0b0169 = 2131427689;

  public static final int primaryResource7f0b002b = 2131427371;

  public static final int primaryResource7f0b0062 = 2131427426;

  public static final int primaryResource7f0b00a0 = 2131427488;

  public static final int primaryResource7f0b00f1 = 2131427569;

  public static final int primaryResource7f0b016b = 2131427691;

  public static final int primaryResource7f0b002c = 2131427372;

  public static final int primaryResource7f0b0063 = 2131427427;

  public static final int primaryResource7f0b00a1 = 2131427489;

  public static final int primaryResource7f0b00f2 = 2131427570;

  public static final int primaryResource7f0b016c = 2131427692;

  public static final int primaryResource7f0b002d = 2131427373;

  public static final int primaryResource7f0b0064 = 2131427428;

  public static final int primaryResource7f0b00a3 = 2131427491;

  public static final int primaryResource7f0b00f3 = 2131427571;

  /**
   * 016d is the largest suffix: 0x16D is 365, giving 2131427693. Every literal here therefore lies
   * between 2131427356 and 2131427693, a span of 337, well below the int maximum of 2147483647, so
   * none of them overflows.
   */
  public static final int primaryResource7f0b016d = 2131427693;

  public static final int primaryResource7f0b002e = 2131427374;

  public static final int primaryResource7f0b0065 = 2131427429;

  public static final int primaryResource7f0b00a4 = 2131427492;

  public static final int primaryResource7f0b00f4 = 2131427572;

  public static final int primaryResource7f0b002f = 2131427375;

  public static final int primaryResource7f0b0066 = 2131427430;

  public static final int primaryResource7f0b00a5 = 2131427493;

  public static final int primaryResource7f0b00f5 = 2131427573;

  public static final int primaryResource7f0b0031 = 2131427377;

  public static final int primaryResource7f0b0067 = 2131427431;

  public static final int primaryResource7f0b00a7 = 2131427495;

  public static final int primaryResource7f0b00f6 = 2131427574;

  public static final int primaryResource7f0b0032 = 2131427378;

  public static final int primaryResource7f0b0068 = 2131427432;

  public static final int primaryResource7f0b00a8 = 2131427496;

  public static final int primaryResource7f0b00f9 = 2131427577;

  public static final int primaryResource7f0b0033 = 2131427379;

  public static final int primaryResource7f0b006a = 2131427434;

  public static final int primaryResource7f0b00a9 = 2131427497;

  public static final int primaryResource7f0b00fa = 2131427578;

  public static final int primaryResource7f0b0034 = 2131427380;

  public static final int primaryResource7f0b006b = 2131427435;

  public static final int primaryResource7f0b00ab = 2131427499;

  /**
   * 00fa (2131427578) is followed in this run by 00ff (2131427583), a gap of five.
   */
  public static final int primaryResource7f0b00ff = 2131427583;

  public static final int primaryResource7f0b0035 = 2131427381;

  public static final int primaryResource7f0b006c = 2131427436;

  public static final int primaryResource7f0b00ac = 2131427500;

  public static final int primaryResource7f0b0100 = 2131427584;

  public static final int primaryResource7f0b0036 = 2131427382;

  public static final int primaryResource7f0b006d = 2131427437;

  public static final int primaryResource7f0b00ad = 2131427501;

  public static final int primaryResource7f0b0101 = 2131427585;

  public static final int primaryResource7f0b0037 = 2131427383;

  public static final int primaryResource7f0b006e = 2131427438;

  public static final int primaryResource7f0b00ae = 2131427502;

  public static final int primaryResource7f0b0103 = 2131427587;

  public static final int primaryResource7f0b0038 = 2131427384;

  public static final int primaryResource7f0b006f = 2131427439;

  public static final int primaryResource7f0b00af = 2131427503;

  /**
   * The last literal in the file is not the largest. Because the order is interleaved, find the
   * ends of the range by suffix, not by position.
   */
  public static final int primaryResource7f0b0104 = 2131427588;

    // GENERATED by build/gen-res.py: members the code uses
    public static final int accountListItem = R.layout.account_list_item;
    /**
     * Each generated field takes whatever value its named R.layout field holds. If that field is a
     * compile-time constant, this one is one too and callers inline it. Otherwise the value is
     * read once, when this class is initialized.
     */
    public static final int achievementItem = R.layout.achievement_item;
    public static final int actionInputLayout = R.layout.action_input_layout;
    /**
     * activityAccountsNew reads R.layout.activity_accounts_new, so each word of the layout name,
     * the trailing "new" included, carries over into the field name in the same order.
     */
    public static final int activityAccountsNew = R.layout.activity_accounts_new;
    public static final int activityBadgeFullScreen = R.layout.activity_badge_full_screen;
    /**
     * Most names are the layout name turned into camelCase: activity_form_response_field_graph
     * becomes activityFormResponseFieldGraph.
     */
    public static final int activityFormResponseFieldGraph = R.layout.activity_form_response_field_graph;
    public static final int activityGloryReward = R.layout.activity_glory_reward;
    public static final int activityLeadDetails = R.layout.activity_lead_details;
    public static final int activityModuleDocumentShowcase = R.layout.activity_module_document_showcase;
    public static final int activityPollSummaryList = R.layout.activity_poll_summary_list;
    public static final int activityQuizSummaryList = R.layout.activity_quiz_summary_list;
    public static final int activityRelatedModules = R.layout.activity_related_modules;
    public static final int activityReportFieldsSubmission = R.layout.activity_report_fields_submission;
    /**
     * Other entries keep the layout name unchanged, so both styles sit side by side and callers
     * must use the exact spelling. Entries are ordered by character code, which puts uppercase
     * letters before underscore: activityReportFieldsSubmission comes before
     * activity_critical_modules because 'R' is 82 and '_' is 95. New entries should keep that
     * order.
     */
    public static final int activity_critical_modules = R.layout.activity_critical_modules;
    public static final int activity_digital_id = R.layout.activity_digital_id;
    public static final int activity_document_share = R.layout.activity_document_share;
    public static final int activity_more_leads = R.layout.activity_more_leads;
    public static final int activity_notification_list = R.layout.activity_notification_list;
    public static final int activity_onboard_app_info = R.layout.activity_onboard_app_info;
    public static final int activity_periodic_report_missed = R.layout.activity_periodic_report_missed;
    public static final int activity_poll_result_overview = R.layout.activity_poll_result_overview;
    public static final int activity_poll_start_overview = R.layout.activity_poll_start_overview;
    public static final int activity_report_form_overall_summary = R.layout.activity_report_form_overall_summary;
    public static final int activity_reset_password = R.layout.activity_reset_password;
    public static final int activity_reset_password_enter_pass = R.layout.activity_reset_password_enter_pass;
    public static final int activity_scrom_player = R.layout.activity_scrom_player;
    public static final int activity_set_reminder = R.layout.activity_set_reminder;
    public static final int activity_showcase_list = R.layout.activity_showcase_list;
    public static final int activity_url_webview = R.layout.activity_url_webview;
    public static final int activity_user_details = R.layout.activity_user_details;
    public static final int alert_group_header = R.layout.alert_group_header;
    public static final int alert_item = R.layout.alert_item;
    public static final int analyticsLayout = R.layout.analytics_layout;
    public static final int audioPlayerDialog = R.layout.audio_player_dialog;
    public static final int badgeGridItem = R.layout.badge_grid_item;
    public static final int badgeItem = R.layout.badge_item;
    public static final int basicInformationLayout = R.layout.basic_information_layout;
    public static final int certificateLayout = R.layout.certificate_layout;
    public static final int choiceItem = R.layout.choice_item;
    public static final int codeRowLayout = R.layout.code_row_layout;
    public static final int codeSearchLayout = R.layout.code_search_layout;
    public static final int confirmDialog = R.layout.confirm_dialog;
    public static final int dashboardFragment = R.layout.dashboard_fragment;
    public static final int dialog_badge = R.layout.dialog_badge;
    public static final int dialog_complete_modules = R.layout.dialog_complete_modules;
    public static final int dialog_form_submit_again = R.layout.dialog_form_submit_again;
    public static final int dialog_form_submitted = R.layout.dialog_form_submitted;
    public static final int dialog_lead_filter = R.layout.dialog_lead_filter;
    public static final int dialog_reward = R.layout.dialog_reward;
    /**
     * documentItemLayout, draftItemLayout and draftRowLayout are separate layouts. Each field only
     * passes on the matching R.layout value and adds no behaviour of its own.
     */
    public static final int documentItemLayout = R.layout.document_item_layout;
    public static final int draftFormListLayout = R.layout.draft_form_list_layout;
    public static final int draftItemLayout = R.layout.draft_item_layout;
    public static final int draftRowLayout = R.layout.draft_row_layout;
    public static final int drawerListItem = R.layout.drawer_list_item;
    public static final int drawerRoot = R.layout.drawer_root;
    public static final int field_list_item = R.layout.field_list_item;
    public static final int fragmentStats = R.layout.fragment_stats;
    public static final int fragment_form_response = R.layout.fragment_form_response;
    public static final int fragment_home = R.layout.fragment_home;
    public static final int fragment_leads_dashboard = R.layout.fragment_leads_dashboard;
    public static final int garriLiaDataLayout = R.layout.garri_lia_data_layout;
    public static final int groupDueDateItem = R.layout.group_due_date_item;
    public static final int groupReportListItem = R.layout.group_report_list_item;
    /**
     * The same ordering puts homeStatsFragment before home_carousel_item, since 'S' sorts before
     * '_'.
     */
    public static final int homeStatsFragment = R.layout.home_stats_fragment;
    public static final int home_carousel_item = R.layout.home_carousel_item;
    public static final int imageSourceDialog = R.layout.image_source_dialog;
    public static final int incomplete_task_dialog = R.layout.incomplete_task_dialog;
    public static final int inviteActivityMobileOtp = R.layout.invite_activity_mobile_otp;
    public static final int inviteActivitySetPassword = R.layout.invite_activity_set_password;
    public static final int inviteOptionsFragment = R.layout.invite_options_fragment;
    public static final int inviteUserLayout = R.layout.invite_user_layout;
    /**
     * item_lead and item_lead_config keep their layout names unchanged. The shorter name sorts
     * first because it is a prefix of the longer one.
     */
    public static final int item_lead = R.layout.item_lead;
    public static final int item_lead_config = R.layout.item_lead_config;
    public static final int item_module = R.layout.item_module;
    public static final int item_share_document = R.layout.item_share_document;
    public static final int kpiWebviewLayout = R.layout.kpi_webview_layout;
    public static final int launcherLayout = R.layout.launcher_layout;
    public static final int layoutGroupListItem = R.layout.layout_group_list_item;
    public static final int layoutInviteGroups = R.layout.layout_invite_groups;
    public static final int layoutInviteSummary = R.layout.layout_invite_summary;
    public static final int layoutReportList = R.layout.layout_report_list;
    public static final int leadActionItem = R.layout.lead_action_item;
    public static final int leadActionPopup = R.layout.lead_action_popup;
    public static final int leadItemLayout = R.layout.lead_item_layout;
    public static final int leadRecomContentLayout = R.layout.lead_recom_content_layout;
    public static final int leadStagePopup = R.layout.lead_stage_popup;
    public static final int lead_list_item = R.layout.lead_list_item;
    /**
     * Underscore sorts before lowercase letters, which is why lead_list_item comes before
     * leaderBoardPointsLayout: '_' is 95 and 'e' is 101.
     */
    public static final int leaderBoardPointsLayout = R.layout.leader_board_points_layout;
    public static final int leadsActionLayout = R.layout.leads_action_layout;
    public static final int learningPathwayLayout = R.layout.learning_pathway_layout;
    public static final int locationDialog = R.layout.location_dialog;
    public static final int loginLayout = R.layout.login_layout;
    public static final int moduleChatExport = R.layout.module_chat_export;
    public static final int moduleChatImageSelect = R.layout.module_chat_image_select;
    public static final int moduleItemLayout = R.layout.module_item_layout;
    public static final int moduleListFragment = R.layout.module_list_fragment;
    public static final int moduleListItem = R.layout.module_list_item;
    public static final int moduleSliderItem = R.layout.module_slider_item;
    public static final int noticeDialog = R.layout.notice_dialog;
    /**
     * noticeDialog and notification_list_item name different layouts. Their order follows from the
     * fifth character, where 'e' sorts before 'f'.
     */
    public static final int notification_list_item = R.layout.notification_list_item;
    public static final int onboard_page = R.layout.onboard_page;
    public static final int pinItemLayout = R.layout.pin_item_layout;
    public static final int pinRowLayout = R.layout.pin_row_layout;
    public static final int pollSummaryItem = R.layout.poll_summary_item;
    public static final int popupLayout = R.layout.popup_layout;
    /**
     * primaryResourceLowerA and primaryResourceLowerB differ only in their last letter and read
     * different R.layout fields. Swapping one for the other still compiles, so the compiler will
     * not catch the mix-up.
     */
    public static final int primaryResourceLowerA = R.layout.primary_resource_lower_a;
    public static final int primaryResourceLowerB = R.layout.primary_resource_lower_b;
    public static final int profileActivityTab = R.layout.profile_activity_tab;
    public static final int quizSummaryPage = R.layout.quiz_summary_page;
    public static final int reportDueDateItem = R.layout.report_due_date_item;
    /**
     * reportFieldItem and report_field_item, further down, both read R.layout.report_field_item,
     * so they always hold the same value and a caller may use either name.
     */
    public static final int reportFieldItem = R.layout.report_field_item;
    public static final int reportListFragment = R.layout.report_list_fragment;
    public static final int reportListItem = R.layout.report_list_item;
    public static final int reportSummaryItem = R.layout.report_summary_item;
    public static final int report_child_item = R.layout.report_child_item;
    /**
     * This holds the same value as reportFieldItem under the snake_case name. If the layout
     * reference changes, update both fields so the two names stay equal.
     */
    public static final int report_field_item = R.layout.report_field_item;
    public static final int report_group_item = R.layout.report_group_item;
    public static final int resumeDraftDialogLayout = R.layout.resume_draft_dialog_layout;
    public static final int scormOfflineLayout = R.layout.scorm_offline_layout;
    public static final int search_list_item = R.layout.search_list_item;
    public static final int search_result_item = R.layout.search_result_item;
    public static final int showcaseItem = R.layout.showcase_item;
    public static final int showcaseVoteDiscussion = R.layout.showcase_vote_discussion;
    /**
     * spinnerDropdownItem and spinnerItem name two separate layouts, and each reads its own
     * R.layout field.
     */
    public static final int spinnerDropdownItem = R.layout.spinner_dropdown_item;
    public static final int spinnerItem = R.layout.spinner_item;
    public static final int start_task_dialog = R.layout.start_task_dialog;
    public static final int submissionItemLayout = R.layout.submission_item_layout;
    public static final int submittedDialogLayout = R.layout.submitted_dialog_layout;
    public static final int themeDetailLayout = R.layout.theme_detail_layout;
    public static final int themesList = R.layout.themes_list;
    public static final int urlLinkWebviewLayout = R.layout.url_link_webview_layout;
    public static final int userListItemLayout = R.layout.user_list_item_layout;
    public static final int userSearchLayout = R.layout.user_search_layout;
    /**
     * Despite their similar names, videoLoadingLayout and videoLoadingView read different R.layout
     * fields: video_loading_layout and video_loading_view.
     */
    public static final int videoLoadingLayout = R.layout.video_loading_layout;
    public static final int videoLoadingView = R.layout.video_loading_view;
    public static final int videoPreviewDialog = R.layout.video_preview_dialog;
    public static final int voteItemLayout = R.layout.vote_item_layout;
    /**
     * This is the last generated entry. webViewLayout sorts after voteItemLayout, so under the
     * character-code order new names from "webW" onward, or starting with x to z, belong after it.
     */
    public static final int webViewLayout = R.layout.web_view_layout;
    // END GENERATED
}
