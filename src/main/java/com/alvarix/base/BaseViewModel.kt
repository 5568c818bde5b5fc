package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import com.alvarix.model.BecomePartner
import kotlinx.coroutines.launch
import loader.LiveDataLoader
import resource.HomePageData

/**
 * Holds one LiveData per API call. Each call method first puts a pending resource into its
 * LiveData, then replaces it with the repository result once the coroutine finishes.
 */
class BaseViewModel(private val userManagementRepo: UserManagementRepo) :
    ViewModel() {

    /**
     * Starts false and is flipped to true in init, so every observer gets true until something
     * else changes it.
     */
    private val _executeFirstTimeCall = MutableLiveData(false)
    val executeFirstTimeCall: LiveData<Boolean> = _executeFirstTimeCall

    /**
     * This init block must stay below the declaration above. Kotlin initializes in source order,
     * and referencing the property before it is declared will not compile.
     */
    init {
        _executeFirstTimeCall.value = true
    }

    private val _siteSetting = MutableLiveData<Any?>()
    val siteSetting: LiveData<Any?> = _siteSetting

    private val _fetchReferrals = MutableLiveData<Any?>()
    val fetchReferrals: LiveData<Any?> = _fetchReferrals

    private val _fetchRewards = MutableLiveData<Any?>()
    val fetchRewards: LiveData<Any?> = _fetchRewards

    private val _userLogin = MutableLiveData<Any?>()
    val userLogin: LiveData<Any?> = _userLogin

    private val _updateFcm = MutableLiveData<Any?>()
    val updateFcm: LiveData<Any?> = _updateFcm

    private val _socialLogin = MutableLiveData<Any?>()
    val socialLogin: LiveData<Any?> = _socialLogin

    private val _userSignUp = MutableLiveData<Any?>()
    val userSignUp: LiveData<Any?> = _userSignUp

    private val _forgotPassword = MutableLiveData<Any?>()
    val forgotPassword: LiveData<Any?> = _forgotPassword

    private val _verifyForgotPasswordCode = MutableLiveData<Any?>()
    val verifyForgotPasswordCode: LiveData<Any?> = _verifyForgotPasswordCode

    private val _changePassword = MutableLiveData<Any?>()
    val changePassword: LiveData<Any?> = _changePassword

    private val _editAddress = MutableLiveData<Any?>()
    val editAddress: LiveData<Any?> = _editAddress

    private val _sendOtp = MutableLiveData<Any?>()
    val sendOtpApi: LiveData<Any?> = _sendOtp

    private val _updateProfile = MutableLiveData<Any?>()
    val updateProfile: LiveData<Any?> = _updateProfile

    private val _fetchRestaurantDetail = MutableLiveData<Any?>()
    val fetchRestaurantDetail: LiveData<Any?> = _fetchRestaurantDetail

    private val _fetchPostCode = MutableLiveData<Any?>()
    val fetchPostCode: LiveData<Any?> = _fetchPostCode

    /**
     * Unlike the others, this starts with a resource rather than null. It uses the same leading 1
     * that each call method passes to LiveDataLoader.setResource, so the first observer sees that
     * state without any call.
     */
    private val _fetchHomePageData = MutableLiveData<Any?>(HomePageData(1, null, null, null))
    val fetchHomePageData: LiveData<Any?> = _fetchHomePageData

    private val _favouriteRestaurant = MutableLiveData<Any?>()
    var favouriteRestaurant: LiveData<Any?> = _favouriteRestaurant

    private val _removeFavouriteRestaurant = MutableLiveData<Any?>()
    var removeFavouriteRestaurant: LiveData<Any?> = _removeFavouriteRestaurant

    private val _menuCategory = MutableLiveData<Any?>()
    val menuCategory: LiveData<Any?> = _menuCategory

    private val _getProfileDetail = MutableLiveData<Any?>()
    val getProfileDetail: LiveData<Any?> = _getProfileDetail

    /**
     * With no declared type, this and the similar pairs below are public as MutableLiveData, so
     * outside code can also set them. The public val captures the instance at construction, so
     * reassigning the private var later would not reach observers.
     */
    private var _getMenuDetails = MutableLiveData<Any?>()
    val getMenuDetail = _getMenuDetails

    private var _getTimeSlots = MutableLiveData<Any?>()
    val timeSlots = _getTimeSlots

    private var _getBookingTimeSlotsSlots = MutableLiveData<Any?>()
    val bookingTimeSlots = _getBookingTimeSlotsSlots

    private var _bookTable = MutableLiveData<Any?>()
    val bookTable = _bookTable

    private var _getUpcomingBooking = MutableLiveData<Any?>()
    val upcomingBookings = _getUpcomingBooking

    private var _getPreviousBooking = MutableLiveData<Any?>()
    val previousBookings = _getPreviousBooking

    private val _getPostCode = MutableLiveData<Any?>()
    val getPostCode: LiveData<Any?> = _getPostCode

    private var _changeBookingStatus = MutableLiveData<Any?>()
    val changeBookingStatus = _changeBookingStatus

    private var _getCheckoutMessage = MutableLiveData<Any?>()
    val checkoutMessage = _getCheckoutMessage

    private var _uploadCartOnline = MutableLiveData<Any?>()
    val uploadCart = _uploadCartOnline

    private var _getCart = MutableLiveData<Any?>()
    val getCart = _getCart

    private var _deleteCart = MutableLiveData<Any?>()
    val deleteCart = _deleteCart

    private var _deliervableAddress = MutableLiveData<Any?>()
    val deliervableAddress = _deliervableAddress

    private var _callOfferCheck = MutableLiveData<Any?>()
    val offerCheckApi = _callOfferCheck

    private var _applyPromoCode = MutableLiveData<Any?>()
    val applyPromoCode = _applyPromoCode

    private var _allOffers = MutableLiveData<Any?>()
    val allOffers = _allOffers

    private val _placeOrder = MutableLiveData<Any?>()
    val placeOrder: LiveData<Any?> = _placeOrder

    private val _trackOrder = MutableLiveData<Any?>()
    val trackOrder: LiveData<Any?> = _trackOrder

    private val _upcomingOrders = MutableLiveData<Any?>()
    val upcomingOrders: LiveData<Any?> = _upcomingOrders

    private val _previousOrders = MutableLiveData<Any?>()
    val previousOrders: LiveData<Any?> = _previousOrders

    private val _updateProfileDetail = MutableLiveData<Any?>()
    val updateProfileDetail: LiveData<Any?> = _updateProfileDetail

    private val _getFavouriteRestaurantList = MutableLiveData<Any?>()
    val getFavouriteRestaurantList: LiveData<Any?> = _getFavouriteRestaurantList

    private val _getAddressList = MutableLiveData<Any?>()
    val getAddressList: LiveData<Any?> = _getAddressList

    private val _getCheckoutAddress = MutableLiveData<Any?>()
    val getCheckOutAddressApi: LiveData<Any?> = _getCheckoutAddress

    private val _addAddressList = MutableLiveData<Any?>()
    val addAddressList: LiveData<Any?> = _addAddressList

    private val _deleteAddress = MutableLiveData<Any?>()
    val deleteAddress: LiveData<Any?> = _deleteAddress

    private val _referralList = MutableLiveData<Any?>()
    val referralList: LiveData<Any?> = _referralList

    private val _systemNotifications = MutableLiveData<Any?>()
    val systemNotifications: LiveData<Any?> = _systemNotifications

    private val _faqList = MutableLiveData<Any?>()
    val faqList: LiveData<Any?> = _faqList

    private val _getCardList = MutableLiveData<Any?>()
    val getCardList: LiveData<Any?> = _getCardList

    private val _getReviewList = MutableLiveData<Any?>()
    val getReviewList: LiveData<Any?> = _getReviewList

    private val _sendReview = MutableLiveData<Any?>()
    val sendReview: LiveData<Any?> = _sendReview

    private val _getOrder = MutableLiveData<Any?>()
    val getOrder: LiveData<Any?> = _getOrder

    private val _getAllChatList = MutableLiveData<Any?>()
    val getAllChatList: LiveData<Any?> = _getAllChatList

    private val _getChatResponse = MutableLiveData<Any?>()
    val getChatResponse: LiveData<Any?> = _getChatResponse

    private val _getChatOrderResponse = MutableLiveData<Any?>()
    val getChatOrderResponse: LiveData<Any?> = _getChatOrderResponse

    private val _getChatRestaurantResponse = MutableLiveData<Any?>()
    val getChatRestaurantResponse: LiveData<Any?> = _getChatRestaurantResponse

    private val _getAllChatRestaurantResponse = MutableLiveData<Any?>()
    val getAllChatRestaurantResponse: LiveData<Any?> = _getAllChatRestaurantResponse

    private val _sendOrderChatResponse = MutableLiveData<Any?>()
    val sendOrderChatResponse: LiveData<Any?> = _sendOrderChatResponse

    private val _callSendChatResponse = MutableLiveData<Any?>()
    val callSendChatResponse: LiveData<Any?> = _callSendChatResponse

    private val _saveCardList = MutableLiveData<Any?>()
    val saveCardList: LiveData<Any?> = _saveCardList

    private val _deleteCardList = MutableLiveData<Any?>()
    val deleteCardList: LiveData<Any?> = _deleteCardList

    private val _getTransactionHistory = MutableLiveData<Any?>()
    val getTransactionHistory: LiveData<Any?> = _getTransactionHistory

    private val _addFund = MutableLiveData<Any?>()
    val addFund: LiveData<Any?> = _addFund

    private val _paymentIntent = MutableLiveData<Any?>()
    val paymentIntent: LiveData<Any?> = _paymentIntent

    private val _getHelpList = MutableLiveData<Any?>()
    val getHelpList: LiveData<Any?> = _getHelpList

    private val _deleteAccount = MutableLiveData<Any?>()
    val deleteAccount: LiveData<Any?> = _deleteAccount

    private val _sendFeedback = MutableLiveData<Any?>()
    val sendFeedback: LiveData<Any?> = _sendFeedback

    private val _getCuisineList = MutableLiveData<Any?>()
    val getCuisineList: LiveData<Any?> = _getCuisineList

    private val _becomePartner = MutableLiveData<Any?>()
    val becomePartner: LiveData<Any?> = _becomePartner

    /**
     * Calling this again while a request is running starts a second coroutine. The earlier one is
     * not cancelled, so whichever finishes last sets the final value.
     */
    fun callBecomePartnerApi(becomePartner: BecomePartner) {
        // The pending resource is set synchronously, before launch, so observers see it before the
        // request result can arrive.
        LiveDataLoader.setResource(1, null, null, null, _becomePartner)
        // viewModelScope runs on the main dispatcher, which lets the assignment below use value
        // instead of postValue. Its coroutines are cancelled when the ViewModel is cleared, and
        // then no result is delivered.
        viewModelScope.launch {
            _becomePartner.value = userManagementRepo.callBecomePartnerApi(becomePartner)
        }
    }

    /**
     * order_type is passed to the repository unchanged. This method does not check or convert it.
     */
    fun callApplyPromoApi(
        restaurantId: String,
        voucherCode: String,
        order_type: String,
    ) {
        // The same pending-then-result sequence as callBecomePartnerApi applies here. A second
        // call before the first returns can leave the earlier promo result as the final value.
        LiveDataLoader.setResource(1, null, null, null, _applyPromoCode)
        viewModelScope.launch {
            _applyPromoCode.value =
                userManagementRepo.callApplyPromoCode(restaurantId, voucherCode, order_type)
        }
    }

    /**
     * addressId is not checked here. An empty string still reaches the repository.
     */
    fun callDeleteAddressApi(addressId: String) {
        LiveDataLoader.setResource(1, null, null, null, _deleteAddress)
        viewModelScope.launch {
            _deleteAddress.value = userManagementRepo.callDeleteAddressApi(addressId)
        }
    }

    /**
     * Any result, success or failure, replaces the pending state. Observers of deleteCardList must
     * handle both.
     */
    fun callDeleteCards(cardId: String) {
        LiveDataLoader.setResource(1, null, null, null, _deleteCardList)
        viewModelScope.launch {
            _deleteCardList.value = userManagementRepo.callDeleteCards(cardId)
        }
    }
}
