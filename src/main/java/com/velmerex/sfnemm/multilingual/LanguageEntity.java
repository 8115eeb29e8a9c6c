/*
 * Holds the app's default Chinese display texts, one String field per label, prompt or message,
 * each fixed by its field initializer and handed out by one plain getter per field. The class
 * declares no constructor, setter or other method, so every instance carries the same texts and
 * nothing here changes them after construction. Fields are grouped by the screen they serve:
 * login, settings, the personal page, the main page, office approval, hints, errors and list
 * refreshing. The getters follow a slightly different order, so find members by name. Only two
 * texts are format templates with placeholders; all others are literal.
 */
package com.velmerex.sfnemm.multilingual;

/**
 * 类功能简要描述：默认中文文案表
 */

public class LanguageEntity {
    //登陆界面
    private String account = "账号";
    private String password = "密码";
    private String login = "登录";
    private String setting = "设置";
    /**
     * Two forms of the maker's name: the first appends a word meaning "produced by" to the name,
     * the second is the bare name.
     */
    private String companyname = "示例科技出品";
    private String companyname_des = "示例科技";
    private String please_input_account = "请输入账号";
    private String please_input_password = "请输入密码";
    /**
     * Success and failure results of a login attempt, kept as separate texts so each outcome can
     * be shown on its own.
     */
    private String successful_login = "登录成功";
    private String failure_login = "登录失败";
    //设置界面
    private String system_settings = "系统设置";
    /**
     * Despite the field name, the text reads "server settings" and ends with an ASCII colon, so it
     * is shaped as a label shown before an input, not as an address value.
     */
    private String server_address = "服务器设置:";
    private String other_acquisition_methods = "其它获取方式";
    /**
     * Two ways to obtain the server address: scanning a QR code with the camera, or reading a QR
     * code from a local picture.
     */
    private String camera_scan = "打开摄像头扫码二维码";
    private String photo_scan = "识别本地图片二维码";
    private String save = "保存";

    /**
     * The three language choices, named in Chinese as Simplified Chinese, Vietnamese and English.
     * The field names are the matching two-letter language codes.
     */
    private String zh = "简体中文";
    private String vi = "越南文";
    private String en = "英文";
    private String language_change = "切换语言";
    private String cancel = "取消";
    private String confirm = "确认";

    //我的界面
    private String secretary_update_setting = "小秘书更新设置";
    private String myinfomation = "我的信息";
    private String change_password = "修改密码";
    private String about_us = "关于我们";
    private String login_out = "退出登录";
    /**
     * Worded as a question asking the user to confirm logging out of the current account, unlike
     * the plain logout label above it.
     */
    private String logout_account_tip = "确定注销当前账号？";
    private String tips = "温馨提示";

    /**
     * The five-minute lower bound exists only inside this text and nothing in this class checks
     * it. If the real minimum changes, this text must change with it.
     */
    private String tip_minupdagefreq = "更新频率间隔不能少于5分钟";
    private String updage_freq = "更新频率间隔";
    private String minute = "分钟";
    private String person_info = "个人信息";
    private String header = "头像";
    /**
     * A field label meaning "full name". It is not a user's name.
     */
    private String name = "姓名";
    private String mine_post = "岗位";
    private String mine_area = "地区";
    private String select_photo = "图片选择";
    /**
     * Prompt that offers taking a photo or picking one from the album, matching the two choice
     * texts that follow.
     */
    private String tip_select_photo = "您可以直接选择拍照或者点击去相册选择";
    private String phone_album = "从手机相册选择";
    private String take_photo = "拍照";

    private String tip_no_post_info = "没有岗位信息";
    private String tip_input_empry = "输入内容不能为空";
    /**
     * Ends mid-phrase ("please enter your"), so it only reads as a sentence once a label is
     * appended. For example, this text, then the name label, then the length hint below gives
     * "请输入您的姓名(20字以内)".
     */
    private String tip_input_xx = "请输入您的";
    /**
     * A parenthesised hint that input is limited to 20 characters. The number lives only in the
     * text and is not enforced here.
     */
    private String tip_mine_input_limit = "(20字以内)";
    private String tip_input_old_password = "请输入原密码";
    private String tip_input_new_password = "请输入新密码";
    private String tip_input_comfir_password = "请确认新密码";
    /**
     * States that a password may contain only English letters and digits. Like the other password
     * hints, it describes a rule this class does not apply itself.
     */
    private String tip_passwrod_rule_error = "密码只能含有英文字母和数字";
    private String tip_old_password_empty = "原密码不能为空";
    private String tip_new_password_empty = "新密码不能为空";
    private String tip_comfir_password_empty = "确认新密码不能为空";
    private String tip_old_password_error = "原密码输入错误";
    /**
     * States the six-character minimum for a new password, again as text only.
     */
    private String tip_new_password_minlegth = "新密码设置不能少于6位";
    /**
     * The next two texts cover two separate failures: confirmation differing from the new
     * password, and the new password equalling the old one.
     */
    private String tip_comfir_inconsistent = "新密码和确认新密码输入不一致";
    private String tip_oldAndNew_same = "新密码和原密码不能一致";
    private String tip_passwrod_change_success = "密码修改成功";
    /**
     * Asks whether to leave while content is still being edited.
     */
    private String tip_abandon_editing = "当前内容正在编辑，确认退出？";


