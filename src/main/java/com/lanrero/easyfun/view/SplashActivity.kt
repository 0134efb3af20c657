/*
 * Runs the splash screen: it loads the splash images, fetches an entry popup after a short delay,
 * fades in a start button after a longer one, and when needed shows a privacy dialog with two
 * clickable policy links. A main-thread Handler drives the timed steps, while the button's click
 * listener and the dialog's spans launch coroutines on the activity's lifecycleScope. The activity
 * shares its config, ad manager and reporter through the wwkk object, filling each one lazily when
 * it is missing. Every path out of the splash ends in navigateToMain, which starts MainActivity
 * and finishes this activity.
 */
package com.lanrero.easyfun.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanrero.easyfun.R
import com.lanrero.easyfun.databinding.ActivitySplashBinding
import com.lanrero.easyfun.tu.TuManager
import com.lanrero.easyfun.utils.Network
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.garsalia.components.info.area.PrivacyCountryRegions
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.launch
import app.bootstrap.SdkBootstrap
import app.di.ViewIds
import app.ui.BaseSplashActivity
import app.ui.GdprAcceptListener
import app.ui.GdprDeclineListener
import app.ui.PolicyDismissListener
import app.ui.SplashButtonAnimListener
import app.ui.SplashPopupCallback
import app.livedata.toGone
import app.livedata.toVisible
import app.config.AppConfig
import app.data.AssetUtils
import ads.provider.AdManagerImpl
import ads.provider.GdprReporter
import app.analytics.session.AnalyticsTracker
import app.core.JsonUtils
import app.core.SettingStore
import app.glide.loadImage
import app.privacy.PrivacyManager
import java.util.HashMap

/**
 * The start button only takes the popup path when privacyAccepted is true, so the outcome of the
 * dialog shown in onCreate decides whether the popup can ever start.
 */
class SplashActivity : BaseSplashActivity<ActivitySplashBinding>() {

    /**
     * In this file it is set true only when no policy dialog is needed; the button click reads it
     * to choose between starting the popup and going straight to the main screen.
     */
    var privacyAccepted = false
    /**
     * Set true when the delayed message 1 fires, that is when the start button begins to fade in.
     */
    var timedOut = false
    /**
     * Set only when the policy dialog is shown; both link spans do nothing while online if it is
     * still null.
     */
    var eventTracker: GdprReporter? = null
    /**
     * Keeps the first view found for each id, so later lookups of the same id skip findViewById.
     */
    private val viewCache = HashMap<Int, View>()

    // 1: show the start button, 2: fetch the enter popup
    val handler = Handler(Looper.getMainLooper()) { message ->
        when (message.what) {
            // Arrives 10000 ms after onCreate; it records the timeout and fades in the start
            // button.
            1 -> {
                timedOut = true
                animateButtonIn(this)
                true
            }
            // Arrives 800 ms after onCreate, well before the button appears, so the popup can load
            // while the splash is still showing.
            2 -> {
                fetchPopup(this)
                true
            }
            else -> false
        }
    }

    /**
     * The base class inflates this layout, so binding is ready by the time onCreate runs below
     * super.
     */
    override val layoutId: Int
        get() = R.layout.activity_splash

    override fun initViews() {
    }

    fun findViewCached(id: Int): View {
        // The non-null assertion throws when the id is missing from the layout, and nothing is
        // cached in that case.
        return viewCache.getOrPut(id) { findViewById(id)!! }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (wwkk.debugEnabled) Log.i("SplashActivity", "onCreate")

        // The button starts out hidden and only becomes visible through animateButtonIn once
        // message 1 arrives.
        binding.ivButton.toGone()
        binding.ivLoading.loadImage(R.drawable.splash_loading)
        binding.ivBg.loadImage(R.drawable.splash_bg)
        binding.ivTitle.loadImage(R.drawable.splash_title)

        // Each tap launches a new coroutine on the main thread, so repeated taps can start more
        // than one popup flow.
        binding.ivButton.setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                // Both conditions must hold for the popup path; if either is false the user goes
                // directly to the main screen.
                if (WorkFlowManager.currentWorkflow.isTuEnabled() && privacyAccepted) {
                    // load the config from local storage when it is missing
                    if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
                        // The config is read from the bundled asset only when it is missing or has
                        // no packageName; a parse error is printed and the existing value is kept.
                        val json = AssetUtils.readAsset("wkbcj")
                        try {
                            wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    val config = wwkk.wkbConfig!!
                    val slot = config.material?.enterSkip
                    val slotId = slot?.davinciId
                    // Without a slot id there is nothing to start, so the user goes to the main
                    // screen and the coroutine ends.
                    if (slotId == null) {
                        if (wwkk.debugEnabled) Log.i("WKBASE", "no enter skip material, navigateToStore")
                        navigateToMain(this@SplashActivity)
                        return@launch
                    }
                    wwkk.context()
                    // The enter-skip slot and its id are present here, so isPreloaded is given
                    // the slot id.
                    val logMessage = "Token:${SettingStore.getInstance(wwkk.context()).getStringById(SettingId.ACTIVATE_TOKEN)} ,Enter material: $slotId, ${SdkBootstrap.armadaManager.isPreloaded(slotId)}}"
                    if (wwkk.debugEnabled) Log.i("WKBASE", logMessage)
                    // emitAll collects the popup flow on this coroutine, and every Boolean it
                    // emits, true or false, leads to navigateToMain.
                    NavigateOnPopupResult(this@SplashActivity).emitAll(TuManager.startPopupTu(slot!!.davinciId))
                } else {
                    if (wwkk.debugEnabled) Log.i("WKBASE", "skip to pull enter skip material, navigateToStore")
                    navigateToMain(this@SplashActivity)
                }
            }
        }

