/*
 * Forwards collection of a ChannelFlowOperator straight to its flowCollect, passing the collector
 * unchanged.
 */
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <S, T> ChannelFlowOperator<S, T>.collectWithContextUndispatched(
    collector: FlowCollector<T>
) = flowCollect(collector)
