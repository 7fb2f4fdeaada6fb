package com.norvorio.appleairpodsforandroid_appleairpodspro_appleairpods;

public final class R {
  private R() {}

  public static final class anim {
    public static int bottom_sheet_enter = 2130771980;

    public static int bottom_sheet_exit = 2130771981;

    private anim() {}
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs = 2130903042;

    public static int com_google_android_gms_fonts_certs_dev = 2130903043;

    public static int com_google_android_gms_fonts_certs_prod = 2130903044;

    public static int preloaded_fonts = 2130903045;

    private array() {}
  }

  public static final class color {
    public static int StatusBar = 2131099648;

    public static int background = 2131099708;

    public static int black = 2131099713;

    public static int permission_bg = 2131100442;

    public static int view_color = 2131100465;

    public static int white = 2131100466;

    private color() {}
  }

  public static final class dimen {
    public static int Bottom_sheet_dialog_margin = 2131165184;

    private dimen() {}
  }

  public static final class drawable {
    public static int activite_icon = 2131230850;

    public static int airpods_popup = 2131230851;

    public static int app_icon = 2131230896;

    public static int back_icon = 2131230982;

    public static int batteryopt_icon = 2131230983;

    public static int blutooth_icon = 2131230984;

    public static int button_shape = 2131230993;

    public static int delete = 2131231013;

    public static int ic_launcher_background = 2131231025;

    public static int ic_launcher_foreground = 2131231026;

    public static int left_pod = 2131231035;

    public static int night_mode = 2131231095;

    public static int notification_icon = 2131231103;

    public static int overlay_icon = 2131231109;

    public static int pod_box = 2131231110;

    public static int pod_icon = 2131231111;

    public static int pod_icon_wt = 2131231112;

    public static int popup_icon = 2131231113;

    public static int privacy_icon = 2131231114;

    public static int refresh = 2131231115;

    public static int right_pod = 2131231116;

    public static int setting_icon = 2131231117;

    public static int share_icon = 2131231118;

    public static int toogle_img = 2131231120;

    private drawable() {}
  }

  public static final class font {
    public static int aclonica = 2131296256;

    public static int adamina = 2131296257;

    public static int alice = 2131296258;

    public static int audiowide = 2131296259;

    public static int blueberry_days = 2131296260;

    public static int caricature = 2131296261;

    public static int drift_wood_font = 2131296262;

    public static int emblema_one = 2131296263;

    public static int fluo_gums = 2131296264;

    public static int poppins_medium = 2131296265;

    public static int quiet_meows = 2131296266;

    public static int roboto_medium = 2131296267;

    private font() {}
  }

  public static final class id {
    public static int btnDark = 2131361969;

    public static int btnDefault = 2131361970;

    public static int btnLight = 2131361971;

    public static int btn_Beastx = 2131361972;

    public static int btn_Max = 2131361973;

    public static int btn_Not_specified = 2131361974;

    public static int btn_gen1 = 2131361975;

    public static int btn_gen2 = 2131361976;

    public static int btn_gen3 = 2131361977;

    public static int btn_other = 2131361978;

    public static int btn_tws = 2131361979;

    public static int buttonScan = 2131361981;

    public static int cardView_pairing = 2131361985;

    public static int exit = 2131362065;

    public static int getstarted = 2131362096;

    public static int imageViewIcon = 2131362124;

    public static int image_view = 2131362125;

    public static int image_view1 = 2131362126;

    public static int image_view2 = 2131362127;

    public static int image_view3 = 2131362128;

    public static int image_view4 = 2131362129;

    public static int imgBltoth = 2131362130;

    public static int imgBltoth2 = 2131362131;

    public static int imgOverlay = 2131362132;

    public static int imgPodicon = 2131362133;

    public static int imgPrivacy = 2131362134;

    public static int imgShare = 2131362135;

    public static int img_BT_Toolbar = 2131362136;

    public static int img_Bluetooth = 2131362137;

