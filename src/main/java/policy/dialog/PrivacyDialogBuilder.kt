/*
 * Base AlertDialog builder that inflates the privacy detail layout, attaches it as the dialog's
 * custom view, and replaces the message, title, create and show handling. The constructor wraps
 * the context in the given theme for both the builder and the inflater, and it rejects an empty
 * builder id. Message text goes into a custom text view instead of AlertDialog's message area, and
 * titles are ignored. create() keeps the built dialog so subclasses can pass it to listeners and
 * dismiss it.
 */
package policy.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import app.privacy.LayoutIds
import app.privacy.ViewIds

/**
 * AlertDialog 基类，加载隐私详情布局，并统一处理消息、标题、创建和显示
 */
abstract class PrivacyDialogBuilder(context: Context, val themeId: Int, var dialogBuilderId: String) : AlertDialog.Builder(ContextThemeWrapper(context, themeId), themeId) {

    /**
     * Keeps the unwrapped context passed in; the detail dialog uses it to reach the privacy
     * manager.
     */
    var builderContext: Context = context

    lateinit var view: View
    lateinit var inflater: LayoutInflater
    /**
     * Assigned by create(); stays null until the builder has created a dialog.
     */
    var dialog: AlertDialog? = null
    var messageView: AppCompatTextView? = null

    init {
        // An empty id is rejected before any layout is inflated, because subclasses report it as
        // the event source.
        if (TextUtils.isEmpty(dialogBuilderId)) {
            throw IllegalArgumentException("Param mDialogBuilderId is null")
        } else {
            inflater = LayoutInflater.from(ContextThemeWrapper(this.builderContext, themeId))
            if (this is PrivacyDetailDialog) {
                view = inflater.inflate(LayoutIds.privacy_detail_dialog_layout, null)

                //init it for outer setting
                messageView = view.findViewById(ViewIds.privacy_policy_detail_text)
                negativeButton = view.findViewById(ViewIds.privacy_detail_negative_btn)
                positiveButton = view.findViewById(ViewIds.privacy_detail_positive_btn)
                // The message and both buttons start hidden; each becomes visible only when it is
                // given non-empty text.
                messageView?.visibility = View.GONE
                negativeButton?.visibility = View.GONE
                positiveButton?.visibility = View.GONE
            }

            setView(view)
        }
    }

    fun setMessageText(message: CharSequence?): PrivacyDialogBuilder {
        messageView?.run {
            // A null or empty message hides the view and leaves its previous text as it was.
            if (TextUtils.isEmpty(message)) {
                visibility = View.GONE
            } else {
                text = message
                visibility = View.VISIBLE
            }
        }
        return this
    }

    override fun create(): AlertDialog {
        dialog = super.create()
        // Sets the dialog as the callback of its own window before returning it, so window events
        // go to this dialog.
        dialog!!.window?.setCallback(dialog)
        return dialog!!
    }

    override fun setMessage(message: CharSequence?): AlertDialog.Builder {
        return setMessageText(message)
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?): AlertDialog.Builder {
        super.setOnDismissListener(onDismissListener)
        return this
    }

    override fun setTitle(title: CharSequence?): AlertDialog.Builder {
        // do not support setTitle
        return this
    }

    /**
     * If showing throws, the exception is printed and a dialog from the parent's create() is
     * returned unshown; that call bypasses the override, so it does not update the stored dialog
     * field.
     */
    override fun show(): AlertDialog {
        return try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
            super.create()
        }
    }
}
