// Replacement for the audio converter library (cafe.adriel.androidaudioconverter), which no registry here serves.
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
