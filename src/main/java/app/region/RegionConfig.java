package app.region;

/**
 * Holds the hosts that go with one region.
 */
public interface RegionConfig {

    String getHost();

    String getServerHost();
}
