package app.region;

/**
 * Holds the URL and title that go with one region.
 */
public interface RegionConfig {

    String getUrl();

    String getTitle();
}
