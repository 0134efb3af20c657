/*
 * Loads the URL carried in the launching intent's data into a WebView; the default WebViewClient
 * keeps link clicks inside this view rather than passing them to another app.
 */
package com.lanrero.easyfun.view

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.annotation.LayoutRes
import app.ui.base.BaseBindingActivity
import com.lanrero.easyfun.R
import com.lanrero.easyfun.databinding.ActivityWebviewBinding

class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    override val layoutId: Int
        @LayoutRes
        get() = R.layout.activity_webview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.webView.setWebChromeClient(WebChromeClient())
        binding.webView.setWebViewClient(WebViewClient())
        val uri = intent.data
        // With no data Uri the WebView stays blank.
        if (uri != null) {
            binding.webView.loadUrl(uri.toString())
        }
    }

    override fun initViews() {
    }
}
