// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): the 44-byte PCM WAV header.
package com.zlw.main.recorderlib.recorder.wav;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WavUtils {
    public static byte[] generateWavFileHeader(int pcmLength, int sampleRate, int channels, int bitsPerSample) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcmLength);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1);
        b.putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * bitsPerSample / 8);
        b.putShort((short) (channels * bitsPerSample / 8)).putShort((short) bitsPerSample);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcmLength);
        return b.array();
    }

    public static String headerToString(byte[] header) {
        ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        return "riffSize=" + b.getInt(4) + " channels=" + b.getShort(22) + " sampleRate=" + b.getInt(24)
                + " byteRate=" + b.getInt(28) + " bitsPerSample=" + b.getShort(34) + " dataSize=" + b.getInt(40);
    }
}
