/*
 * Forwards user-management requests from the screen layer to an injected repository and exposes
 * each outcome through its own observable holder. Every request method follows one pattern: it
 * marks its holder through LiveDataLoader.setLoading, launches a coroutine in viewModelScope,
 * suspends on the matching repository call, then hands the returned Resource to the holder's h
 * method. Each holder is written only by its own request method, so observers of one operation see
 * nothing from another. Because the coroutines run in viewModelScope, they are cancelled when the
 * ViewModel is cleared, and a result still pending at that point never reaches its holder.
 */
package com.alvarix.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.r0_2
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import java.io.File
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import livedata.LiveDataLoader

/**
 * The repository arrives by constructor injection; apart from it, every field in this class is a
 * result holder.
 */
class BaseViewModel @Inject constructor(
    private val userManagementRepo: UserManagementRepo,

    ) : ViewModel() {

    private val _orderDetails = r0_2<Resource<FetchOrdersResponse>>()

    private val _customerAddressList = r0_2<Resource<AddAddressResponse>>()

    /**
     * The getter returns the private holder object itself, so observers subscribe to the same
     * instance that the request method writes to.
     */
    val customerAddressList: r0_2<Resource<AddAddressResponse>>
        get() = _customerAddressList
    fun getCustomerAddresses(
        customerId: String,
    ) {
        // setLoading runs synchronously before the coroutine is launched, so the loading mark is
        // applied to the holder before the repository call starts.
        LiveDataLoader.setLoading(1, null, null, null, _customerAddressList)
        // Each call launches a separate coroutine; calling twice with two customer ids runs both
        // requests at once against the one holder, and whichever finishes last leaves its Resource
        // there.
        viewModelScope.launch {
            val response = userManagementRepo.callAddressList(
                customerId,
            )
            _customerAddressList.h(response)
        }
    }

    private val _addAddressList = r0_2<Resource<AddAddressResponse>>()

    val addAddressList: r0_2<Resource<AddAddressResponse>>
        get() = _addAddressList

    /**
     * All seven strings, latitude and longitude included, go to the repository unchanged and in
     * the same order; nothing is validated here, so empty values reach the repository as given.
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
            _addAddressList.h(response)
        }
    }

    private val _editAddress = r0_2<Resource<AddAddressResponse>>()

    val editAddress: r0_2<Resource<AddAddressResponse>>
        get() = _editAddress

    /**
     * Same flow as callSaveAddressApi with address_id in front, but the result lands in the
     * separate _editAddress holder, so add and edit outcomes are observed independently.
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
            _editAddress.h(response)
        }
    }

    private val _deleteAddress = r0_2<Resource<ResponseBody>>()

    val deleteAddress: r0_2<Resource<ResponseBody>>
        get() = _deleteAddress
    /**
     * The result is a raw ResponseBody inside Resource rather than a parsed model, as with the
     * wallet and review calls.
     */
    fun callDeleteAddress(
        addressId: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _deleteAddress)
        viewModelScope.launch {
            val response = userManagementRepo.callDeleteAddressApi(addressId)
            _deleteAddress.h(response)
        }
    }

    private val _customerCardList = r0_2<Resource<SaveCardResponse>>()

    val customerCardList: r0_2<Resource<SaveCardResponse>>
        get() = _customerCardList
    /**
     * This method and callSaveCards both yield SaveCardResponse, but they reach different
     * repository calls and write different holders; the params map is handed on as the caller
     * built it.
     */
    fun callCustomerSaveCards(
        params: HashMap<String, String>,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _customerCardList)
        viewModelScope.launch {
            val response = userManagementRepo.callCustomerSaveCards(
                params,
            )
            _customerCardList.h(response)
        }
    }

    private val _systemNotifications = r0_2<Resource<SystemNotifications>>()

    val systemNotifications: r0_2<Resource<SystemNotifications>>
        get() = _systemNotifications
    fun callSystemNotifications(
        user_id: String,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _systemNotifications)
        viewModelScope.launch {
            val response = userManagementRepo.callSystemNotifications(
                user_id,
            )
            _systemNotifications.h(response)
        }
    }

    private val _saveCardList = r0_2<Resource<SaveCardResponse>>()

    val saveCardList: r0_2<Resource<SaveCardResponse>>
        get() = _saveCardList
    fun callSaveCards(
        params: HashMap<String, String>,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _saveCardList)
        viewModelScope.launch {
            val response = userManagementRepo.callSaveCard(
                params,
            )
            _saveCardList.h(response)
        }
    }

    private val _saveWalletResponse = r0_2<Resource<ResponseBody>>()

    val walletResponse: r0_2<Resource<ResponseBody>>
        get() = _saveWalletResponse
    /**
     * Observers read this result through walletResponse, even though the backing field is named
     * _saveWalletResponse.
     */
    fun callWalletSave(
        params: HashMap<String, String>,
    ) {
        LiveDataLoader.setLoading(1, null, null, null, _saveWalletResponse)
        viewModelScope.launch {
            val response = userManagementRepo.callWalletSave(
                params,
            )
            _saveWalletResponse.h(response)
        }
    }

    private val _sendFeedback = r0_2<Resource<FeedbackResponse>>()

    val sendFeedback: r0_2<Resource<FeedbackResponse>>
        get() = _sendFeedback

    /**
     * The three strings are forwarded in the order customerId, subject, message, with no check for
     * empty subject or message.
     */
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
            _sendFeedback.h(response)
        }
    }

    private val _sendOrderChatResponse = r0_2<Resource<SendOrderChat>>()

    val sendOrderChatResponse: r0_2<Resource<SendOrderChat>>
        get() = _sendOrderChatResponse

    /**
     * message and attach are nullable and passed on as is, so a text-only or an attachment-only
     * message can be requested; isAttach and status are plain strings that this method does not
     * compare against attach.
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
            _sendOrderChatResponse.h(response)
        }
    }

    private val _fetchOrderMessages = r0_2<Resource<FetchMessageOrder>>()

    val fetchOrderMessages: r0_2<Resource<FetchMessageOrder>>
        get() = _fetchOrderMessages

    /**
     * The arguments arrive as orderId then customerId, and the repository receives them in that
     * same order.
     */
    fun callFetchOrderMessages(orderId: String, customerId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _fetchOrderMessages)
        viewModelScope.launch {
            val response = userManagementRepo.callFetchOrderMessages(orderId, customerId)
            _fetchOrderMessages.h(response)
        }
    }

    private val _sendReview = r0_2<Resource<ResponseBody>>()

    val sendReview: r0_2<Resource<ResponseBody>>
        get() = _sendReview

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
            // The local is named result because the parameter response already holds the caller's
            // string; the rating Int is forwarded without a range check.
            val result = userManagementRepo.callSendRatings(
                orderId,
                restaurantId,
                customerId,
                orderType,
                rating,
                message,
                response,
            )
            _sendReview.h(result)
        }
    }

    private val _trackOrder = r0_2<Resource<FetchOrdersResponse>>()

    val trackOrder: r0_2<Resource<FetchOrdersResponse>>
        get() = _trackOrder

    private val _driverLiveData = r0_2<Resource<DriverTrackingResponse>>()

    /**
     * Fetches one order through the repository's order-details call and writes the outcome only to
     * _trackOrder.
     */
    fun callTrackOrder(orderId: String) {
        LiveDataLoader.setLoading(1, null, null, null, _trackOrder)
        viewModelScope.launch {
            val response = userManagementRepo.callFetchOrderDetails(orderId)
            _trackOrder.h(response)
        }
    }

}
