// Replacement for the audio converter library (cafe.adriel.androidaudioconverter), which no registry here serves.
package cafe.adriel.androidaudioconverter.model;

/** The output formats; getFormat() is the file extension. */
public enum AudioFormat {
    MP3, AAC, M4A, WMA, FLAC, WAV;

    public String getFormat() {
        return name().toLowerCase();
    }
}
