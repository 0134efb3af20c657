/*
 * Handles a click on the personalised-ads box by reading the state the box has already moved to. A
 * tick is saved and logged at once. An untick is reversed on screen and handed to a confirmation
 * dialog, whose positive button clears the box, saves and logs. The activity and the box are kept
 * in final fields because the dialog listener reads them after onPreferenceClick has returned.
 */
package app.privacy.consent.settings;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.garsalia.components.info.PrivacyPersonalizedActivity;

import app.privacy.PrivacyManager;
import app.privacy.StringIds;
import policy.dialog.DialogHelper;
import policy.dialog.PrivacyDetailDialog;

/**
 * Click on the "personalised advertisement" box. Turning it on takes effect at once; turning it off
 * asks first, and the box stays checked unless the user confirms.
 */
public final class ActivityHolder implements Preference.OnPreferenceClickListener {
    public final PrivacyPersonalizedActivity activity;
    public final CheckBoxPreference subscribeAdvertisement;

    public ActivityHolder(PrivacyPersonalizedActivity activity, CheckBoxPreference subscribeAdvertisement) {
        this.activity = activity;
        this.subscribeAdvertisement = subscribeAdvertisement;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The box has already toggled when the click arrives.
        if (subscribeAdvertisement.isChecked()) {
            setAdPersonalization(true);
        } else {
            // Ticking the box again before the dialog opens keeps the screen and the stored value
            // in step if the user cancels or dismisses; only the positive button unticks it.
            subscribeAdvertisement.setChecked(true);
            PrivacyDetailDialog dialog = new PrivacyDetailDialog(activity, "OPTION_SUBSCRIBE_PERSONALIZED_ADVERTISEMENT");
            dialog.setMessage(activity.getString(StringIds.hint_privacy_confirm_disable_subscribe_advertisement_msg));
            dialog.setPositiveButton(activity.getString(StringIds.hint_privacy_dialog_positive_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            subscribeAdvertisement.setChecked(false);
                            setAdPersonalization(false);
                        }
                    });
            // With a null listener the negative button just closes the dialog, so the box stays
            // ticked and nothing is saved or logged.
            dialog.setNegativeButton(activity.getString(StringIds.hint_privacy_dialog_negative_text), null);
            DialogHelper.show(activity, dialog);
        }
        return true;
    }

    /**
     * Saves through PrivacyManager before logging, so the log records a value already stored; the
     * logged text is "on" or "off".
     */
    private void setAdPersonalization(boolean enabled) {
        PrivacyManager.Companion.getInstance(activity).setAdPersonalization(enabled);
        PrivacyPersonalizedActivity.logGdprSetting(activity, "OPTION_SUBSCRIBE_PERSONALIZED_ADVERTISEMENT",
                enabled ? "on" : "off");
    }
}
