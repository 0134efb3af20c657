/*
 * Runnable that hands a log binding's log list to its renderer, doing nothing when no renderer is
 * attached at run time.
 */
package app.debug.log;

import ui.adapter.ItemRenderer;

public final class BindTask implements Runnable {
  public final LogModule.LogData binding;
  
  public BindTask(LogModule.LogData binding) {
    this.binding = binding;
  }
  
  @Override
  public final void run() {
    LogModule.LogData data = binding;
    ItemRenderer renderer = data.renderer;
    if (renderer != null) {
      renderer.bind(data.logs);
    }
  }
}
