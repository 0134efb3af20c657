/*
 * Drives the store screen: a banner pager of featured games that advances on a timer, a grid of
 * all games below it, and a collapsing app bar whose scroll offset resizes the banner. Data
 * arrives through the view model's gameList, observed in initData. handleGameListResult filters
 * and sorts that list, feeds both Epoxy controllers and restarts the banner timer. Button taps go
 * through ActionClickListener by an integer code, and grid items report back through the
 * GameActionCallback set in initViews. Favorite toggles are saved through gameUseCase and copied
 * by gameId into both controllers' lists, so the banner button and the grid agree without a
 * reload.
 */
package com.lanrero.easyfun.view.store

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.Carousel
import ads.vast.LiveDataObserverUtils
import com.lanrero.easyfun.R
import com.lanrero.easyfun.databinding.FragmentStoreBinding
import app.di.ShortCutDialogDirections
import app.home.carousel.GameActionCallback
import app.home.carousel.PagingCarouselConfig
import app.data2.Resource
import com.lanrero.easyfun.data.remote.dto.Game
import app.data.net.model.GameListResult
import com.lanrero.easyfun.epoxy.BannerController
import com.lanrero.easyfun.epoxy.GameDashBoardController
import app.ui.store.GameDisplayOrderComparator
import app.ui.store.StoreOptions
import app.ui.store.StoreRefreshTask
import com.lanrero.easyfun.utils.Network
import app.livedata.ShareAction
import app.livedata.dpToPx
import app.livedata.toGone
import app.livedata.toVisible
import app.livedata.toVisibleOrGone
import com.lanrero.easyfun.view.MainActivity
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.google.android.material.appbar.AppBarLayout
import app.analytics.session.AnalyticsTracker
import com.dorvitec.business.wwkk
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import ru.tinkoff.scrollingpagerindicator.ViewPager2Attacher
import javax.inject.Inject
import kotlin.math.abs

@AndroidEntryPoint
class StoreFragment : Hilt_StoreFragment<FragmentStoreBinding>() {

    /**
     * Builds the game grid. initViews hands its spanSizeLookup to the GridLayoutManager, and
     * handleGameListResult replaces its gameList before each requestModelBuild.
     */
    @Inject
    lateinit var controller: GameDashBoardController

    /**
     * Supplies the pages of the banner ViewPager2. Its list is indexed by the pager's currentItem
     * in ActionClickListener and updateFavoriteState, so the list and the pager must describe the
     * same items.
     */
    @Inject
    lateinit var bannerController: BannerController

    /**
     * Read on every Success result: onlyFavorites keeps games whose isFavorite is 1, and
     * onlyInstalled keeps games with a positive recentTime.
     */
    @Inject
    lateinit var filter: StoreOptions

    private val viewModelLazy by viewModels<StoreViewModel>()

    /**
     * Last collapse fraction of the app bar, from 0 (fully expanded) to 1 (fully collapsed).
     * onOffsetChanged returns early while the fraction is unchanged, so repeated callbacks do not
     * rewrite layout params.
     */
    private var scrollFraction = 0f

    /**
     * Collapsed banner height. Together with maxHeight it fixes the 74dp range that
     * onOffsetChanged interpolates across.
     */
    private val minHeight = 59.dpToPx
    private val maxHeight = 133.dpToPx

    /**
     * Inflated from stubNoNetwork the first time no connection is seen. A ViewStub can be inflated
     * only once, so later offline results reuse this view and online results hide it.
     */
    private var bannerStubView: View? = null

    // Message 1 advances the banner pager and schedules the next step
    private val autoScrollHandler = Handler(
        Handler.Callback { msg ->
            if (msg.what == 1) {
                // advanceBanner sends message 1 again after 3000 ms, so one message keeps a
                // repeating cycle going until removeMessages(1) stops it.
                advanceBanner()
                return@Callback true
            }
            // Returning false passes any other message code on to the Handler's own handleMessage.
            return@Callback false
        }
    )

