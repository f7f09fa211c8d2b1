/*
 * Checked exception for a failed recorder setup, always carrying the same fixed message.
 */
package com.velvorio.zxydz.utlis.recoder;

/**
 * 配置录音器失败异常
 *
 */
public class AudioConfigurationException extends Exception {
    private static final long serialVersionUID = 707245441879169232L;

    public AudioConfigurationException(){
        super("配置录音器失败");
    }
}
