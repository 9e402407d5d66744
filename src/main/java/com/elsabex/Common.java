/*
 * Keeps the user's settings and the server endpoint addresses in static fields that the whole app
 * shares. getUserInfo fills the fields from the private "userinfo" preferences file and builds
 * every URL from the server_url string resource, so it must run before any URL field is read;
 * MBaseApplication calls it in onCreate. Code that changes a setting field must then call
 * saveUserInfo, because nothing else writes the values back to the file.
 */
package com.elsabex;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsabex.zongzi.R;

/*
 * 用户信息与服务器地址
 */
public class Common {
    private static final String PREF_NAME = "userinfo";

    /**
     * 绑定的手机号，""表示未绑定帐号
     */
    public static String iMyPhoneNumber = "";
    public static String call_key = "";
    public static String shop_key = "";
    /**
     * 按键音 0开 1关
     */
    public static int dial_sound = 0;
    /**
     * 自动接听 1开
     */
    public static int auto_answer = 0;
    public static boolean call_connect_success = false;
    /**
     * 代理商id
     */
    public static final String agent_id = "10086";

    /**
     * Each URL field stays null until getUserInfo runs. Each one is server_url with a path
     * appended and no separator added, so a server_url of X/ gives X/api/call.
     */
    public static String URL_call;
    public static String URL_pay_huafei;
    public static String URL_pay_liuliang;
    public static String URL_restMoney;
    public static String URL_login;
    public static String URL_resetPwd;

    /**
     * 读取用户信息，并由server_url生成各接口地址
     */
    public static void getUserInfo(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        iMyPhoneNumber = sp.getString("iMyPhoneNumber", "");
        call_key = sp.getString("call_key", "");
        shop_key = sp.getString("shop_key", "");
        dial_sound = sp.getInt("dial_sound", 0);
        auto_answer = sp.getInt("auto_answer", 0);

        String server = c.getString(R.string.server_url);
        URL_call = server + "api/call";
        URL_pay_huafei = server + "api/pay/huafei";
        URL_pay_liuliang = server + "api/pay/liuliang";
        URL_restMoney = server + "api/balance";
        URL_login = server + "api/login";
        URL_resetPwd = server + "api/resetpwd";
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context c) {
        // commit writes synchronously, so it blocks the calling thread until the preferences file
        // is saved.
        c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("iMyPhoneNumber", iMyPhoneNumber)
                .putString("call_key", call_key)
                .putString("shop_key", shop_key)
                .putInt("dial_sound", dial_sound)
                .putInt("auto_answer", auto_answer)
                .commit();
    }

    /**
     * 去掉号码前的国家码 +86 或 0086
     */
    public static String analysePhoneNumber(String n) {
        // Only a leading prefix is removed, so "+86123" gives "123", "0086123" gives "123" and
        // "86123" is returned unchanged; a null n throws NullPointerException.
        if (n.startsWith("+86")) {
            return n.substring(3);
        }
        if (n.startsWith("0086")) {
            return n.substring(4);
        }
        return n;
    }
}