    //主界面
    private String operational_monitoring = "运营监控";
    private String secretary = "小秘书";
    private String mine = "我";

    private String management_monitor = "管理监控器";
    private String operational_indicator = "运营指标";
    private String focus_management = "焦点管理";
    private String ranking_list = "排行榜单";
    private String data_query = "数据查询";
    private String office_approval = "办公审批";

    /**
     * The label for abnormal changes, the section whose detail text appears further down.
     */
    private String abnormal_change = "异常异动";

    /**
     * Four report names: sales, daily orders received, daily orders shipped and yearly shipments.
     * Their getters sit at the end of the class, not beside the other main-page getters.
     */
    private String sales_report = "销售报表";
    private String daily_order_receive_report = "每日接单报表";
    private String daily_order_deliver_report = "每日出货报表";
    private String year_order_deliver_report = "年度出货报表";

    private String report_forms = "报表";
    /**
     * Comparison modes: by indicator, by organisation, or viewing a single indicator.
     */
    private String by_indicator = "按指标对比";
    private String by_organization = "按组织对比";
    private String by_lookindicator = "查看指标";
    /**
     * Period choices running from yesterday through this week, month and quarter to this year.
     */
    private String yesterday = "昨天";
    private String this_week = "本周";
    private String this_month = "本月";
    private String this_season = "本季";
    private String this_year = "本年";
    /**
     * Means "all groups", a catch-all choice alongside the period texts.
     */
    private String all_groupings = "所有分组";


    //办公审批
    private String view_reviewed = "查看已审";
    private String trial_document = "已审单据";
    /**
     * Means "all", usable as a filter that selects everything.
     */
    private String all = "全部";
    private String approval_date = "审批日期";
    /**
     * Column-style labels for an approval record: document number, submitter, submission time,
     * then notes and instructions.
     */
    private String single_no = "单号";
    private String submitter = "送审人";
    private String submit_time = "送审时间";
    private String review_notes = "送审备注";
    private String review_instructions = "送审说明";
    private String agree = "同意";
    /**
     * Means "refuse review". It is distinct from the "veto" text in the agree/refuse group below,
     * so each can be changed on its own.
     */
    private String refusal = "拒审";
    private String enter_submitter_or_No = "请输入送审人或单号";
    private String approval_no = "审批单号";
    private String no_opinion = "无意见";
    /**
     * Means "reviewed". The document-level form is the "reviewed documents" text above.
     */
    private String trial = "已审";
    private String approval_details = "审批明细";
    private String process = "流程";
    private String annex = "附件";
    private String date_of_submission = "送审日期";
    private String approval_comments = "审批意见";
    /**
     * Means "returned from review". The next two texts mean "current approval" and "has been
     * returned".
     */
    private String retired = "已退审";
    private String current_approval = "当前审批";
    private String been_returned = "已被退回";
    /**
     * A template with one %zd placeholder for a count. Replacing it with 12 gives "共 12 条",
     * meaning 12 items in total. Code filling it in must replace that exact token.
     */
    private String total_count = "共 %zd 条";
    /**
     * Ascending and descending sort order labels.
     */
    private String positive_sequence = "正序";
    private String reverse_order = "倒序";

    //同意拒绝
    private String enter_approval_opinion = "请输入审批意见";
    /**
     * Labels for deciding on an item: veto, submit for review, pending review, viewing the
     * attachment, and the full agree and veto actions.
     */
    private String veto = "否决";
    private String submit_review = "送审";
    private String wait_review = "待审";
    private String view_attach = "查看附件";
    private String agree_review = "同意审批";
    private String veto_review = "否决审批";
    /**
     * A template with two %zd placeholders: first the number pending, then the position of the
     * current one. Filling 5 and 2 in that order gives "待批5条/当前第2条", and swapping the arguments
     * swaps the meaning.
     */
    private String wait_review_count = "待批%zd条/当前第%zd条";

