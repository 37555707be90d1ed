package com.demo.widgets.sample;

/**
 * Holds the Back handling; it has no state and handle() has no effect.
 */
public final class BackPressHandler {
    /**
     * Does nothing on purpose: Back does not leave the grid (GridActivity does not call super).
     */
    public static void handle() {
    }
}
