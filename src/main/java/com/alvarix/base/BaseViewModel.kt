/*
 * Holds the state for the app's backend calls, as one private MutableLiveData and one public
 * LiveData per call, with a method for each call that fills it. Most methods first put a
 * pre-request state into their LiveData through a LiveDataLoader helper or showLoading. They then
 * launch a coroutine in viewModelScope that calls the matching UserManagementRepo method and
 * assigns its Resource result, so observers see that state and then the reply. A few methods skip
 * the pre-request step, and the clear* methods set a field back to null so that LiveData does not
 * replay an old reply to a returning observer. Nothing cancels an earlier request on the same
 * field, so whichever reply arrives last is the one that stays.
 */
package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.alvarix.data.repo.UserManagementRepo
import com.alvarix.model.AddressModel
import com.alvarix.model.AllOffers
import com.alvarix.model.AppliedVoucher
import com.alvarix.model.BecomePartner
import com.alvarix.model.BookingList
import com.alvarix.model.BookingTimeSlots
import com.alvarix.model.ChatMainQuestion
import com.alvarix.model.Cuisine
import com.alvarix.model.DeliverableAddress
import com.alvarix.model.FAQAnswer
import com.alvarix.model.FAQCategory
import com.alvarix.model.FavouriteResponse
import com.alvarix.model.HomePageModel
import com.alvarix.model.GetReviewResponse
import com.alvarix.model.HistoryOrderDetail
import com.alvarix.model.Menu
import com.alvarix.model.MenuItem
import com.alvarix.model.Message
import com.alvarix.model.NotificationModel
import com.alvarix.model.OfferCheckResponse
import com.alvarix.model.OrderHistoryList
import com.alvarix.model.PaymentMethod
import com.alvarix.model.PlacedOrder
import com.alvarix.model.Postcode
import com.alvarix.model.ReferralHistory
import com.alvarix.model.Restaurant
import com.alvarix.model.RestaurantChatMessage
import com.alvarix.model.Review
import com.alvarix.model.SavedCard
import com.alvarix.model.SiteSetting
import com.alvarix.model.TimeSlotResponse
import com.alvarix.model.User
import com.alvarix.model.WalletHistory
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import loader.LiveDataLoader
import loading.showLoading
import resource.HomePageData

/**
 * Hilt builds this through its ViewModel factory and supplies the UserManagementRepo. Every screen
 * that gets the instance from the same ViewModelStore owner shares all the LiveData below, so a
 * reply requested by one screen reaches every observer of that field.
 */
