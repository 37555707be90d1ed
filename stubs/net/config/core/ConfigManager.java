package net.config.core;

/**
 * Stand-in for the remote-config service, which cannot be had here: it fetches nothing and hands
 * back the config it holds. Until one is set (only a test sets one) that is a new config with
 * state 0, as before any fetch.
 */
public final class ConfigManager {
    private static AppConfig config = new AppConfig();

    public static AppConfig getConfig() {
        return config;
    }

    public static void setConfig(AppConfig newConfig) {
        config = newConfig;
    }
}
