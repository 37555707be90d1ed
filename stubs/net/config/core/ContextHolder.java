package net.config.core;

import android.content.Context;

/**
 * Stand-in for the remote-config service's context holder, which cannot be had here: the
 * application puts its context here when it starts.
 */
public final class ContextHolder {
    public static Context context;
}
