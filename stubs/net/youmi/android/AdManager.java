/*
 * Stand-in for the Youmi ad SDK's AdManager, which no package registry serves. It only takes the
 * app id, secret and settings that BabyName hands it; no ad is fetched or shown here.
 */
package net.youmi.android;

public class AdManager {

	public static void init(String appId, String appSecret, int requestInterval, boolean testMode) {
	}
}
