/*
 * Hosts the drawer, toolbar and NavController in nav_host_fragment, and routes drawer items, the
 * up button and destination changes through it. At the storeFragment root, back does not leave
 * directly: it either hands off to the ad manager's popup for the "Exit" id or starts ExitActivity
 * for result with request code 2000. An OK result sets exitConfirmed and finishes, and
 * onBackPressed lets back through once that flag is set. Click events go to wwkk.reporter, which
 * is filled lazily from the AnalyticsTracker singleton and used only after wwkk reports COMPLETE.
 */
package com.lanrero.easyfun.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.LayoutRes
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import app.ads.reward.ArmadaManager2
import app.analytics.session.AnalyticsTracker
import app.ui.BaseMainActivity
import app.ui.ExitActivityLauncher
import app.ui.ExitActivityLauncher2
import com.lanrero.easyfun.App
import com.lanrero.easyfun.R
import com.lanrero.easyfun.databinding.ActivityMainBinding
import com.lanrero.easyfun.tu.TuManager
import com.lanrero.easyfun.view.favorite.FavoriteFragment
import com.lanrero.easyfun.view.recent.RecentFragment
import com.lanrero.easyfun.view.store.StoreFragment
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.safedk.android.utils.Logger
import com.dorvitec.business.wwkk

class MainActivity : BaseMainActivity<ActivityMainBinding>(), NavController.OnDestinationChangedListener {
    /**
     * Set only when ExitActivity returns RESULT_OK for request 2000; once true, onBackPressed uses
     * the default behaviour even at the store root.
     */
    var exitConfirmed = false
    override val layoutId: Int
        @LayoutRes
        get() = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Banner views for both unit ids are created through TuManager before the toolbar and
        // drawer are wired.
        TuManager.createAdView(this, "YOUR_BANNER_AD_UNIT_ID_1")
        TuManager.createAdView(this, "YOUR_BANNER_AD_UNIT_ID_2")

        setSupportActionBar(binding.toolbar)

