/*
 * A checkbox preference that indents its title and summary by a left padding taken from a
 * dimension resource. It keeps their existing top, right and bottom padding.
 */
package com.garsalia.components.info.settings

import android.content.Context
import android.preference.CheckBoxPreference
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import policy.privacy.core.lib.DimenIds

class SubCheckBoxPreference : CheckBoxPreference {
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onBindView(view: View) {
        super.onBindView(view)
        // If the context or resources are null, it returns early and leaves the standard padding
        // unchanged.
        val context = context ?: return
        val resources = context.resources ?: return
        val paddingLeft = resources.getDimensionPixelSize(DimenIds.sub_preference_item_padding_left)

        // findViewById returns null when the bound layout lacks the view, and casting null to a
        // non-null TextView throws. Both the title and summary views must therefore exist.
        val title = view.findViewById<View>(android.R.id.title) as TextView
        title.setPadding(paddingLeft, title.paddingTop, title.paddingRight, title.paddingBottom)
        val summary = view.findViewById<View>(android.R.id.summary) as TextView
        summary.setPadding(paddingLeft, summary.paddingTop, summary.paddingRight, summary.paddingBottom)
    }
}
