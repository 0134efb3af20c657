/*
 * Handles a click on the erase entry by showing a confirmation dialog and returning at once. All
 * the work happens in the positive button's listener, and cancelling leaves consent and the screen
 * unchanged.
 */
package app.privacy.consent.settings;

import android.content.DialogInterface;
import android.preference.Preference;

import com.garsalia.components.info.PrivacyPersonalizedActivity;

import app.privacy.PrivacyManager;
import app.privacy.StringIds;
import policy.dialog.DialogHelper;
import policy.dialog.PrivacyDetailDialog;

/**
 * Click on "erase privacy data". After the user confirms, the erase request is reported with the
 * host's region value (the entry is shown only when that value is known), both consents are
 * withdrawn, and the screen is rebuilt so the boxes show the new state.
 */
public final class EventCallback implements Preference.OnPreferenceClickListener {
    public final PrivacyPersonalizedActivity activity;
    public final String region;

    public EventCallback(PrivacyPersonalizedActivity activity, String region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        PrivacyDetailDialog dialog = new PrivacyDetailDialog(activity, "OPTION_ERASE_PRIVACY_DATA");
        dialog.setMessage(activity.getString(StringIds.optpage_erase_privacy_data_summary));
        dialog.setPositiveButton(activity.getString(StringIds.hint_privacy_dialog_positive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null region is logged as an empty string, so the log call never
                        // receives null.
                        PrivacyPersonalizedActivity.logGdprSetting(activity, "OPTION_ERASE_PRIVACY_DATA",
                                region == null ? "" : region);
                        PrivacyManager.Companion.getInstance(activity).setConsentGiven(false);
                        // recreate comes after the consent change so the rebuilt screen reads the
                        // new state; running it first would show the old boxes.
                        activity.recreate();
                    }
                });
        dialog.setNegativeButton(activity.getString(StringIds.hint_privacy_dialog_negative_text), null);
        DialogHelper.show(activity, dialog);
        // Returning true marks the click as handled, whichever button is pressed later.
        return true;
    }
}
