/*
 * Decides whether a game id is blocked, but only while the current workflow is in restricted mode.
 * It also requires a non-null id that contains one of the listed identifiers.
 */
package app.data2

import com.lanrero.easyfun.workflow.WorkFlowManager

object BlockedGames {
    val GAME_IDS = arrayListOf(
        "blue_story",
        "brickout",
        "bubble_chain",
        "bubble_shooter",
        "candy_match_3",
    )

    // Only blocks while the workflow manager reports restricted mode
    fun isBlockedGame(id: String?): Boolean {
        val workflow = WorkFlowManager.currentWorkflow
        if (!workflow.isRestrictedMode()) return false
        if (id == null) return false
        for (gameId in GAME_IDS) {
            // This is a substring match, so an id such as "bubble_shooter_v2" is blocked.
            if (id.contains(gameId)) {
                return true
            }
        }
        return false
    }
}
