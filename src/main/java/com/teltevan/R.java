package com.teltevan;

public final class R {
  private R() {}

  public static final class array {
    public static final int sim_toolkit_slot_1 = 2130903042;

    public static final int sim_toolkit_slot_2 = 2130903043;

    public static final int sim_toolkit_slot_selection = 2130903044;

    private array() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 2131230910;

    public static final int ic_launcher_foreground = 2131230911;

    public static final int ic_question_outline = 2131230930;

    private drawable() {}
  }

  public static final class id {
    public static final int compatibility_check = 2131296399;

    public static final int compatibility_check_checkmark = 2131296401;

    public static final int compatibility_check_desc = 2131296402;

    public static final int compatibility_check_error = 2131296403;

    public static final int compatibility_check_progress_bar = 2131296404;

    public static final int compatibility_check_status_container = 2131296405;

    public static final int compatibility_check_title = 2131296406;

    public static final int compatibility_check_unknown = 2131296407;

    public static final int guideline_top = 2131296567;

    public static final int icon = 2131296579;

    public static final int icon_container = 2131296580;

    public static final int no_euicc_placeholder = 2131296718;

    public static final int no_euicc_title = 2131296719;

    public static final int open_sim_toolkit = 2131296750;

    public static final int pull_to_refresh_hint = 2131296816;

    public static final int quick_compatibility_button_continue = 2131296818;

    public static final int quick_compatibility_conclusion = 2131296819;

    public static final int quick_compatibility_container = 2131296820;

    public static final int quick_compatibility_device_information = 2131296821;

    public static final int quick_compatibility_icon = 2131296822;

    public static final int quick_compatibility_notes_card = 2131296823;

    public static final int quick_compatibility_result_notes = 2131296824;

    public static final int quick_compatibility_result_slots = 2131296825;

    public static final int quick_compatibility_result_slots_isdr = 2131296826;

    public static final int quick_compatibility_skip = 2131296827;

    public static final int quick_compatibility_slots_card = 2131296828;

    public static final int swipe_refresh = 2131296943;

    private id() {}
  }

  public static final class layout {
    public static final int activity_quick_compatibility = 2131492903;

    public static final int compatibility_check_item = 2131492906;

    public static final int fragment_no_euicc_placeholder_unprivileged = 2131492941;

    public static final int fragment_quick_compatibility = 2131492945;

    private layout() {}
  }

  public static final class menu {
    public static final int activity_main_unprivileged = 2131623939;

    public static final int fragment_sim_toolkit = 2131623943;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_foreground = 2131689473;

    public static final int ic_launcher_round = 2131689474;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131886114;

    public static final int channel_name_format_unpriv = 2131886135;

    public static final int compatibility_check = 2131886146;

    public static final int open_sim_toolkit = 2131886431;

    public static final int pref_developer_ara_m = 2131886471;

    public static final int quick_compatibility = 2131886561;

    public static final int quick_compatibility_button_continue = 2131886562;

    public static final int quick_compatibility_compatible = 2131886563;

    public static final int quick_compatibility_not_compatible = 2131886564;

    public static final int quick_compatibility_not_compatible_but_usb = 2131886565;

    public static final int quick_compatibility_result_notes = 2131886566;

    public static final int quick_compatibility_result_notes_incompatible = 2131886567;

    public static final int quick_compatibility_result_slots = 2131886568;

    public static final int quick_compatibility_result_slots_isdr = 2131886569;

    public static final int quick_compatibility_skip = 2131886570;

    public static final int quick_compatibility_unknown = 2131886571;

    public static final int toast_ara_m_copied = 2131886605;

    public static final int toast_prompt_to_enable_sim_toolkit = 2131886614;

    private string() {}
  }

  public static final class xml {
    public static final int pref_unprivileged_settings = 2132082690;

    private xml() {}
  }
}
