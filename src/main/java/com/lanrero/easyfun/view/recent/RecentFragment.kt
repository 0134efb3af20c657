/*
 * Shows recently played games in a two-column grid driven by an injected list controller. initData
 * subscribes to the view model's recent games, and every onResume asks the use case to refetch, so
 * results come back through handleGameListResult into the controller before it rebuilds its
 * models. The controller's callback handles shortcut, share and favorite actions and game taps. A
 * tap runs openGame, which checks connectivity and then either opens the game or shows a network
 * error dialog. When the connection is available it logs a play event once the SDK is ready,
 * stamps the play time, saves the game locally and launches the game activity.
 */
package com.lanrero.easyfun.view.recent

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import app.di.ShortCutDialogDirections
import app.data2.Resource
import app.home.carousel.GameActionCallback
import app.livedata.ShareAction
import app.livedata.toVisibleOrGone

import ads.vast.LiveDataObserverUtils

import com.lanrero.easyfun.R
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.databinding.FragmentRecentBinding
import com.lanrero.easyfun.epoxy.LocalGameListController
import com.lanrero.easyfun.utils.Network
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.lanrero.easyfun.workflow.WorkFlowManager

import com.dorvitec.business.wwkk

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import app.analytics.session.AnalyticsTracker

/**
 * Hilt injects the controller before the view is created, so initViews can use the lateinit field
 * directly.
 */
@AndroidEntryPoint
open class RecentFragment : Hilt_RecentFragment<FragmentRecentBinding>() {

    @Inject
    lateinit var controller: LocalGameListController
    private val viewModel: LocalGameViewModel by viewModels()

    /**
     * Sets up the back button, the grid and the controller callback only; the list contents arrive
     * later through initData.
     */
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.recyclerView.run {
            // Two columns, with the controller's span lookup deciding how many columns each model
            // takes.
            layoutManager = GridLayoutManager(requireContext(), 2).apply {
                spanSizeLookup = controller.spanSizeLookup
            }
            adapter = controller.adapter
        }

        with(controller) {
            emptyDrawableResId = R.drawable.ic_empty_box
            callback = object : GameActionCallback {
                override fun onShortcutClick(position: Int, game: Game, region: String) {
                    // The tapped game is passed as the dialog argument, so the confirm dialog
                    // knows which game to add.
                    val directions =
                            ShortCutDialogDirections.actionToAddShortCutConfirmDialog(game)
                    findNavController()
                            .navigate(directions)
                }

                override fun onGameClick(position: Int, data: Game, region: String) {
                    openGame(data)
                }

                override fun onShareClick(position: Int, game: Game, region: String) {
                    // Sharing is skipped silently when the game has no URL.
                    game.gameUrl?.let {
                        ShareAction(R.string.share_to, it).share(requireContext())
                    }
                }

                override fun onFavoriteClick(position: Int, game: Game, region: String) {
                    // Changes the flag in place on the shared game object and then persists it. A
                    // game with isFavorite 1 and id 7 becomes 0. A game with isFavorite 0 becomes
                    // 1. A game with isFavorite 1 but a null id takes the else branch and is
                    // written back as 1.
                    if (game.isFavorite == 1 && game.id != null) {
                        game.isFavorite = 0
                        viewModel.usecase.updateFavorite(game)
                    } else {
                        game.isFavorite = 1
                        viewModel.usecase.updateFavorite(game)
                    }
                }
            }
        }
    }

    override fun initData() {
        // Each emission of recentGames is delivered to handleGameListResult, with this fragment
        // passed as owner.
        LiveDataObserverUtils.observe(this, viewModel.recentGames, ::handleGameListResult)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refetches whenever the screen becomes visible again, for example after returning from a
        // game, so newly saved plays can show up.
        viewModel.usecase.fetchRecentGameList()
    }

    override fun onDestroyCleanup() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleGameListResult(result: Resource<List<Game>>) {
        // Empty returns early and Error only shows a toast; in both cases the previous list and
        // background stay as they were.
        when (result) {
            is Resource.Empty -> return
            is Resource.Error -> {
                Toast.makeText(requireContext(), "Some error happened when fetching game list", Toast.LENGTH_SHORT).show()
            }

            is Resource.Success -> {
                // A null payload becomes an empty list, which hides the background image.
                // requestModelBuild is what makes the grid show the newly assigned list.
                val gameList = result.data?.toMutableList()
                controller.gameList = gameList ?: mutableListOf()
                binding.ivListBg.toVisibleOrGone(controller.gameList.isNotEmpty())
                controller.requestModelBuild()
            }
        }
    }

    private fun openGame(game: Game) {
        // Runs on Main so navigation and startActivity happen on the UI thread, while flowOn moves
        // only the connectivity check upstream onto IO.
        lifecycleScope.launch(Dispatchers.Main) {
            val enable = WorkFlowManager.currentWorkflow.isNetworkAvailable()
            // Every emitted value is handled on its own, so each true result repeats the logging,
            // saving and launch.
            Network.Utils.internetConnectionAvailable(enable, 1000L)
                    .flowOn(Dispatchers.IO)
                    .collect { ok ->
                        if (ok) {
                            // A missing id or name falls back to -1 or a blank name, so the map
                            // never holds null.
                            val params = mutableMapOf<String, Any>(
                                    "gameId" to (game.id ?: -1),
                                    "gameName" to (game.gameName ?: ""),
                                    "from" to "recent",
                            )
                            // the event is only logged once the SDK has finished initialising
                            if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                                // Creates the shared AnalyticsTracker lazily; the second check
                                // inside the lock keeps two callers from each creating one.
                                if (wwkk.reporter == null) {
                                    var logger = AnalyticsTracker.instance
                                    if (logger == null) {
                                        synchronized(AnalyticsTracker) {
                                            logger = AnalyticsTracker.instance
                                            if (logger == null) {
                                                logger = AnalyticsTracker()
                                                AnalyticsTracker.instance = logger
                                            }
                                        }
                                    }
                                    // Stored on wwkk so later plays reuse the same tracker without
                                    // taking the lock.
                                    wwkk.reporter = logger
                                }
                                // Not null here, because the branch above fills reporter whenever
                                // it was missing.
                                wwkk.reporter!!.logNamedParams("/GAME/PLAY", params)
                            }
                            // The play time is set before saving, so the stored record carries
                            // when the game was last opened.
                            game.recentTime = System.currentTimeMillis()
                            viewModel.usecase.saveLocalGame(game)

                            requireContext()
                                    .let { ctx ->
                                        GameWebViewActivity
                                                .buildIntent(ctx, game, "recent")
                                                ?.let {
                                                    // buildIntent may return null, in which case nothing
                                                    // starts, although the game has already been saved.
                                                    startActivity(it)
                                                }
                                    }
                        } else {
                            findNavController().navigate(R.id.networkErrorDialog)
                        }
                    }
        }
    }
}
