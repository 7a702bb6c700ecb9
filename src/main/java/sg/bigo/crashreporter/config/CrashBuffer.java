package sg.bigo.crashreporter.config;

/**
 * A byte payload tagged with an integer type code.
 */
public interface CrashBuffer {
    byte[] getBytes();

    int getType();
}
