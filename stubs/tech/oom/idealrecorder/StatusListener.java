// Replacement for the recorder library (tech.oom.idealrecorder), which no registry here serves.
package tech.oom.idealrecorder;

/** Hears a recording; every call arrives on the main thread. */
public interface StatusListener {
    void onStartRecording();

    void onRecordData(short[] data, int length);

    void onVoiceVolume(int volume);

    void onRecordError(int code, String errorMsg);

    void onFileSaveFailed(String error);

    void onFileSaveSuccess(String fileUri);

    void onStopRecording();
}
