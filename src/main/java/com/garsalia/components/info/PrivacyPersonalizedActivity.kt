/*
 * Builds the privacy preferences screen. It loads the layout, sets the two checkboxes from
 * PrivacyManager's current state and attaches their click listeners. It hides the erase-data entry
 * when no region is known, and inserts a toolbar above the list if none is present. Opening the
 * screen records a consent entry through the manager's controller, and the companion lets other
 * code record entries through the same private method.
 */
package com.garsalia.components.info

import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.Preference
import android.preference.PreferenceScreen
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.privacy.consent.settings.ActivityHolder
import app.privacy.consent.settings.EventCallback
import app.privacy.FinishClickListener
import app.privacy.LayoutIds
import app.privacy.PrivacyManager
import app.privacy.consent.settings.StatisticsClickListener
import app.privacy.StringIds
import app.privacy.ViewIds
import policy.region.AppCompatPreferenceActivity
import app.util.text.StringUtils

class PrivacyPersonalizedActivity : AppCompatPreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(LayoutIds.privacy_improve_layout)

        // Each lookup can return null if the layout lacks that key, and every use below is
        // guarded.
        val preferenceLayout =
            findPreference("privacy_preference_settings_layout") as PreferenceScreen?
        val sendDPStatistics =
            findPreference("option_send_dp_statistics") as CheckBoxPreference?
        val subscribeAdvertisement =
            findPreference("option_subscribe_personalized_advertisement") as CheckBoxPreference?
        val clearDPData: Preference? = findPreference("option_erase_privacy_data")

        if (sendDPStatistics != null) {
            sendDPStatistics.isChecked = PrivacyManager.getInstance(this).isDataCollection
            sendDPStatistics.onPreferenceClickListener = StatisticsClickListener(
                this, sendDPStatistics,
                subscribeAdvertisement
            )
        }

        // The advertising option depends on data collection. With collection off, it is disabled
        // and shown as checked; with collection on, it is enabled and mirrors isAdPersonalization.
        if (subscribeAdvertisement != null) {
            if (PrivacyManager.getInstance(this).isDataCollection) {
                subscribeAdvertisement.isEnabled = true
                subscribeAdvertisement.isChecked =
                    PrivacyManager.getInstance(this).isAdPersonalization
            } else {
                subscribeAdvertisement.isEnabled = false
                subscribeAdvertisement.isChecked = true
            }

            subscribeAdvertisement.onPreferenceClickListener =
                ActivityHolder(this, subscribeAdvertisement)
        }

        val instance = PrivacyManager.getInstance(this)
        // This is null when there is no controller, and TextUtils.isEmpty treats null as empty.
        val fetchCacheLocale = instance.controller?.getRegion()

        if (clearDPData != null) {

            if (preferenceLayout != null) {
                // Removing the entry needs the parent screen, so if preferenceLayout is null the
                // entry stays visible even with no region. The listener is attached in either
                // case.
                if (TextUtils.isEmpty(fetchCacheLocale))
                    preferenceLayout.removePreference(clearDPData)
            }

            clearDPData.onPreferenceClickListener = EventCallback(this, fetchCacheLocale)
        }

        val actionBarTitle =
            this.getString(StringIds.optpage_help_improve)

        val listView = listView
        // Climbs three parents up from the list view and casts the result, so a different view
        // hierarchy throws ClassCastException.
        val sendDPStatisticsLayout = listView.getParent().parent.parent as LinearLayout

        // The toolbar is only inserted when no view with the toolbar id exists, so it is not added
        // twice.
        if (sendDPStatisticsLayout.findViewById<View>(ViewIds.toolbar) == null) {
            val toolbar = LayoutInflater.from(this)
                .inflate(
                    LayoutIds.privacy_toolbar,
                    sendDPStatisticsLayout,
                    false
                ) as Toolbar

            // Index 0 places the toolbar before the list in the container.
            val updateLayout = 0
            sendDPStatisticsLayout.addView(toolbar, updateLayout)
            toolbar.title = actionBarTitle
            toolbar.setNavigationOnClickListener(FinishClickListener(this))
        }

        this.recordGdprSetting("ACTIVITY_IMPROVE", "open")
    }

    private fun recordGdprSetting(option: String, value: String) {
        // Joins the fixed prefix with the option name. With a null controller, nothing is saved.
        val pair = StringUtils.concatPair(
            "/GDPR_DATA/SETTINGS/",
            option
        )
        val instance = PrivacyManager.getInstance(this)
        val gdprDP = instance.controller
        gdprDP?.saveConsent("usage_gdpr", pair, value)

    }

    companion object {

        /**
         * JvmStatic lets Java callers invoke this as a static method, which exposes the private
         * recordGdprSetting of a given activity.
         */
        @JvmStatic
        fun logGdprSetting(
            privacyPersonalizedActivity: PrivacyPersonalizedActivity,
            option: String,
            value: String
        ) {
            privacyPersonalizedActivity.recordGdprSetting(option, value)
        }
    }
}
