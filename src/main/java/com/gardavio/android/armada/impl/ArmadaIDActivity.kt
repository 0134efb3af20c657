package com.gardavio.android.armada.impl

import android.app.Activity

class ArmadaIDActivity : Activity()
