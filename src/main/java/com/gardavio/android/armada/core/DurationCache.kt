/*
 * A lazily created, process-wide instance holding two maps of Long durations, each keyed by two
 * ints.
 */
package com.gardavio.android.armada.core

import android.util.SparseArray

internal class DurationCache {

    val durationsA = SparseArray<SparseArray<Long>>()
    val durationsB = SparseArray<SparseArray<Long>>()

    companion object {
        val instance by lazy { DurationCache() }
    }
}
