package pool;

/**
 * Marks whether a pooled instance has been handed back to its pool.
 */
public class StateVerifier {
    /**
     * Starts false, so a new instance counts as not released.
     */
    public boolean released;
}