        // The rate-us item opens the rating dialog and always reports handled; every other item
        // goes through the navigation graph.
        binding.navView.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                if (it.itemId == R.id.rateUs) {
                    // The item was tapped inside the open drawer, so toggling here closes it.
                    toggleDrawer()
                    findNavController(R.id.nav_host_fragment).navigate(R.id.ratingDialog)
                    // The click is reported only once wwkk reports COMPLETE; before that the
                    // dialog still opens but no event is sent.
                    if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                        // lazily create the shared tracker instance
                        if (wwkk.reporter == null) {
                            // The instance is read once without a lock, then read again while
                            // holding a lock on the AnalyticsTracker companion, so two threads
                            // cannot both create and store a tracker.
                            var tracker = AnalyticsTracker.instance
                            if (tracker == null) {
                                synchronized(AnalyticsTracker) {
                                    tracker = AnalyticsTracker.instance
                                    if (tracker == null) {
                                        tracker = AnalyticsTracker()
                                        AnalyticsTracker.instance = tracker
                                    }
                                }
                            }
                            wwkk.reporter = tracker
                        }
                        wwkk.reporter!!.setStringValue("/UI/CLICKED", "rate_us")
                    }
                    return true
                }

                // Returns false when the item id matches no graph destination, and in that case
                // the drawer stays open.
                val handled = it.onNavDestinationSelected(findNavController(R.id.nav_host_fragment))
                if (handled) {
                    // The close is posted to the drawer's queue to run 300 ms after the navigation
                    // call.
                    binding.drawerLayout.postDelayed({
                        binding.drawerLayout.closeDrawers()
                    }, 300L)
                }
                return handled
            }
        })

        // In the demo workflow an indefinite snackbar stays on the nav host until it is dismissed
        // or replaced.
        if (WorkFlowManager.currentWorkflow.isDemo()) {
            val snackbar = Snackbar.make(binding.navHostFragment, "Demo version by ExampleSoft", Snackbar.LENGTH_INDEFINITE)
            snackbar.show()
        }
    }

    override fun onStart() {
        super.onStart()

        // Built from the whole graph, so its start destination is the top level; the openable
        // layout makes the toolbar show a drawer icon there, and the fallback returning false
        // means an up with nowhere to go reports unhandled.
        val appBarConfiguration = AppBarConfiguration.Builder(findNavController(R.id.nav_host_fragment).graph)
            .setOpenableLayout(binding.drawerLayout)
            .setFallbackOnNavigateUpListener(AppBarConfiguration.OnNavigateUpListener { false })
            .build()
        setupActionBarWithNavController(findNavController(R.id.nav_host_fragment), appBarConfiguration)

        // onStart runs on every return to the foreground, so removing first keeps a single
        // registration of this listener.
        findNavController(R.id.nav_host_fragment).removeOnDestinationChangedListener(this)
        findNavController(R.id.nav_host_fragment).addOnDestinationChangedListener(this)
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Matching compares the destination label with class simple names, so it works only when
        // labels equal those names; a destination labelled "StoreFragment" clears the checked
        // drawer item, and a null label becomes "null" and matches nothing.
        val fragmentName = destination.label.toString()
        if (fragmentName == StoreFragment::class.java.simpleName) {
            binding.navView.checkedItem?.isChecked = false
        }
        else if (fragmentName == RecentFragment::class.java.simpleName) {
        }
        else if (fragmentName == FavoriteFragment::class.java.simpleName) {
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up pops the graph first and falls back to the activity default only when the graph
        // cannot go up.
        return findNavController(R.id.nav_host_fragment).navigateUp() || super.onSupportNavigateUp()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // At storeFragment the home icon toggles the drawer instead of going up; super is still
        // called afterwards for every item.
        if (item.itemId == android.R.id.home) {
            val dest = findNavController(R.id.nav_host_fragment).currentDestination
            // click on top left icon of store fragment toggle drawer layout
            if (dest != null && dest.id == R.id.storeFragment) {
                if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                    // lazily create the shared tracker instance
                    if (wwkk.reporter == null) {
                        var tracker = AnalyticsTracker.instance
                        if (tracker == null) {
                            synchronized(AnalyticsTracker) {
                                tracker = AnalyticsTracker.instance
                                if (tracker == null) {
                                    tracker = AnalyticsTracker()
                                    AnalyticsTracker.instance = tracker
                                }
                            }
                        }
                        wwkk.reporter = tracker
                    }
                    wwkk.reporter!!.setStringValue("/UI/CLICKED", "menu")
                }
                toggleDrawer()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initViews() {
    }

    /**
     * Closes the start drawer when it is open and opens it otherwise.
     */
    fun toggleDrawer(toToggle: Boolean = true) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2000 is the request code used when onBackPressed starts ExitActivity; any other result
        // is ignored.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            exitConfirmed = true
            finish()
        }
    }

    override fun onBackPressed() {
        // Away from the root, or after the exit is confirmed, back behaves normally; only a first
        // back at storeFragment enters the exit flow.
        val shouldRestoreBackNavigation = exitConfirmed
        val isRoot = findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.storeFragment

        if (!isRoot || shouldRestoreBackNavigation) {
            super.onBackPressed()
        }
        else {
            // The "Exit" id must pass both hasTu and findTuId before the ad manager is consulted;
            // otherwise the flow falls through to the direct start of ExitActivity.
            if (WorkFlowManager.currentWorkflow.isTuEnabled() &&
                TuManager.hasTu("Exit", "") &&
                TuManager.findTuId("Exit", "") != null) {
                // lazily create the shared ad manager instance
                if (wwkk.adManager == null) {
                    // The same locked lazy creation as the tracker, applied to the ArmadaManager2
                    // singleton stored in wwkk.adManager.
                    var manager = ArmadaManager2.instance
                    if (manager == null) {
                        synchronized(ArmadaManager2) {
                            manager = ArmadaManager2.instance
                            if (manager == null) {
                                manager = ArmadaManager2()
                                ArmadaManager2.instance = manager
                            }
                        }
                    }
                    wwkk.adManager = manager
                }
                val adManager = wwkk.adManager!!
                // When the ad manager reports this id as showing, the launch goes through
                // showMaterialByPopup, and ExitActivity is not started here.
                if (adManager.isShowing(TuManager.findTuId("Exit", "")!!)) {
                    val trackingId = TuManager.findTuId("Exit", "")
                    if (wwkk.adManager == null) {
                        var manager = ArmadaManager2.instance
                        if (manager == null) {
                            synchronized(ArmadaManager2) {
                                manager = ArmadaManager2.instance
                                if (manager == null) {
                                    manager = ArmadaManager2()
                                    ArmadaManager2.instance = manager
                                }
                            }
                        }
                        wwkk.adManager = manager
                    }
                    // The popup gets the id plus two launchers bound to this activity, and the
                    // return skips the direct start below, so only one path runs per back press.
                    wwkk.adManager!!.showMaterialByPopup(trackingId!!, null, ExitActivityLauncher(this),
                        ExitActivityLauncher2(this, trackingId))
                    return
                }
            }

            // Started with request code 2000 so that onActivityResult can match the reply and
            // finish this activity.
            startActivityForResultLogged(this, Intent(App.getContext(), ExitActivity::class.java), 2000)
        }
    }

    companion object {
        /**
         * Logs a fixed marker line, then starts the activity for result; a null intent is logged
         * but nothing is started.
         */
        @JvmStatic
        fun startActivityForResultLogged(activity: FragmentActivity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
