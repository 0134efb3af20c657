/*
 * Renders an about screen where the back button, icon and version label share one click listener
 * class told apart by an index, and the agreement and privacy rows open either an online policy
 * URL or a bundled HTML asset. A main-looper Handler created in initViews works with two
 * fragment-held counters to detect seven-tap gestures: each burst of taps arms a two-second check,
 * and the handler clears a counter once no new tap arrives between checks. Seven version taps
 * toggle AppFlags.enabled, switch the workflow, and refresh the version label and config editor.
 * Seven icon taps only show channel details in a toast. Policy rows run a network check flow and
 * pass each emitted Boolean to a collector that opens a page and records the click when wwkk
 * reports COMPLETE.
 */
package com.lanrero.easyfun.view.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.config.ChannelInfo
import app.config.StubHost
import app.core.JsonUtils
import app.data.AssetUtils
import app.livedata.toVisibleOrGone
import app.ui.base.AppFlags
import app.analytics.session.AnalyticsTracker
import ads.vast.LiveDataObserverUtils
import com.lanrero.easyfun.databinding.FragmentAboutBinding
import com.lanrero.easyfun.utils.Network
import com.lanrero.easyfun.view.WebViewActivity
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.dorvitec.business.wwkk
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

/**
 * 关于/设置页面
 *
 * 显示游戏信息、版本号、协议链接，包含隐藏的测试模式
 */
@AndroidEntryPoint
class AboutFragment : Hilt_AboutFragment<FragmentAboutBinding>() {
    /**
     * Counts consecutive taps on the version label. The handler's what-1 check resets it after a
     * quiet two-second window, and the seven-tap action resets it when it fires.
     */
    private var testModeTapCount = 0
    /**
     * Counts consecutive icon taps, reset the same way through the handler's what-2 check.
     */
    private var channelTapCount = 0
    /**
     * Stays null until initViews runs. TapClickListener reaches it only through ?. calls.
     */
    private var handler: Handler? = null

    override fun onDestroyCleanup() {
    }

