package com.nordevio.contactmodule.domain.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** One flow of the lists that the given flows emit, joined in their order. */
fun <T> mergeFlowsToListOfAny(flows: List<Flow<List<T>>>): Flow<List<T>> =
    if (flows.isEmpty()) flowOf(emptyList())
    else combine(flows) { lists -> lists.flatMap { it } }
