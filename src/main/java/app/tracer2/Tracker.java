/*
 * Event sink for actions with string properties, also supplying the time and the session id.
 */
package app.tracer2;

import java.util.Map;

public interface Tracker {
  void track(
      String action,
      String property,
      Map<String, String> value
  );
  
  long getTime();
  String getSessionId();
}
