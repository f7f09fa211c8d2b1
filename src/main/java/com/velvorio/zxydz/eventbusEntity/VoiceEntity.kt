package com.velvorio.zxydz.eventbusEntity

/** 播放状态：voiceUrl 正在播放或已暂停 */
data class VoiceEntity(var voiceUrl: String?, var isPlaying: Boolean)
