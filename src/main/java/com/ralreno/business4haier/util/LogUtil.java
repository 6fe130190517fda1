/*
 * Thin wrappers over android.util.Log. The overloads that take a tag pass it through unchanged,
 * and the ones without a tag log under the fixed TAG.
 */
package com.ralreno.business4haier.util;

import android.util.Log;

/**
 * 日志工具，转交给android.util.Log
 * */
public class LogUtil {
	/** 不带tag的调用使用的固定tag */
	private static final String TAG = "business4haier";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
