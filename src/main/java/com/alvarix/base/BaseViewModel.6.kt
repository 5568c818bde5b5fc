/*
 * Runs user-account and ordering requests through UserManagementRepo and publishes each outcome on
 * its own LiveData. Every request method follows the same two steps: it first calls
 * LiveDataLoader.postState with 1 and three nulls on its target LiveData, then launches a
 * coroutine in viewModelScope that calls the matching repository method and passes the result to h
 * on that same LiveData. Each request type writes only to its own LiveData, so the request types
 * share no state with one another. The coroutines belong to viewModelScope and are cancelled when
 * the ViewModel is cleared.
 */
package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alvarix.data.repo.UserManagementRepo
import java.util.HashMap
import kotlinx.coroutines.launch
import loader.LiveDataLoader

/**
 * The repository is the only collaborator, and every network call goes through it.
 */
class BaseViewModel(private val userManagementRepo: UserManagementRepo) : ViewModel() {
    private var _getMenuDetails = MutableLiveData<Any?>()
    /**
     * postState runs synchronously before launch, so the LiveData is updated before the repository
     * call begins and before its result is handed to h.
     */
    fun getMenuDetails(menuItemId: String) {
        LiveDataLoader.postState(1, null, null, null, _getMenuDetails)
        // The launched coroutine belongs to viewModelScope, so a pending call is dropped if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            _getMenuDetails.h(
                userManagementRepo.getMenuDetails(menuItemId)
            )
        }
    }

    private val _getPostCode = MutableLiveData<Any?>()
    fun getPostCodeListApi(postCode: String) {
        LiveDataLoader.postState(1, null, null, null, _getPostCode)
        viewModelScope.launch {
            _getPostCode.h(
                userManagementRepo.fetchPostCodeListApi(
                    postCode
                )
            )
        }
    }

    private val _userLogin = MutableLiveData<Any?>()
    fun loginApiCall(
        userName: String,
        password: String,
        deviceToken: String
    ) {
        LiveDataLoader.postState(1, null, null, null, _userLogin)
        viewModelScope.launch {
            _userLogin.h(
                userManagementRepo.callLoginApi(
                    userName,
                    password,
                    deviceToken,
                )
            )
        }
    }

    private val _socialLogin = MutableLiveData<Any?>()
    fun performSocialLogin(
        name: String,
        emailAddress: String,
        device_id: String,
        social_id: String
    ) {
        LiveDataLoader.postState(1, null, null, null, _socialLogin)
        viewModelScope.launch {
            _socialLogin.h(
                userManagementRepo.performSocialLogin(
                    name,
                    emailAddress,
                    device_id,
                    social_id,
                )
            )
        }
    }

    private val _removeFavouriteRestaurant = MutableLiveData<Any?>()
    /**
     * The map goes to callFavouriteActionApi as given, with no keys added or checked here.
     */
    fun removeFavRestaurant(params: HashMap<String,String>) {
        LiveDataLoader.postState(1, null, null, null, _removeFavouriteRestaurant)
        viewModelScope.launch {
            _removeFavouriteRestaurant.h(
                userManagementRepo.callFavouriteActionApi(params)
            )
        }
    }

    private var _uploadCartOnline = MutableLiveData<Any?>()
    /**
     * The cart is passed on as a single string exactly as the caller built it.
     */
    fun uploadCartItems(customer_id: String, carts: String) {
        LiveDataLoader.postState(1, null, null, null, _uploadCartOnline)
        viewModelScope.launch {
            _uploadCartOnline.h(
                userManagementRepo.callUpdateCartOnline(customer_id, carts)
            )
        }
    }

    private val _userSignUp = MutableLiveData<Any?>()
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
            _userSignUp.h(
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


    private val _verifyForgotPasswordCode = MutableLiveData<Any?>()
    /**
     * Observers read results through this LiveData type, which has no public setter.
     */
    val verifyForgotPasswordCode: LiveData<Any?> = _verifyForgotPasswordCode
    /**
     * otp and emailOTP may be null and are passed on unchanged, so the repository decides which
     * code applies for the given verifyType.
     */
    fun verifyForgotPasswordCode(userId: String, verifyType: String, otp: String?, emailOTP: String?) {
        LiveDataLoader.postState(1, null, null, null, _verifyForgotPasswordCode)
        viewModelScope.launch {
            _verifyForgotPasswordCode.h(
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
     * These three fields are public and mutable, and no method in this class writes to them.
     */
    val timeSlots = MutableLiveData<Any?>()
    val upcomingBookings = MutableLiveData<Any?>()
    val previousBookings = MutableLiveData<Any?>()

    /**
     * The backing MutableLiveData is exposed only as LiveData, and this class keeps no other
     * reference to it.
     */
    val previousOrders: LiveData<Any?> = MutableLiveData()
}
