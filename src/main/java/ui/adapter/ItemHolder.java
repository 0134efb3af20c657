/*
 * Base holder that keeps a reference to its item renderer.
 */
package ui.adapter;

public abstract class ItemHolder<T> {
	public ItemRenderer<T> renderer;
}
