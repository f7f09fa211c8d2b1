package com.velvorio.zxydz.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** No push SDK is referenced anywhere in the app, so this is only a plain started service that does nothing. */
class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
