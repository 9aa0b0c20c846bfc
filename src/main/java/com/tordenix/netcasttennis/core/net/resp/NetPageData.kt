/*
 * Serializable page of results: a total count and the listed items of type T.
 */
package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.Serializable

@Serializable
data class NetPageData<T>(
val total: Int,
val list: List<T>,
)
