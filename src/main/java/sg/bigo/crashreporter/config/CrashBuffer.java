package sg.bigo.crashreporter.config;

/**
 * A byte payload and its size in bytes.
 */
public interface CrashBuffer {
    byte[] getData();

    int getSize();
}
