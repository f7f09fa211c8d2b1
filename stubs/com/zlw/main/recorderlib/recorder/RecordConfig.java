// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): recording formats.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat { WAV }
}
