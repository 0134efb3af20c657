/*
 * Runnable that first resets the binding's renderer to state 0 and then rebinds its logs, so the
 * renderer redraws from a cleared state.
 */
package app.debug.log;

import ui.adapter.ItemRenderer;

public final class ResetTask implements Runnable {
  public final LogModule.LogData binding;
	
  public ResetTask(LogModule.LogData binding) {
    this.binding = binding;
  }
	
	@Override
  public final void run() {
    ItemRenderer renderer = binding.renderer;
    if (renderer != null) {
      renderer.setState(0);
    }
    
    LogModule.LogData data = binding;
    ItemRenderer handler = data.renderer;
    if (handler != null) {
      handler.bind(data.logs);
    }
  }
}
