/*
 * Handles a click on the statistics box by reading its already-toggled state. A tick saves at
 * once; an untick is reversed and deferred to a confirmation dialog. Saving, in setDataCollection,
 * also sets the ads box and then logs the new value, so after any change made here the ads box
 * follows the collection state.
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
 * Click on the "send statistics" box. Turning data collection on takes effect at once; turning it
 * off asks first, and the box stays checked unless the user confirms. The personalised-ads box is
 * usable only while collection is on, as in PrivacyPersonalizedActivity.onCreate.
 */
public final class StatisticsClickListener implements Preference.OnPreferenceClickListener {
    public final PrivacyPersonalizedActivity activity;
    public final CheckBoxPreference sendDPStatistics;
    public final CheckBoxPreference subscribeAdvertisement;

    public StatisticsClickListener(PrivacyPersonalizedActivity activity, CheckBoxPreference sendDPStatistics,
                                   CheckBoxPreference subscribeAdvertisement) {
        this.activity = activity;
        this.sendDPStatistics = sendDPStatistics;
        this.subscribeAdvertisement = subscribeAdvertisement;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The box has already toggled when the click arrives.
        if (sendDPStatistics.isChecked()) {
            setDataCollection(true);
        } else {
            // Re-ticking keeps the box matching the stored value while the dialog is open;
            // cancelling leaves collection on.
            sendDPStatistics.setChecked(true);
            PrivacyDetailDialog dialog = new PrivacyDetailDialog(activity, "OPTION_SEND_DP_STATISTICS");
            dialog.setMessage(activity.getString(StringIds.hint_privacy_confirm_disable_userdata_collect_msg));
            dialog.setPositiveButton(activity.getString(StringIds.hint_privacy_dialog_positive_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            sendDPStatistics.setChecked(false);
                            setDataCollection(false);
                        }
                    });
            dialog.setNegativeButton(activity.getString(StringIds.hint_privacy_dialog_negative_text), null);
            DialogHelper.show(activity, dialog);
        }
        return true;
    }

    private void setDataCollection(boolean enabled) {
        PrivacyManager manager = PrivacyManager.Companion.getInstance(activity);
        manager.setDataCollection(enabled);
        // The ads box may be null, in which case only the statistics setting is saved and logged.
        if (subscribeAdvertisement != null) {
            if (enabled) {
                subscribeAdvertisement.setEnabled(true);
                // Re-enabling reads the stored ad choice back rather than forcing a tick; for
                // example, a user who had unticked ads sees the box enabled but unticked.
                subscribeAdvertisement.setChecked(manager.isAdPersonalization());
            } else {
                // While collection is off the ads box is greyed and shown ticked. This branch
                // makes no setAdPersonalization call, so the value read back on re-enable is
                // whatever PrivacyManager still holds.
                subscribeAdvertisement.setEnabled(false);
                subscribeAdvertisement.setChecked(true);
            }
        }
        PrivacyPersonalizedActivity.logGdprSetting(activity, "OPTION_SEND_DP_STATISTICS", enabled ? "on" : "off");
    }
}
