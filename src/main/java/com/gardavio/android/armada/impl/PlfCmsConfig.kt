package com.gardavio.android.armada.impl

import app.di.Strings
import ads.core.AdsManager

class PlfCmsConfig(private val baseAppId: String, private val baseAppKey: String) : AdsManager.AdsConfig {
    override fun getAppId(): String {
        return baseAppId + Strings.decode("bi8Q")
    }

    override fun getAppKey(): String {
        return baseAppKey + Strings.decode("bi8Q")
    }
}
