/*
 * Lets a generated component fill the dependencies of an AddShortCutConfirmDialog.
 */
package app.ui.dialog;

import com.lanrero.easyfun.dialog.AddShortCutConfirmDialog;

public interface AddShortCutConfirmListener {
    void inject(AddShortCutConfirmDialog addShortCutConfirmDialog);
}
