/*
 * Keeps one process-wide choice among three workflows by index. switchWorkflow changes the choice
 * at once and saves the index to shared preferences on a background coroutine.
 */
package com.lanrero.easyfun.workflow

import app.data2.GameRepositoryImpl
import app.main.core.workflow.FirstWorkFlow
import app.main.core.workflow.SecondWorkFlow
import app.main.core.workflow.ThirdWorkFlow
import app.main.core.workflow.WorkFlow
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WorkFlowManager {

    lateinit var dataRepository: GameRepositoryImpl

    private val workflows = listOf(FirstWorkFlow(), SecondWorkFlow(), ThirdWorkFlow())

    var currentFlowType: Int = 0

    val currentWorkflow
        get() = workflows[currentFlowType]

    /**
     * dataRepository must be set first. Valid indexes are 0 to 2, and any other index makes
     * currentWorkflow throw.
     */
    fun switchWorkflow(targetFlowType: Int): WorkFlow {

        currentFlowType = targetFlowType

        GlobalScope.launch {

            dataRepository.localRepository.sharedPreferences.edit().putInt("CURRENT_WORKFLOW", targetFlowType).commit()

        }

        return currentWorkflow
    }

}
