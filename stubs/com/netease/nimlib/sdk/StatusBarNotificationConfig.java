// Stand-in for NIM's StatusBarNotificationConfig (com.netease.nimlib.sdk): the notification settings the app sets.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
	public Class<?> notificationEntrance;
	public int notificationSmallIconId;
	public int ledARGB;
	public int ledOnMs;
	public int ledOffMs;
	public String notificationSound;
}