@HiltViewModel
class BaseViewModel @Inject constructor(private val userManagementRepo: UserManagementRepo) :
    ViewModel() {

    /**
     * The field starts as false, but the init block below sets it to true during construction, so
     * the first observer reads true; screens change it through setFirstTimeCall. The field must
     * stay declared above the init block, because Kotlin runs property initializers and init
     * blocks in source order.
     */
    private val _executeFirstTimeCall = MutableLiveData(false)
    val executeFirstTimeCall: LiveData<Boolean> = _executeFirstTimeCall

    /**
     * setValue requires the main thread, so this assignment only works if the ViewModel is
     * constructed on the main thread.
     */
    init {
        _executeFirstTimeCall.value = true
    }

    /**
     * Only callSiteSettingApi writes this field, and it posts no pre-request state. Observers
     * therefore see null until the first reply, and on a repeat call they keep the old settings
     * until the new ones arrive.
     */
    private val _siteSetting = MutableLiveData<Resource<SiteSetting>?>()
    val siteSetting: LiveData<Resource<SiteSetting>?> = _siteSetting

    /**
     * Only getReferralsApi writes this field. Like fetchRewards it is typed Resource<Any>, so an
     * observer has to cast the payload to use it.
     */
    private val _fetchReferrals = MutableLiveData<Resource<Any>?>()
    val fetchReferrals: LiveData<Resource<Any>?> = _fetchReferrals

    private val _fetchRewards = MutableLiveData<Resource<Any>?>()
    val fetchRewards: LiveData<Resource<Any>?> = _fetchRewards

    /**
     * Login, social login and sign-up each yield Resource<User> but keep separate fields, so a
     * screen observing one flow does not react to a reply from another.
     */
    private val _userLogin = MutableLiveData<Resource<User>?>()
    val userLogin: LiveData<Resource<User>?> = _userLogin

    private val _updateFcm = MutableLiveData<Resource<Any>?>()
    val updateFcm: LiveData<Resource<Any>?> = _updateFcm

    private val _socialLogin = MutableLiveData<Resource<User>?>()
    val socialLogin: LiveData<Resource<User>?> = _socialLogin

    private val _userSignUp = MutableLiveData<Resource<User>?>()
    val userSignUp: LiveData<Resource<User>?> = _userSignUp

    private val _forgotPassword = MutableLiveData<Resource<User>?>()
    val forgotPassword: LiveData<Resource<User>?> = _forgotPassword

    /**
     * verifyForgotPasswordCode fills this field. Both code arguments of that method are nullable
     * and are forwarded as given.
     */
    private val _verifyForgotPasswordCode = MutableLiveData<Resource<User>?>()
    val verifyForgotPasswordCode: LiveData<Resource<User>?> = _verifyForgotPasswordCode

    private val _changePassword = MutableLiveData<Resource<Any>?>()
    val changePassword: LiveData<Resource<Any>?> = _changePassword

    private val _editAddress = MutableLiveData<Resource<Any>?>()
    val editAddress: LiveData<Resource<Any>?> = _editAddress

    /**
     * The public name sendOtpApi differs from the private one; callSendOtp writes it after
     * showLoading.
     */
    private val _sendOtp = MutableLiveData<Resource<Any>?>()
    val sendOtpApi: LiveData<Resource<Any>?> = _sendOtp

    /**
     * callUpdateProfile writes this field from a parameter map. callUpdateProfileDetail writes the
     * separate updateProfileDetail field from a User and an optional image file, so observers of
     * one never see replies from the other.
     */
    private val _updateProfile = MutableLiveData<Resource<User>?>()
    val updateProfile: LiveData<Resource<User>?> = _updateProfile

    private val _fetchRestaurantDetail = MutableLiveData<Resource<Restaurant>?>()
    val fetchRestaurantDetail: LiveData<Resource<Restaurant>?> = _fetchRestaurantDetail

    /**
     * Both this field and getPostCode are filled by the same repository method. Only
     * getPostCodeListApi, which writes getPostCode, posts a state first; fetchPostCodeListApi
     * writes here with no pre-request step.
     */
    private val _fetchPostCode = MutableLiveData<Resource<Postcode>?>()
    val fetchPostCode: LiveData<Resource<Postcode>?> = _fetchPostCode

    /**
     * This field starts with a HomePageData value built from the same argument shape the loader
     * helpers take. An observer attached before fetchHomePageDataApi runs therefore gets that
     * value at once rather than null.
     */
    private val _fetchHomePageData = MutableLiveData<Resource<HomePageModel>?>(HomePageData(1, null, null, null))
    val fetchHomePageData: LiveData<Resource<HomePageModel>?> = _fetchHomePageData

    /**
     * callFavouriteActionApi and removeFavRestaurant call the same repository method with a map.
     * The method the screen picks decides whether this field or removeFavouriteRestaurant receives
     * the reply.
     */
    private val _favouriteRestaurant = MutableLiveData<Resource<FavouriteResponse>?>()
    var favouriteRestaurant: LiveData<Resource<FavouriteResponse>?> = _favouriteRestaurant

    private val _removeFavouriteRestaurant = MutableLiveData<Resource<Any>?>()
    var removeFavouriteRestaurant: LiveData<Resource<Any>?> = _removeFavouriteRestaurant

    private val _menuCategory = MutableLiveData<Resource<List<MenuItem>>?>()
    val menuCategory: LiveData<Resource<List<MenuItem>>?> = _menuCategory

    private val _getProfileDetail = MutableLiveData<Resource<User>?>()
    val getProfileDetail: LiveData<Resource<User>?> = _getProfileDetail

    /**
     * From here to allOffers the public names are plain vals that copy the private reference once,
     * so they carry the inferred MutableLiveData type. Because the private fields are vars,
     * assigning a new MutableLiveData to one later would leave observers on the old object; the
     * methods here only ever set .value.
     */
    private var _getMenuDetails = MutableLiveData<Resource<Menu>?>()
    val getMenuDetail = _getMenuDetails

    /**
     * clearTimeSlotsModel resets this field to null so a returning observer is not replayed old
     * slots.
     */
    private var _getTimeSlots = MutableLiveData<Resource<TimeSlotResponse>?>()
    val timeSlots = _getTimeSlots

    private var _getBookingTimeSlotsSlots = MutableLiveData<Resource<BookingTimeSlots>?>()
    val bookingTimeSlots = _getBookingTimeSlotsSlots

    private var _bookTable = MutableLiveData<Resource<Any>?>()
    val bookTable = _bookTable

    /**
     * Upcoming and previous bookings use separate fields, so both lists can load at the same time
     * without overwriting each other.
     */
    private var _getUpcomingBooking = MutableLiveData<Resource<BookingList>?>()
    val upcomingBookings = _getUpcomingBooking

    private var _getPreviousBooking = MutableLiveData<Resource<BookingList>?>()
    val previousBookings = _getPreviousBooking

    private val _getPostCode = MutableLiveData<Resource<Postcode>?>()
    val getPostCode: LiveData<Resource<Postcode>?> = _getPostCode

    /**
     * The method of the same name fills this field through the repository's callCancelBooking.
     */
    private var _changeBookingStatus = MutableLiveData<Resource<Any>?>()
    val changeBookingStatus = _changeBookingStatus

    private var _getCheckoutMessage = MutableLiveData<Resource<List<String>>?>()
    val checkoutMessage = _getCheckoutMessage

    /**
     * clearUploadCartModel resets this field to null. deleteOnlineCart does not touch it.
     */
    private var _uploadCartOnline = MutableLiveData<Resource<Any>?>()
    val uploadCart = _uploadCartOnline

    private var _getCart = MutableLiveData<Resource<Any>?>()
    val getCart = _getCart

    private var _deleteCart = MutableLiveData<Resource<Any>?>()
    val deleteCart = _deleteCart

    private var _deliervableAddress = MutableLiveData<Resource<DeliverableAddress>?>()
    val deliervableAddress = _deliervableAddress

    private var _callOfferCheck = MutableLiveData<Resource<OfferCheckResponse>?>()
    val offerCheckApi = _callOfferCheck

    /**
     * The applied voucher stays here until clearVoucherModel sets it to null. The list from
     * callGetVouchers lives apart in getVouchers.
     */
    private var _applyPromoCode = MutableLiveData<Resource<AppliedVoucher>?>()
    val applyPromoCode = _applyPromoCode

    private val _getVouchers = MutableLiveData<Resource<List<AppliedVoucher>>?>()
    val getVouchers: LiveData<Resource<List<AppliedVoucher>>?> = _getVouchers

    private var _allOffers = MutableLiveData<Resource<AllOffers>?>()
    val allOffers = _allOffers

    private val _placeOrder = MutableLiveData<Resource<PlacedOrder>?>()
    val placeOrder: LiveData<Resource<PlacedOrder>?> = _placeOrder

    private val _trackOrder = MutableLiveData<Resource<HistoryOrderDetail>?>()
    val trackOrder: LiveData<Resource<HistoryOrderDetail>?> = _trackOrder

    /**
     * These two order fields are typed Resource<Any> and take one page per call. Paged previous
     * orders come separately from getPreviousOrders.
     */
    private val _upcomingOrders = MutableLiveData<Resource<Any>?>()
    val upcomingOrders: LiveData<Resource<Any>?> = _upcomingOrders

    private val _previousOrders = MutableLiveData<Resource<Any>?>()
    val previousOrders: LiveData<Resource<Any>?> = _previousOrders

    private val _updateProfileDetail = MutableLiveData<Resource<User>?>()
    val updateProfileDetail: LiveData<Resource<User>?> = _updateProfileDetail

    private val _getFavouriteRestaurantList = MutableLiveData<Resource<List<Restaurant>>?>()
    val getFavouriteRestaurantList: LiveData<Resource<List<Restaurant>>?> = _getFavouriteRestaurantList

    private val _getAddressList = MutableLiveData<Resource<List<AddressModel>>?>()
    val getAddressList: LiveData<Resource<List<AddressModel>>?> = _getAddressList

    /**
     * Checkout addresses are kept apart from getAddressList, so loading one screen's addresses
     * does not replace the other's.
     */
    private val _getCheckoutAddress = MutableLiveData<Resource<Any>?>()
    val getCheckOutAddressApi: LiveData<Resource<Any>?> = _getCheckoutAddress

    /**
     * Despite the name, this field holds the single AddressModel returned by callSaveAddressApi,
     * not the list.
     */
    private val _addAddressList = MutableLiveData<Resource<AddressModel>?>()
    val addAddressList: LiveData<Resource<AddressModel>?> = _addAddressList

    private val _deleteAddress = MutableLiveData<Resource<Any>?>()
    val deleteAddress: LiveData<Resource<Any>?> = _deleteAddress

    private val _referralList = MutableLiveData<Resource<List<ReferralHistory>>?>()
    val referralList: LiveData<Resource<List<ReferralHistory>>?> = _referralList

    private val _systemNotifications = MutableLiveData<Resource<List<NotificationModel>>?>()
    val systemNotifications: LiveData<Resource<List<NotificationModel>>?> = _systemNotifications

    private val _faqList = MutableLiveData<Resource<List<FAQAnswer>>?>()
    val faqList: LiveData<Resource<List<FAQAnswer>>?> = _faqList

    private val _getCardList = MutableLiveData<Resource<ArrayList<PaymentMethod>>?>()
    val getCardList: LiveData<Resource<ArrayList<PaymentMethod>>?> = _getCardList

    private val _getReviewList = MutableLiveData<Resource<GetReviewResponse>?>()
    val getReviewList: LiveData<Resource<GetReviewResponse>?> = _getReviewList

    private val _sendReview = MutableLiveData<Resource<Review>?>()
    val sendReview: LiveData<Resource<Review>?> = _sendReview

    private val _getOrder = MutableLiveData<Resource<OrderHistoryList>?>()
    val getOrder: LiveData<Resource<OrderHistoryList>?> = _getOrder

    /**
     * Each chat source has its own field. getAllChatList comes from callGetAllChat,
     * getChatResponse from general questions, getChatOrderResponse from order questions,
     * getChatRestaurantResponse from callGetOrdersRestaurant and getAllChatRestaurantResponse from
     * callGetAllMessages.
     */
    private val _getAllChatList = MutableLiveData<Resource<ArrayList<Message>>?>()
    val getAllChatList: LiveData<Resource<ArrayList<Message>>?> = _getAllChatList

    private val _getChatResponse = MutableLiveData<Resource<ArrayList<ChatMainQuestion>>?>()
    val getChatResponse: LiveData<Resource<ArrayList<ChatMainQuestion>>?> = _getChatResponse

    private val _getChatOrderResponse = MutableLiveData<Resource<ArrayList<ChatMainQuestion>>?>()
    val getChatOrderResponse: LiveData<Resource<ArrayList<ChatMainQuestion>>?> = _getChatOrderResponse

    private val _getChatRestaurantResponse = MutableLiveData<Resource<List<RestaurantChatMessage>>?>()
    val getChatRestaurantResponse: LiveData<Resource<List<RestaurantChatMessage>>?> = _getChatRestaurantResponse

    private val _getAllChatRestaurantResponse = MutableLiveData<Resource<List<Message>>?>()
    val getAllChatRestaurantResponse: LiveData<Resource<List<Message>>?> = _getAllChatRestaurantResponse

    private val _sendOrderChatResponse = MutableLiveData<Resource<Any>?>()
    val sendOrderChatResponse: LiveData<Resource<Any>?> = _sendOrderChatResponse

    private val _callSendChatResponse = MutableLiveData<Resource<Message>?>()
    val callSendChatResponse: LiveData<Resource<Message>?> = _callSendChatResponse

    private val _saveCardList = MutableLiveData<Resource<SavedCard>?>()
    val saveCardList: LiveData<Resource<SavedCard>?> = _saveCardList

    private val _deleteCardList = MutableLiveData<Resource<Any>?>()
    val deleteCardList: LiveData<Resource<Any>?> = _deleteCardList

    private val _getTransactionHistory = MutableLiveData<Resource<List<WalletHistory>>?>()
    val getTransactionHistory: LiveData<Resource<List<WalletHistory>>?> = _getTransactionHistory

    private val _addFund = MutableLiveData<Resource<User>?>()
    val addFund: LiveData<Resource<User>?> = _addFund

    private val _paymentIntent = MutableLiveData<Resource<Any>?>()
    val paymentIntent: LiveData<Resource<Any>?> = _paymentIntent

    private val _getHelpList = MutableLiveData<Resource<ArrayList<FAQCategory>>?>()
    val getHelpList: LiveData<Resource<ArrayList<FAQCategory>>?> = _getHelpList

    private val _deleteAccount = MutableLiveData<Resource<Any>?>()
    val deleteAccount: LiveData<Resource<Any>?> = _deleteAccount

    private val _sendFeedback = MutableLiveData<Resource<Any>?>()
    val sendFeedback: LiveData<Resource<Any>?> = _sendFeedback

    private val _getCuisineList = MutableLiveData<Resource<List<Cuisine>>?>()
    val getCuisineList: LiveData<Resource<List<Cuisine>>?> = _getCuisineList

    private val _becomePartner = MutableLiveData<Resource<Any>?>()
    val becomePartner: LiveData<Resource<Any>?> = _becomePartner

    /**
     * The loader call runs synchronously before launch, so the pre-request state is already in the
     * field when the coroutine starts, and the repository reply then replaces it. viewModelScope
     * is cancelled when the ViewModel is cleared, so a reply that comes after that may never be
     * assigned.
     */
    fun callBecomePartnerApi(becomePartner: BecomePartner) {
        LiveDataLoader.setResource(1, null, null, null, _becomePartner)
        viewModelScope.launch {
            _becomePartner.value = userManagementRepo.callBecomePartnerApi(becomePartner)
        }
    }

    fun callApplyPromoApi(
        restaurantId: String,
        voucherCode: String,
        order_type: String,
    ) {
        // The three strings are forwarded in the same order. The result stays until
        // clearVoucherModel nulls it.
        LiveDataLoader.setResource(1, null, null, null, _applyPromoCode)
        viewModelScope.launch {
            _applyPromoCode.value =
                userManagementRepo.callApplyPromoCode(restaurantId, voucherCode, order_type)
        }
    }

    /** The vouchers that a restaurant's order of this type can take (the checkout's coupons sheet). */
    fun callGetVouchers(restaurantId: String, orderType: String) {
        // The list lands in getVouchers, not applyPromoCode, so fetching the choices leaves an
        // already applied code in place.
        LiveDataLoader.setLoading(1, null, null, null, _getVouchers)
        viewModelScope.launch {
            _getVouchers.value = userManagementRepo.callGetVouchers(restaurantId, orderType)
        }
    }

    /**
     * Only deleteAddress changes here. getAddressList still holds the old list until
     * callFetchAddressApi runs again.
     */
    fun callDeleteAddressApi(addressId: String) {
        LiveDataLoader.setResource(1, null, null, null, _deleteAddress)
        viewModelScope.launch {
            _deleteAddress.value = userManagementRepo.callDeleteAddressApi(addressId)
        }
    }

    /**
     * Deleting a card does not refresh getCardList; callGetCards must be called again to see the
     * shorter list.
     */
    fun callDeleteCards(cardId: String) {
        LiveDataLoader.setResource(1, null, null, null, _deleteCardList)
        viewModelScope.launch {
            _deleteCardList.value = userManagementRepo.callDeleteCards(cardId)
        }
    }

    /**
     * showLoading is called on the MutableLiveData itself before launch. noPaginate is passed
     * through as a string.
     */
    fun callGetCards(customerId : String, noPaginate : String){
        _getCardList.showLoading()
        viewModelScope.launch {
            _getCardList.value = userManagementRepo.callGetCards(customerId, noPaginate)
        }
    }

    fun callFetchAddressApi(restaurantId : String, customerId : String){
        _getAddressList.showLoading()
        viewModelScope.launch {
            _getAddressList.value = userManagementRepo.callFetchAddressApi(restaurantId,customerId)
        }
    }

    /**
     * The whole map goes to the repository unchanged, and its reply goes to favouriteRestaurant.
     */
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
     * All four strings are forwarded in order. Each reply replaces the field's value rather than
     * adding to it, so a screen that shows several pages must keep the earlier ones itself.
     */
    fun callFetchUpcomingOrders(customer_id: String, upcoming_status: String, per_page: String,page: String) {
        _upcomingOrders.showLoading()
        viewModelScope.launch {
            _upcomingOrders.value = userManagementRepo.callFetchUpcomingOrders(customer_id, upcoming_status, per_page , page)
        }
    }

    /**
     * This mirrors callFetchUpcomingOrders but writes previousOrders, so both tabs can load side
     * by side.
     */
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

    fun callGetAllMessages(params: HashMap<String, String>) {
        _getAllChatRestaurantResponse.showLoading()
        viewModelScope.launch {
            _getAllChatRestaurantResponse.value = userManagementRepo.callGetAllMessages(params)
        }
    }

    // caller
    fun callGetCheckOutAddressApi(restaurantId: String, customerId: String) {
        // marks the live data as loading before the request starts
        LiveDataLoader.loading(1, null, null, null, _getCheckoutAddress)
        // The reply is untyped Resource<Any>, unlike getAddressList, even though both requests
        // take a restaurant id and a customer id.
        viewModelScope.launch {
            _getCheckoutAddress.value =
                userManagementRepo.callGetCheckOutAddressApi(restaurantId, customerId)
        }
    }

    /**
     * The argument order here is perPage, page, customerId, which differs from
     * callFetchUpcomingOrders where the customer id comes first.
     */
    fun callGetLastOrders(perPage: String, page: String, customerId: String) {
        LiveDataLoader.loading(1, null, null, null, _getOrder)
        viewModelScope.launch {
            _getOrder.value =
                userManagementRepo.callGetLastOrders(perPage, page, customerId)
        }
    }

    /**
     * The method takes no arguments, so which profile is fetched is settled entirely inside the
     * repository.
     */
    fun callProfileDetail() {
        LiveDataLoader.loading(1, null, null, null, _getProfileDetail)
        viewModelScope.launch {
            _getProfileDetail.value =
                userManagementRepo.callProfileDetailApi()
        }
    }

    fun callGetFaqList() {
        LiveDataLoader.loading(1, null, null, null, _faqList)
        viewModelScope.launch {
            _faqList.value =
                userManagementRepo.callGetFaqList()
        }
    }

    /**
     * The nopaging string is passed through as it is.
     */
    fun callGetReferralsHistory(nopaging: String) {
        LiveDataLoader.loading(1, null, null, null, _referralList)
        viewModelScope.launch {
            _referralList.value = userManagementRepo.callGetReferralsHistory(nopaging)
        }
    }

    /**
     * This writes menuCategory, the list of MenuItem. A single item's detail goes to getMenuDetail
     * through getMenuDetails.
     */
    fun callRestaurantMenuDetails(restaurantsId: String) {
        LiveDataLoader.loading(1, null, null, null, _menuCategory)
        viewModelScope.launch {
            _menuCategory.value = userManagementRepo.callRestaurantMenuDetails(restaurantsId)
        }
    }

    /**
     * The parameter map is forwarded whole, and the reply lands in offerCheckApi.
     */
    fun callOfferCheckApi(params: HashMap<String, String>) {
        LiveDataLoader.loading(1, null, null, null, _callOfferCheck)
        viewModelScope.launch {
            _callOfferCheck.value = userManagementRepo.callOfferCheck(params)
        }
    }

    /**
     * The three strings go to callGetOrdersRestaurant in the same order, and the reply fills
     * getChatRestaurantResponse as a list of RestaurantChatMessage.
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

    fun callGetReview(restaurantId: String, noPaginate: String) {
        LiveDataLoader.loading(1, null, null, null, _getReviewList)
        viewModelScope.launch {
            _getReviewList.value =
                userManagementRepo.callGetReviews(restaurantId, noPaginate)
        }
    }

    /**
     * The seven strings, latitude and longitude included, keep their order when passed on. The
     * saved address goes to addAddressList and is not added to getAddressList.
     */
    fun callSaveAddressApi(
        address: String,
        userId: String,
        flatNo: String,
        title: String,
        zipcode: String,
        latitude: String,
        longitude: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _addAddressList)
        viewModelScope.launch {
            val response = userManagementRepo.callSaveAddressApi(
                address, userId, flatNo, title, zipcode, latitude, longitude,
            )
            _addAddressList.value = response
        }
    }

    /**
     * address_id leads the arguments, and the rest follow the same order as in callSaveAddressApi.
     */
    fun callUpdateAddressApi(
        address_id: String,
        address: String,
        user_id: String,
        flat_no: String,
        title: String,
        zipcode: String,
        latitude: String,
        longitude: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _editAddress)
        viewModelScope.launch {
            val response = userManagementRepo.callUpdateAddressApi(
                address_id,
                address,
                user_id,
                flat_no,
                title,
                zipcode,
                latitude,
                longitude,
            )
            _editAddress.value = response
        }
    }

    fun callSystemNotifications(
        user_id: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _systemNotifications)
        viewModelScope.launch {
            val response = userManagementRepo.callSystemNotifications(
                user_id,
            )
            _systemNotifications.value = response
        }
    }

    /**
     * The card details travel as a map, and the reply is one SavedCard in saveCardList.
     */
    fun callSaveCards(
        params: HashMap<String, String>,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _saveCardList)
        viewModelScope.launch {
            val response = userManagementRepo.callSaveCard(
                params,
            )
            _saveCardList.value = response
        }
    }

    fun callSendFeedback(
        customerId: String,
        subject: String,
        message: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _sendFeedback)
        viewModelScope.launch {
            val response = userManagementRepo.callSendFeedback(
                customerId,
                subject,
                message,
            )
            _sendFeedback.value = response
        }
    }

    /**
     * message and attach may be null and are forwarded as they are. isAttach is a String, not a
     * Boolean.
     */
    fun callSendMessageOrder(
        customerId: String,
        orderId: String,
        restaurantId: String,
        admin: String,
        message: String?,
        isAttach: String,
        status: String,
        attach: File?,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _sendOrderChatResponse)
        viewModelScope.launch {
            val response = userManagementRepo.callSendMessageOrder(
                customerId,
                orderId,
                restaurantId,
                admin,
                message,
                isAttach,
                status,
                attach,
            )
            _sendOrderChatResponse.value = response
        }
    }

    /**
     * The local is named result because response is already one of the parameters passed through.
     * rating is the only non-string argument.
     */
    fun callSendRatings(
        orderId: String,
        restaurantId: String,
        customerId: String,
        orderType: String,
        rating: Int,
        message: String,
        response: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _sendReview)
        viewModelScope.launch {
            val result = userManagementRepo.callSendRatings(
                orderId,
                restaurantId,
                customerId,
                orderType,
                rating,
                message,
                response,
            )
            _sendReview.value = result
        }
    }

    /**
     * The reply comes from the repository's callFetchOrderDetails and fills trackOrder.
     */
    fun callTrackOrder(orderId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _trackOrder)
        viewModelScope.launch {
            val response = userManagementRepo.callFetchOrderDetails(orderId)
            _trackOrder.value = response
        }
    }

    /**
     * Both ids are forwarded in order, and the untyped reply goes to updateFcm.
     */
    fun callUpdateFCMToken(id: String, device_id: String) {
        LiveDataLoader.setLoading(1, null, null, null, _updateFcm)
        viewModelScope.launch {
            _updateFcm.value = userManagementRepo.callUpdateFCMToken(id, device_id)
        }
    }

    /**
     * The repository takes the file first and the user second, the reverse of this method's
     * parameters; userImageFile may be null.
     */
    fun callUpdateProfileDetail(user: User, userImageFile: File?) {
        LiveDataLoader.setLoading(1, null, null, null, _updateProfileDetail)
        viewModelScope.launch {
            _updateProfileDetail.value = userManagementRepo.callUpdateProfileApi(userImageFile, user)
        }
    }

    /**
     * status and reason are sent through callCancelBooking, so the same call serves any status
     * change this method is given.
     */
    fun changeBookingStatus(id: String, status: String, reason: String) {
        LiveDataLoader.setLoading(1, null, null, null, _changeBookingStatus)
        viewModelScope.launch {
            _changeBookingStatus.value = userManagementRepo.callCancelBooking(id, status, reason)
        }
    }

    /**
     * The new password is passed before current_password, matching the repository's parameter
     * order.
     */
    fun changePassword(userid: String, password: String, current_password: String) {
        LiveDataLoader.setLoading(1, null, null, null, _changePassword)
        viewModelScope.launch {
            _changePassword.value =
                userManagementRepo.callChangePassword(userid, password, current_password)
        }
    }

    /**
     * Calls are not cancelled when another starts. If this runs for postcode "A" and then "B", and
     * A's reply arrives later, the field ends up holding A's data.
     */
    fun fetchHomePageDataApi(postcode: String, customerId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _fetchHomePageData)
        viewModelScope.launch {
            _fetchHomePageData.value = userManagementRepo.fetchHomePageDataApi(postcode, customerId)
        }
    }

    /**
     * customer_id may be null. latitude and longitude are passed as strings in the order shown.
     */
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

    /**
     * The arguments are reordered on the way through. For a call with ("a1", "c9", "r5"), the
     * repository receives ("r5", "c9", "a1").
     */
    fun getDeliverableAddress(addressId: String, customerId: String, restaurantId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _deliervableAddress)
        viewModelScope.launch {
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
     * The brackets around the call have no effect on the result, and clearMenuModel can null it
     * again afterward.
     */
    fun getMenuDetails(menuItemId: String) {
        LiveDataLoader.postState(1, null, null, null, _getMenuDetails)
        viewModelScope.launch {
            _getMenuDetails.value = (
                userManagementRepo.getMenuDetails(menuItemId)
            )
        }
    }

    /**
     * This writes getPostCode after a state update, whereas fetchPostCodeListApi uses the same
     * repository call with no pre-request step.
     */
    fun getPostCodeListApi(postCode: String) {
        LiveDataLoader.postState(1, null, null, null, _getPostCode)
        viewModelScope.launch {
            _getPostCode.value = (
                userManagementRepo.fetchPostCodeListApi(
                    postCode
                )
            )
        }
    }

    /**
     * Username, password and device token are forwarded in order, and the reply fills userLogin.
     */
    fun loginApiCall(
        userName: String,
        password: String,
        deviceToken: String
    ) {
        LiveDataLoader.postState(1, null, null, null, _userLogin)
        viewModelScope.launch {
            _userLogin.value = (
                userManagementRepo.callLoginApi(
                    userName,
                    password,
                    deviceToken,
                )
            )
        }
    }

    /**
     * The four strings go to performSocialLogin unchanged, and the reply lands in socialLogin, not
     * userLogin.
     */
    fun performSocialLogin(
        name: String,
        emailAddress: String,
        device_id: String,
        social_id: String
    ) {
        LiveDataLoader.postState(1, null, null, null, _socialLogin)
        viewModelScope.launch {
            _socialLogin.value = (
                userManagementRepo.performSocialLogin(
                    name,
                    emailAddress,
                    device_id,
                    social_id,
                )
            )
        }
    }

    /**
     * This uses the same repository call as callFavouriteActionApi, so the map alone decides what
     * the server does, but the reply goes to removeFavouriteRestaurant.
     */
    fun removeFavRestaurant(params: HashMap<String,String>) {
        LiveDataLoader.postState(1, null, null, null, _removeFavouriteRestaurant)
        viewModelScope.launch {
            _removeFavouriteRestaurant.value = (
                userManagementRepo.callFavouriteActionApi(params)
            )
        }
    }

    /**
     * The whole cart travels as one carts string, and clearUploadCartModel resets the reply.
     */
    fun uploadCartItems(customer_id: String, carts: String) {
        LiveDataLoader.postState(1, null, null, null, _uploadCartOnline)
        viewModelScope.launch {
            _uploadCartOnline.value = (
                userManagementRepo.callUpdateCartOnline(customer_id, carts)
            )
        }
    }

    /**
     * The six strings keep their order, and the reply fills userSignUp.
     */
    fun userSignUpApiCall(
        name: String,
        emailAddress: String,
        password: String,
        mobileNumber: String,
        referred_by: String,
        deviceToken: String
    ) {
        LiveDataLoader.postState(1, null, null, null, _userSignUp)

        viewModelScope.launch {
            _userSignUp.value = (
                userManagementRepo.userSignUpApiCall(
                    name,
                    emailAddress,
                    password,
                    mobileNumber,
                    referred_by,
                    deviceToken
                )
            )
        }
    }

    /**
     * otp and emailOTP may be null, so which code is checked follows from what the caller fills
     * in.
     */
    fun verifyForgotPasswordCode(userId: String, verifyType: String, otp: String?, emailOTP: String?) {
        LiveDataLoader.postState(1, null, null, null, _verifyForgotPasswordCode)
        viewModelScope.launch {
            _verifyForgotPasswordCode.value = (
                userManagementRepo.verifyForgotPasswordCode(
                    userId,
                    verifyType,
                    otp,
                    emailOTP
                )
            )
        }
    }

    /**
     * Adds funds to the customer's account.
     * @param customerId The customer's ID.
     * @param amount The amount to add.
     */
    fun callAddFund(customerId: String, amount: String) {
        // The reply is a Resource<User>, so observers receive the updated user rather than a bare
        // amount.
        LiveDataLoader.setLoading(1, null, null, null, _addFund)
        viewModelScope.launch {
            _addFund.value = userManagementRepo.callAddFund(customerId, amount)
        }
    }

    /**
     * Fetches the time slots of a restaurant for a date.
     * @param restaurantsId The restaurant's ID.
     * @param date The date to fetch the slots for.
     */
    fun getTimeSlots(restaurantsId:String, date:String) {
        // The reply stays in timeSlots until clearTimeSlotsModel clears it.
        LiveDataLoader.setLoading(1, null, null, null, _getTimeSlots)
        viewModelScope.launch {
            _getTimeSlots.value = userManagementRepo.callGetTimeSlot(restaurantsId, date)
        }
    }

    /**
     * Fetches the table booking time slots of a restaurant for a date.
     * @param restaurantsId The restaurant's ID.
     * @param date The date of the booking.
     */
    fun getBookingTimeSlots(restaurantsId:String, date:String) {
        // Booking slots use their own field, so they do not replace delivery slots in timeSlots.
        LiveDataLoader.setLoading(1, null, null, null, _getBookingTimeSlotsSlots)
        viewModelScope.launch {
            _getBookingTimeSlotsSlots.value = userManagementRepo.callGetBookingTimeSlot(restaurantsId, date)
        }
    }

    /**
     * Books a table at a restaurant.
     * @param customer_id The customer's ID.
     * @param restaurant_id The restaurant's ID.
     * @param booking_id The booking ID.
     * @param customer_name The customer's name.
     * @param guest_count The number of guests.
     * @param booking_email The email address for the booking.
     * @param booking_phone The phone number for the booking.
     * @param booking_instruction Any special instructions for the booking.
     * @param booking_date The date of the booking.
     * @param booking_time The time of the booking.
     */
    fun callBookTable(customer_id:String, restaurant_id:String, booking_id:String, customer_name:String, guest_count:String, booking_email:String, booking_phone:String, booking_instruction:String, booking_date:String, booking_time:String) {
        // All ten strings, guest_count included, are forwarded in the order declared.
        LiveDataLoader.setLoading(1, null, null, null, _bookTable)
        viewModelScope.launch {
            _bookTable.value = userManagementRepo.callBookTable(customer_id, restaurant_id, booking_id, customer_name, guest_count, booking_email, booking_phone, booking_instruction, booking_date, booking_time)
        }
    }

    /**
     * Fetches the upcoming bookings for a customer.
     * @param customer_id The customer's ID.
     * @param status The status of the upcoming bookings.
     * @param per_page The number of bookings per page.
     * @param page The page number to fetch.
     */
    fun getUpcomingBookings(customer_id:String, status:String, per_page:String, page:String) {
        // Each page replaces the value in upcomingBookings.
        LiveDataLoader.setLoading(1, null, null, null, _getUpcomingBooking)
        viewModelScope.launch {
            _getUpcomingBooking.value = userManagementRepo.callFetchUpcomingBooking(customer_id, status, per_page, page)
        }
    }

    /**
     * Fetches the previous bookings for a customer.
     * @param customer_id The customer's ID.
     * @param previous_status The status of the previous bookings.
     * @param per_page The number of bookings per page.
     * @param page The page number to fetch.
     */
    fun getPreviousBookings(customer_id:String, previous_status:String, per_page:String, page:String) {
        // Each page replaces the value in previousBookings, which stays apart from upcoming
        // bookings.
        LiveDataLoader.setLoading(1, null, null, null, _getPreviousBooking)
        viewModelScope.launch {
            _getPreviousBooking.value = userManagementRepo.callFetchPreviousBooking(customer_id, previous_status, per_page, page)
        }
    }

    /**
     * Fetches the checkout message for a restaurant.
     * @param restaurantsId The restaurant's ID.
     * @param orderType The type of order.
     */
    fun getCheckoutMessage(restaurantsId:String, orderType:String) {
        // The repository method is callGetCheckoutList, and its reply is a list of strings that
        // clearCheckoutModel can null.
        LiveDataLoader.setLoading(1, null, null, null, _getCheckoutMessage)
        viewModelScope.launch {
            _getCheckoutMessage.value = userManagementRepo.callGetCheckoutList(restaurantsId, orderType)
        }
    }

    /**
     * Fetches the previous orders, cached in the ViewModel's scope.
     */
    fun getPreviousOrders() = userManagementRepo.getPreviousOrders().cachedIn(viewModelScope)

    /**
     * Creates a payment intent for a restaurant order.
     * @param orderId The order ID.
     * @param restaurantId The restaurant's ID.
     * @param customerId The customer's ID.
     * @param stripeTokenId The Stripe token ID.
     * @param stripeCustomerId The Stripe customer ID.
     * @param serviceType The type of service.
     * @param amount The amount to pay.
     */
    fun callCreatePaymentIntent(orderId:String, restaurantId:String, customerId:String, stripeTokenId:String, stripeCustomerId:String, serviceType:String, amount:String) {
        // setValue here is the same as assigning .value, as the other methods do.
        LiveDataLoader.setLoading(1, null, null, null, _paymentIntent)
        viewModelScope.launch {
            _paymentIntent.setValue(userManagementRepo.callCreatePaymentIntent(orderId, restaurantId, customerId, stripeTokenId, stripeCustomerId, serviceType, amount))
        }
    }

    /**
     * No pre-request state is set, so observers keep their last value until the reply replaces it.
     */
    fun callSiteSettingApi() {
        viewModelScope.launch {
            _siteSetting.value = userManagementRepo.getSiteSetting()
        }
    }

    /**
     * verifyType is the only input; the reply goes to sendOtpApi.
     */
    fun callSendOtp(verifyType: String) {
        _sendOtp.showLoading()
        viewModelScope.launch {
            _sendOtp.value = userManagementRepo.sendOtpApi(verifyType)
        }
    }

    /**
     * No pre-request state is set, and deleteOnlineCart does not reset this field.
     */
    fun callGetCartItems() {
        viewModelScope.launch {
            _getCart.value = userManagementRepo.callGetCartItems()
        }
    }

    /**
     * The order parameters travel as a map, and the reply is a PlacedOrder in placeOrder.
     */
    fun callPlaceOrder(params: HashMap<String, String>) {
        LiveDataLoader.setLoading(1, null, null, null, _placeOrder)
        viewModelScope.launch {
            _placeOrder.value = userManagementRepo.callPlaceOrder(params)
        }
    }

    /**
     * No pre-request state is set, so the previous page stays visible until the new one is
     * assigned.
     */
    fun callGetGeneralQuestion(
        page: String,
        id: String
    ) {
        viewModelScope.launch {
            _getChatResponse.value = userManagementRepo.callGetGeneralQuestion(page, id)
        }
    }

    /**
     * This works like callGetGeneralQuestion but fills getChatOrderResponse.
     */
    fun callGetOrderQuestionMessages(
        page: String,
        id: String
    ) {
        viewModelScope.launch {
            _getChatOrderResponse.value = userManagementRepo.callGetOrderQuestionMessages(page, id)
        }
    }

    /**
     * No pre-request state is set. message and attach may be null, and the sent Message comes back
     * in callSendChatResponse.
     */
    fun callSendMessageToApp(
        userId: String,
        admin: String,
        message: String?,
        isAttach: String,
        status: String,
        attach: File?
    ) {
        viewModelScope.launch {
            _callSendChatResponse.value =
                userManagementRepo.callSendMessageToApp(
                    userId,
                    admin,
                    message,
                    isAttach,
                    status,
                    attach
                )
        }
    }

    /**
     * Help categories arrive as an ArrayList of FAQCategory, with no pre-request state.
     */
    fun callGetHelpCategories() {
        viewModelScope.launch {
            _getHelpList.value = userManagementRepo.callGetHelpCategories()
        }
    }

    fun callDeleteAccount(
        userId: String
    ) {
        // The reply from callDeleteUserApi fills deleteAccount.
        LiveDataLoader.setLoading(1, null, null, null, _deleteAccount)
        viewModelScope.launch {
            _deleteAccount.value = userManagementRepo.callDeleteUserApi(userId)
        }
    }

    /**
     * noPage is forwarded as given, and observers see nothing new until the reply arrives.
     */
    fun callFetchCuisineApi(noPage: String) {
        viewModelScope.launch {
            _getCuisineList.value = userManagementRepo.callFetchCuisineApi(noPage)
        }
    }

    /**
     * This is the only way after construction to change executeFirstTimeCall; it must run on the
     * main thread because it uses setValue.
     */
    fun setFirstTimeCall(value: Boolean) {
        _executeFirstTimeCall.value = value
    }

    /**
     * The untyped reply lands in fetchReferrals, separate from the typed referral list in
     * referralList.
     */
    fun getReferralsApi() {
        viewModelScope.launch {
            _fetchReferrals.value = userManagementRepo.getReferrals()
        }
    }

    /**
     * showLoading runs first, then the map's reply replaces it in updateProfile.
     */
    fun callUpdateProfile(params: HashMap<String, String>) {
        _updateProfile.showLoading()
        viewModelScope.launch {
            _updateProfile.value = userManagementRepo.updateProfile(params)
        }
    }

    /**
     * No pre-request state is set here, unlike getPostCodeListApi, though both call the same
     * repository method.
     */
    fun fetchPostCodeListApi(postCode: String) {
        viewModelScope.launch {
            _fetchPostCode.value = userManagementRepo.fetchPostCodeListApi(postCode)
        }
    }

    /**
     * LiveData replays its latest value to new or returning observers, so setting null stops an
     * old menu detail from being delivered again.
     */
    fun clearMenuModel() {
        _getMenuDetails.value = null
    }

    /**
     * The nullable type exists so this reset can happen; observers must handle null.
     */
    fun clearTimeSlotsModel() {
        _getTimeSlots.value = null
    }

    /**
     * This stops a returning checkout screen from reacting again to the last message list.
     */
    fun clearCheckoutModel() {
        _getCheckoutMessage.value = null
    }

    /**
     * The reset stops a returning screen from reacting again to the last upload reply.
     */
    fun clearUploadCartModel() {
        _uploadCartOnline.value = null
    }

    /**
     * The reply goes only to deleteCart. getCart and uploadCart keep their last values.
     */
    fun deleteOnlineCart() {
        viewModelScope.launch {
            _deleteCart.value = userManagementRepo.deleteCartOnline()
        }
    }

    /**
     * This stops a returning screen from reacting again to the last deliverable-address reply.
     */
    fun clearDeliverableAddressModel() {
        _deliervableAddress.value = null
    }

    /**
     * This clears the applied voucher so a returning checkout screen does not reapply it from the
     * replayed value.
     */
    fun clearVoucherModel() {
        _applyPromoCode.value = null
    }

    /**
     * No pre-request state is set. noPaginate is passed through, and the wallet history lands in
     * getTransactionHistory.
     */
    fun callTransactionHistory(customerId: String, noPaginate: String) {
        viewModelScope.launch {
            _getTransactionHistory.value =
                userManagementRepo.callGetWalletHistory(customerId, noPaginate)
        }
    }
}