    public static int img_Nightmode = 2131362138;

    public static int img_Rf_Toolbar = 2131362139;

    public static int img_back = 2131362140;

    public static int img_bt = 2131362141;

    public static int img_delete = 2131362142;

    public static int img_notification = 2131362143;

    public static int img_pod = 2131362144;

    public static int img_popup = 2131362145;

    public static int img_service = 2131362146;

    public static int img_setting = 2131362147;

    public static int listViewDevices = 2131362171;

    public static int lytBt = 2131362174;

    public static int lytPopup = 2131362175;

    public static int lytScanning = 2131362176;

    public static int lytTurnON = 2131362177;

    public static int lyt_BatteryOpt = 2131362178;

    public static int lyt_NightMode = 2131362179;

    public static int lyt_privacy = 2131362180;

    public static int lyt_share = 2131362181;

    public static int message_text_view = 2131362209;

    public static int podModel = 2131362302;

    public static int pod_icon = 2131362303;

    public static int pod_icon2 = 2131362304;

    public static int radiogroup = 2131362311;

    public static int recycleView = 2131362314;

    public static int setting = 2131362353;

    public static int share = 2131362354;

    public static int start = 2131362386;

    public static int switch_Notification = 2131362399;

    public static int switch_Overlay = 2131362400;

    public static int switch_Popup = 2131362401;

    public static int switch_activiteService = 2131362402;

    public static int switch_blutooth = 2131362403;

    public static int switch_blutoothOn = 2131362404;

    public static int textViewHeader = 2131362427;

    public static int themeRadioGroup = 2131362438;

    public static int toolbar_CnActivity = 2131362444;

    public static int toolbar_Main = 2131362445;

    public static int txtAirpodModel = 2131362457;

    public static int txtBuildno = 2131362458;

    public static int txtName = 2131362459;

    public static int txtOn = 2131362460;

    public static int txtOverlay = 2131362461;

    public static int txtPair = 2131362462;

    public static int txtPer1 = 2131362463;

    public static int txtPer2 = 2131362464;

    public static int txtPercentage = 2131362465;

    public static int txtPermision = 2131362466;

    public static int txtScan = 2131362467;

    public static int txtStatus = 2131362468;

    private id() {}
  }

  public static final class layout {
    public static int activity_connect_act2 = 2131558428;

    public static int activity_connection = 2131558429;

    public static int activity_main = 2131558430;

    public static int activity_setting = 2131558431;

    public static int activity_splash = 2131558432;

    public static int activity_start = 2131558433;

    public static int activity_start_first = 2131558434;

    public static int airpod_model_dialog = 2131558435;

    public static int bottomsheetdialog = 2131558449;

    public static int connect2 = 2131558452;

    public static int item_bondeddevices = 2131558471;

    public static int themes_dialog = 2131558555;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class raw {
    public static int splash_screen = 2131886084;

    private raw() {}
  }

  public static final class string {
    public static int admob_app_id = 2131951643;

    public static int admob_banner_id = 2131951644;

    public static int admob_interstitial_id = 2131951645;

    public static int app_name = 2131951701;

    public static int gcm_defaultSenderId = 2131951751;

    public static int google_api_key = 2131951752;

    public static int google_app_id = 2131951753;

    public static int google_crash_reporting_api_key = 2131951754;

    public static int google_storage_bucket = 2131951755;

    public static int project_id = 2131951871;

    private string() {}
  }

  public static final class style {
    public static int AppTheme_Dark = 2132017196;

    public static int AppTheme_Light = 2132017197;

    public static int Base_Theme_AppleAirpodsForAndroid = 2132017276;

    public static int BottomDialogAnimation = 2132017475;

    public static int BottomSheetDialogTheme = 2132017476;

    public static int Theme_AppleAirpodsForAndroid = 2132017737;

    public static int TransparentActivityTheme = 2132017933;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132148224;

    public static int data_extraction_rules = 2132148225;

    private xml() {}
  }
}
