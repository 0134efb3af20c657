/*
 * Renderer contract: create a view, bind data and set a numeric state.
 */
package ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ItemRenderer<T> {
  void setState(int state);
  
  void bind(T data);
  
  View createView(ViewGroup parent);
}