    /**
     * Reports a problem with the submitted document and asks for a refresh; a semicolon separates
     * the two parts.
     */
    private String tip_sub_excep = "提交单异常;请刷新!";

    /**
     * Item attribute labels: item number, item name, specification and unit.
     */
    private String goodcode = "品号";
    private String goodname = "品名";
    private String goodsize = "规格";
    private String goodsunit = "单位";
    /**
     * Contact labels: the person in charge, a phone number, an immediate-call action, and a
     * message for when the number is empty.
     */
    private String principal = "负责人";
    private String phone = "电话";
    private String call_now = "立即拨号";
    private String phone_empty = "号码为空";
    //异常异动
    private String abnormal_detail = "制令入库完成之料未领完成";

    //通用
    private String review = "审批";
    /**
     * Short word meaning "abnormal change", paired with the general "approval" word above it.
     */
    private String ex_change = "异动";

    //提示
    private String cannot_connected_server = "无法连接服务器！";
    private String success = "成功";
    private String scan_failed = "扫描失败";
    /**
     * Asks for a QR code that holds a correct server address, which differs from the generic
     * "cannot recognise this QR code" text that follows.
     */
    private String scan_correct_server_address = "请扫描正确的服务器地址二维码";
    private String recognize_qrcode_failed = "不能识别该二维码";
    private String qrcode_scanning = "二维码扫描";
    private String unable_open_camera = "无法打开相机";
    private String unable_open_album = "无法打开相册";
    /**
     * Both permission texts name the iPhone privacy settings path where album or camera access can
     * be granted.
     */
    private String setting_album_access = "没有相册访问权限，请在iPhone的'设置-隐私-相册'中允许访问相册";
    private String setting_camera_access = "没有相机访问权限，请在iPhone的'设置-隐私-相机'中允许访问相机";
    /**
     * Means "operation too fast".
     */
    private String operating_fast = "操作过快";
    /**
     * Says a chosen date may not be later than today; the rule is stated only in text.
     */
    private String greater_than_today = "日期不能大于今日！";
    /**
     * Two separate server address messages: one for an incorrect address, one for an empty one.
     */
    private String server_address_not_correct = "请输入正确的服务器地址";
    private String server_address_cannot_empty = "服务器地址不能为空";

    //异常
    private String tip_network_error = "网络异常，请检查网络！";
    private String timeout = "请求超时，请检查网络！";


    // mjrefresh
    private String MJRefreshHeaderIdleText = "下拉可以刷新";
    private String MJRefreshHeaderPullingText = "松开立即刷新";
    private String MJRefreshHeaderRefreshingText = "正在刷新数据中...";
    private String MJRefreshBackFooterIdleText = "上拉可以加载更多";
    private String MJRefreshBackFooterPullingText = "松开立即加载更多";
    private String MJRefreshBackFooterRefreshingText = "正在加载更多的数据...";
    /**
     * The footer's final state, meaning everything has been loaded.
     */
    private String MJRefreshBackFooterNoMoreDataText = "已经全部加载完毕";

