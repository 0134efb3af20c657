/*
 * Builds the privacy detail dialog with two custom action buttons whose clicks are logged as usage
 * events before they reach the caller's listener. The standard AlertDialog.Builder button setters
 * are routed to these buttons instead of the dialog's built-in ones, so callers can keep using the
 * usual builder chain. The click handlers use the dialog stored by the base class's create() both
 * to pass to the listener and to dismiss it.
 */
package policy.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import app.privacy.PrivacyManager
import app.privacy.ResourceStyles
import app.util.text.StringUtils
import java.util.HashMap

/**
 * 隐私策略说明对话框
 */
class PrivacyDetailDialog(context: Context, dialogBuilderId: String) : PrivacyDialogBuilder(context, ResourceStyles.Theme_Privacy_Detail_Dialog, dialogBuilderId) {

    /**
     * Button views from the layout; while either is null, its bind method changes nothing and only
     * returns this builder.
     */
    var positiveButton: AppCompatButton? = null
    var negativeButton: AppCompatButton? = null

    /**
     * 点击 negativeButton 响应事件处理
     *
     * @param text Button label
     * @param listener 点击事件监听
     */
    fun bindNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): PrivacyDetailDialog {
        if (negativeButton != null) {
            // A null or empty label hides the button, so passing no text removes that action from
            // the layout.
            if (TextUtils.isEmpty(text)) {
                negativeButton!!.visibility = View.GONE
            } else {
                negativeButton!!.visibility = View.VISIBLE
            }
            negativeButton!!.text = text
            // Each bind replaces the previous click listener, so the latest call wins.
            negativeButton!!.setOnClickListener {
                logUsage("BTN_CANCEL", "clicked")

                // The caller's listener runs before dismissal and receives the dialog stored by
                // create(), which is null if the builder was never created.
                listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                // Dismisses only while showing, so a listener that already dismissed the dialog
                // does not trigger a second dismiss.
                dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            }
        }
        // Returns this so the call chains like the other builder setters.
        return this
    }


    /**
     * 点击 positiveButton响应事件处理
     *
     * @param text Button label
     * @param listener 点击事件监听
     */
    fun bindPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): PrivacyDetailDialog {
        if (positiveButton != null) {
            if (TextUtils.isEmpty(text)) {
                positiveButton!!.visibility = View.GONE
            } else {
                positiveButton!!.visibility = View.VISIBLE
            }
            positiveButton!!.text = text
            positiveButton!!.setOnClickListener {
                logUsage("BTN_OK", "clicked")

                listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                dialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            }
        }
        return this
    }

    /**
     * This override sends the standard negative button setter to the custom button, so
     * AlertDialog's own negative button is not set.
     */
    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return bindNegativeButton(text, listener)
    }


    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialog.Builder {
        return bindPositiveButton(text, listener)
    }


    /**
     * track Button Clicking
     *
     * @param button button key appended to the event path
     * @param feature value reported with the event
     */
    fun logUsage(button: String, feature: String) {

        // The button key, BTN_OK or BTN_CANCEL from the click handlers, is joined to a fixed path
        // for the privacy feature dialog.
        val resourceName = StringUtils.concatPair("/GDPR_DATA/PRIVACY_FEATURE_DIALOG/", button)


        // The builder id marks which dialog the click came from, and feature carries a value such
        // as "clicked".
        val additional = HashMap<String, String>()
        additional.put("source", dialogBuilderId)
        additional.put("value", feature)
        val tracker = PrivacyManager.Companion.getInstance(builderContext).controller

        // When the manager has no controller, the event is dropped without any error.
        tracker?.run {
            trackEvent("usage_gdpr", resourceName, additional)
        }
    }
}
