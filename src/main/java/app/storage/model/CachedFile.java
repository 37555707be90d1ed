/*
 * Holds one path read from the cache table by the recent-files query.
 */
package app.storage.model;

import java.io.Serializable;

public class CachedFile implements Serializable {
    public String path;
}
