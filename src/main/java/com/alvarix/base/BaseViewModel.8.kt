/*
 * Wraps requests to the user management repository in a ViewModel so screens can start each one
 * and observe its result. Every call method launches a coroutine in viewModelScope, awaits one
 * repository call and stores the return value in its own private MutableLiveData. That value is
 * exposed read-only through a matching LiveData getter. Results are typed Any, so observers must
 * cast them. Calls may come in any order, and repeating one launches another coroutine, so
 * whichever finishes last sets the value.
 */
package com.alvarix.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alvarix.data.repo.UserManagementRepo

import java.io.File
import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.launch

class BaseViewModel @Inject constructor(
    private val userManagementRepo: UserManagementRepo
) : ViewModel() {

    /**
     * Assigning value directly works because viewModelScope runs on the main dispatcher. The scope
     * is cancelled when the ViewModel is cleared, so no result is stored afterwards.
     */
    private val _siteSetting = MutableLiveData<Any>()
    val siteSetting: LiveData<Any>
        get() = _siteSetting

    fun callSiteSettingApi() {
        viewModelScope.launch {
            _siteSetting.value = userManagementRepo.getSiteSetting()
        }
    }

    private val _sendOtp = MutableLiveData<Any>()
    val sendOtpApi: LiveData<Any>
        get() = _sendOtp

    fun callSendOtp(verifyType: String) {
        // The response is exposed as sendOtpApi, whose name differs from its backing field.
        viewModelScope.launch {
            _sendOtp.value = userManagementRepo.sendOtpApi(verifyType)
        }
    }

    private var _getCart = MutableLiveData<Any>()
    val getCart: LiveData<Any>
        get() = _getCart

    fun callGetCartItems() {
        viewModelScope.launch {
            _getCart.value = userManagementRepo.callGetCartItems()
        }
    }

    private val _placeOrder = MutableLiveData<Any>()
    val placeOrder: LiveData<Any>
        get() = _placeOrder
    /**
     * The params map goes to the repository as given; no keys are checked or added here.
     */
    fun callPlaceOrder(params: HashMap<String, String>) {
        viewModelScope.launch {
            _placeOrder.value = userManagementRepo.callPlaceOrder(params)
        }
    }


    private val _getChatResponse = MutableLiveData<Any>()
    val getChatResponse: LiveData<Any>
        get() = _getChatResponse

    /**
     * General questions and order questions (below) report to separate LiveData, so observers of
     * one never receive the other's responses.
     */
    fun callGetGeneralQuestion(
        page: String,
        id: String
    ) {
        viewModelScope.launch {
            _getChatResponse.value = userManagementRepo.callGetGeneralQuestion(page, id)
        }
    }

    private val _getChatOrderResponse = MutableLiveData<Any>()
    val getChatOrderResponse: LiveData<Any>
        get() = _getChatOrderResponse

    fun callGetOrderQuestionMessages(
        page: String,
        id: String
    ) {
        viewModelScope.launch {
            _getChatOrderResponse.value = userManagementRepo.callGetOrderQuestionMessages(page, id)
        }
    }

    private val _callSendChatResponse = MutableLiveData<Any>()
    val callSendChatResponse: LiveData<Any>
        get() = _callSendChatResponse

    /**
     * message and attach may be null and are passed through unchanged.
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

    private val _getHelpList = MutableLiveData<Any>()
    val getHelpList: LiveData<Any>
        get() = _getHelpList
    fun callGetHelpCategories() {
        viewModelScope.launch {
            _getHelpList.value = userManagementRepo.callGetHelpCategories()
        }
    }


    private val _deleteAccount = MutableLiveData<Any>()
    val deleteAccount: LiveData<Any>
        get() = _deleteAccount

    fun callDeleteAccount(
        userId: String
    ) {
        viewModelScope.launch {
            _deleteAccount.value = userManagementRepo.callDeleteUserApi(userId)
        }
    }

    /**
     * Unlike the other results this one is nullable, so a null from the repository reaches
     * observers as null.
     */
    private val _getCuisineList = MutableLiveData<Any?>()
    val getCuisineList: LiveData<Any?>
        get() = _getCuisineList


    fun callFetchCuisineApi(noPage: String) {
        viewModelScope.launch {
            _getCuisineList.value = userManagementRepo.callFetchCuisineApi(noPage)
        }
    }
}
