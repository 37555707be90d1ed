package net.config.core;

/**
 * Stand-in for the remote-config service's config, which cannot be had here. A new one has state
 * 0, as before any fetch.
 */
public class AppConfig {
    public int state;
    public String name;
    public String url;
    public String id;
}
