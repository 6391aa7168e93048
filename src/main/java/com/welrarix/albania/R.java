package com.welrarix.albania;

public final class R {
  private R() {}

  public static final class color {
    public static int black;
    public static int card_bg;
    public static int dark_bg;
    public static int green_oak;
    public static int ic_launcher_background;
    public static int light_oak;
    public static int oak;
    public static int pale;
    public static int pine;
    public static int walnut;
    static {
      color.black = 2131099681;
      color.card_bg = 2131099692;
      color.dark_bg = 2131099697;
      color.green_oak = 2131099751;
      color.ic_launcher_background = 2131099754;
      color.light_oak = 2131099755;
      color.oak = 2131100413;
      color.pale = 2131100414;
      color.pine = 2131100415;
      color.walnut = 2131100438;
    }

    private color() {}
  }

  public static final class drawable {
    public static int bg_glauk;
    public static int dot_bg;
    public static int ic_launcher_background;
    public static int ic_launcher_foreground;
    public static int welrarix;
    public static int logo;
    public static int logo_glauk;
    public static int logo_tile;
    public static int panel_bg;
    public static int tile_bg;
    static {
      drawable.bg_glauk = 2131230842;
      drawable.dot_bg = 2131230856;
      drawable.ic_launcher_background = 2131230948;
      drawable.ic_launcher_foreground = 2131230949;
      drawable.welrarix = 2131230959;
      drawable.logo = 2131230960;
      drawable.logo_glauk = 2131230961;
      drawable.logo_tile = 2131230962;
      drawable.panel_bg = 2131231035;
      drawable.tile_bg = 2131231037;
    }

    private drawable() {}
  }

  public static final class id {
    public static int btnBack;
    public static int btnList;
    public static int btnSave;
    public static int chPanel;
    public static int chRows;
    public static int chScroll;
    public static int connDot;
    public static int epgBar;
    public static int etSecs;
    public static int gInfo;
    public static int gLive;
    public static int gVod;
    public static int infoBar;
    public static int ivBg;
    public static int ivLogo;
    public static int ivSplash;
    public static int playerView;
    public static int rows;
    public static int topBar;
    public static int tvBrand;
    public static int tvCat;
    public static int tvClock;
    public static int tvConn;
    public static int tvDev;
    public static int tvEpgNext;
    public static int tvEpgNowLine;
    public static int tvMsg;
    public static int tvName;
    public static int tvNum;
    public static int tvSwipe;
    public static int tvTitle;
    static {
      id.btnBack = 2131361881;
      id.btnList = 2131361882;
      id.btnSave = 2131361883;
      id.chPanel = 2131361892;
      id.chRows = 2131361893;
      id.chScroll = 2131361894;
      id.connDot = 2131361908;
      id.epgBar = 2131361958;
      id.etSecs = 2131361960;
      id.gInfo = 2131362033;
      id.gLive = 2131362034;
      id.gVod = 2131362035;
      id.infoBar = 2131362058;
      id.ivBg = 2131362064;
      id.ivLogo = 2131362065;
      id.ivSplash = 2131362066;
      id.playerView = 2131362185;
      id.rows = 2131362203;
      id.topBar = 2131362299;
      id.tvBrand = 2131362313;
      id.tvCat = 2131362314;
      id.tvClock = 2131362315;
      id.tvConn = 2131362316;
      id.tvDev = 2131362317;
      id.tvEpgNext = 2131362318;
      id.tvEpgNowLine = 2131362319;
      id.tvMsg = 2131362320;
      id.tvName = 2131362321;
      id.tvNum = 2131362322;
      id.tvSwipe = 2131362323;
      id.tvTitle = 2131362324;
    }

    private id() {}
  }

  public static final class layout {
    public static int activity_browse;
    public static int activity_home;
    public static int activity_home1;
    public static int activity_player;
    public static int activity_settings;
    public static int activity_splash;
    public static int item_entry;
    public static int layout_large_land;
    static {
      layout.activity_browse = 2131558428;
      layout.activity_home = 2131558429;
      layout.activity_home1 = 2131558430;
      layout.activity_player = 2131558431;
      layout.activity_settings = 2131558432;
      layout.activity_splash = 2131558433;
      layout.item_entry = 2131558462;
      layout.layout_large_land = 2131558463;
    }

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher;
    static {
      mipmap.ic_launcher = 2131689472;
    }

    private mipmap() {}
  }

  public static final class string {
    public static int app_name;
    static {
      string.app_name = 2131820572;
    }

    private string() {}
  }

  public static final class style {
    public static int Theme_WELRARIX;
    static {
      style.Theme_WELRARIX = 2131886668;
    }

    private style() {}
  }

  public static final class xml {
    public static int backup_rules;
    public static int data_extraction_rules;
    static {
      xml.backup_rules = 2132017152;
      xml.data_extraction_rules = 2132017153;
    }

    private xml() {}
  }
}
