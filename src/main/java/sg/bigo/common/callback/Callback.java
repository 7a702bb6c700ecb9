/*
 * Receives one value of type T through accept.
 */
package sg.bigo.common.callback;

public interface Callback<T> {
    void accept(T t);
}
