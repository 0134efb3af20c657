/*
 * Pairs an item holder with the renderer that draws items of type T.
 */
package ui.adapter;

public abstract class ItemBinding<T> {
  public ItemHolder<T> holder;
  public ItemRenderer<T> renderer;

  public ItemBinding(
      ItemHolder<T> holder,
      ItemRenderer<T> renderer
  ) {
    this.holder = holder;
    this.renderer = renderer;
  }
}
