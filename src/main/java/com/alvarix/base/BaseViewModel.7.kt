package com.alvarix.base

import a5.LiveDataLoader
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.alvarix.data.repo.UserManagementRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * BaseViewModel is a ViewModel that provides common functionality for the application.
 * @param userManagementRepo UserManagementRepo is the repository for user management operations.
 * @constructor Creates a BaseViewModel with the given userManagementRepo.
 */
@HiltViewModel
class BaseViewModel @Inject constructor(
    private val userManagementRepo: UserManagementRepo
) : ViewModel() {
    /**
     * Each holder is written only from a viewModelScope coroutine, which runs on the main
     * dispatcher, so assigning value directly is allowed. Requests that share a holder have no
     * cancellation between them: the response that finishes last wins, even if it was started
     * first.
     */
    private val _getBookmark: MutableLiveData<Any?> = MutableLiveData()
    private var _callLogin: MutableLiveData<Any?> = MutableLiveData()
    private var _callLogout: MutableLiveData<Any?> = MutableLiveData()
    private var _callAddBookmark: MutableLiveData<Any?> = MutableLiveData()
    private var _getAddAddressMessage: MutableLiveData<Any> = MutableLiveData()
    private var _getDeleteAddressMessage: MutableLiveData<Any> = MutableLiveData()
    private var _getAddressMessage: MutableLiveData<Any> = MutableLiveData()
    private var _getTimeSlots: MutableLiveData<Any> = MutableLiveData()
    private var _getBookingTimeSlotsSlots: MutableLiveData<Any> = MutableLiveData()
    private var _bookTable:   MutableLiveData<Any> = MutableLiveData()
    private var _getUpcomingBooking: MutableLiveData<Any> = MutableLiveData()
    private var _getPreviousBooking: MutableLiveData<Any> = MutableLiveData()
    private var _getCheckoutMessage: MutableLiveData<Any> = MutableLiveData()
    private val _addFund: MutableLiveData<Any> = MutableLiveData()
    private val _paymentIntent: MutableLiveData<Any?> = MutableLiveData()

    /**
     * These return the MutableLiveData itself, so an observer can also write to it.
     */
    fun getBookmark() = _getBookmark
    fun getLogin() = _callLogin
    fun getLogout() = _callLogout
    fun callAddBookmark() = _callAddBookmark
    fun getAddAddressMessage() = _getAddAddressMessage
    fun getDeleteAddressMessage() = _getDeleteAddressMessage
    fun getAddressList() = _getAddressMessage
    fun getTimeSlotLiveData() = _getTimeSlots
    fun getBookingTimeSlotsLiveData() = _getBookingTimeSlotsSlots
    fun callBookTableLiveData() = _bookTable
    fun getUpcomingBooking() = _getUpcomingBooking
    fun getPreviousBooking() = _getPreviousBooking
    fun getCheckoutMessage() = _getCheckoutMessage
    fun getAddFund() = _addFund
    fun getPaymentIntent() = _paymentIntent

    /**
     * Adds funds to the customer's account.
     * @param customerId The customer's ID.
     * @param amount The amount to add.
     */
    fun callAddFund(customerId: String, amount: String) {
        // The launched job is cancelled when the ViewModel is cleared, so a response arriving
        // after that is never assigned.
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
        // This runs synchronously before the coroutine is launched, so it always reaches
        // _getTimeSlots before the repository result can replace it.
        LiveDataLoader.setLoading(1, null, null, null, _getTimeSlots)
        // Assigning value replaces the loading state set above. A new call resets it to loading
        // first, then overwrites it with the new result.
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
        // This is set before launching so observers of _getBookingTimeSlotsSlots see it before the
        // response. It shares no holder with getTimeSlots, so the two requests never overwrite
        // each other.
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
        // Each page request goes through the same holder, so a new page replaces the previous
        // page's value rather than adding to it.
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
        // This follows the same order as getUpcomingBookings: first the loading state, then the
        // result on _getPreviousBooking.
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
        // This is set synchronously before launching, so the loading state always comes before the
        // checkout result on _getCheckoutMessage.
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
        viewModelScope.launch {
            // setValue is the same as assigning value. It runs on the main dispatcher through
            // viewModelScope.
            _paymentIntent.setValue(userManagementRepo.callCreatePaymentIntent(orderId, restaurantId, customerId, stripeTokenId, stripeCustomerId, serviceType, amount))
        }
    }
}
