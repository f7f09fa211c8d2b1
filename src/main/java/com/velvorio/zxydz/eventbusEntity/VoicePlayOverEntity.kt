package com.velvorio.zxydz.eventbusEntity

/** 播放结束 */
data class VoicePlayOverEntity(var voiceUrl: String?)
