/*
 * Keeps login and app state in one private SharedPreferences file: a token, a first-use flag, and
 * three parallel credential groups (mall, phone, inner), each with a user name, a password and
 * remember flags. Every accessor opens the file through getPreferences and returns a fixed default
 * if that gives null. It then either reads one key or writes it with a synchronous commit. Because
 * all groups share one file, their key strings must stay distinct, and changing a key string
 * leaves values saved under the old string unread.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地优先设置
 * 
 */
public final class PreferenceUtil {

    /**
     * Read and written only by the package-private getToken and saveToken.
     */
    private static final String TOKEN = "TOKEN";
    /**
     * Read with a default of true, so a fresh install reports first use until saveFirstUse stores
     * false.
     */
    private static final String FIRST_USE = "FIRST_USE";

    // 记住用户名、密码、自动登录
    private static final String MALL_USERNAME = "MALL_USERNAME";// 用户名
    /**
     * Holds the password exactly as the string passed to saveMallUserPwd.
     */
    private static final String MALL_USERPASSWARD = "MALL_USERPASSWARD"; // 密码
    private static final String MALL_PWD_REMEMBER = "MALL_PWD_REMEMBER"; // 记住密码
    private static final String MALL_LOGIN_REMEMBER = "MALL_LOGIN_REMEMBER";// 自动登录

    /**
     * The phone group mirrors the mall group key for key under its own names, so the two sets of
     * credentials are stored apart.
     */
    private static final String PHONE_USERNAME = "PHONE_USERNAME";// 用户名
    private static final String PHONE_USERPASSWARD = "PHONE_USERPASSWARD"; // 密码
    private static final String PHONE_PWD_REMEMBER = "PHONE_PWD_REMEMBER"; // 记住密码
    private static final String PHONE_LOGIN_REMEMBER = "PHONE_LOGIN_REMEMBER";// 自动登录
    
    /**
     * The inner group has only a name, a password and a remember-password flag, with no auto-login
     * key.
     */
    private static final String HAIER_INNER_USERNAME = "HAIER_INNER_USERNAME";
    private static final String HAIER_INNER_USERPASSWARD = "HAIER_INNER_USERPASSWARD";
    private static final String HAIER_INNER_PWD_REMEMBER = "HAIER_INNER_PWD_REMEMBER";
    

    /**
     * Every accessor calls this, so all keys live in the one file named after
     * getApplicationInfo().name, opened in MODE_PRIVATE.
     */
    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences result = context.getSharedPreferences(context
                .getApplicationInfo().name, Context.MODE_PRIVATE);
        return result;
    }

    static String getToken(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Each method guards a null result the same way: getters fall back to their default and
        // savers write nothing.
        if (preferences == null) {
            return null;
        }
        return preferences.getString(TOKEN, null);
    }

    static void saveToken(Context context, String token) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(TOKEN, token);
        // commit() writes to disk before returning, unlike apply(); every saver here does the
        // same, so each save blocks the calling thread until written.
        editor.commit();
    }
    
    /**
     * Returns false only when no preferences are available; otherwise it returns the stored flag,
     * or true if none was saved.
     */
    public static boolean getFirstUse(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(FIRST_USE, true);
    }

    public static void saveFirstUse(Context context, boolean firstUse) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_USE, firstUse);
        editor.commit();
    }

    /**
     * Returns null until saveMallUserName has stored a value.
     */
    public static String getMallUserName(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(MALL_USERNAME, null);
    }

    /**
     * Per SharedPreferences, putting a null string removes the key, so the getter reads null
     * again.
     */
    public static void saveMallUserName(Context context, String username) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MALL_USERNAME, username);
        editor.commit();
    }

    public static String getMallUserPwd(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(MALL_USERPASSWARD, null);
    }

    /**
     * Writes only MALL_USERPASSWARD; saving null clears the stored password.
     */
    public static void saveMallUserPwd(Context context, String userpwd) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MALL_USERPASSWARD, userpwd);
        editor.commit();
    }

    /**
     * Defaults to false, so remember-password stays off until it is explicitly saved as true.
     */
    public static boolean getMallPwdRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(MALL_PWD_REMEMBER, false);
    }

    public static void saveMallPwdRemember(Context context, boolean pwdremember) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MALL_PWD_REMEMBER, pwdremember);
        editor.commit();
    }

    /**
     * Auto-login defaults to false and is stored independently of the remember-password flag;
     * nothing here makes one imply the other.
     */
    public static boolean getMallLoginRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(MALL_LOGIN_REMEMBER, false);
    }

    public static void saveMallLoginRemember(Context context, boolean pwdremember) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(MALL_LOGIN_REMEMBER, pwdremember);
        editor.commit();
    }

    /**
     * Phone getters use the same defaults as the mall ones: null for strings and false for flags.
     */
    public static String getPhoneUserName(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(PHONE_USERNAME, null);
    }

    public static void savePhoneUserName(Context context, String username) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PHONE_USERNAME, username);
        editor.commit();
    }

    public static String getPhoneUserPwd(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(PHONE_USERPASSWARD, null);
    }

    /**
     * Writes only PHONE_USERPASSWARD; the mall password is left untouched.
     */
    public static void savePhoneUserPwd(Context context, String userpwd) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PHONE_USERPASSWARD, userpwd);
        editor.commit();
    }

    public static boolean getPhonePwdRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(PHONE_PWD_REMEMBER, false);
    }

    public static void savePhonePwdRemember(Context context, boolean pwdremember) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PHONE_PWD_REMEMBER, pwdremember);
        editor.commit();
    }

    /**
     * Reads the phone auto-login flag, which is false when it was never saved.
     */
    public static boolean getPhoneLoginRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(PHONE_LOGIN_REMEMBER, false);
    }

    public static void savePhoneLoginRemember(Context context, boolean pwdremember) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PHONE_LOGIN_REMEMBER, pwdremember);
        editor.commit();
    }
    
    /**
     * Inner-group savers come before their getters but follow the same pattern, with a synchronous
     * commit.
     */
    public static void saveHaierInnerUserName(Context context, String username) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HAIER_INNER_USERNAME, username);
        editor.commit();
    }

    public static void saveHaierInnerUserPwd(Context context, String pass) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HAIER_INNER_USERPASSWARD, pass);
        editor.commit();
    }
    
    /**
     * Stores the inner group's remember-password flag, read back by getHaierInnerPwdRemember.
     */
    public static void saveHaierInnerPwdRemember(Context context, boolean pwdremember) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAIER_INNER_PWD_REMEMBER, pwdremember);
        editor.commit();
    }
    /**
     * False until saveHaierInnerPwdRemember stores true.
     */
    public static boolean getHaierInnerPwdRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(HAIER_INNER_PWD_REMEMBER, false);
    }
    
    /**
     * Null until a user name has been saved for the inner group.
     */
    public static String getHaierInnerUserName(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(HAIER_INNER_USERNAME, null);
    }
    /**
     * Null until a password is saved; saving null clears it again.
     */
    public static String getHaierInnerUserPwd(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        return preferences.getString(HAIER_INNER_USERPASSWARD, null);
    }
}
