/*
 * Singleton that shows an ongoing audio-playback notification from a custom RemoteViews layout and
 * updates it in place. setManager must be called first. setNotificationUI fills in the title,
 * cover and play-button icon, then setNotificationViewClickListener wires the play and close
 * broadcasts and builds mNotification. Later calls such as setPlayButtonStatus and the
 * cover-loading callback repost that stored Notification rather than building a new one. All posts
 * and the cancel use notification id 0.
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

/**
 * 音频播放通知管理类
 */
public class VoicePlayerNotification extends Notification {


    /**
     * Created on the first getVoicePlayerNotification call; later calls ignore their Context
     * argument.
     */
    private static VoicePlayerNotification INSTANCE;

    private VoicePlayerNotification(Context context){
        super();
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_player_notification);
        builder = Build.VERSION.SDK_INT >= 26 ? new Builder(context, CHANNEL_ID) : new Builder(context);
    }
    /**
     * Swaps the Context used for later PendingIntents and Glide loads; the RemoteViews and Builder
     * keep the one given at construction.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setManager(NotificationManager manager) {
        this.manager = manager;
        if (Build.VERSION.SDK_INT >= 26) {//Android 8+ 只显示属于某个渠道的通知
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * 单例模式，获取VoicePlayerNotification
     */
    public static VoicePlayerNotification getVoicePlayerNotification(Context context){
        if (INSTANCE == null) {//若还不存在VoicePlayerNotification实例
            synchronized (VoicePlayerNotification.class) {//synchronized确保只有一个线程通过
                if (INSTANCE == null) {//if会确保只创建一个实例
                    INSTANCE = new VoicePlayerNotification(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设置播放通知视图的各内容
     */
    public void setNotificationUI(String content, String img_src, String titile, boolean isPlay){

        remoteViews.setTextViewText(R.id.tvTitle,content);
        // The cover loads asynchronously, so this callback usually runs after
        // setNotificationViewClickListener below has built mNotification; it puts the bitmap into
        // the shared views and reposts the stored notification.
        Glide.with(context).asBitmap().load(img_src).into(new SimpleTarget<Bitmap>(){

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                remoteViews.setImageViewBitmap(R.id.ivTitlePicture,bitmap);
                manager.notify(0, mNotification);
            }
        });

        if (isPlay){
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.pause_notification);
        }else{
            remoteViews.setImageViewResource(R.id.ivbtnPlay,R.drawable.play_notification);
        }

        // Runs after the view changes so the notification it builds includes them.
        setNotificationViewClickListener();
    }
    public void setNotificationViewClickListener(){
        Intent playIntent = new Intent();
        playIntent.setAction(VoiceConstants.NOTIFICATION_PLAY);
        // Both broadcasts use the same request code but stay separate PendingIntents because their
        // actions differ.
        PendingIntent playPendIntent = PendingIntent.getBroadcast(context,VoiceConstants.NOTIFICATION_REQUEST_CODE, playIntent, PendingIntent.FLAG_IMMUTABLE);
       
        remoteViews.setOnClickPendingIntent(R.id.ivbtnPlay, playPendIntent);

        Intent closeIntent = new Intent();
        closeIntent.setAction(VoiceConstants.NOTIFICATION_CLOSE);
        PendingIntent closePendIntent = PendingIntent.getBroadcast(context,VoiceConstants.NOTIFICATION_REQUEST_CODE, closeIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.ivbtnClose, closePendIntent);
        // The builder is reused across calls, so settings from earlier builds persist; only
        // content and icon are set here.
        mNotification = builder.setContent(remoteViews).setSmallIcon(R.mipmap.applogo).build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;//点击通知后，通知消息不消失
        manager.notify(0, mNotification);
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
        // Reposts the stored mNotification without rebuilding, so setNotificationViewClickListener
        // must have run first or there is nothing built to post.
        manager.notify(0, mNotification);
    }

    /**
     * 取消音乐播放通知
     */
    public void cancel(){
        // Id 0 matches every notify in this class, so this removes the single notification it
        // posts.
        manager.cancel(0);
    }

    private Context context;
    private RemoteViews remoteViews;
    private Notification mNotification = null;
    private NotificationManager manager = null;
    private Builder builder = null;
    private static final String CHANNEL_ID = "voice";

}
