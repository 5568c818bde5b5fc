/*
 * Holds two independent paged order streams, past and upcoming, each loaded through the injected
 * ApiService in pages of ten.
 */
package com.alvarix.ui.order_history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.alvarix.data_source.OrderHistoryPagingSource
import com.alvarix.data_source.UpcomingOrderPagingSource
import com.alvarix.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OrderHistoryViewModel @Inject constructor(
    private val apiService: ApiService
) : ViewModel() {

    /**
     * The factory lambda builds a fresh paging source whenever Pager needs one, such as on
     * refresh, while cachedIn keeps loaded pages alive for the life of viewModelScope.
     */
    val orderHistoryFlow = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            OrderHistoryPagingSource(apiService)
        }
    ).flow.cachedIn(viewModelScope)


    val upcomingOrderFlow = Pager(
        config = PagingConfig(pageSize = 10),
        pagingSourceFactory = {
            UpcomingOrderPagingSource(apiService)
        }
    ).flow.cachedIn(viewModelScope)



}
