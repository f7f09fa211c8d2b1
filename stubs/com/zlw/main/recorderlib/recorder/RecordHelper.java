// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): recorder states reported to RecordStateListener.
package com.zlw.main.recorderlib.recorder;

/**
 * Only the state enum; the library's RecordHelper also drives the recording itself.
 */
public class RecordHelper {
    public enum RecordState { IDLE, RECORDING, PAUSE, STOP, FINISH }
}
