/*
 * Holds one value; getValue casts it to whatever type the caller expects.
 */
package sg.bigo.game.usersystem.login.auth;

public class ValueHolder<T> {
    public ValueHolder(T value) {
        this.value = value;
    }

    private T value;

    public <T> T getValue() {
        return (T) value;
    }

}
