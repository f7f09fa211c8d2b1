/*
 * Singleton that posts and updates an ongoing audio-playback notification built from a custom
 * RemoteViews layout. The instance keeps one RemoteViews and one Builder for its whole life. Each
 * update changes the views and then calls onCreateMusicNotifi, which rewires the button
 * broadcasts, rebuilds the Notification and reposts it under the same id. setManager must run
 * before any posting method, since manager starts null. The play and close buttons send broadcasts
 * whose actions come from VoiceConstants, and tapping the body opens MainActivity.
 */
package com.velvorio.zxydz.voice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvorio.zxydz.R;
import com.velvorio.zxydz.ui.main.MainActivity;

/**
 * 音频播放通知管理类
 */
public class VoiceNotification extends Notification {


    /**
     * Lazily created single instance; the Context passed on the first getInstance call is the one
     * kept for its lifetime.
     */
    private static VoiceNotification notifyInstance;

    private VoiceNotification(Context context){
        super();
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_player_notification);
        // From API 26 the builder is tied to CHANNEL_ID, which setManager registers; older
        // versions have no channels.
        builder = Build.VERSION.SDK_INT >= 26 ? new Builder(context, CHANNEL_ID) : new Builder(context);
    }

    public void setManager(NotificationManager manager) {
        this.manager = manager;
        if (Build.VERSION.SDK_INT >= 26) {//Android 8+ 只显示属于某个渠道的通知
            // Creating a channel whose id already exists does not add a duplicate, so repeated
            // setManager calls only replace the manager; low importance posts without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 单例模式，获取VoiceNotification
     */
    public static VoiceNotification getInstance(Context context){
        if (notifyInstance == null) {//若还不存在VoiceNotification实例
            synchronized (VoiceNotification.class) {//synchronized确保只有一个线程通过
                if (notifyInstance == null) {//if会确保只创建一个实例
                    notifyInstance = new VoiceNotification(context);
                }
            }
        }
        return notifyInstance;
    }

    /**
     * 初始化音乐播放通知
     */
    public void onCreateMusicNotifi(){
        Intent playIntent = new Intent();
        playIntent.setAction(VoiceConstants.NOTIFICATION_PLAY);
        // Both broadcasts share one request code but still map to separate PendingIntents because
        // their actions differ; FLAG_IMMUTABLE stops the intent from being filled in later.
        PendingIntent playPendIntent = PendingIntent.getBroadcast(context,VoiceConstants.NOTIFICATION_REQUEST_CODE, playIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ivbtnPlay, playPendIntent);

        Intent closeIntent = new Intent();
        closeIntent.setAction(VoiceConstants.NOTIFICATION_CLOSE);
        PendingIntent closePendIntent = PendingIntent.getBroadcast(context,VoiceConstants.NOTIFICATION_REQUEST_CODE, closeIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ivbtnClose, closePendIntent);
        Intent startIntent=new Intent(context, MainActivity.class);

        PendingIntent musicPendIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);

        // setWhen is reset on every rebuild, so the shown time moves to the latest update.
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(musicPendIntent)//设置通知内容的点击事件
                .setOngoing(true)
                .setTicker("播放")
                .setSmallIcon(R.mipmap.applogo);

        // Builder.build() exists only from API 16; getNotification is the older equivalent.
        if (Build.VERSION.SDK_INT < 16) {
            musicNotifi = builder.getNotification();
        } else {
            musicNotifi = builder.build();
        }
        // Assigning replaces every flag the builder set with only the ongoing flag, so the
        // notification cannot be swiped away.
        musicNotifi.flags = Notification.FLAG_ONGOING_EVENT;

        // Reusing NOTIFICATION_ID makes each call replace the previous notification instead of
        // adding another.
        manager.notify(NOTIFICATION_ID, musicNotifi);

    }

    /**
     * 设置播放通知视图的各内容
     */
    public void setNotificationUI(String content, String img_src, String titile, boolean isPlay){

        remoteViews.setTextViewText(R.id.tvTitle,content);
        // Glide loads the cover asynchronously, so one call usually posts twice: first at the end
        // of this method without the new cover, then again from this callback once the bitmap is
        // in the views.
        Glide.with(context).asBitmap().load(img_src).into(new SimpleTarget<Bitmap>(){

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                remoteViews.setImageViewBitmap(R.id.ivTitlePicture,bitmap);
                onCreateMusicNotifi();
            }
        });

        if (isPlay){
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.pause_notification);
        }else{
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.play_notification);
        }
        onCreateMusicNotifi();
    }

    /**
     * 设置播放通知的播放按钮状态
     */
    public void setPlayButtonStatus(boolean isPlay){
        if (isPlay){
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.pause_notification);
        }else{
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.play_notification);
        }
        // Only the button icon changes; title and cover stay as last set because the same
        // RemoteViews is reused.
        onCreateMusicNotifi();
    }

    /**
     * 取消音乐播放通知
     */
    public void cancel(){
        // Removes the posted notification; the instance, views and builder remain for the next
        // update.
        manager.cancel(NOTIFICATION_ID);
    }

    private Context context;
    private RemoteViews remoteViews;
    private Notification musicNotifi = null;
    /**
     * Same id 0 and channel id as VoicePlayerNotification, so the two classes' notifications
     * replace one another.
     */
    private final int NOTIFICATION_ID = 0;
    private static final String CHANNEL_ID = "voice";
    private final int REQUEST_CODE = 30000;
    int flags = 10001;
    private NotificationManager manager = null;
    private Builder builder = null;
    private PendingIntent musicPendIntent = null;
}
