/*
 * Checked exception for a recorder that fails to start, always carrying one fixed message.
 */
package com.velvorio.zxydz.utlis.recoder;

/**
 * 开启录音失败
 */
public class StartRecordingException extends Exception  {
    private static final long serialVersionUID = -6097897894257568186L;

    public StartRecordingException(){
        super("开启录音器失败");
    }
}
