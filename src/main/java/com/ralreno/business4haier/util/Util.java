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
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceNum = manager.getDeviceId();
        } catch (SecurityException e) {
            LogUtil.e("getDeviceNum", e.toString());
        }
        if (TextUtils.isEmpty(deviceNum)) {
            deviceNum = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceNum;
    }

    /**
     * 当前时间，格式yyyyMMddHHmmss
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * dip转px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 修改文件权限，如chmod("644", path)
     */
    public static void chmod(String permission, String path) {
        try {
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
        for (String pair : content.trim().split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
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
        Map<String, String> para = getKjtPayUrl(index < 0 ? "" : redirectUrl.substring(index + 1));
        para.put("kjtUrl", index < 0 ? redirectUrl : redirectUrl.substring(0, index));
        return para;
    }

    /**
     * 网站订单号：协议号+下单时间(yyyyMMddHHmmss)+4位随机数
     */
    public static String getOrderId(String partner) {
        return partner + getTime() + String.format("%04d", new Random().nextInt(10000));
    }

    /**
     * 分转元，保留两位小数，如"2000"为"20.00"
     */
    public static String getTotalFee(String amount) {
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
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 金额（元）保留两位小数，如"56.3"为"56.30元"
     */
    public static String formatPrice(String price) {
        return new DecimalFormat("0.00").format(Double.parseDouble(price)) + "元";
    }

    /**
     * 图片转为PNG字节，needRecycle为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