        handler.run {
            // Two one-shot messages are queued: message 2 at 800 ms and message 1 at 10000 ms,
            // both handled by the handler field above.
            sendEmptyMessageDelayed(1, 10000L)
            sendEmptyMessageDelayed(2, 800L)
        }

        // The ad manager singleton is created with a double check: a quick read without the lock,
        // then a second read inside the companion lock, so two threads cannot each create an
        // instance.
        if (wwkk.adSdkManager == null) {
            var monitor = AdManagerImpl.instance
            if (monitor == null) {
                synchronized(AdManagerImpl.Companion) {
                    monitor = AdManagerImpl.instance
                    if (monitor == null) {
                        monitor = AdManagerImpl()
                        AdManagerImpl.instance = monitor
                    }
                }
            }
            wwkk.adSdkManager = monitor
        }

        // When the ad manager reports that the policy dialog must be shown, privacyAccepted stays
        // false here; otherwise it is set true in the else branch.
        if (wwkk.adSdkManager!!.isPolicyDialogShown()) {
            if (wwkk.adSdkManager == null) {
                var monitor = AdManagerImpl.instance
                if (monitor == null) {
                    synchronized(AdManagerImpl.Companion) {
                        monitor = AdManagerImpl.instance
                        if (monitor == null) {
                            monitor = AdManagerImpl()
                            AdManagerImpl.instance = monitor
                        }
                    }
                }
                wwkk.adSdkManager = monitor
            }
            // The reporter is kept in eventTracker so that the link spans can report clicks and
            // reach its context.
            eventTracker = wwkk.adSdkManager!!.getReporter("CUSTOM_PRIVACY_DIALOG")
            val builder = AlertDialog.Builder(
                this,
                R.style.Theme_Privacy_Settings
            )
                .setTitle(R.string.privacy_policy)
            // The two phrases are inserted in argument order between no-break spaces, and the
            // indexes below find them in the result.
            val message = String.format("In order to give you more confidence in using our app, we encourage you to read the\u00a0%2s\u00a0and %3s.", "End User License Agreement", "Privacy Policy")
            val policyIndex = message.indexOf("End User License Agreement")
            // 26 is the length of the phrase "End User License Agreement", so the range covers
            // exactly that phrase; for example, a start of 80 gives an end of 106.
            val policyIndex1 = policyIndex + 26
            val termIndex = message.indexOf("Privacy Policy")
            // 14 is the length of "Privacy Policy"; a range of start and start plus 14 covers the
            // phrase and nothing after it.
            val termIndex1 = termIndex + 14

            val color = ContextCompat.getColor(
                this,
                R.color.colorAccent
            )

            // Each phrase gets a clickable span and a color span over the same range, and only
            // when indexOf found it, so a missing phrase stays plain text.
            val builder1 = SpannableStringBuilder(message)
            if (policyIndex >= 0) {
                builder1.setSpan(
                    UserAgreementSpan(this),
                    policyIndex,
                    policyIndex1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder1.setSpan(
                    ForegroundColorSpan(color),
                    policyIndex,
                    policyIndex1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            if (termIndex >= 0) {
                builder1.setSpan(
                    PrivacyPolicySpan(this),
                    termIndex,
                    termIndex1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder1.setSpan(
                    ForegroundColorSpan(color),
                    termIndex,
                    termIndex1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Decline, accept and dismiss are handled by separate listener objects; the accept
            // listener is given this activity.
            val dialog = builder.setMessage(builder1)
                .setNegativeButton(
                    this.getString(R.string.decline),
                    GdprDeclineListener
                )
                .setPositiveButton(
                    this.getString(R.string.accept),
                    GdprAcceptListener(this)
                )
                .setOnDismissListener(PolicyDismissListener(this))
                .show()
            // Taps outside the dialog no longer dismiss it, so the user has to choose a button.
            dialog.setCanceledOnTouchOutside(false)

            // The message view is looked up only after show(), because the dialog's views exist
            // only then; a null result leaves the text without link handling.
            val messageTextView = dialog.findViewById(android.R.id.message) as TextView?
            if (messageTextView != null) {
                // ClickableSpan.onClick only runs when the TextView uses LinkMovementMethod, so
                // without this the two links would not respond.
                messageTextView.movementMethod =
                    LinkMovementMethod.getInstance()
            }
            eventTracker?.reportGdprUsage("DIALOG", "shown")
        } else {
            // No dialog is needed, so the start button can go on to the popup path at once.
            privacyAccepted = true
        }
    }

    override fun onDestroy() {
        // Any exception thrown while destroying is printed rather than allowed to crash the app.
        try {
            super.onDestroy()
            if (wwkk.debugEnabled) Log.i("SplashActivity", "onDestroy")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (wwkk.debugEnabled) Log.i("SplashActivity", "onRestart")
    }

    override fun onStart() {
        super.onStart()
        if (wwkk.debugEnabled) Log.i("SplashActivity", "onStart")
    }

    companion object {
        /**
         * Runs on the main looper through message 1; an activity that is already finishing is left
         * as it is.
         */
        internal fun animateButtonIn(activity: SplashActivity) {
            if (activity.isFinishing) return
            try {
                // Fades the button's alpha from 0 to 1 over 800 ms, and SplashButtonAnimListener
                // is told about the animation's events.
                ObjectAnimator.ofPropertyValuesHolder(
                    activity.findViewCached(ViewIds.ivButton) as AppCompatImageView,
                    PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                ).apply {
                    addListener(SplashButtonAnimListener(activity))
                    duration = 800L
                    start()
                }
            } catch (e: Exception) {
                // If the animator cannot be built or started, the button is made visible directly
                // so the user is never left without it.
                e.printStackTrace()
                (activity.findViewCached(ViewIds.ivButton) as AppCompatImageView).toVisible()
            }
        }

        /**
         * Runs through message 2; it uses the same lazy config loading as the button click before
         * it looks up the slot.
         */
        private fun fetchPopup(activity: SplashActivity) {
            // load the config from local storage when it is missing
            if (wwkk.wkbConfig == null || wwkk.wkbConfig?.packageName == null) {
                val json = AssetUtils.readAsset("wkbcj")
                try {
                    wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val config = wwkk.wkbConfig!!
            // Without an enter-skip slot there is no popup to load.
            val slot = config.material?.enterSkip ?: return
            // The slot id is passed as a string along with a callback that holds both the activity
            // and the slot; the returned flag is only logged.
            val canLoad = TuManager.loadTuById(
                slot?.davinciId.toString(),
                SplashPopupCallback(activity, slot)
            )
            if (wwkk.debugEnabled) Log.i("WKBASE", "fetch popup ${slot?.davinciId}, canLoad:$canLoad")
        }

        /**
         * Both the popup path and the direct path end here.
         */
        private fun navigateToMain(activity: SplashActivity) {
            activity.startActivity(Intent(activity, MainActivity::class.java).apply {
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
                // finish() below keeps Back from returning to the splash.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            })
            activity.finish()
        }

    }

    /**
     * Collects the popup flow started by the start button and does not check the value it
     * receives.
     */
    class NavigateOnPopupResult(
        private val activity: SplashActivity
    ) : FlowCollector<Boolean> {
        /**
         * Every emitted value starts MainActivity and finishes the splash, whatever the Boolean
         * is.
         */
        override suspend fun emit(value: Boolean) {
            if (wwkk.debugEnabled) Log.i("WKBASE", "callback from startPopupTu, navigateToStore")
            navigateToMain(activity)
        }
    }

    /**
     * Clickable span over the license phrase in the policy dialog; it opens a regional page when
     * online and a bundled page when offline.
     */
    class UserAgreementSpan(
        private val activity: SplashActivity
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // The connection check yields Booleans, and each value that arrives runs one of
                // the two branches below.
                Network.Utils.internetConnectionAvailable(WorkFlowManager.currentWorkflow.isNetworkAvailable(), 1000L).collect {
                    if (it) {
                        activity.eventTracker?.let { tracker ->
                            tracker.reportGdprUsage("USER_AGREEMENT_LINK", "clicked")
                            // The page URL is resolved from the device's country code together
                            // with the controller's fallback strings; a missing region or
                            // controller leaves the URL null.
                            val privacyManager = PrivacyManager.getInstance(tracker.context)
                            val regions =
                                PrivacyCountryRegions.fromCountryCode(privacyManager.countryCode())

                            var url: String? = null
                            if (regions != null) {
                                val controller = privacyManager.controller
                                if (controller != null) {
                                    url = regions.getRegionURL(controller.fallbackStrings)
                                }
                            }

                            // A null or empty URL opens nothing; otherwise the page is sent to
                            // whatever app handles ACTION_VIEW, and a missing handler or a
                            // security error is only printed.
                            if (!TextUtils.isEmpty(url)) {
                                val context = privacyManager.context
                                Intent(Intent.ACTION_VIEW).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    data = Uri.parse(url)
                                    try {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(this)
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                    } catch (e: SecurityException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    } else {
                        // The click is only recorded once base init is complete, and the shared
                        // reporter is created first if it does not exist yet.
                        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                            // Lazily creates the shared AnalyticsTracker under the companion lock,
                            // using the same double check as the ad manager.
                            if (wwkk.reporter == null) {
                                var reporter = AnalyticsTracker.instance
                                if (reporter == null) {
                                    synchronized(AnalyticsTracker.Companion) {
                                        reporter = AnalyticsTracker.instance
                                        if (reporter == null) {
                                            reporter = AnalyticsTracker()
                                            AnalyticsTracker.instance = reporter
                                        }
                                    }
                                }
                                wwkk.reporter = reporter
                            }
                            wwkk.reporter!!.setStringValue(
                                "/UI/CLICKED",
                                "user_agreement_local"
                            )
                        }
                        // Offline, the license bundled in the app's assets is shown in
                        // WebViewActivity, whether or not the click was recorded.
                        activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                            data = Uri.parse("file:///android_asset/license.html")
                        })
                    }
                }
            }
        }
    }

    /**
     * Works like UserAgreementSpan, but uses the controller's main strings and the bundled privacy
     * page.
     */
    class PrivacyPolicySpan(
        private val activity: SplashActivity
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // In COPPA mode the bundled privacy page is always shown and no network check is
                // made.
                if (WorkFlowManager.currentWorkflow.isCOPPA) {
                    if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                        if (wwkk.reporter == null) {
                            var reporter = AnalyticsTracker.instance
                            if (reporter == null) {
                                synchronized(AnalyticsTracker.Companion) {
                                    reporter = AnalyticsTracker.instance
                                    if (reporter == null) {
                                        reporter = AnalyticsTracker()
                                        AnalyticsTracker.instance = reporter
                                    }
                                }
                            }
                            wwkk.reporter = reporter
                        }
                        wwkk.reporter!!.setStringValue(
                            "/UI/CLICKED",
                            "privacy_policy_local"
                        )
                    }
                    activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                        data = Uri.parse("file:///android_asset/privacy.html")
                    })
                } else {
                    Network.Utils.internetConnectionAvailable(WorkFlowManager.currentWorkflow.isNetworkAvailable(), 1000L).collect {

                        if (it) {
                            activity.eventTracker?.let { tracker ->
                                tracker.reportGdprUsage("PRIVACY_POLICY_LINK", "clicked")
                                val privacyManager = PrivacyManager.getInstance(tracker.context)
                                val regions =
                                    PrivacyCountryRegions.fromCountryCode(privacyManager.countryCode())

                                var url: String? = null
                                if (regions != null) {
                                    val controller = privacyManager.controller
                                    if (controller != null) {
                                        // The regular strings are used here, while the agreement
                                        // link uses fallbackStrings, so the two links can resolve
                                        // to different pages.
                                        url = regions.getRegionURL(controller.strings)
                                    }
                                }

                                if (!TextUtils.isEmpty(url)) {
                                    val context = privacyManager.context
                                    Intent(Intent.ACTION_VIEW).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        data = Uri.parse(url)
                                        try {
                                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            context.startActivity(this)
                                        } catch (e: ActivityNotFoundException) {
                                            e.printStackTrace()
                                        } catch (e: SecurityException) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                        } else {
                            if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                                if (wwkk.reporter == null) {
                                    var reporter = AnalyticsTracker.instance
                                    if (reporter == null) {
                                        synchronized(AnalyticsTracker.Companion) {
                                            reporter = AnalyticsTracker.instance
                                            if (reporter == null) {
                                                reporter = AnalyticsTracker()
                                                AnalyticsTracker.instance = reporter
                                            }
                                        }
                                    }
                                    wwkk.reporter = reporter
                                }
                                wwkk.reporter!!.setStringValue(
                                    "/UI/CLICKED",
                                    "privacy_policy_local"
                                )
                            }
                            // Offline fallback: the privacy page bundled in assets, the same page
                            // the COPPA branch opens.
                            activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                                data = Uri.parse("file:///android_asset/privacy.html")
                            })
                        }
                    }
                }
            }
        }
    }
}
