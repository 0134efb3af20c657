/*
 * Lets a generated component fill the dependencies of an ExistingDialog.
 */
package app.ui.dialog;

import com.lanrero.easyfun.dialog.ExistingDialog;

public interface ExistingDialogListener {
    void inject(ExistingDialog existingDialog);
}
