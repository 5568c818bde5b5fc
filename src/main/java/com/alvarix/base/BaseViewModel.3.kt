/*
 * Holds one LiveData per backend request and fills it through UserManagementRepo. Each call method
 * first hands its holder to LiveDataLoader.loading, then starts a coroutine in viewModelScope that
 * stores the repository's result in that holder. Screens observe a holder through its matching
 * getter and trigger a request with the matching call method, so the observer should be attached
 * before the call. The request and the read never touch each other's state; the holders are the
 * only shared state.
 */
package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import livedata.LiveDataLoader

@HiltViewModel
class BaseViewModel @Inject constructor(private val userManagementRepo: UserManagementRepo) :
    ViewModel() {
    /**
     * Typed Any rather than ApiResult, so observers must check the runtime type of whatever value
     * arrives.
     */
    private var _callOfferCheck: MutableLiveData<Any> = MutableLiveData()
    private val _getProfileDetail: MutableLiveData<ApiResult<GetProfileResponse>> =
        MutableLiveData()
    private val _getOrder: MutableLiveData<ApiResult<GetOrderResponse>> = MutableLiveData()
    private val _getCheckoutAddress: MutableLiveData<ApiResult<GetAddressOnCheckoutResponse>> =
        MutableLiveData()
    private val _menuCategory: MutableLiveData<ApiResult<MenuDetailsResponse>> =
        MutableLiveData()
    private val _referralList: MutableLiveData<ApiResult<GetReferralListResponse>> =
        MutableLiveData()
    private val _faqList: MutableLiveData<ApiResult<GetFaqListResponse>> =
        MutableLiveData()
    private val _getReviewList: MutableLiveData<ApiResult<GetReviewResponse>> = MutableLiveData()
    private val _getChatRestaurantResponse: MutableLiveData<ApiResult<GetChatRestaurantResponse>> =
        MutableLiveData()


    // getter
    fun getRestaurantMenuDetail(): LiveData<ApiResult<MenuDetailsResponse>> {
        // Each getter returns the same backing holder upcast to LiveData, so an observer attached
        // once sees every later emission for that request.
        return _menuCategory
    }


    fun getFaqListResponse(): LiveData<ApiResult<GetFaqListResponse>> {
        return _faqList
    }


    fun getChatRestaurantResponse(): LiveData<ApiResult<GetChatRestaurantResponse>> {
        return _getChatRestaurantResponse
    }

    fun getProfileDetail(): LiveData<ApiResult<GetProfileResponse>> {
        return _getProfileDetail
    }

    fun getOrderResponse(): LiveData<ApiResult<GetOrderResponse>> {
        return _getOrder
    }

    fun getCheckOutAddressResponse(): LiveData<ApiResult<GetAddressOnCheckoutResponse>> {
        return _getCheckoutAddress
    }


    fun getReferralListResponse(): LiveData<ApiResult<GetReferralListResponse>> {
        return _referralList
    }

    fun getReviewResponse(): LiveData<ApiResult<GetReviewResponse>> {
        return _getReviewList
    }

    /**
     * Unlike the other getters, this one returns the MutableLiveData itself, so callers can also
     * set its value.
     */
    fun getCallOfferCheck(): MutableLiveData<Any> {
        return _callOfferCheck
    }

    // caller

    fun callGetCheckOutAddressApi(restaurantId: String, customerId: String) {
        // marks the live data as loading before the request starts
        LiveDataLoader.loading(1, null, null, null, _getCheckoutAddress)
        // viewModelScope dispatches on the main thread, which allows the direct value assignment.
        // The job is cancelled when the ViewModel is cleared, and in that case no result is
        // stored.
        viewModelScope.launch {
            _getCheckoutAddress.value =
                userManagementRepo.callGetCheckOutAddressApi(restaurantId, customerId)
        }
    }

    /**
     * All three arguments are forwarded to the repository as strings, without parsing or checks
     * here.
     */
    fun callGetLastOrders(perPage: String, page: String, customerId: String) {
        LiveDataLoader.loading(1, null, null, null, _getOrder)
        viewModelScope.launch {
            _getOrder.value =
                userManagementRepo.callGetLastOrders(perPage, page, customerId)
        }
    }


    fun callProfileDetail() {
        LiveDataLoader.loading(1, null, null, null, _getProfileDetail)
        viewModelScope.launch {
            _getProfileDetail.value =
                userManagementRepo.callProfileDetailApi()
        }
    }


    /**
     * The call takes no arguments, so each call repeats the same request and replaces the previous
     * result.
     */
    fun callGetFaqList() {
        LiveDataLoader.loading(1, null, null, null, _faqList)
        viewModelScope.launch {
            _faqList.value =
                userManagementRepo.callGetFaqList()
        }
    }


    /**
     * The value of nopaging is passed straight through; how it is read is decided by the
     * repository.
     */
    fun callGetReferralsHistory(nopaging: String) {
        LiveDataLoader.loading(1, null, null, null, _referralList)
        viewModelScope.launch {
            _referralList.value = userManagementRepo.callGetReferralsHistory(nopaging)
        }
    }


    fun callRestaurantMenuDetails(restaurantsId: String) {
        LiveDataLoader.loading(1, null, null, null, _menuCategory)
        viewModelScope.launch {
            _menuCategory.value = userManagementRepo.callRestaurantMenuDetails(restaurantsId)
        }
    }

    /**
     * The params map is handed over as given, so later changes to it by the caller could reach the
     * request.
     */
    fun callOfferCheckApi(params: HashMap<String, String>) {
        LiveDataLoader.loading(1, null, null, null, _callOfferCheck)
        viewModelScope.launch {
            _callOfferCheck.value = userManagementRepo.callOfferCheck(params)
        }
    }

    /**
     * The result is published in _getChatRestaurantResponse, and observers read it through
     * getChatRestaurantResponse.
     */
    fun callGetOrdersRestaurant(
        restaurantGroup: String,
        customerId: String,
        noPaginate: String
    ) {
        LiveDataLoader.loading(1, null, null, null, _getChatRestaurantResponse)
        viewModelScope.launch {
            _getChatRestaurantResponse.value =
                userManagementRepo.callGetOrdersRestaurant(restaurantGroup, customerId, noPaginate)
        }
    }


    /**
     * Every call launches a separate coroutine without cancelling earlier ones. With overlapping
     * calls, the holder ends with whichever response finishes last.
     */
    fun callGetReview(restaurantId: String, noPaginate: String) {
        LiveDataLoader.loading(1, null, null, null, _getReviewList)
        viewModelScope.launch {
            _getReviewList.value =
                userManagementRepo.callGetReviews(restaurantId, noPaginate)
        }
    }
}