    /**
     * The handler is built before the listeners are wired, because the tap listeners post messages
     * to it.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // 两秒内计数没有变化则重置连续点击计数
        handler = object : Handler(Looper.getMainLooper()) {
            // Holds the counter value seen at the previous check. If the next check finds the
            // counter unchanged, no tap came in between. Example: taps at 0 s and 1 s give a count
            // of 2. The check at 2 s stores 2 and re-arms. The check at 4 s sees 2 equal to 2 and
            // resets both values to 0.
            var lastTestModeCount = 0
            var lastChannelCount = 0

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // what 1 belongs to the version-label counter and what 2 to the icon counter,
                // matching the messages TapClickListener posts.
                when (msg.what) {
                    1 -> {
                        if (lastTestModeCount == testModeTapCount) {
                            lastTestModeCount = 0
                            testModeTapCount = 0
                        } else {
                            lastTestModeCount = testModeTapCount
                            // The count is still changing, so the handler schedules another check
                            // instead of resetting.
                            handler?.sendEmptyMessageDelayed(1, 2000)
                        }
                    }
                    2 -> {
                        if (lastChannelCount == channelTapCount) {
                            lastChannelCount = 0
                            channelTapCount = 0
                        } else {
                            lastChannelCount = channelTapCount
                            handler?.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            }
        }

        // Both helpers read the current workflow and AppFlags, so the label and test editor match
        // the state in force when the view is created.
        updateVersionText()
        setupTestMode()

        // Index 0 pops the back stack, 1 counts icon taps and 2 counts version-label taps.
        binding.btnBack.setOnClickListener(TapClickListener(0, this))
        binding.ivIcon.setOnClickListener(TapClickListener(1, this))
        binding.tvVersion.setOnClickListener(TapClickListener(2, this))

        // 用户协议
        binding.rowUserAgreement.setOnClickListener(UserAgreementClickListener(this))
        // 隐私政策
        binding.rowPrivacy.setOnClickListener(PrivacyPolicyClickListener(this))
    }

    private class UserAgreementClickListener(
        private val fragment: AboutFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The coroutine runs in the fragment's lifecycleScope, so it is cancelled when the
            // fragment's lifecycle is destroyed.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                val api = WorkFlowManager.currentWorkflow.isNetworkAvailable()
                // The workflow's isNetworkAvailable result and 1000 ms configure the check flow.
                // flowOn moves only the upstream work to IO, so collection stays on Main, where
                // the collector starts activities.
                Network.Utils.internetConnectionAvailable(api, 1000L)
                    .flowOn(Dispatchers.IO)
                    .collect { UserAgreementCollector(fragment).emit(it) }
            }
        }
    }

    private class UserAgreementCollector(
        private val fragment: AboutFragment
    ) : FlowCollector<Boolean> {
        /**
         * true opens the remote policyUrl from logSink. false opens the bundled license.html.
         */
        override suspend fun emit(value: Boolean) {
            if (value) {
                // The click is recorded only when wwkk's init status is COMPLETE. The reporter is
                // filled in with AnalyticsTracker.instance on first use.
                if (wwkk.initStatus === wwkk.WKBaseInitStatus.COMPLETE) {
                    if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                    wwkk.reporter!!.setStringValue("/UI/CLICKED", "user_agreement")
                }
                // deviceInfoProvider defaults to StubHost so the !! on the next line has a value.
                // If logSink or its policyUrl is null, nothing opens.
                if (wwkk.deviceInfoProvider == null) wwkk.deviceInfoProvider = StubHost()
                val url = wwkk.deviceInfoProvider!!.logSink?.policyUrl
                if (url != null)  LiveDataObserverUtils.openUrl(url, fragment.requireContext())
            } else {
                if (wwkk.initStatus === wwkk.WKBaseInitStatus.COMPLETE) {
                    if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                    wwkk.reporter!!.setStringValue("/UI/CLICKED", "user_agreement_local")
                }
                fragment.startActivity(Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
                    data = Uri.parse("file:///android_asset/license.html")
                })
            }
        }
    }

    private class PrivacyPolicyClickListener(
        private val fragment: AboutFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // The COPPA branch comes first. When isCOPPA is true, privacy.html opens at once
                // with no network check. Otherwise the row follows the same flow as the user
                // agreement.
                if (WorkFlowManager.currentWorkflow.isCOPPA) {
                    if (wwkk.initStatus === wwkk.WKBaseInitStatus.COMPLETE) {
                        if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                        wwkk.reporter!!.setStringValue("/UI/CLICKED", "privacy_policy_local")
                    }
                    fragment.startActivity(Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
                        data = Uri.parse("file:///android_asset/privacy.html")
                    })
                } else {
                    val api = WorkFlowManager.currentWorkflow.isNetworkAvailable()
                    Network.Utils.internetConnectionAvailable(api, 1000L)
                        .flowOn(Dispatchers.IO)
                        .collect { PrivacyPolicyCollector(fragment).emit(it) }
                }
            }
        }
    }

    private class PrivacyPolicyCollector(
        private val fragment: AboutFragment
    ): FlowCollector<Boolean> {
        /**
         * Mirrors UserAgreementCollector, but reads policyUrl from tracker instead of logSink and
         * falls back to privacy.html.
         */
        override suspend fun emit(value: Boolean) {
            if (value) {
                if (wwkk.initStatus === wwkk.WKBaseInitStatus.COMPLETE) {
                    if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                    wwkk.reporter!!.setStringValue("/UI/CLICKED", "privacy_policy")
                }
                if (wwkk.deviceInfoProvider == null) wwkk.deviceInfoProvider = StubHost()
                val url = wwkk.deviceInfoProvider!!.tracker?.policyUrl
                if (url != null) LiveDataObserverUtils.openUrl(url, fragment.requireContext())
            } else {
                if (wwkk.initStatus === wwkk.WKBaseInitStatus.COMPLETE) {
                    if (wwkk.reporter == null) wwkk.reporter = AnalyticsTracker.instance
                    wwkk.reporter!!.setStringValue("/UI/CLICKED", "privacy_policy_local")
                }
                fragment.startActivity(Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
                    data = Uri.parse("file:///android_asset/privacy.html")
                })
            }
        }
    }

    private class TapClickListener(
        private val index: Int,
        private val fragment: AboutFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                2 -> {
                    // The lambda is built and then called immediately below, once per click.
                    val tapTestMode = {
                        if (fragment.handler?.hasMessages(1) != true) {
                            // Only the first tap of a burst arms the check. Later taps just
                            // increment, and the handler keeps re-arming itself while the count
                            // changes.
                            fragment.handler?.sendEmptyMessageDelayed(1, 2000)
                        }
                        ++fragment.testModeTapCount
                        if (fragment.testModeTapCount >= 7) {
                            // Cancels the pending check so the handler does not act on this burst.
                            // The counter itself is reset at the end of this block.
                            fragment.handler?.removeMessages(1)

                            // When the flag is on, it is turned off with workflow 0 and WebView
                            // debugging disabled. When it is off, it is turned on with workflow 1
                            // and debugging enabled.
                            if (AppFlags.enabled) {
                                AppFlags.enabled = false

                                WorkFlowManager.switchWorkflow(0)
                                Toast.makeText(fragment.requireContext(), "Game test mode: Turn off", Toast.LENGTH_SHORT).show()

                                WebView.setWebContentsDebuggingEnabled(false)

                            } else {
                                AppFlags.enabled = true

                                WorkFlowManager.switchWorkflow(1)
                                val channelInfo = buildString {
                                    append("Channel code: ")
                                    // Shown when the channel cannot be read. If parsing fails,
                                    // channelConfig stays null, the !! below throws into the outer
                                    // catch, and this default remains.
                                    var channel: String? = "000000"
                                    try {
                                        if (wwkk.channelConfig == null) {
                                            // The asset is read and parsed only while
                                            // channelConfig is null. The result is cached there
                                            // and reused by later gestures of either kind.
                                            val json = AssetUtils.readAsset("chcj")
                                            try {
                                                wwkk.channelConfig = JsonUtils.fromJson(json, ChannelInfo::class.java)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                        channel = wwkk.channelConfig!!.channel
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    append(channel!!)
                                    appendLine("\n\nRecommend channel code: ${wwkk.getChannelCode()}")
                                    // The version code and package name are literal text, not read
                                    // from the installed package.
                                    appendLine("\nVersionCode: 7")
                                    append("\nPackageName: com.lanrero.easyfun")
                                }
                                Toast.makeText(fragment.requireContext(), "Game test mode: Turn on\n\n\nApp Infos:\n\n$channelInfo", Toast.LENGTH_LONG).show()

                                WebView.setWebContentsDebuggingEnabled(true)
                            }

                            // Refreshes the UI so the label shows the new workflow's versionTag
                            // and the editor shows or hides according to the new flag.
                            fragment.updateVersionText()
                            fragment.setupTestMode()

                            // Resets the counter so the next toggle needs another full seven taps.
                            fragment.testModeTapCount = 0
                        }
                    }
                    tapTestMode()
                }
                1 -> {
                    val tapChannelCode = {
                        if (fragment.handler?.hasMessages(2) != true) {
                            fragment.handler?.sendEmptyMessageDelayed(2, 2000)
                        }
                        ++fragment.channelTapCount
                        if (fragment.channelTapCount >= 7) {
                            fragment.handler?.removeMessages(2)

                            // The icon gesture builds the same channel details as the version
                            // gesture but changes no state.
                            val channelInfo = buildString {
                                append("Channel code: ")
                                var channel: String? = "000000"
                                try {
                                    if (wwkk.channelConfig == null) {
                                        val json = AssetUtils.readAsset("chcj")
                                        try {
                                            wwkk.channelConfig = JsonUtils.fromJson(json, ChannelInfo::class.java)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    channel = wwkk.channelConfig!!.channel
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                append(channel!!)
                                appendLine("\n\nRecommend channel code: ${wwkk.getChannelCode()}")
                                appendLine("\nVersionCode: 7")
                                append("\nPackageName: com.lanrero.easyfun")
                            }
                            Toast.makeText(fragment.requireContext(), "App Infos:\n\n$channelInfo", Toast.LENGTH_LONG).show()

                            fragment.channelTapCount = 0
                        }
                    }
                    tapChannelCode()
                }
                0 -> {
                    // Back returns through the navigation back stack rather than finishing the
                    // activity.
                    fragment.findNavController().popBackStack()
                }
            }
        }
    }

    override fun initData() {
    }

    private fun setupTestMode() {
        // The editor shows only while AppFlags.enabled is set. Each toggle calls this method again
        // and replaces the click listener.
        binding.layoutTestMode.toVisibleOrGone(AppFlags.enabled)
        binding.btnEdit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // 测试模式，点击生效
                if (binding.etConfig.text.toString().isNotBlank()) {
                    WorkFlowManager.currentWorkflow.updateConfig(binding.etConfig.text.toString())
                    Toast.makeText(requireContext(), "配置文件已更改: ${WorkFlowManager.currentWorkflow.config}", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateVersionText() {
        val mode = WorkFlowManager.currentWorkflow.versionTag
        // versionTag is appended straight after the fixed 1.0.5, so a tag T makes the label read
        // version, then 1.0.5T on the next line.
        binding.tvVersion.text = "version\n1.0.5$mode"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
