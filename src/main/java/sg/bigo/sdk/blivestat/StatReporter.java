/*
 * Fluent contract: add key-value pairs, then report them under a module, deferred or immediately.
 */
package sg.bigo.sdk.blivestat;

public interface StatReporter {
    StatReporter putData(String key, String value);

    void reportDefer(String module);

    void reportImmediately(String module);
}
