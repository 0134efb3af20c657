/*
 * Shows the Unity Ads placement named in its launching intent, then closes itself.
 */
package com.gardavio.android.armada.impl.unity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.di.Strings
import com.unity3d.ads.UnityAds

class UntTriggerActivity : Activity() {

    companion object {
        @JvmField
        var extraKey = Strings.decode("")
        init {
           extraKey = Strings.decode("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var placeId = intent.getStringExtra(extraKey)
        if (!TextUtils.isEmpty(placeId)) {
            UnityAds.show(this, placeId)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows onCreate, so the activity finishes right after it starts the ad.
        finish()
    }
}
