// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): records 16 kHz mono 16-bit AudioRecord PCM on a
// background thread into a WAV file in the record dir (header written first, sizes patched on stop) and reports
// state changes and the result file on the main thread.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.recorder.wav.WavUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class RecordManager {
    /**
     * Fixed 16 kHz mono 16-bit, unlike the library, where a RecordConfig sets sample rate,
     * channels and encoding.
     */
    private static final int SAMPLE_RATE = 16000, CHANNELS = 1, BITS = 16;
    private static final int BYTE_RATE = SAMPLE_RATE * CHANNELS * BITS / 8;
    private static final RecordManager INSTANCE = new RecordManager();

    private Application app;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private volatile boolean running;
    private Thread worker;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, boolean showLog) {
        this.app = app;
        this.showLog = showLog;
    }

    /**
     * The stub's format enum has only WAV; the library also records MP3 and PCM.
     */
    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public synchronized void start() {
        if (worker != null) return;
        File dir = recordDir != null ? new File(recordDir) : app.getCacheDir();
        dir.mkdirs();
        final File file = new File(dir, "record_" + System.currentTimeMillis() + "." + format.name().toLowerCase(Locale.US));
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final int size = Math.max(min, BYTE_RATE / 10);
        final AudioRecord rec;
        try {
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            post(() -> { if (stateListener != null) stateListener.onError(e.toString()); });
            return;
        }
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release();
            post(() -> { if (stateListener != null) stateListener.onError("录音初始化失败"); });
            return;
        }
        running = true;
        postState(RecordState.RECORDING);
        worker = new Thread(() -> record(rec, file, size), "RecordManager");
        worker.start();
    }

    /**
     * There is no pause or resume here, unlike the library.
     */
    public void stop() {
        Thread w;
        synchronized (this) {
            w = worker;
            if (w == null) return;
            worker = null;
        }
        postState(RecordState.STOP);
        running = false;
        try {
            w.join();
        } catch (InterruptedException ignored) {
        }
    }

    private void record(AudioRecord rec, final File file, int size) {
        String error = null;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(WavUtils.generateWavFileHeader(0, SAMPLE_RATE, CHANNELS, BITS));
            rec.startRecording();
            byte[] buf = new byte[size];
            long written = 0, t0 = System.nanoTime();
            while (running) {
                int n = rec.read(buf, 0, buf.length);
                if (n < 0) throw new IOException("AudioRecord.read: " + n);
                out.write(buf, 0, n);
                written += n;
                // read() blocks on a device; never keep more sound than the time recorded
                long ahead = written * 1000 / BYTE_RATE - (System.nanoTime() - t0) / 1000000;
                if (n == 0 || ahead > 0) Thread.sleep(Math.max(ahead, 10));
            }
            out.seek(0);
            out.write(WavUtils.generateWavFileHeader((int) written, SAMPLE_RATE, CHANNELS, BITS));
        } catch (IOException | InterruptedException | RuntimeException e) {
            error = e.toString();
        } finally {
            if (rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) rec.stop();
            rec.release();
        }
        if (error != null) {
            synchronized (this) {
                if (worker == Thread.currentThread()) worker = null;
            }
        }
        if (showLog) Log.d("RecordManager", error != null ? error : "recorded " + file);
        final String err = error;
        post(() -> {
            if (err != null) {
                if (stateListener != null) stateListener.onError(err);
                return;
            }
            if (resultListener != null) resultListener.onResult(file);
            if (stateListener != null) stateListener.onStateChange(RecordState.FINISH);
        });
    }

    private void postState(final RecordState state) {
        post(() -> { if (stateListener != null) stateListener.onStateChange(state); });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
