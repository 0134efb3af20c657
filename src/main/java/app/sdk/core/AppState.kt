/*
 * Gives MaxHeightScrollView a single-attribute array for obtainStyledAttributes, and the index at
 * which its maxHeight value is read.
 */
package app.sdk.core

/**
 * Styleable holder for MaxHeightScrollView, laid out as an R.styleable entry: the attribute array
 * and the index of maxHeight in it. The attribute is android:maxHeight (a dimension), as the
 * resources declare no styleable of this name.
 */
object AppState {
    @JvmField
    val MaxHeightScrollView = intArrayOf(android.R.attr.maxHeight)

    const val MaxHeightScrollView_maxHeight = 0
}
