/*
 * Holds the results of user-account requests as LiveData that screens observe. Each call method
 * sets its own stream through showLoading, launches a coroutine in viewModelScope, and writes the
 * matching UserManagementRepo result back to that same stream. The streams share no other state,
 * and the coroutines are cancelled when the ViewModel is cleared.
 */
package com.alvarix.base

import loading.showLoading
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class BaseViewModel @Inject constructor(private val userManagementRepo: UserManagementRepo) :
    ViewModel() {
    /**
     * Every backing field starts as null, so an observer that registers before any call first
     * receives null; only the read-only LiveData views below are exposed.
     */
    private val _forgotPassword: MutableLiveData<Any> = MutableLiveData(null)
    private val _favouriteRestaurant: MutableLiveData<Any> = MutableLiveData(null)
    private var _allOffers: MutableLiveData<Any> = MutableLiveData(null)
    private val _upcomingOrders: MutableLiveData<Any> = MutableLiveData(null)
    private val _previousOrders: MutableLiveData<Any> = MutableLiveData(null)
    private val _getAddressList: MutableLiveData<Any> = MutableLiveData(null)
    private val _getCardList: MutableLiveData<Any?> = MutableLiveData(null)
    private val _getAllChatList: MutableLiveData<Any> = MutableLiveData(null)
    private val _getAllChatRestaurantResponse: MutableLiveData<Any> = MutableLiveData(null)

    val forgetPassword: LiveData<Any> get() = _forgotPassword
    val favouriteRestaurant: LiveData<Any> get() = _favouriteRestaurant
    val allOffers: LiveData<Any> get() = _allOffers
    val upcomingOrders: LiveData<Any> get() = _upcomingOrders
    val previousOrders: LiveData<Any> get() = _previousOrders
    val getAddressList: LiveData<Any> get() = _getAddressList
    val getCardList: LiveData<Any?> get() = _getCardList
    val getAllChatList: LiveData<Any> get() = _getAllChatList
    val getAllChatRestaurantResponse: LiveData<Any> get() = _getAllChatRestaurantResponse


    /**
     * showLoading runs on the caller's thread before launch, so observers get the loading state
     * before the request starts; the result is then assigned with value on viewModelScope's main
     * dispatcher.
     */
    fun callGetCards(customerId : String, noPaginate : String){
        _getCardList.showLoading()
        viewModelScope.launch {
            _getCardList.value = userManagementRepo.callGetCards(customerId, noPaginate)
        }
    }
    /**
     * A second call before the first finishes starts another coroutine on the same LiveData, so
     * observers are left with whichever request finishes last.
     */
    fun callFetchAddressApi(restaurantId : String, customerId : String){
        _getAddressList.showLoading()
        viewModelScope.launch {
            _getAddressList.value = userManagementRepo.callFetchAddressApi(restaurantId,customerId)
        }
    }

    fun callFavouriteActionApi(params: HashMap<String, String>) {
        _favouriteRestaurant.showLoading()
        viewModelScope.launch {
            _favouriteRestaurant.value = userManagementRepo.callFavouriteActionApi(params)
        }
    }

    fun callGetAllOffer(restaurantId: String) {
        _allOffers.showLoading()
        viewModelScope.launch {
            _allOffers.value = userManagementRepo.callGetAllOffer(restaurantId)
        }
    }

    /**
     * The paging arguments pass through unchanged, and each result replaces the whole value
     * instead of adding to earlier pages.
     */
    fun callFetchUpcomingOrders(customer_id: String, upcoming_status: String, per_page: String,page: String) {
        _upcomingOrders.showLoading()
        viewModelScope.launch {
            _upcomingOrders.value = userManagementRepo.callFetchUpcomingOrders(customer_id, upcoming_status, per_page , page)
        }
    }

    fun callFetchPreviousOrders(customer_id: String, previous_status: String, per_page: String , page: String) {
        _previousOrders.showLoading()
        viewModelScope.launch {
            _previousOrders.value = userManagementRepo.callFetchPreviousOrders(customer_id, previous_status, per_page,page)
        }
    }

    fun callForgotPassword(email: String) {
        _forgotPassword.showLoading()
        viewModelScope.launch {
            _forgotPassword.value = userManagementRepo.callForgotPassword(email)
        }
    }

    fun callGetAllChat(params: HashMap<String, String>) {
        _getAllChatList.showLoading()
        viewModelScope.launch {
            _getAllChatList.value = userManagementRepo.callGetAllChat(params)
        }
    }

    /**
     * Message results land in _getAllChatRestaurantResponse, so observers of
     * getAllChatRestaurantResponse receive them.
     */
    fun callGetAllMessages(params: HashMap<String, String>) {
        _getAllChatRestaurantResponse.showLoading()
        viewModelScope.launch {
            _getAllChatRestaurantResponse.value = userManagementRepo.callGetAllMessages(params)
        }
    }

}
