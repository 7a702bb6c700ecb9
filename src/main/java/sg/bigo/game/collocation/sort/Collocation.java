package sg.bigo.game.collocation.sort;

/**
 * An operation that can be ordered against other collocations.
 */
public interface Collocation extends Comparable<Collocation> {

    /**
     * Performs this collocation's operation; ordering among collocations comes from compareTo.
     */
    void apply();

    boolean isValid();
}
