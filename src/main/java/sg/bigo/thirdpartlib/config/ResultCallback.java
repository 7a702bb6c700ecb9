/*
 * Generic outcome callback; errors carry an int code and an error value.
 */
package sg.bigo.thirdpartlib.config;

public interface ResultCallback<T, E> {
    void onSuccess(T result);
    void onError(int code, E e);
}
