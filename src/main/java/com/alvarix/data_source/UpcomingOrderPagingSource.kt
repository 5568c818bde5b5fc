/*
 * Pages through active orders with the same loader as order history; only the API call and its
 * type argument differ.
 */
package com.alvarix.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.alvarix.model.OrderHistory
import com.alvarix.network.ApiService

/** The signed-in user's active orders, page by page (pages count from 1). */
class UpcomingOrderPagingSource(private val apiService: ApiService) : PagingSource<Int, OrderHistory>() {
    /**
     * As with order history, a refresh reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderHistory>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderHistory> = loadOrders(params) { page ->
        apiService.callFetchUpcomingOrders(customerId(), "upcoming", params.loadSize.toString(), page.toString())
    }
}
