/*
 * Supplies the order list as a paged flow: Pager builds a fresh CommonPagingSource on each
 * invalidation, and its block fetches one page of PAGE_SIZE orders from OrderDataSource and turns
 * a null payload into an empty NetPageData. cachedIn keeps the loaded pages in viewModelScope for
 * every collector.
 */
package com.tordenix.netcasttennis.activities.settings.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.core.net.base.CommonPagingSource
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Shared by PagingConfig and the request, so both agree on the page length.
 */
private const val PAGE_SIZE = 10

class OrderListViewModel @Inject constructor(
    private val orderDataSource: OrderDataSource,
) : ViewModel() {
    val orders: Flow<PagingData<Order>> = Pager(
        config = PagingConfig(pageSize = PAGE_SIZE, prefetchDistance = 3),
        pagingSourceFactory = {
            CommonPagingSource(PAGE_SIZE, block = { page -> orderDataSource.queryUserOrderByPage(page, PAGE_SIZE).map { it ?: NetPageData(0, emptyList()) } })
        },
    ).flow.cachedIn(viewModelScope)
}
