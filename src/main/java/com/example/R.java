package com.example;

public final class R {
  private R() {}

  /** Colors */
  public static final class color {
    private color() {}

    public static int black = 0x7f020002;

    public static int purple_200 = 0x7f020007;

    public static int purple_500 = 0x7f020008;

    public static int purple_700 = 0x7f020009;

    public static int teal_200 = 0x7f02000a;

    public static int teal_700 = 0x7f02000b;

    public static int white = 0x7f02000e;
  }

  /** Drawables */
  public static final class drawable {
    private drawable() {}

    public static int ic_dark_mode = 0x7f040006;

    public static int ic_eye = 0x7f040007;

    public static int ic_fire = 0x7f040008;

    public static int ic_launcher_background = 0x7f040009;

    public static int ic_launcher_foreground = 0x7f04000a;

    public static int ic_light_mode = 0x7f04000b;

    public static int ic_restart = 0x7f04000c;

    public static int ic_sparkle = 0x7f04000d;

    public static int ic_timer = 0x7f04000e;

    public static int ic_trophy = 0x7f04000f;

    public static int ic_volume_off = 0x7f040010;

    public static int ic_volume_up = 0x7f040011;

    public static int img_memory_icon_fg_1796579338459 = 0x7f040012;
  }

  /** Fonts */
  public static final class font {
    private font() {}

    public static int fredoka = 0x7f050000;

    public static int plus_jakarta_sans = 0x7f050001;
  }

  /** Launcher icons */
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f090000;

    public static int ic_launcher_round = 0x7f090001;
  }

  /** Strings */
  public static final class string {
    private string() {}

    public static int action_new_round = 0x7f0a0000;

    public static int action_peek_used = 0x7f0a0001;

    public static int action_peeking = 0x7f0a0002;

    public static int action_play_again = 0x7f0a0003;

    public static int action_quick_peek = 0x7f0a0004;

    public static int action_try_again = 0x7f0a0005;

    public static int app_name = 0x7f0a0007;

    public static int app_subtitle = 0x7f0a0008;

    public static int cd_card_face_down = 0x7f0a0010;

    public static int cd_card_face_up = 0x7f0a0011;

    public static int cd_card_matched = 0x7f0a0012;

    public static int cd_combo_icon = 0x7f0a0013;

    public static int cd_quick_peek = 0x7f0a0014;

    public static int cd_restart_game = 0x7f0a0015;

    public static int cd_sound_off = 0x7f0a0016;

    public static int cd_sound_on = 0x7f0a0017;

    public static int cd_switch_to_dark = 0x7f0a0018;

    public static int cd_switch_to_light = 0x7f0a0019;

    public static int cd_timer_icon = 0x7f0a001a;

    public static int cd_trophy_icon = 0x7f0a001b;

    public static int difficulty_easy = 0x7f0a0020;

    public static int difficulty_hard = 0x7f0a0021;

    public static int difficulty_medium = 0x7f0a0022;

    public static int footer_company = 0x7f0a0024;

    public static int footer_middle = 0x7f0a0025;

    public static int footer_partner = 0x7f0a0026;

    public static int footer_prefix = 0x7f0a0027;

    public static int format_combo = 0x7f0a0028;

    public static int format_pairs = 0x7f0a0029;

    public static int format_seconds = 0x7f0a002a;

    public static int hint_tap_to_start = 0x7f0a002b;

    public static int label_best = 0x7f0a002e;

    public static int label_moves = 0x7f0a002f;

    public static int label_pairs = 0x7f0a0030;

    public static int label_score = 0x7f0a0031;

    public static int label_time = 0x7f0a0032;

    public static int label_wins = 0x7f0a0033;

    public static int outcome_new_best = 0x7f0a006f;

    public static int outcome_time_up_subtitle = 0x7f0a0070;

    public static int outcome_time_up_title = 0x7f0a0071;

    public static int outcome_won_subtitle = 0x7f0a0072;

    public static int outcome_won_title = 0x7f0a0073;

    public static int symbol_bolt = 0x7f0a007c;

    public static int symbol_clover = 0x7f0a007d;

    public static int symbol_crown = 0x7f0a007e;

    public static int symbol_diamond = 0x7f0a007f;

    public static int symbol_heart = 0x7f0a0080;

    public static int symbol_moon = 0x7f0a0081;

    public static int symbol_music = 0x7f0a0082;

    public static int symbol_snowflake = 0x7f0a0083;

    public static int symbol_star = 0x7f0a0084;

    public static int symbol_sun = 0x7f0a0085;

    public static int url_friendsbuddy = 0x7f0a008a;

    public static int url_wbms = 0x7f0a008b;
  }

  /** Styles */
  public static final class style {
    private style() {}

    public static int Theme_MyApplication = 0x7f0b000a;
  }

  /** XML resources */
  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f0d0000;

    public static int data_extraction_rules = 0x7f0d0001;
  }
}
