package com.gardavio.android.armada.impl

import android.os.Bundle
import app.di.Strings

class ViceArmadaCarrierActivity : ArmadaCarrierActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        session?.rawConfig = ViceArmadaCarrierActivity::class.java.simpleName
        Strings.decode("")
    }
}
