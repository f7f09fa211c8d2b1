/*
 * Configures the NIM client and sends image, voice and video files from this app into a team chat
 * session. options() builds the startup settings, and getAppCacheDir() supplies the storage root
 * for them. Each send method first checks isLogining(). If the client is not logged in, it logs in
 * again with the given member id and the token stored under "token" in AppSPUtils, and builds and
 * sends the message only in the success callback. Voice and video sends open a MediaPlayer on the
 * file just long enough to read its duration (and, for video, its size). They write the duration
 * into the static field shared by both methods.
 */
package com.velvorio.zxydz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.velvorio.zxydz.ui.SplashActivity;
import com.velvorio.zxydz.utlis.ScreenUtils;
import com.velvorio.zxydz.utlis.ToastUtils;

import java.io.File;
import java.io.IOException;

import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

public class ImUtils {

    /**
     * Milliseconds of the last measured audio or video file, overwritten by every voice or video
     * send just before the message is built; set to 0 when no MediaPlayer could be created for the
     * file.
     */
    private static long duration;


    /**
     * Builds fresh options on every call: notifications that open SplashActivity, a storage root
     * under the app cache directory, preloaded attachments and a user info provider. Thumbnails
     * are half the screen width, so a 1080-pixel-wide screen gives thumbnailSize 540.
     */
    public static SDKOptions options(Context context) {
        SDKOptions options = new SDKOptions();

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = SplashActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.applogo;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        // The root is the cache directory plus "/nim", so a cache directory of /x/cache gives
        // /x/cache/nim.
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，单位是像素
        options.thumbnailSize = ScreenUtils.getScreenWidth(context) / 2;


        // Every lookup here returns null except the default icon, so names and avatars come from
        // no app data.
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }

            // Uses the same app logo resource as the notification small icon.
            public int getDefaultIconResId() {
                return R.mipmap.applogo;
            }

            public Bitmap getTeamIcon(String teamId) {
                return null;
            }