    /**
     * Each getter returns the stored reference directly. Because Java strings are immutable,
     * callers cannot alter the table through it.
     */
    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }

    public String getSetting() {
        return setting;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanyname_des() {
        return companyname_des;
    }

    public String getPlease_input_account() {
        return please_input_account;
    }

    public String getPlease_input_password() {
        return please_input_password;
    }

    public String getSuccessful_login() {
        return successful_login;
    }

    public String getFailure_login() {
        return failure_login;
    }

    public String getSystem_settings() {
        return system_settings;
    }

    public String getServer_address() {
        return server_address;
    }

    public String getOther_acquisition_methods() {
        return other_acquisition_methods;
    }

    public String getCamera_scan() {
        return camera_scan;
    }

    public String getPhoto_scan() {
        return photo_scan;
    }

    public String getSave() {
        return save;
    }

    public String getZh() {
        return zh;
    }

    public String getVi() {
        return vi;
    }

    public String getEn() {
        return en;
    }

    public String getLanguage_change() {
        return language_change;
    }

    public String getCancel() {
        return cancel;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getSecretary_update_setting() {
        return secretary_update_setting;
    }

    public String getMyinfomation() {
        return myinfomation;
    }

    public String getChange_password() {
        return change_password;
    }

    public String getAbout_us() {
        return about_us;
    }

    public String getLogin_out() {
        return login_out;
    }

    public String getLogout_account_tip() {
        return logout_account_tip;
    }

    public String getTips() {
        return tips;
    }

    public String getTip_minupdagefreq() {
        return tip_minupdagefreq;
    }

    public String getUpdage_freq() {
        return updage_freq;
    }

    public String getMinute() {
        return minute;
    }

    public String getPerson_info() {
        return person_info;
    }

    /**
     * Returns the label meaning "avatar".
     */
    public String getHeader() {
        return header;
    }

    /**
     * Returns the label meaning "full name", not any user's actual name.
     */
    public String getName() {
        return name;
    }

    public String getMine_post() {
        return mine_post;
    }

    public String getMine_area() {
        return mine_area;
    }

    public String getSelect_photo() {
        return select_photo;
    }

    public String getTip_select_photo() {
        return tip_select_photo;
    }

    public String getPhone_album() {
        return phone_album;
    }

    public String getTake_photo() {
        return take_photo;
    }

    public String getTip_no_post_info() {
        return tip_no_post_info;
    }

    public String getTip_input_empry() {
        return tip_input_empry;
    }

    /**
     * Returns the unfinished prefix, so callers must append the rest of the sentence themselves.
     */
    public String getTip_input_xx() {
        return tip_input_xx;
    }

    public String getTip_mine_input_limit() {
        return tip_mine_input_limit;
    }

    public String getTip_input_old_password() {
        return tip_input_old_password;
    }

    public String getTip_input_new_password() {
        return tip_input_new_password;
    }

    public String getTip_input_comfir_password() {
        return tip_input_comfir_password;
    }

    public String getTip_passwrod_rule_error() {
        return tip_passwrod_rule_error;
    }

    public String getTip_old_password_empty() {
        return tip_old_password_empty;
    }

    public String getTip_new_password_empty() {
        return tip_new_password_empty;
    }

    public String getTip_comfir_password_empty() {
        return tip_comfir_password_empty;
    }

    public String getTip_old_password_error() {
        return tip_old_password_error;
    }

    public String getTip_new_password_minlegth() {
        return tip_new_password_minlegth;
    }

    public String getTip_comfir_inconsistent() {
        return tip_comfir_inconsistent;
    }

    public String getTip_oldAndNew_same() {
        return tip_oldAndNew_same;
    }

    public String getTip_passwrod_change_success() {
        return tip_passwrod_change_success;
    }

    public String getTip_abandon_editing() {
        return tip_abandon_editing;
    }

    public String getOperational_monitoring() {
        return operational_monitoring;
    }

    public String getSecretary() {
        return secretary;
    }

    /**
     * Returns the single character meaning "me".
     */
    public String getMine() {
        return mine;
    }

    public String getManagement_monitor() {
        return management_monitor;
    }

    public String getOperational_indicator() {
        return operational_indicator;
    }

    public String getFocus_management() {
        return focus_management;
    }

    public String getRanking_list() {
        return ranking_list;
    }

    public String getData_query() {
        return data_query;
    }

    public String getOffice_approval() {
        return office_approval;
    }

    public String getAbnormal_change() {
        return abnormal_change;
    }

    public String getReport_forms() {
        return report_forms;
    }

    public String getBy_indicator() {
        return by_indicator;
    }

    public String getBy_organization() {
        return by_organization;
    }

    public String getBy_lookindicator() {
        return by_lookindicator;
    }

    public String getYesterday() {
        return yesterday;
    }

    public String getThis_week() {
        return this_week;
    }

    public String getThis_month() {
        return this_month;
    }

    public String getThis_season() {
        return this_season;
    }

    public String getThis_year() {
        return this_year;
    }

    public String getAll_groupings() {
        return all_groupings;
    }

    public String getView_reviewed() {
        return view_reviewed;
    }

    public String getTrial_document() {
        return trial_document;
    }

    public String getAll() {
        return all;
    }

    public String getApproval_date() {
        return approval_date;
    }

    public String getSingle_no() {
        return single_no;
    }

    public String getSubmitter() {
        return submitter;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getReview_notes() {
        return review_notes;
    }

    public String getAgree() {
        return agree;
    }

    public String getRefusal() {
        return refusal;
    }

    public String getEnter_submitter_or_No() {
        return enter_submitter_or_No;
    }

    public String getApproval_no() {
        return approval_no;
    }

    public String getNo_opinion() {
        return no_opinion;
    }

    /**
     * Returns the text meaning "reviewed".
     */
    public String getTrial() {
        return trial;
    }

    public String getApproval_details() {
        return approval_details;
    }

    public String getProcess() {
        return process;
    }

    public String getAnnex() {
        return annex;
    }

    public String getDate_of_submission() {
        return date_of_submission;
    }

    /**
     * This getter sits after the submission-date getter, out of step with the field order, so
     * search by name.
     */
    public String getReview_instructions() {
        return review_instructions;
    }

    public String getApproval_comments() {
        return approval_comments;
    }

    /**
     * Returns the text meaning "returned from review".
     */
    public String getRetired() {
        return retired;
    }

    public String getCurrent_approval() {
        return current_approval;
    }

    public String getBeen_returned() {
        return been_returned;
    }

    /**
     * Returns the raw template with its placeholder still in place, so the count must be
     * substituted afterwards.
     */
    public String getTotal_count() {
        return total_count;
    }

    public String getPositive_sequence() {
        return positive_sequence;
    }

    public String getReverse_order() {
        return reverse_order;
    }

    public String getEnter_approval_opinion() {
        return enter_approval_opinion;
    }

    public String getVeto() {
        return veto;
    }

    public String getSubmit_review() {
        return submit_review;
    }

    public String getWait_review() {
        return wait_review;
    }

    public String getView_attach() {
        return view_attach;
    }

    public String getAgree_review() {
        return agree_review;
    }

    public String getVeto_review() {
        return veto_review;
    }

    /**
     * Returns the two-placeholder template unfilled; the pending count must come first, then the
     * current position.
     */
    public String getWait_review_count() {
        return wait_review_count;
    }

    public String getTip_sub_excep() {
        return tip_sub_excep;
    }

    public String getGoodcode() {
        return goodcode;
    }

    public String getGoodname() {
        return goodname;
    }

    public String getGoodsize() {
        return goodsize;
    }

    public String getGoodsunit() {
        return goodsunit;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPhone() {
        return phone;
    }

    public String getCall_now() {
        return call_now;
    }

    public String getPhone_empty() {
        return phone_empty;
    }

    public String getAbnormal_detail() {
        return abnormal_detail;
    }

    public String getReview() {
        return review;
    }

    public String getEx_change() {
        return ex_change;
    }

    public String getCannot_connected_server() {
        return cannot_connected_server;
    }

    public String getSuccess() {
        return success;
    }

    public String getServer_address_not_correct() {
        return server_address_not_correct;
    }

    public String getServer_address_cannot_empty() {
        return server_address_cannot_empty;
    }

    public String getScan_failed() {
        return scan_failed;
    }

    public String getScan_correct_server_address() {
        return scan_correct_server_address;
    }

    public String getRecognize_qrcode_failed() {
        return recognize_qrcode_failed;
    }

    public String getQrcode_scanning() {
        return qrcode_scanning;
    }

    public String getUnable_open_camera() {
        return unable_open_camera;
    }

    public String getUnable_open_album() {
        return unable_open_album;
    }

    public String getSetting_album_access() {
        return setting_album_access;
    }

    public String getSetting_camera_access() {
        return setting_camera_access;
    }

    public String getOperating_fast() {
        return operating_fast;
    }

    public String getGreater_than_today() {
        return greater_than_today;
    }

    public String getTip_network_error() {
        return tip_network_error;
    }

    public String getTimeout() {
        return timeout;
    }

    /**
     * These getters keep the field names' capitalised form, so the prefix appears after "get"
     * unchanged.
     */
    public String getMJRefreshHeaderIdleText() {
        return MJRefreshHeaderIdleText;
    }

    public String getMJRefreshHeaderPullingText() {
        return MJRefreshHeaderPullingText;
    }

    public String getMJRefreshHeaderRefreshingText() {
        return MJRefreshHeaderRefreshingText;
    }

    public String getMJRefreshBackFooterIdleText() {
        return MJRefreshBackFooterIdleText;
    }

    public String getMJRefreshBackFooterPullingText() {
        return MJRefreshBackFooterPullingText;
    }

    public String getMJRefreshBackFooterRefreshingText() {
        return MJRefreshBackFooterRefreshingText;
    }

    public String getMJRefreshBackFooterNoMoreDataText() {
        return MJRefreshBackFooterNoMoreDataText;
    }

    /**
     * The report getters come last in the class, although their fields are declared with the
     * main-page texts.
     */
    public String getSales_report() {
        return sales_report;
    }

    public String getDaily_order_receive_report() {
        return daily_order_receive_report;
    }

    public String getDaily_order_deliver_report() {
        return daily_order_deliver_report;
    }

    public String getYear_order_deliver_report() {
        return year_order_deliver_report;
    }
}