    /**
     * Maps each button to one integer code: 0 scrolls to the top and expands the app bar, 1 shares
     * the current banner game, 2 opens the shortcut dialog for it, 3 toggles its favorite, and 4
     * toggles the activity's drawer. Holding the fragment lets each click read the binding and the
     * controllers at tap time.
     */
    class ActionClickListener(
        val action: Int,
        val fragment: StoreFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    // Scrolls the grid to its first row before expanding, so the banner and the
                    // first games show together.
                    fragment.binding.recyclerView.scrollToPosition(0)
                    fragment.binding.appbarLayout.setExpanded(true, true)
                }

                1 -> {
                    // The empty check is needed because currentItem is 0 even when there are no
                    // pages, and list[0] would then throw.
                    if (fragment.bannerController.list.isNotEmpty()) {
                        val bannerGame =
                            fragment.bannerController.list[fragment.binding.viewPager.currentItem]
                        // A game without a gameUrl is neither counted nor shared. When the game
                        // has no id, the counter uses -1 instead.
                        bannerGame.gameUrl?.let {
                            val id = bannerGame.id ?: -1
                            // Report only after the SDK is initialised; the reporter is created lazily
                            if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                                if (wwkk.reporter == null) {
                                    var reporter = AnalyticsTracker.instance
                                    if (reporter == null) {
                                        // Double-checked creation under the AnalyticsTracker.Companion
                                        // lock, so only one AnalyticsTracker is created if two callers
                                        // race. The other reporting blocks in this file repeat the
                                        // same pattern.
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
                                wwkk.reporter!!.incrementCounter("/GAME/SHARE", id)
                            }
                            ShareAction(R.string.share_to, it).share(fragment.requireContext())
                        }
                    }
                }

                2 -> {
                    if (fragment.bannerController.list.isNotEmpty()) {
                        val bannerGame =
                            fragment.bannerController.list[fragment.binding.viewPager.currentItem]
                        // The shortcut confirm dialog receives the whole Game object through its
                        // navigation arguments.
                        val action = ShortCutDialogDirections
                            .actionToAddShortCutConfirmDialog(bannerGame)
                        fragment.findNavController().navigate(action)
                    }
                }

                3 -> {
                    if (fragment.bannerController.list.isNotEmpty()) {
                        val bannerGame =
                            fragment.bannerController.list[fragment.binding.viewPager.currentItem]
                        // The favorite is removed only when isFavorite is 1 and gameId is set. Any
                        // other state, including a null gameId, takes the add branch.
                        if (bannerGame.isFavorite == 1 && bannerGame.gameId != null) {
                            val id = bannerGame.id ?: -1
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
                                wwkk.reporter!!.incrementCounter("/GAME/REMOVE_FAVORITE", id)
                            }
                            // The banner's Game is updated and saved first. Then the grid entry
                            // with the same gameId is updated, because the two controllers can
                            // hold separate objects for the same game.
                            fragment.viewModelLazy.gameUseCase.updateFavorite(bannerGame.apply {
                                isFavorite = 0
                            })
                            bannerGame.isFavorite = 0
                            fragment.controller.gameList.filter { it.gameId == bannerGame.gameId }.firstOrNull()?.apply {
                                isFavorite = 0
                            }
                        } else {
                            val id = bannerGame.id ?: -1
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
                                wwkk.reporter!!.incrementCounter("/GAME/ADD_FAVORITE", id)
                            }
                            fragment.viewModelLazy.gameUseCase.updateFavorite(bannerGame.apply {
                                isFavorite = 1
                            })
                            bannerGame.isFavorite = 1
                            fragment.controller.gameList.filter { it.gameId == bannerGame.gameId }.firstOrNull()?.apply {
                                isFavorite = 1
                            }
                        }
                        // Shows the new state on the button and rebuilds the grid so its favorite
                        // icon matches.
                        fragment.binding.btnAddFavorite.isActivated = bannerGame.isFavorite == 1
                        fragment.controller.requestModelBuild()
                    }
                }

                // Requires the host activity to be MainActivity.
                4 -> {
                    (fragment.activity as MainActivity).toggleDrawer()
                }
            }
        }
    }

    /**
     * Runs once each time the view is created and wires the banner pager, the buttons, the grid,
     * pull-to-refresh and the app bar listener. The connectivity check runs only on a fresh start,
     * not when state is being restored.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            checkNetworkState(false)
        }

        // Sets the snap helper for every Epoxy Carousel in the app, not only the carousels on this
        // screen.
        Carousel.setDefaultGlobalSnapHelperFactory(PagingCarouselConfig())

        bannerController.callback = object : BannerController.NoOpCallback() {
            override fun onGameClick(position: Int, data: Game, region: String) {
                openGame(data, "app_banner")
            }
        }
        binding.viewPager.apply {
            adapter = bannerController.adapter
            // Keeps two pages alive on each side, so the smooth scroll from advanceBanner has its
            // neighbouring pages ready.
            offscreenPageLimit = 2
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps btnAddFavorite in step with the page on screen, for both user swipes and timed
            // advances.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateFavoriteState(position)
            }
        })
        binding.btnShare.setOnClickListener(ActionClickListener(1, this))
        binding.btnAddShortcut.setOnClickListener(ActionClickListener(2, this))
        binding.btnAddFavorite.setOnClickListener(ActionClickListener(3, this))
        binding.indicator.attachToPager(binding.viewPager, ViewPager2Attacher())
        binding.recyclerView.apply {
            (layoutManager as GridLayoutManager).spanSizeLookup = controller.spanSizeLookup
            adapter = controller.adapter
        }
        binding.swipeRefresh.apply {
            setOnRefreshListener {
                // handleGameListResult turns the spinner off again when it receives Success or
                // Error.
                viewModelLazy.loadGameList()
            }
        }
        binding.ivMe.setOnClickListener(ActionClickListener(4, this))

        binding.appbarLayout.addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {

            // The amount in pixels that the banner shrinks by between fully expanded and fully
            // collapsed.
            val delta = maxHeight - minHeight
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // Turns the negative pixel offset into a fraction from 0 to 1. For example, a
                // totalScrollRange of 300 and a verticalOffset of -150 give 0.5.
                val offset = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                if (scrollFraction == offset) {
                    return
                }
                scrollFraction = offset
                val message =
                    "verticalOffset: $verticalOffset, offset: $offset, totalScrollRange: ${appBarLayout.totalScrollRange}"
                if (wwkk.debugEnabled) {
                    Log.i("WKBASE", message)
                }
                // Moves topContainer down by the scrolled distance, so it stays in place while the
                // bar collapses.
                binding.topContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = -verticalOffset
                }
                binding.bannerContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    // Linear interpolation: at an offset of 0.5 the height is 133 - 74 × 0.5 =
                    // 96dp, and at 1 it reaches 59dp.
                    height = (maxHeight - delta * offset).toInt()
                }
                // The function buttons fade out as the bar collapses and are removed at full
                // collapse, where btnExpand takes their place. Using INVISIBLE rather than GONE
                // keeps btnExpand's space reserved.
                binding.layoutFunctions.alpha = 1f - offset
                binding.layoutFunctions.toVisibleOrGone(offset != 1f)
                binding.btnExpand.visibility = if (offset == 1f) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        })

        binding.btnExpand.setOnClickListener(ActionClickListener(0, this))

        // The grid callbacks repeat the banner's favorite logic, but they find the grid item by
        // position instead of by gameId.
        controller.enableAddFavorite = true
        controller.callback = object : GameActionCallback {
            override fun onFavoriteClick(position: Int, game: Game, region: String) {
                if (game.isFavorite == 1 && game.gameId != null) {
                    val id = game.id ?: -1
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
                        wwkk.reporter!!.incrementCounter("/GAME/REMOVE_FAVORITE", id)
                    }
                    viewModelLazy.gameUseCase.updateFavorite(game.apply {
                        isFavorite = 0
                    })
                    // position must still point to the same game in controller.gameList, which
                    // handleGameListResult replaces on each load.
                    controller.gameList[position].isFavorite = 0
                    bannerController.list.filter { it.gameId == game.gameId }.firstOrNull()
                        ?.apply {
                            isFavorite = 0
                        }
                } else {
                    val id = game.id ?: -1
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
                        wwkk.reporter!!.incrementCounter("/GAME/ADD_FAVORITE", id)
                    }
                    viewModelLazy.gameUseCase.updateFavorite(game.apply {
                        isFavorite = 1
                    })
                    controller.gameList[position].isFavorite = 1
                    bannerController.list.filter { it.gameId == game.gameId }.firstOrNull()
                        ?.apply {
                            isFavorite = 1
                        }

                }
                // Rebuilds the grid and refreshes the banner button, in case the toggled game is
                // the one on screen.
                controller.requestModelBuild()
                updateFavoriteState(view?.findViewById<ViewPager2>(R.id.viewPager)!!.currentItem)
            }

            override fun onGameClick(position: Int, data: Game, region: String) {
                openGame(data, "app")
            }

            override fun onShareClick(position: Int, game: Game, region: String) {
                game.gameUrl?.let {
                    val id = game.id ?: -1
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
                        wwkk.reporter!!.incrementCounter("/GAME/SHARE", id)
                    }
                    ShareAction(R.string.share_to, it).share(requireContext())
                }
            }

            override fun onShortcutClick(position: Int, game: Game, region: String) {
                val action = ShortCutDialogDirections
                    .actionToAddShortCutConfirmDialog(game)
                findNavController().navigate(action)
            }
        }
    }

    /**
     * Subscribes handleGameListResult to the view model's gameList. Loads are started elsewhere:
     * by onResume, by pull-to-refresh and by checkNetworkState(true).
     */
    override fun initData() {
        LiveDataObserverUtils.observe(this, viewModelLazy.gameList, ::handleGameListResult)
    }

    /**
     * Empty shows the refresh spinner. Success fills both controllers and restarts the banner
     * timer. Error clears both lists.
     */
    private fun handleGameListResult(games: Resource<GameListResult>) {
        when (games) {
            is Resource.Empty -> {
                binding.swipeRefresh.isRefreshing = true
            }
            is Resource.Success -> {
                binding.swipeRefresh.isRefreshing = false
                // A null data object or a null games list becomes an empty list rather than an
                // error.
                val allGames = games.data?.games ?: listOf()
                var newGames = allGames
                if (filter.onlyFavorites) {
                    newGames = allGames.filter { it.isFavorite == 1 }
                }
                if (filter.onlyInstalled) {
                    newGames = allGames.filter { it.recentTime > 0 }
                }
                // GameDisplayOrderComparator sets the grid order. sortedWith returns a new list
                // and leaves allGames untouched.
                controller.gameList = newGames.sortedWith(GameDisplayOrderComparator())
                bannerController.list = games.data?.topGames ?: listOf()
                val message = "game list: ${controller.gameList.size}"
                if (wwkk.debugEnabled) {
                    Log.i("Store", message)
                }
                controller.requestModelBuild()
                bannerController.requestModelBuild()
                // Pending message 1 is always removed first, so a repeated Success does not queue
                // a second chain that would advance the banner twice as often. A non-empty banner
                // list then starts a new 3000 ms cycle.
                if (bannerController.list.isNullOrEmpty()) {
                    binding.bannerContainer.toGone()
                    autoScrollHandler.removeMessages(1)
                } else {
                    binding.bannerContainer.toVisible()
                    autoScrollHandler.removeMessages(1)
                    autoScrollHandler.sendEmptyMessageDelayed(1, 3000)
                }
                // A positive errorCode is shown in a Toast, but the list is still displayed.
                if ((games.data?.errorCode ?: 0) > 0) {
                    Toast.makeText(
                        requireContext(),
                        with(StringBuilder("Some error happened when fetching game list. error code:"))
                        {
                            append(games.data?.errorCode)
                            toString()
                        },
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // After the list changes, the pager may still be on the old index.
                // updateFavoriteState skips any index past the end of the new list.
                updateFavoriteState(binding.viewPager.currentItem)
            }
            is Resource.Error -> {
                binding.swipeRefresh.isRefreshing = false
                // Error empties both lists but leaves the visibility of the banner container as it
                // was.
                bannerController.list = listOf()
                bannerController.requestModelBuild()
                controller.gameList = listOf()
                controller.requestModelBuild()
            }
        }
    }

    /**
     * Watches connectivity with a 1000 ms argument. The flow runs upstream on IO, and each result
     * is handled on Main. When offline, it shows the no-network stub and posts a StoreRefreshTask
     * for this fragment 5000 ms later. When online, it hides the stub and reloads only if refresh
     * is true.
     */
    fun checkNetworkState(refresh: Boolean) {
        lifecycleScope.launch(Dispatchers.Main) {
            Network.Utils.internetConnectionAvailable(
                WorkFlowManager.currentWorkflow.isNetworkAvailable(), 1000L
            ).flowOn(Dispatchers.IO)
                .collect { nwAvailable ->
                    if (!nwAvailable) {
                        // Failures while inflating the stub or posting the task are printed, so
                        // they do not end the collector.
                        try {
                            if (bannerStubView == null) {
                                bannerStubView =
                                    binding.stubNoNetwork.inflate()
                            }
                            autoScrollHandler.postDelayed(
                                StoreRefreshTask(this@StoreFragment),
                                5000
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        bannerStubView?.toGone()
                        // initViews passes false, because onResume already loads the list.
                        if (refresh) {
                            viewModelLazy.loadGameList()
                        }
                    }
                }
        }
    }

    /**
     * from is "app" for grid taps and "app_banner" for banner taps, and it is sent both with the
     * play event and to the game activity.
     */
    private fun openGame(game: Game, from: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            Network.Utils.internetConnectionAvailable(
                WorkFlowManager.currentWorkflow.isNetworkAvailable(), 1000L
            ).flowOn(Dispatchers.IO)
                .collect { nwAvailable ->
                    // These games can still be opened while offline
                    if (!nwAvailable && listOf(
                            "blue_story", "brickout", "bubble_chain", "bubble_shooter",
                            "candy_match_3"
                        ).none {
                            game.gameUrl?.contains(it) == true
                        }
                    ) {
                        // Offline and the URL contains none of the listed names: the network error
                        // dialog is shown instead of launching the game.
                        findNavController().navigate(R.id.networkErrorDialog)
                    } else {
                        // Parameters for the play event: a missing id becomes -1 and a missing
                        // name becomes an empty string.
                        val p0 = mutableMapOf<String, Any>()
                        p0["gameId"] = game.id ?: -1
                        p0["gameName"] = game.gameName ?: ""
                        p0["from"] = from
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
                            wwkk.reporter!!.logNamedParams("/GAME/PLAY", p0)
                        }
                        // 更新最新点击时间
                        val clickTime = System.currentTimeMillis()
                        game.recentTime = clickTime
                        // The click time is saved before the game activity starts.
                        viewModelLazy.gameUseCase.saveLocalGame(game)
                        // buildIntent may return null, and then no activity is started.
                        GameWebViewActivity.buildIntent(
                            requireContext(),
                            game,
                            from
                        )?.let {
                            startActivity(it)
                        }
                    }
                }
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops the banner timer while the fragment is paused. It starts again the next time
        // handleGameListResult receives a Success with banner games.
        autoScrollHandler.removeMessages(1)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the game list on every resume, not only the first.
        viewModelLazy.loadGameList()
    }

    override fun onStart() {
        super.onStart()
        Log.d("Speed", "Store VISIBLE")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps to the first page after the last one. For example, with 3 banners and currentItem 2,
     * next is 3, which is greater than 2, so the pager goes to page 0. With loop set to false, no
     * further message is queued.
     */
    private fun advanceBanner(loop: Boolean = true) {
        val viewPager2 = view?.findViewById<ViewPager2>(R.id.viewPager)!!
        viewPager2.apply {
            val next = currentItem + 1
            val nextItem = if (next > bannerController.list.size - 1) {
                0
            } else {
                next
            }
            setCurrentItem(nextItem, true)
        }
        if (loop) {
            autoScrollHandler.sendEmptyMessageDelayed(1, 3000)
        }
    }

    /**
     * Ignores positions outside the current banner list, such as an old index after the list has
     * shrunk.
     */
    private fun updateFavoriteState(position: Int) {
        if (bannerController.list.size > position) {
            val bannerGame = bannerController.list[position]
            binding.btnAddFavorite.isActivated = bannerGame.isFavorite == 1
        }
    }
}
