/*
 * Holds one MutableLiveData per server action, each carrying a Resource<Any?>, and one method per
 * action that fills it. Every method first passes its holder to LiveDataLoader.setLoading
 * synchronously. It then launches a coroutine in viewModelScope that awaits the matching
 * UserManagementRepo call and assigns the result to the same holder, so observers see the
 * setLoading update before the repo result. The coroutines are cancelled when the ViewModel is
 * cleared, so a result arriving after that is never posted.
 */
package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import com.alvarix.model.User
import java.io.File
import kotlinx.coroutines.launch
import loader.LiveDataLoader

class BaseViewModel : ViewModel() {

    /**
     * Refers to UserManagementRepo directly rather than constructing one, so every instance of
     * this view model uses the same repo object.
     */
    private val userManagementRepo = UserManagementRepo
    val _updateProfileDetail: MutableLiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>()

    val _fetchHomePageData: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    val _updateFcm: MutableLiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>()

    var _changeBookingStatus: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    /**
     * Captures the holder in _changeBookingStatus at construction. Because that field is a var,
     * assigning a new holder to it later would leave this alias pointing at the old one.
     */
    val changeBookingStatus: MutableLiveData<Resource<Any?>> = _changeBookingStatus

    val _changePassword: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    val _getFavouriteRestaurantList: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    val _fetchRestaurantDetail: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    var _deliervableAddress: MutableLiveData<Resource<Any?>> =
        MutableLiveData<Resource<Any?>>()

    val _fetchRewards: MutableLiveData<Resource<Any?>> = MutableLiveData<Resource<Any?>>()

    /**
     * Starts as an empty string rather than null, and no method here writes it.
     */
    val bookingTimeSlots: MutableLiveData<String> = MutableLiveData<String>("")
    /**
     * A read-only view of the same holder as _changePassword. Kotlin allows this property and the
     * function below to share a name.
     */
    private val changePassword: LiveData<Resource<Any?>> = _changePassword

    fun callUpdateFCMToken(id: String, device_id: String) {
        // setLoading runs before the launch, so it reaches the holder ahead of any repo result. If
        // this is called again before the first result lands, both coroutines keep running, and
        // whichever finishes last sets the final value.
        LiveDataLoader.setLoading(1, null, null, null, _updateFcm)
        viewModelScope.launch {
            _updateFcm.value = userManagementRepo.callUpdateFCMToken(id, device_id)
        }
    }

    fun callUpdateProfileDetail(user: User, userImageFile: File?) {
        LiveDataLoader.setLoading(1, null, null, null, _updateProfileDetail)
        viewModelScope.launch {
            _updateProfileDetail.value = userManagementRepo.callUpdateProfileApi(userImageFile, user)
        }
    }

    fun changeBookingStatus(id: String, status: String, reason: String) {
        LiveDataLoader.setLoading(1, null, null, null, _changeBookingStatus)
        viewModelScope.launch {
            _changeBookingStatus.value = userManagementRepo.callCancelBooking(id, status, reason)
        }
    }

    fun changePassword(userid: String, password: String, current_password: String) {
        LiveDataLoader.setLoading(1, null, null, null, _changePassword)
        viewModelScope.launch {
            _changePassword.value =
                userManagementRepo.callChangePassword(userid, password, current_password)
        }
    }

    fun fetchHomePageDataApi(postcode: String, customerId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _fetchHomePageData)
        viewModelScope.launch {
            _fetchHomePageData.value = userManagementRepo.fetchHomePageDataApi(postcode, customerId)
        }
    }

    fun fetchRestaurantDetailApi(
        restaurantsId: String,
        customer_id: String?,
        latitude: String,
        longitude: String
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _fetchRestaurantDetail)
        viewModelScope.launch {
            _fetchRestaurantDetail.value =
                userManagementRepo.fetchRestaurantDetailApi(
                    restaurantsId, customer_id, latitude,
                    longitude
                )
        }
    }

    fun fetchRewardsApi() {
        LiveDataLoader.setLoading(1, null, null, null, _fetchRewards)
        viewModelScope.launch {
            _fetchRewards.value = userManagementRepo.fetchRewardsApi()
        }
    }

    fun getDeliverableAddress(addressId: String, customerId: String, restaurantId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _deliervableAddress)
        viewModelScope.launch {
            // Arguments reach the repo in the order restaurantId, customerId, addressId, which is
            // the reverse of this method's own parameter list.
            _deliervableAddress.value =
                userManagementRepo.callDeliverableAddress(restaurantId, customerId, addressId)
        }
    }

    fun getFavRestaurantList(userId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _getFavouriteRestaurantList)
        viewModelScope.launch {
            _getFavouriteRestaurantList.value =
                userManagementRepo.callFavouriteRestaurantsApi(userId)
        }
    }

    /**
     * Like bookingTimeSlots, this begins as an empty string and is not written by any method here.
     */
    val checkoutMessage: MutableLiveData<String> = MutableLiveData<String>("")
}
