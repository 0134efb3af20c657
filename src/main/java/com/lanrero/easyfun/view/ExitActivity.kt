/*
 * Shows an exit screen and closes itself after two seconds with RESULT_OK, which lets MainActivity
 * finish too; onBackPressed is empty, so back presses are ignored and the screen only closes when
 * the timed finish runs.
 */
package com.lanrero.easyfun.view

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ui.BaseExitActivity
import com.lanrero.easyfun.R
import com.lanrero.easyfun.databinding.ActivityExistingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExitActivity : BaseExitActivity<ActivityExistingBinding>() {
    override val layoutId: Int
        get() = R.layout.activity_existing

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The wait runs on the IO dispatcher, then setResult and finish run back on Main;
        // lifecycleScope cancels the job if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                delay(2000L)
            }
            setResult(RESULT_OK)
            finish()
        }

    }

    override fun onBackPressed() {

    }

    override fun initViews() {
    }
}
