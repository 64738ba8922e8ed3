/*
 * Constants for the notice platform entry: the keys it reads from its init parameters, the class
 * name whose presence decides whether init succeeds, the failure message, and the platform name,
 * version and permission list handed to the base entry.
 */
package com.ec.union.notice;

public class Config {

    public static final String NOTE_0 = "q";
    public static final String NOTE_1 = "q1";
    public static final String NOTE_2 = "q3";

    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String DATA = "data";
    /**
     * Entry looks this class up by name through its class loader; when the lookup fails, init
     * reports MAIN_CLS_NOT_EXIST.
     */
    public static final String MAIN_CLS_NM = "com.recy.sloit.BBNoticeUtil";
    public static final String MAIN_CLS_NOT_EXIST = "找不到jar主类...";

    public static final String IS_SHOW = "is_show_notice";
    public static final String IS_EXIT = "is_exit_game";
    public static final String IS_ONLY_ONE = "is_only_one";
    public static final String CONFIRM_TEXT = "confirm_text";
    public static final String IS_SHOW_EXIT_BTN = "is_show_exit_btn";
    public static final String EXIT_BTN_TEXT = "exit_btn_text";

    public static final String NOTICE_TAG = "Notice";

    //平台名称和版本号
    public static final String PLATFORM_NM = NOTICE_TAG;
    public static final String PLATFORM_VER = "1.0.5";
    //平台需要配置的权限
    public static final String PLATFORM_PERMISSION[] = {
    };

}
