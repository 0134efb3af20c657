/*
 * Callbacks for named events and for ad events with their network and placement details.
 */
package app.tracer2;

import com.fenreto.buildinfo.Pas;

public interface TrackerListener {
  void trackEvent(String event);
  void trackAd(
      Pas.Ad ad,
      String network,
      String placement,
      String show,
      String imb
  );
}
