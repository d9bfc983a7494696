package com.torrovia.smarthouse.zzw.commonlib;

/**
 * Wrapper class for the resources directory.
 */
public final class R {
  private R() {}

  /**
   * Wrapper class for the R.color resources directory.
   */
  public static final class color {
    private color() {}

    public static final int colorAccent = 2131099747;
    public static final int colorAgentWebTitle = 2131099748;
    public static final int colorPrimary = 2131099749;
    public static final int colorPrimaryDark = 2131099750;
    public static final int emui_color_gray_1 = 2131099785;
    public static final int emui_color_gray_10 = 2131099786;
    public static final int emui_color_gray_7 = 2131099787;
    public static final int upsdk_color_gray_1 = 2131099940;
    public static final int upsdk_color_gray_10 = 2131099941;
    public static final int upsdk_color_gray_7 = 2131099942;
  }

  /**
   * Wrapper class for the R.dimen resources directory.
   */
  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 2131165263;
    public static final int activity_vertical_margin = 2131165264;
    public static final int upsdk_margin_l = 2131165609;
    public static final int upsdk_margin_m = 2131165610;
    public static final int upsdk_margin_xs = 2131165611;
    public static final int upsdk_master_body_2 = 2131165612;
    public static final int upsdk_master_subtitle = 2131165613;
  }

  /**
   * Wrapper class for the R.drawable resources directory.
   */
  public static final class drawable {
    private drawable() {}

    public static final int jpush_btn_bg_green_playable = 2131231412;
    public static final int jpush_ic_action_cancle = 2131231413;
    public static final int jpush_ic_action_close = 2131231414;
    public static final int jpush_ic_action_close2 = 2131231415;
    public static final int jpush_ic_richpush_actionbar_back = 2131231416;
    public static final int jpush_ic_richpush_actionbar_divider = 2131231417;
    public static final int jpush_richpush_btn_selector = 2131231418;
    public static final int jpush_richpush_progressbar = 2131231419;
    public static final int upsdk_cancel_bg = 2131231795;
    public static final int upsdk_cancel_normal = 2131231796;
    public static final int upsdk_cancel_pressed_bg = 2131231797;
    public static final int upsdk_third_download_bg = 2131231798;
  }

  /**
   * Wrapper class for the R.id resources directory.
   */
  public static final class id {
    private id() {}

    public static final int action = 2131296275;
    public static final int actionbarLayoutId = 2131296294;
    public static final int allsize_textview = 2131296318;
    public static final int appsize_textview = 2131296326;
    public static final int banner_body = 2131296340;
    public static final int banner_content_root = 2131296341;
    public static final int banner_image = 2131296343;
    public static final int banner_image_only = 2131296344;
    public static final int banner_root = 2131296345;
    public static final int banner_text_container = 2131296346;
    public static final int banner_title = 2131296347;
    public static final int cancel_bg = 2131296458;
    public static final int cancel_imageview = 2131296459;
    public static final int content_layout = 2131296658;
    public static final int content_textview = 2131296659;
    public static final int divider = 2131296700;
    public static final int download_info_progress = 2131296704;
    public static final int download_success_size = 2131296705;
    public static final int enable_service_text = 2131296730;
    public static final int hms_message_text = 2131296827;
    public static final int hms_progress_bar = 2131296828;
    public static final int hms_progress_text = 2131296829;
    public static final int imgRichpushBtnBack = 2131296868;
    public static final int imgView = 2131296869;
    public static final int jad_action = 2131296984;
    public static final int jad_desc = 2131296985;
    public static final int jad_download_size = 2131296986;
    public static final int jad_download_status = 2131296987;
    public static final int jad_download_success = 2131296988;
    public static final int jad_download_success_status = 2131296989;
    public static final int jad_download_text = 2131296990;
    public static final int jad_icon = 2131296991;
    public static final int jad_root_view = 2131296992;
    public static final int layout_version_2 = 2131297008;
    public static final int name_layout = 2131297175;
    public static final int name_textview = 2131297176;
    public static final int popLayoutId = 2131297241;
    public static final int pushPrograssBar = 2131297298;
    public static final int push_notification_banner_icon = 2131297299;
    public static final int push_notification_banner_img = 2131297300;
    public static final int push_notification_banner_layout = 2131297301;
    public static final int push_notification_big_icon = 2131297302;
    public static final int push_notification_content = 2131297303;
    public static final int push_notification_content_one_line = 2131297304;
    public static final int push_notification_date = 2131297305;
    public static final int push_notification_dot = 2131297306;
    public static final int push_notification_fb_content = 2131297307;
    public static final int push_notification_fb_content_no_like1 = 2131297308;
    public static final int push_notification_fb_content_no_like2 = 2131297309;
    public static final int push_notification_fb_content_no_like3 = 2131297310;
    public static final int push_notification_fb_content_no_like4 = 2131297311;
    public static final int push_notification_for_bottom_margin = 2131297312;
    public static final int push_notification_header_expand = 2131297313;
    public static final int push_notification_header_neg_fb = 2131297314;
    public static final int push_notification_layout_lefttop = 2131297315;
    public static final int push_notification_layout_time = 2131297316;
    public static final int push_notification_main_layout = 2131297317;
    public static final int push_notification_null = 2131297318;
    public static final int push_notification_small_icon = 2131297319;
    public static final int push_notification_style_1 = 2131297320;
    public static final int push_notification_style_1_banner_icon = 2131297321;
    public static final int push_notification_style_1_big_icon = 2131297322;
    public static final int push_notification_style_1_content = 2131297323;
    public static final int push_notification_style_1_date = 2131297324;
    public static final int push_notification_style_1_main_layout = 2131297325;
    public static final int push_notification_style_1_title = 2131297326;
    public static final int push_notification_style_default = 2131297327;
    public static final int push_notification_sub_title = 2131297328;
    public static final int push_notification_title = 2131297329;
    public static final int push_root_view = 2131297330;
    public static final int rlRichpushTitleBar = 2131297356;
    public static final int scroll_layout = 2131297408;
    public static final int size_layout = 2131297450;
    public static final int third_app_dl_progress_text = 2131297550;
    public static final int third_app_dl_progressbar = 2131297551;
    public static final int third_app_warn_text = 2131297552;
    public static final int tvRichpushTitle = 2131297592;
    public static final int v = 2131297856;
    public static final int v21 = 2131297857;
    public static final int version_layout = 2131297866;
    public static final int version_textview = 2131297867;
    public static final int wvPopwin = 2131297914;
  }

  /**
   * Wrapper class for the R.layout resources directory.
   */
  public static final class layout {
    private layout() {}

    public static final int activity_distributedpush = 2131492920;
    public static final int activity_endisable_service = 2131492923;
    public static final int hms_download_progress = 2131493134;
    public static final int jpush_inapp_banner = 2131493192;
    public static final int jpush_popwin_layout = 2131493193;
    public static final int jpush_webview_layout = 2131493194;
    public static final int push_download_notification_layout = 2131493276;
    public static final int push_notification = 2131493277;
    public static final int push_notification_large = 2131493278;
    public static final int push_notification_middle = 2131493279;
    public static final int upsdk_app_dl_progress_dialog = 2131493301;
    public static final int upsdk_ota_update_view = 2131493302;
  }

  /**
   * Wrapper class for the R.mipmap resources directory.
   */
  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131558530;
  }

  /**
   * Wrapper class for the R.raw resources directory.
   */
  public static final class raw {
    private raw() {}

    public static final int keep = 2131623939;
  }

  /**
   * Wrapper class for the R.string resources directory.
   */
  public static final class string {
    private string() {}

    public static final int app_name = 2131689720;
    public static final int hms_abort = 2131690190;
    public static final int hms_abort_message = 2131690191;
    public static final int hms_bindfaildlg_message = 2131690192;
    public static final int hms_bindfaildlg_title = 2131690193;
    public static final int hms_cancel = 2131690194;
    public static final int hms_check_failure = 2131690195;
    public static final int hms_checking = 2131690196;
    public static final int hms_confirm = 2131690197;
    public static final int hms_download_failure = 2131690198;
    public static final int hms_download_no_space = 2131690199;
    public static final int hms_download_retry = 2131690200;
    public static final int hms_downloading_loading = 2131690201;
    public static final int hms_install = 2131690202;
    public static final int hms_install_message = 2131690203;
    public static final int hms_is_spoof = 2131690204;
    public static final int hms_push_channel = 2131690205;
    public static final int hms_push_google = 2131690206;
    public static final int hms_push_vmall = 2131690207;
    public static final int hms_retry = 2131690208;
    public static final int hms_spoof_hints = 2131690209;
    public static final int hms_update = 2131690210;
    public static final int hms_update_continue = 2131690211;
    public static final int hms_update_message = 2131690212;
    public static final int hms_update_message_new = 2131690213;
    public static final int hms_update_nettype = 2131690214;
    public static final int hms_update_title = 2131690215;
    public static final int jg_channel_name_p_default = 2131690290;
    public static final int jg_channel_name_p_high = 2131690291;
    public static final int jg_channel_name_p_low = 2131690292;
    public static final int jg_channel_name_p_min = 2131690293;
    public static final int push_cat_body = 2131690582;
    public static final int push_cat_head = 2131690583;
    public static final int upsdk_app_download_info_new = 2131691029;
    public static final int upsdk_app_download_installing = 2131691030;
    public static final int upsdk_app_size = 2131691031;
    public static final int upsdk_app_version = 2131691032;
    public static final int upsdk_appstore_install = 2131691033;
    public static final int upsdk_cancel = 2131691034;
    public static final int upsdk_checking_update_prompt = 2131691035;
    public static final int upsdk_choice_update = 2131691036;
    public static final int upsdk_detail = 2131691037;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131691038;
    public static final int upsdk_mobile_dld_warn = 2131691039;
    public static final int upsdk_no_available_network_prompt_toast = 2131691040;
    public static final int upsdk_ota_app_name = 2131691041;
    public static final int upsdk_ota_cancel = 2131691042;
    public static final int upsdk_ota_force_cancel_new = 2131691043;
    public static final int upsdk_ota_notify_updatebtn = 2131691044;
    public static final int upsdk_ota_title = 2131691045;
    public static final int upsdk_storage_utils = 2131691046;
    public static final int upsdk_store_url = 2131691047;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131691048;
    public static final int upsdk_third_app_dl_install_failed = 2131691049;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131691050;
    public static final int upsdk_update_check_no_new_version = 2131691051;
  }

  /**
   * Wrapper class for the R.style resources directory.
   */
  public static final class style {
    private style() {}

    public static final int Base_Translucent = 2131755205;
    public static final int JPushTheme = 2131755223;
    public static final int MyDialogStyle = 2131755227;
  }

  /**
   * Wrapper class for the R.xml resources directory.
   */
  public static final class xml {
    private xml() {}

    public static final int jpush_file_paths = 2131886086;
  }
}
