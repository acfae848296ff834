/*
 * Stand-in for the Youmi offer wall (AppOffersManager), which no package registry serves. It
 * pays nothing: the balance starts at 0 and is kept in the app's own preferences, spendPoints
 * takes points off it, and showAppOffers only says that no offers can be had. Points are added
 * only by a test's own call to addTestPoints.
 */
package net.youmi.android.appoffers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class AppOffersManager {

	private static final String PREFS = "APP_OFFERS_POINTS";
	private static final String KEY = "POINTS";

	/**
	 * Does nothing with its arguments; this stub needs no setup before getPoints or spendPoints.
	 */
	public static void init(Context context, String appId, String appSecret, boolean testMode) {
	}

	/**
	 * A balance that was never written reads as 0.
	 */
	public static int getPoints(Context context) {
		return prefs(context).getInt(KEY, 0);
	}

	public static boolean spendPoints(Context context, int points) {
		int balance = getPoints(context);
		// Asking for more than the balance changes nothing and returns false. Asking for exactly
		// the balance leaves 0, and commit's result is returned.
		if (points > balance) {
			return false;
		}
		return prefs(context).edit().putInt(KEY, balance - points).commit();
	}

	public static void showAppOffers(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("更多应用")
				.setMessage("这里没有可下载的应用，也无法赚取积分。")
				.setPositiveButton("确定", null)
				.show();
	}

	/** For tests only: adds points to the balance. */
	public static void addTestPoints(Context context, int points) {
		// Reads the balance and then writes the sum, so each call raises the stored balance by
		// points.
		prefs(context).edit().putInt(KEY, getPoints(context) + points).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