            public Bitmap getAvatarForMessageNotifier(String account) {
                return null;
            }
        };

        return options;
    }

    /**
     * Prefers the canonical path of the app's external cache directory. If that directory is null,
     * or resolving it throws IOException (the trace is printed), it falls back to the external
     * storage root plus the package name. That fallback takes the package name from DemoCache's
     * context, not from the context passed in.
     */
    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // isEmpty covers both the null left by an unavailable cache directory or a failed resolve
        // and an empty path.
        if (TextUtils.isEmpty(storageRootPath)) {
            // 扩展缓存目录不可用时，使用外部存储根目录下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
        }

        return storageRootPath;
    }

    /**
     * Starts an asynchronous login and returns at once. A failure code or exception is shown as a
     * bottom toast, while success does nothing further here.
     */
    public static void login(String account, String token) {
        LoginInfo info = new LoginInfo(account, token);
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.showToastBottom("IM服务器登录失败: " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtils.showToastBottom("IM服务器登录错误: " + exception.getMessage());
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    public static LoginInfo loginInfo() {
        return null;
    }

    /**
     * Only StatusCode.LOGINED counts; any other status, including one still connecting, makes the
     * send methods start a new login.
     */
    public static boolean isLogining() {
        StatusCode status = NIMClient.getStatus();
        return status == StatusCode.LOGINED;
    }

    public static void outLogin() {
        NIMClient.getService(AuthService.class).logout();
    }


    /**
     * memberId is used only as the account for a re-login; groupId is the team session id. The
     * attachment name is the file's last path segment, so "/a/b/pic.jpg" is sent as "pic.jpg".
     */
    public static void sendImageToIM(String memberId, String groupId, String path) {
        if (isLogining()) {
            IMMessage message = MessageBuilder.createImageMessage(groupId, SessionTypeEnum.Team, new File(path), new File(path).getName());
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        } else {
            // The message is created only inside onSuccess, so nothing is sent when this login
            // fails; the user sees only the toast.
            NIMClient.getService(AuthService.class).login(new LoginInfo(memberId, AppSPUtils.INSTANCE.getString("token"))).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {

                    IMMessage message = MessageBuilder.createImageMessage(groupId, SessionTypeEnum.Team, new File(path), new File(path).getName());
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                }

                @Override
                public void onFailed(int code) {
                    ToastUtils.showToastBottom("IM服务器登录失败: " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.showToastBottom("IM服务器登录错误: " + exception.getMessage());
                }
            });
        }
    }

    /**
     * Sends an audio file to the team, with its length measured on the device before building the
     * message.
     */
    public static void sendVoiceToIM(String memberId, String groupId, String path) {
        if (isLogining()) {
            MediaPlayer mediaPlayer = null;
            try {
                // MediaPlayer.create returns null when the file cannot be prepared, and any thrown
                // exception is printed; both cases leave mediaPlayer null.
                mediaPlayer = MediaPlayer.create(MyApp.Companion.getApplication(), Uri.fromFile(new File(path)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A 3.5-second clip gives 3500; an unreadable file gives 0, and the message is still
            // sent.
            duration = (null == mediaPlayer ? 0 : mediaPlayer.getDuration());
            // The player is released right after reading the duration, so no player stays open
            // once the message is queued.
            if (mediaPlayer != null) mediaPlayer.release();
            IMMessage message = MessageBuilder.createAudioMessage(groupId, SessionTypeEnum.Team, new File(path), duration);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        } else {
            // Same re-login as for images. Measuring and sending happen in onSuccess, so the file
            // is opened only after login succeeds.
            NIMClient.getService(AuthService.class).login(new LoginInfo(memberId, AppSPUtils.INSTANCE.getString("token"))).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {

                    MediaPlayer mediaPlayer = null;
                    try {
                        mediaPlayer = MediaPlayer.create(MyApp.Companion.getApplication(), Uri.fromFile(new File(path)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    duration = (null == mediaPlayer ? 0 : mediaPlayer.getDuration());
                    if (mediaPlayer != null) mediaPlayer.release();
                    IMMessage message = MessageBuilder.createAudioMessage(groupId, SessionTypeEnum.Team, new File(path), duration);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);

                }

                @Override
                public void onFailed(int code) {
                    ToastUtils.showToastBottom("IM服务器登录失败: " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.showToastBottom("IM服务器登录错误: " + exception.getMessage());
                }
            });
        }
    }

    /**
     * Sends a video file to the team, reading duration, width and height from a short-lived
     * MediaPlayer; each value is 0 when the player cannot be created.
     */
    public static void sendVideoToIM(String memberId, String groupId, String path){
        if (isLogining()) {
            MediaPlayer mediaPlayer = null;
            try {
                mediaPlayer = MediaPlayer.create(MyApp.Companion.getApplication(), Uri.fromFile(new File(path)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            duration = (null == mediaPlayer ? 0 : mediaPlayer.getDuration());
            int height = (null == mediaPlayer ? 0 : mediaPlayer.getVideoHeight());
            int width = (null == mediaPlayer ? 0 : mediaPlayer.getVideoWidth());
            if (mediaPlayer != null) mediaPlayer.release();
            // Width is passed before height, so a 1280x720 clip goes out as width 1280 and height
            // 720 even though height is read first above.
            IMMessage message = MessageBuilder.createVideoMessage(groupId, SessionTypeEnum.Team, new File(path),duration, width, height, null);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        } else {
            // Repeats the measure-and-send steps inside the login callback, so a failed login
            // sends nothing and measures nothing.
            NIMClient.getService(AuthService.class).login(new LoginInfo(memberId, AppSPUtils.INSTANCE.getString("token"))).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    MediaPlayer mediaPlayer = null;
                    try {
                        mediaPlayer = MediaPlayer.create(MyApp.Companion.getApplication(), Uri.fromFile(new File(path)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    duration = (null == mediaPlayer ? 0 : mediaPlayer.getDuration());
                    int height = (null == mediaPlayer ? 0 : mediaPlayer.getVideoHeight());
                    int width = (null == mediaPlayer ? 0 : mediaPlayer.getVideoWidth());
                    if (mediaPlayer != null) mediaPlayer.release();

                    // Same argument order as the logged-in branch: duration, then width, then
                    // height.
                    IMMessage message = MessageBuilder.createVideoMessage(groupId, SessionTypeEnum.Team, new File(path),duration, width, height, null);
                    NIMClient.getService(MsgService.class).sendMessage(message, false);
                }

                @Override
                public void onFailed(int code) {
                    ToastUtils.showToastBottom("IM服务器登录失败: " + code);
                }

                @Override
                public void onException(Throwable exception) {
                    ToastUtils.showToastBottom("IM服务器登录错误: " + exception.getMessage());
                }
            });
        }
    }
}
