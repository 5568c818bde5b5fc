/*
 * Lets screens start account, restaurant, cart, order, chat and wallet requests through
 * UserManagementRepo and watch the results as untyped LiveData. Most results live in LiveData
 * owned by the repository and are exposed here unchanged; their call methods start the repository
 * work in viewModelScope, ignore any return value, and leave the repository to publish the result.
 * The other results are kept in private MutableLiveData here and receive the suspend call's return
 * value once it completes. Because viewModelScope runs on the main dispatcher, the direct value
 * assignments happen on the main thread, and pending calls are cancelled when the view model is
 * cleared. The clear methods write null, so observers of those fields must accept null as well as
 * results.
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

@HiltViewModel
class BaseViewModel @Inject constructor(
    private val userManagementRepo: UserManagementRepo,
) : ViewModel() {
    /**
     * Typed Any?, but the only writer here stores a Boolean.
     */
    private val _executeFirstTimeCall = MutableLiveData<Any?>()
    val executeFirstTimeCall: LiveData<Any?> = _executeFirstTimeCall

    fun setFirstTimeCall(value: Boolean) {
        _executeFirstTimeCall.value = value
    }
    /**
     * The return value is not used; the result reaches screens only through siteSetting, which is
     * the repository's own LiveData.
     */
    fun callSiteSetting() {
        viewModelScope.launch {
            userManagementRepo.siteSettingDetail()
        }
    }

    val siteSetting: LiveData<Any?> = userManagementRepo.siteSetting

    private val _fetchReferrals = MutableLiveData<Any?>()
    val fetchReferrals: LiveData<Any?> = _fetchReferrals
    /**
     * The value is set only after getReferrals returns; if the view model is cleared first, the
     * coroutine is cancelled and nothing is assigned.
     */
    fun getReferralsApi() {
        viewModelScope.launch {
            _fetchReferrals.value = userManagementRepo.getReferrals()
        }
    }

    /**
     * These fields only forward the repository's LiveData; this class has no method that starts
     * the matching requests, so values appear only when the repository publishes them.
     */
    val fetchRewards: LiveData<Any?> = userManagementRepo.fetchRewards

    val userLogin: LiveData<Any?> = userManagementRepo.userLogin

    val updateFcm: LiveData<Any?> = userManagementRepo.updateFcm

    val socialLogin: LiveData<Any?> = userManagementRepo.socialLogin
    /**
     * The map is handed on to the repository unchanged; the result is published through
     * socialLogin, not returned here.
     */
    fun callSocialLogin(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callSocialLogin(mainMap)
        }
    }

    val userSignUp: LiveData<Any?> = userManagementRepo.userSignUp

    val forgotPassword: LiveData<Any?> = userManagementRepo.forgotPassword
    fun callForgotPassword(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callForotPassword(mainMap)
        }
    }

    val verifyForgotPasswordCode: LiveData<Any?> = userManagementRepo.verifyForgotPasswordCode

    val changePassword: LiveData<Any?> = userManagementRepo.changePassword
    fun callChangePassword(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callChangePassword(mainMap)
        }
    }

    val editAddress: LiveData<Any?> = userManagementRepo.editAddress
    fun callEditAddress(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callEditCustomerAddress(mainMap)
        }
    }

    val sendOtpApi: LiveData<Any?> = userManagementRepo.sendOtpApi
    fun callSendOtpIdApi(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callSendOtpApi(mainMap)
        }
    }

    private val _updateProfile = MutableLiveData<Any?>()
    val updateProfile: LiveData<Any?> = _updateProfile
    /**
     * Unlike the pattern above, the result is stored in this view model's own holder rather than
     * in one owned by the repository.
     */
    fun callUpdateProfile(params: HashMap<String, String>) {
        viewModelScope.launch {
            _updateProfile.value = userManagementRepo.updateProfile(params)
        }
    }

    val fetchRestaurantDetail: LiveData<Any?> = userManagementRepo.fetchRestaurantDetail
    fun callFetchRestaurantDetailApi(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.callFetchRestaurantDetailApi(mainMap)
        }
    }

    private val _fetchPostCode = MutableLiveData<Any?>()
    val fetchPostCode: LiveData<Any?> = _fetchPostCode
    fun fetchPostCodeListApi(postCode: String) {
        viewModelScope.launch {
            _fetchPostCode.value = userManagementRepo.fetchPostCodeListApi(postCode)
        }
    }

    val fetchHomePageData: LiveData<Any?> = userManagementRepo.fetchHomePageDataLive
    fun callFetchHomePageDataApi(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            userManagementRepo.fetchHomePageData(mainMap)
        }
    }

    /**
     * Declared as var so updateList can replace it; an observer attached before the swap keeps
     * watching the old object and must observe again afterwards to receive new values. Nothing in
     * this class posts to either instance.
     */
    var favouriteRestaurant: LiveData<Any?> = MutableLiveData<Any?>()

    // Swaps in a fresh holder so earlier favourite results are not replayed
    fun updateList() {
        favouriteRestaurant = MutableLiveData<Any?>()
    }

    /**
     * Also a var holder that this class never writes to.
     */
    var removeFavouriteRestaurant: LiveData<Any?> = MutableLiveData<Any?>()
    val menuCategory: LiveData<Any?> = userManagementRepo.menuCategory

    val getProfileDetail: LiveData<Any?> = userManagementRepo.getProfileDetail

    private var _getMenuDetails = MutableLiveData<Any?>()
    /**
     * The inferred type is MutableLiveData, so holders of this reference can also set its value.
     */
    val getMenuDetail = _getMenuDetails
    fun callMenuDetailApi(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            _getMenuDetails.value = userManagementRepo.menuDetailApi(mainMap)
        }
    }

    /**
     * If callMenuDetailApi is still running, its later assignment replaces this null. For example,
     * clear and then the call returning yields null followed by the new result.
     */
    fun clearMenuModel() {
        _getMenuDetails.value = null
    }

    private var _getTimeSlots = MutableLiveData<Any?>()
    /**
     * Same object as _getTimeSlots, so results of callGetTimeSlotsApi arrive under this name.
     */
    val bookTable = _getTimeSlots
    fun callGetTimeSlotsApi(mainMap: HashMap<String, String>) {
        viewModelScope.launch {
            _getTimeSlots.value = userManagementRepo.callGetTimeSlotsApi(mainMap)
        }
    }

    /**
     * Resets bookTable so a screen that observes it again is not handed the previous slot result.
     */
    fun clearTimeSlotsModel() {
        _getTimeSlots.value = null
    }

    val getPostCode: LiveData<Any?> = userManagementRepo.getPostCode

    /**
     * Exposes the repository's time-slot holder directly as a MutableLiveData under a different
     * name, so writes through either name affect the same object.
     */
    val changeBookingStatus: MutableLiveData<Any?> = userManagementRepo.getTimeSlotsList

    private var _getCheckoutMessage = MutableLiveData<Any?>()
    fun clearCheckoutModel() {
        _getCheckoutMessage.value = null
    }

    private var _uploadCartOnline = MutableLiveData<Any?>()
    val uploadCart = _uploadCartOnline

    fun clearUploadCartModel() {
        _uploadCartOnline.value = null
    }

    /**
     * Cart data is owned by the repository; this class has no method that loads it.
     */
    val getCart: MutableLiveData<Any?> = userManagementRepo.getCartListVal

    private var _deleteCart = MutableLiveData<Any?>()
    val deleteCart = _deleteCart

    /**
     * Takes no arguments; the repository decides which cart to delete, and its return value
     * becomes deleteCart's value.
     */
    fun deleteOnlineCart() {
        viewModelScope.launch {
            _deleteCart.value = userManagementRepo.deleteCartOnline()
        }
    }

    /**
     * Only cleared to null here; any non-null value must come from code holding the exposed
     * deliervableAddress reference.
     */
    private var _deliervableAddress = MutableLiveData<Any?>()
    val deliervableAddress = _deliervableAddress

    fun clearDeliverableAddressModel() {
        _deliervableAddress.value = null
    }

    val offerCheckApi: MutableLiveData<Any?> = userManagementRepo.callOfferCheckApi

    private var _applyPromoCode = MutableLiveData<Any?>()
    val applyPromoCode = _applyPromoCode

    /**
     * A property and a function may share a name in Kotlin: calling applyPromoCode(map) starts the
     * request, and the property of the same name carries its result.
     */
    fun applyPromoCode(applyPromocodeMap: HashMap<String, String>) {
        viewModelScope.launch {
            _applyPromoCode.value = userManagementRepo.callApplyPromoCodeApi(applyPromocodeMap)
        }

    }

    /**
     * Writes null so a previous voucher outcome is not shown again to a new observer.
     */
    fun clearVoucherModel() {
        _applyPromoCode.value = null
    }

    val allOffers: MutableLiveData<Any?> = userManagementRepo.allOffersApi

    val placeOrder: LiveData<Any?> = userManagementRepo.callPlaceOrderApi

    val trackOrder: LiveData<Any?> = userManagementRepo.callTrackOrderApi

    val upcomingOrders: LiveData<Any?> = userManagementRepo.callUpcomingOrdersApi

    val updateProfileDetail: LiveData<Any?> = userManagementRepo.callEditProfileApi

    val getFavouriteRestaurantList: LiveData<Any?> = userManagementRepo.callFavRestaurantListApi

    val getAddressList: LiveData<Any?> = userManagementRepo.getAddressListApi

    val getCheckOutAddressApi: LiveData<Any?> = userManagementRepo.callCheckOutGetAddress

    val addAddressList: LiveData<Any?> = userManagementRepo.addAddressApi

    val deleteAddress: LiveData<Any?> = userManagementRepo.deleteAddressApi

    val referralList: LiveData<Any?> = userManagementRepo.referralListApi

    val systemNotifications: LiveData<Any?> = userManagementRepo.callSystemNotificationsApi

    val faqList: LiveData<Any?> = userManagementRepo.faqListApi

    val getCardList: LiveData<Any?> = userManagementRepo.getCardApi

    val getReviewList: LiveData<Any?> = userManagementRepo.callGetReviewList

    val sendReview: LiveData<Any?> = userManagementRepo.callSendReview

    val getOrder: LiveData<Any?> = userManagementRepo.callGetOrderDetail

    val getAllChatList: LiveData<Any?> = userManagementRepo.callAllChatListApi

    val getChatResponse: LiveData<Any?> = userManagementRepo.callGetAllMessageApi

    val getChatOrderResponse: LiveData<Any?> = userManagementRepo.callGetAllOrderChatListApi

    val getChatRestaurantResponse: LiveData<Any?> =
        userManagementRepo.getAllRestaurantChatListApi

    val getAllChatRestaurantResponse: LiveData<Any?> = userManagementRepo.getAllChatRestaurantApi

    val sendOrderChatResponse: LiveData<Any?> = userManagementRepo.getSendMessageOrder

    val callSendChatResponse: LiveData<Any?> = userManagementRepo.getSendMessageApi

    val saveCardList: LiveData<Any?> = userManagementRepo.callSaveCardApi

    val deleteCardList: LiveData<Any?> = userManagementRepo.callDeleteCardApi

    private val _getTransactionHistory = MutableLiveData<Any?>()
    val getTransactionHistory: LiveData<Any?> = _getTransactionHistory
    /**
     * Both values are passed positionally to callGetWalletHistory, customer id first, and the
     * returned history becomes getTransactionHistory's value.
     */
    fun callTransactionHistory(customerId: String, noPaginate: String) {
        viewModelScope.launch {
            _getTransactionHistory.value =
                userManagementRepo.callGetWalletHistory(customerId, noPaginate)
        }
    }

    val addFund: LiveData<Any?> = userManagementRepo.callAddFundsApi

    val paymentIntent: LiveData<Any?> = userManagementRepo.callPaymentIntent

    val getHelpList: LiveData<Any?> = userManagementRepo.callGetHelp

    val deleteAccount: LiveData<Any?> = userManagementRepo.callDeleteAccountApi

    val sendFeedback: LiveData<Any?> = userManagementRepo.callFeedBackApi

    val getCuisineList: LiveData<Any?> = userManagementRepo.cusineCategory

    val becomePartner: LiveData<Any?> = userManagementRepo.callBecomePartners

}
