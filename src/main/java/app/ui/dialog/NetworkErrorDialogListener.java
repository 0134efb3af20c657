/*
 * Lets a generated component fill the dependencies of a NetworkErrorDialog.
 */
package app.ui.dialog;

import com.lanrero.easyfun.dialog.NetworkErrorDialog;

public interface NetworkErrorDialogListener {
    void inject(NetworkErrorDialog networkErrorDialog);
}
