/*
 * Builds a dialog from a privacy dialog builder, shows it so that touching outside does not cancel
 * it, and records a shown event.
 */
package policy.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.JvmStatic;

/**
 * 对话框辅助类
 * 提供创建和显示隐私对话框的实用方法
 */
public final class DialogHelper {
    /**
     * 创建并显示对话框
     * @param context 应用上下文
     * @param builder 隐私对话框构建器
     * @return 创建并显示的对话框，如果创建失败则为null
     */
    @JvmStatic
    public static final AlertDialog show(Context context, PrivacyDialogBuilder builder) {
        AlertDialog dialog = builder.create();
        // A null dialog is returned as is, with nothing shown or logged; the builder must also be
        // a PrivacyDetailDialog, or the later cast throws.
        if (dialog != null) {
            try {
                // 设置对话框不可通过点击外部取消
                dialog.setCanceledOnTouchOutside(false);
                // 显示对话框
                dialog.show();
            } catch (Exception e) {
                // Errors from setup or show are printed and swallowed, so logUsage still runs and
                // the dialog is still returned.
                e.printStackTrace();
            }
            // 记录显示事件
            ((PrivacyDetailDialog) builder).logUsage("DIALOG", "shown");
        }
        return dialog;
    }
}
