/*
 * Lets a generated component fill the dependencies of a RatingDialog.
 */
package app.ui.dialog;

import com.lanrero.easyfun.dialog.RatingDialog;

public interface RatingDialogListener {
    void inject(RatingDialog ratingDialog);
}
