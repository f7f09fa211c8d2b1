// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): bytes as hex text.
package com.zlw.main.recorderlib.utils;

public class ByteUtils {
    public static String toString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x ", b));
        return sb.toString().trim();
    }
}
