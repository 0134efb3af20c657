/*
 * Shows the user's favorite games in a two-column grid and lets them unfavorite, share, add a
 * shortcut for or open each one. initViews wires the grid and the controller's action callback,
 * then asks the view model's use case to fetch favorites. initData observes favoriteGames, and
 * each Success result replaces the controller's list and rebuilds it. Opening a game first waits
 * on a connectivity flow. When connected, it logs a play event if wwkk is initialised, stamps the
 * play time, saves the game locally and starts the web view activity; otherwise it shows the
 * network error dialog.
 */
package com.lanrero.easyfun.view.favorite

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanrero.easyfun.R
import app.di.ShortCutDialogDirections
import app.home.carousel.GameActionCallback
import app.data2.Resource
import com.lanrero.easyfun.data.remote.dto.Game
import com.lanrero.easyfun.databinding.FragmentFavoriteBinding
import com.lanrero.easyfun.epoxy.LocalGameListController
import app.livedata.ShareAction
import ads.vast.LiveDataObserverUtils
import app.livedata.toVisibleOrGone
import com.lanrero.easyfun.utils.Network
import com.lanrero.easyfun.view.game.GameWebViewActivity
import com.lanrero.easyfun.view.recent.LocalGameViewModel
import com.lanrero.easyfun.workflow.WorkFlowManager
import com.dorvitec.business.wwkk
import app.analytics.session.AnalyticsTracker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FavoriteFragment : Hilt_FavoriteFragment<FragmentFavoriteBinding>() {

    /**
     * Its adapter and spanSizeLookup are attached to the grid in initViews, and
     * handleGameListResult hands it each new gameList.
     */
    @Inject
    lateinit var controller: LocalGameListController

    /**
     * Scoped to this fragment by viewModels(), so its usecase and favoriteGames LiveData last as
     * long as the fragment does.
     */
    private val viewModel: LocalGameViewModel by viewModels()

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val layoutManager = GridLayoutManager(requireContext(), 2)
        // Using the controller's spanSizeLookup lets the controller decide how many of the two
        // columns each model spans.
        layoutManager.spanSizeLookup = controller.spanSizeLookup
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = controller.adapter
        controller.emptyDrawableResId = R.drawable.ic_empty_box
        controller.callback = object : GameActionCallback {
            override fun onFavoriteClick(position: Int, game: Game, region: String) {
                // Only a favorite game with an id can be removed from the list
                if (game.isFavorite == 1 && game.id != null) {
                    // The flag is cleared on the same object before updateFavorite, so the update
                    // carries 0; the grid itself is rebuilt only through handleGameListResult.
                    game.isFavorite = 0
                    viewModel.usecase.updateFavorite(game)
                }
            }

            override fun onGameClick(position: Int, data: Game, region: String) {
                openGame(data)
            }

            override fun onShareClick(position: Int, game: Game, region: String) {
                game.gameUrl?.let {
                    // Nothing is shared when gameUrl is null.
                    ShareAction(R.string.share_to, it).share(this@FavoriteFragment.requireContext())
                }
            }

            override fun onShortcutClick(position: Int, game: Game, region: String) {
                val action = ShortCutDialogDirections.actionToAddShortCutConfirmDialog(game)
                findNavController().navigate(action)
            }
        }
        // No list is returned here; results reach the grid through the favoriteGames observer
        // registered in initData.
        viewModel.usecase.fetchFavoriteGameList()
    }

    override fun initData() {
        LiveDataObserverUtils.observe(this, viewModel.favoriteGames, ::handleGameListResult)
    }

    private fun handleGameListResult(result: Resource<List<Game>>) {
        when (result) {
            is Resource.Error -> {
                Toast.makeText(
                    requireContext(),
                    "Some error happened when fetching game list",
                    Toast.LENGTH_SHORT
                ).show()
            }

            is Resource.Success -> {
                // A null payload becomes an empty list instead of keeping the previous one.
                controller.gameList = result.data?.toMutableList() ?: mutableListOf()
                // ivListBg is visible only while at least one game is listed, and gone otherwise.
                binding.ivListBg.toVisibleOrGone(controller.gameList.isNotEmpty())
                controller.requestModelBuild()
            }

            else -> {
            }
        }
    }

    private fun openGame(game: Game) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The flow gets the current workflow's network flag and 1000L. flowOn runs its
            // upstream work on Default, while the collect block runs on Main once for every value
            // emitted.
            Network.Utils.internetConnectionAvailable(WorkFlowManager.currentWorkflow.isNetworkAvailable(), 1000L)
                .flowOn(Dispatchers.Default)
                .collect { isConnected ->
                    if (isConnected) {
                        // A missing id is reported as -1 and a missing name as an empty string,
                        // because the map holds non-null Any values.
                        val params = mutableMapOf<String, Any>(
                            "gameId" to (game.id ?: -1),
                            "gameName" to (game.gameName ?: ""),
                            "from" to "favorite"
                        )
                        // Report the play event only once the SDK has finished initialising
                        if (wwkk.initStatus == wwkk.WKBaseInitStatus.COMPLETE) {
                            // Reuse the shared AnalyticsTracker: instance is checked again inside the lock on
                            // the companion, so concurrent callers create and store at most one instance.
                            if (wwkk.reporter == null) {
                                var instance = AnalyticsTracker.instance
                                if (instance == null) {
                                    synchronized(AnalyticsTracker) {
                                        instance = AnalyticsTracker.instance
                                        if (instance == null) {
                                            instance = AnalyticsTracker()
                                            AnalyticsTracker.instance = instance
                                        }
                                    }
                                }
                                wwkk.reporter = instance
                            }
                            // By this point reporter was either already set or was assigned just
                            // above, so the !! holds.
                            wwkk.reporter!!.logNamedParams("/GAME/PLAY", params)
                        }
                        // Set the play time before saveLocalGame so the saved game carries it.
                        game.recentTime = System.currentTimeMillis()
                        viewModel.usecase.saveLocalGame(game)
                        startActivity(
                            GameWebViewActivity.buildIntent(
                                requireContext(), game, "favorite"
                            )
                        )
                    } else {
                        // Without a connection, no event is logged, nothing is saved and the game
                        // is not opened.
                        findNavController().navigate(R.id.networkErrorDialog)
                    }
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
