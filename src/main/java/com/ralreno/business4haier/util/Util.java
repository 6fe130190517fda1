/*
 * Static helpers shared across the app: package and device info, time and month strings, money
 * formatting, phone-number checks, parsing of the payment gateway's redirect URL, chmod and bitmap
 * encoding. No helper keeps state between calls. getTotalFee, decimal and getMonthMaxDay expect
 * well-formed input and throw on malformed input instead of returning a default.
 */
package com.ralreno.business4haier.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 公共工具方法
 */
public class Util {

    /**
     * 是否第一次使用软件
     */
    public static boolean getFirstUse(Context context) {
        return PreferenceUtil.getFirstUse(context);
    }

    /**
     * 应用名称
     */
    public static String getCurrentAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 当前版本号（versionName）
     */
    public static String getCurrentVersion(Context context) {
        try {
            // Returns null instead of throwing if the package lookup fails, so callers must handle
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 设备号：IMEI，读不到时用ANDROID_ID
     */
    public static String getDeviceNum(Context context) {
        String deviceNum = null;
        try {
            // Without the phone-state permission, getDeviceId throws SecurityException. The
            // exception is logged and the code falls through to ANDROID_ID.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceNum = manager.getDeviceId();
        } catch (SecurityException e) {
            LogUtil.e("getDeviceNum", e.toString());
        }
        // Covers both the exception case and a device that reports no IMEI (null or empty).
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceNum;
    }

    /**
     * 当前时间，格式yyyyMMddHHmmss
     */
    public static String getTime() {
        // A new SimpleDateFormat is built on each call, using the default time zone, so concurrent
        // callers share no formatter.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * dip转px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 21 dip at density
        // 1.5 is 31.5, plus 0.5 is 32.0, which gives 32.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 修改文件权限，如chmod("644", path)
     */
    public static void chmod(String permission, String path) {
        try {
            // waitFor blocks the calling thread until the chmod process exits.
            Runtime.getRuntime().exec(new String[]{"chmod", permission, path}).waitFor();
        } catch (IOException e) {
            LogUtil.e("chmod", e.toString());
        } catch (InterruptedException e) {
            LogUtil.e("chmod", e.toString());
        }
    }

    /**
     * 解析快捷通网关的返回：key=value用&连接，value为UTF-8的URL编码
     */
    public static Map<String, String> getKjtPayUrl(String content) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<String, String>();
        // Example: "a=1&b=x%20y" gives {a=1, b=x y}. A pair with no '=' or with '=' at position 0
        // (empty key) is skipped, and a repeated key keeps its last value.
        for (String pair : content.trim().split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                // Splitting at the first '=' keeps any later '=' as part of the value.
                result.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return result;
    }

    /**
     * 快捷通网关地址（kjtUrl）及其表单参数：由服务器返回的跳转链接拆出
     */
    public static Map<String, String> getKjtPara(String redirectUrl) throws UnsupportedEncodingException {
        int index = redirectUrl.indexOf('?');
        // Example: "p?x=1" gives {x=1, kjtUrl=p}. With no '?', the whole string becomes kjtUrl and
        // no form parameters are parsed. A query key named kjtUrl is overwritten by the next line.
        Map<String, String> para = getKjtPayUrl(index < 0 ? "" : redirectUrl.substring(index + 1));
        para.put("kjtUrl", index < 0 ? redirectUrl : redirectUrl.substring(0, index));
        return para;
    }

    /**
     * 网站订单号：协议号+下单时间(yyyyMMddHHmmss)+4位随机数
     */
    public static String getOrderId(String partner) {
        // The random part is zero-padded to four digits, for example 7 becomes "0007", so the id
        // is the partner string plus 18 characters.
        return partner + getTime() + String.format("%04d", new Random().nextInt(10000));
    }

    /**
     * 分转元，保留两位小数，如"2000"为"20.00"
     */
    public static String getTotalFee(String amount) {
        // movePointLeft keeps exact decimal digits: "5" gives "0.05". Input that is not a number
        // throws NumberFormatException.
        return new BigDecimal(amount).movePointLeft(2).toPlainString();
    }

    /**
     * 是否为170号段的11位手机号
     */
    public static boolean check170Phone(String phone) {
        return validatePhoneNumber(phone) && phone.startsWith("170");
    }

    /**
     * 是否为11位手机号
     */
    public static boolean validatePhoneNumber(String phone) {
        // Matches exactly 11 digits, the first being 1. null gives false, and check170Phone relies
        // on this check running before its startsWith.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 金额（元）保留两位小数，如"56.3"为"56.30元"
     */
    public static String formatPrice(String price) {
        return decimal(price) + "元";
    }

    /**
     * 金额保留两位小数，如"58.6"为"58.60"
     */
    public static String decimal(String price) {
        // DecimalFormat rounds HALF_EVEN by default and uses the default locale's decimal
        // separator. A non-number throws NumberFormatException.
        return new DecimalFormat("0.00").format(Double.parseDouble(price));
    }

    /**
     * 两位的月份，0及负数为上一年的月份，如3为"03"，0为"12"
     */
    public static String formatMonth(int month) {
        // Only one year back is wrapped: -1 gives "11", but -12 gives "00". Values above 12 pass
        // through unchanged, so 13 gives "13".
        return String.format("%02d", month < 1 ? month + 12 : month);
    }

    /**
     * 月份标题，0及负数为上一年的月份，如3为"3月"，0为"12月"
     */
    public static String formatTitleMonth(int month) {
        return (month < 1 ? month + 12 : month) + "月";
    }

    /**
     * 年月，格式yyyyMM
     */
    public static String getCurrentDate(int year, int month) {
        // The year is not adjusted for a month of 0 or less. A year Y with month 0 gives Y
        // followed by "12", so callers wanting the previous year must pass year - 1 themselves.
        return year + formatMonth(month);
    }

    /**
     * 某月（yyyyMM）的天数，如"202402"为"29"
     */
    public static String getMonthMaxDay(String yearMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, month and day 1 set below take
        // part in the calculation.
        calendar.clear();
        // Calendar months are 0-based, hence the -1. yearMonth needs at least six characters, and
        // both its year and month parts must be digits.
        calendar.set(Integer.parseInt(yearMonth.substring(0, 4)), Integer.parseInt(yearMonth.substring(4, 6)) - 1, 1);
        return String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 以yyyyMMdd开头的日期转为yyyy-MM-dd，不足8位时原样返回
     */
    public static String date4StringYMD(String date) {
        if (date == null || date.length() < 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * 图片转为PNG字节，needRecycle为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect. The bitmap is recycled only after
        // compress has read its pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
