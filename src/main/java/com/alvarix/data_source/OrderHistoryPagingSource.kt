/*
 * Loads pages of past orders through a loader shared with upcoming orders. The loader maps one
 * page number to one API response and turns that response into a Paging page with its neighbour
 * keys.
 */
package com.alvarix.data_source

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.alvarix.base.MyApp
import com.alvarix.model.OrderHistory
import com.alvarix.network.ApiService

/** The signed-in user's completed orders, page by page (pages count from 1). */
class OrderHistoryPagingSource(private val apiService: ApiService) : PagingSource<Int, OrderHistory>() {
    /**
     * A null refresh key makes a refresh start again at page 1, because loadOrders maps a null key
     * to 1.
     */
    override fun getRefreshKey(state: PagingState<Int, OrderHistory>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderHistory> = loadOrders(params) { page ->
        apiService.callFetchPreviousOrders(customerId(), "previous", params.loadSize.toString(), page.toString())
    }
}

internal fun customerId() = MyApp.prefs.loggedInUser?.id?.toString() ?: ""

internal suspend fun loadOrders(
    params: PagingSource.LoadParams<Int>,
    call: suspend (Int) -> retrofit2.Response<com.alvarix.network.ApiResponse<com.alvarix.model.OrderHistoryList>>
): PagingSource.LoadResult<Int, OrderHistory> = try {
    val page = params.key ?: 1
    val response = call(page)
    val body = response.body()
    if (!response.isSuccessful || body == null || !body.status) {
        PagingSource.LoadResult.Error(Exception(body?.message ?: response.message()))
    } else {
        val orders = body.data?.orderhistory.orEmpty()
        // Page 1 has no previous key. A page shorter than loadSize ends the list: with loadSize
        // 20, 12 orders give a null nextKey, while 20 orders give page + 1.
        PagingSource.LoadResult.Page(orders, if (page == 1) null else page - 1, if (orders.size < params.loadSize) null else page + 1)
    }
} catch (e: Exception) {
    PagingSource.LoadResult.Error(e)
}
