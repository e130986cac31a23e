package com.lanletix.zaychiki;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int reply_entries = 2130903040;

    public static int reply_values = 2130903041;
  }

  public static final class color {
    private color() {}

    public static int black = 2131099681;

    public static int ic_launcher_background = 2131099742;

    public static int white = 2131100288;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 2131165328;
  }

  public static final class drawable {
    private drawable() {}

    public static int barcode_scanner = 2131230844;

    public static int detergent = 2131230858;

    public static int ic_launcher_background = 2131230864;

    public static int ic_launcher_foreground = 2131230865;

    public static int logo_rose = 2131230874;

    public static int logo_white = 2131230875;

    public static int price_tag1 = 2131230948;

    public static int qr_code = 2131230949;

    public static int settings = 2131230950;

    public static int shopping_list = 2131230951;
  }

  public static final class id {
    private id() {}

    public static int FirstFragment = 2131296261;

    public static int ScanScreenButton = 2131296269;

    public static int SecondFragment = 2131296270;

    public static int SettingsScreenButton = 2131296271;

    public static int action_FirstFragment_to_SecondFragment = 2131296311;

    public static int action_SecondFragment_to_FirstFragment = 2131296312;

    public static int barcode = 2131296350;

    public static int button = 2131296362;

    public static int button2 = 2131296363;

    public static int button24 = 2131296364;

    public static int button3 = 2131296365;

    public static int button4 = 2131296366;

    public static int button5 = 2131296367;

    public static int button6 = 2131296368;

    public static int button7 = 2131296369;

    public static int button8 = 2131296370;

    public static int editPda = 2131296443;

    public static int editText = 2131296444;

    public static int editText2 = 2131296445;

    public static int goodcode = 2131296476;

    public static int goodname = 2131296477;

    public static int imageButton19 = 2131296496;

    public static int imageButton20 = 2131296497;

    public static int imageButton21 = 2131296498;

    public static int imageButton22 = 2131296499;

    public static int imageView3 = 2131296500;

    public static int listview = 2131296521;

    public static int nav_graph = 2131296585;

    public static int progressBar2 = 2131296629;

    public static int progressBar3 = 2131296630;

    public static int progressBar4 = 2131296631;

    public static int progressText2 = 2131296632;

    public static int progressText3 = 2131296633;

    public static int progressText4 = 2131296634;

    public static int quantity = 2131296637;

    public static int scanscreen = 2131296654;

    public static int settings = 2131296690;

    public static int switch1 = 2131296732;

    public static int switch2 = 2131296733;

    public static int textPda = 2131296752;

    public static int textView = 2131296757;

    public static int textView10 = 2131296758;

    public static int textView11 = 2131296759;

    public static int textView12 = 2131296760;

    public static int textView13 = 2131296761;

    public static int textView14 = 2131296762;

    public static int textView15 = 2131296763;

    public static int textView16 = 2131296764;

    public static int textView17 = 2131296765;

    public static int textView18 = 2131296766;

    public static int textView19 = 2131296767;

    public static int textView2 = 2131296768;

    public static int textView20 = 2131296769;

    public static int textView21 = 2131296770;

    public static int textView22 = 2131296771;

    public static int textView23 = 2131296772;

    public static int textView24 = 2131296773;

    public static int textView25 = 2131296774;

    public static int textView26 = 2131296775;

    public static int textView27 = 2131296776;

    public static int textView28 = 2131296777;

    public static int textView29 = 2131296778;

    public static int textView3 = 2131296779;

    public static int textView30 = 2131296780;

    public static int textView31 = 2131296781;

    public static int textView32 = 2131296782;

    public static int textView33 = 2131296783;

    public static int textView4 = 2131296784;

    public static int textView5 = 2131296785;

    public static int textView6 = 2131296786;

    public static int textView7 = 2131296787;

    public static int textView8 = 2131296788;

    public static int textView9 = 2131296789;
  }

  public static final class layout {
    private layout() {}

    public static int activity_collected = 2131492892;

    public static int activity_crpt = 2131492893;

    public static int activity_download_progress = 2131492894;

    public static int activity_goods = 2131492895;

    public static int activity_goods_collected = 2131492896;

    public static int activity_main = 2131492897;

    public static int activity_mata_matrix = 2131492898;

    public static int activity_online_collected = 2131492899;

    public static int activity_online_goods_collected = 2131492900;

    public static int activity_scan = 2131492901;

    public static int activity_upload_invent_progress = 2131492902;

    public static int activity_upload_progress = 2131492903;

    public static int list_collected_item = 2131492922;

    public static int list_collectedgood_item = 2131492923;

    public static int list_good_item = 2131492924;

    public static int settings_activity = 2131493001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_foreground = 2131623937;

    public static int ic_launcher_round = 2131623938;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 2131689472;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131820572;

    public static int attachment_summary_off = 2131820574;

    public static int attachment_summary_on = 2131820575;

    public static int attachment_title = 2131820576;

    public static int datamatrix_screen = 2131820588;

    public static int first_fragment_label = 2131820595;

    public static int goods_screen = 2131820596;

    public static int labelbtn_save = 2131820600;

    public static int lorem_ipsum = 2131820601;

    public static int messages_header = 2131820635;

    public static int next = 2131820700;

    public static int objectid_label = 2131820702;

    public static int onlinemode_label = 2131820703;

    public static int previous = 2131820710;

    public static int pricemode_label = 2131820711;

    public static int reply_title = 2131820712;

    public static int scan_screen = 2131820713;

    public static int scandata_screen = 2131820714;

    public static int scanprice_screen = 2131820715;

    public static int scanscreen_barcode = 2131820716;

    public static int scanscreen_code = 2131820717;

    public static int scanscreen_mode_offline = 2131820718;

    public static int scanscreen_mode_online = 2131820719;

    public static int scanscreen_name = 2131820720;

    public static int scanscreen_price = 2131820721;

    public static int scanscreen_scanned = 2131820722;

    public static int scanscreen_stock = 2131820723;

    public static int scanscreen_type_price = 2131820724;

    public static int scanscreen_type_rev = 2131820725;

    public static int second_fragment_label = 2131820730;

    public static int settings_label = 2131820731;

    public static int settings_screen = 2131820732;

    public static int signature_title = 2131820735;

    public static int sync_header = 2131820738;

    public static int sync_title = 2131820739;

    public static int title_activity_goods_collected = 2131820740;

    public static int title_activity_settings = 2131820741;

    public static int url_label = 2131820742;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Zaychiki = 2131886194;

    public static int Theme_Zaychiki = 2131886723;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;
  }
}
