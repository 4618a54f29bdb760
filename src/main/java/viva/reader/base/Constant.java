/*
 * Holds shared preference keys, a settings file name and fixed numbers for use elsewhere. The
 * String and int fields are compile-time constants, so callers embed their values. Changing one
 * here therefore means recompiling the code that reads it.
 */
package viva.reader.base;

public class Constant {
    public static final String CHANGDU_FISRT_ENTER = "changdu_first_enter";
    public static final int HOME_TIME_LONG = 1200000;
    public static final String HOME_TOPAD_LAST_SHOWDAY = "YYYYMMDD";
    /**
     * Unlike the other fields, this array is not a compile-time constant, so its values are read
     * at run time.
     */
    public static final int[] HOME_TOPAD_SUPPUTPHONES = new int[]{1080, 720, 800, 960, 540};
    public static final int HOME_TOPAD_TIMES_MAX = 2;
    public static final String HOME_TOPAD_TIMES_KEY = "home_topad_times";
    public static final String HOME_TOPAD_SHOWABLE = "home_topad_showable";
    public static final String KEY_JPUSH_ABLE = "key_push_able";
    public static final String MY_CALENDAR_LIST_REFRESH = "my_calendar_list_refresh";
    public static final String set_xml = "viva_setting.xml";

    public static final String firststartdiscover = "firststartdiscover";
    public static final String firststarthuodong = "firststarthuodong";
    public static final String PUSH_REG_ID = "push_reg_id";
    public static final String SETTING_DYNAMIC_REMIND = "setting_dynamic_remind";
    public static final String SETTING_SYSTEM_REMIND = "setting_system_remind";
}
