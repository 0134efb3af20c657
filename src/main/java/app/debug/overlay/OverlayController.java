/*
 * Process-wide holder for the debug UI connector, with the single instance created lazily through
 * a nested holder class.
 */
package app.debug.overlay;

public final class OverlayController {
  public DebugUiConnector controller;
  
  public static final class SingletonHolder {
    public static final OverlayController instance = new OverlayController();
  }
}
