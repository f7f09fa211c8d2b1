/*
 * Shared constants for the playback notification: one request code and the broadcast action
 * strings its buttons send and receivers match on.
 */
package com.velvorio.zxydz.voice;

public class VoiceConstants {
    public final static int NOTIFICATION_REQUEST_CODE = 104;
    public final static String NOTIFICATION_PLAY = "NOTIFICATION_PLAY";
    public final static String NOTIFICATION_CLOSE = "NOTIFICATION_CLOSE";
    public final static String NOTIFICATION_NEXT = "NOTIFICATION_NEXT"; //下一首
    public final static String NOTIFICATION_LAST = "NOTIFICATION_LAST"; //上一首
}
