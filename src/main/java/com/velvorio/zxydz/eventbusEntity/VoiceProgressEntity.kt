package com.velvorio.zxydz.eventbusEntity

/** 播放进度，单位毫秒 */
data class VoiceProgressEntity(var url: String?, var current: Int, var duration: Int)
