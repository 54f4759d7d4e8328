/*
 * Feed entry whose identity is its id alone. equals and hashCode compare only id, so items that
 * share an id but differ in text count as equal in sets and maps.
 */
package app.feed.config;

public class FeedItem {

    public static final int ERROR_VALUE = -99;
    public static final int NO_VALUE = -1;

    public static final int CODE_OK = 100;
    public static final int CODE_RETRY = 101;

    /**
     * This stays -1 until a position is assigned.
     */
    public int position = NO_VALUE;
    public int id;
    public String title;
    public String subtitle;
    public String url;

    public FeedItem(int id, String title, String subtitle, String url) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || FeedItem.class != obj.getClass()) {
            return false;
        }
        FeedItem t = (FeedItem) obj;
        return id == t.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Used by the JSON parser, which fills the fields afterwards.
     */
    public FeedItem() {
    }
}
