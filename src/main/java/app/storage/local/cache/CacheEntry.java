package app.storage.local.cache;

/**
 * One cached key/value row with the time it was written, as the key/value tables store it.
 */
public class CacheEntry {
    public String key;
    public String value;
    public long time;
}
