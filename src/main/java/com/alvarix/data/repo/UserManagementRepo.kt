/*
 * A repository that turns screen-level requests into ApiService calls. Nearly every suspend method
 * wraps one ApiService call in getResult, inherited from BaseRepo, and returns the NetworkResult
 * it produces. A few methods prepare data first: the chat, profile and partner methods turn
 * strings and files into multipart parts, and getMimeType picks the media type of partner uploads.
 * Order history is also offered as a paging Flow backed by OrderHistoryPagingSource. The class
 * holds no fields of its own beyond apiService, so its methods need no particular call order.
 */
package com.alvarix.data.repo

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.alvarix.base.MyApp
import com.alvarix.data_source.OrderHistoryPagingSource
import com.alvarix.model.BecomePartner
import com.alvarix.model.User
import com.alvarix.network.ApiService
import result.NetworkResult
import com.alvarix.ui.common_widget.toNonNullString
import java.io.File
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The same ApiService is kept here for the request lambdas and the paging source, and is also
 * handed to BaseRepo.
 */
class UserManagementRepo(
    private val apiService: ApiService
) : BaseRepo(apiService) {

    /**
     * Returns a cold Flow of paged order history with a page size of 2, and PagingConfig's default
     * first load of three pages, so 6 items. The factory builds a fresh OrderHistoryPagingSource
     * each time paging is invalidated, because a paging source cannot be reused after
     * invalidation.
     */
    fun getPreviousOrders() =
        Pager(
            config = PagingConfig(pageSize = 2),
            pagingSourceFactory = {
                OrderHistoryPagingSource(apiService)
            }
        ).flow

    /**
     * All seven strings reach the service unchanged and in the same order they are declared here,
     * coordinates included as text.
     */
    suspend fun callSaveAddressApi(
        address: String,
        userId: String,
        flatNo: String,
        title: String,
        zipcode: String,
        latitude: String,
        longitude: String
    ): NetworkResult {
        return getResult {
            apiService.callSaveAddressApi(
                address,
                userId,
                flatNo,
                title,
                zipcode,
                latitude,
                longitude
            )
        }
    }

    /**
     * Works like callSaveAddressApi but names an existing record through address_id, which is sent
     * first.
     */
    suspend fun callUpdateAddressApi(
        address_id: String,
        address: String,
        user_id: String,
        flat_no: String,
        title: String,
        zipcode: String,
        latitude: String,
        longitude: String
    ): NetworkResult {
        return getResult {
            apiService.callUpdateAddressApi(
                address_id,
                address,
                user_id,
                flat_no,
                title,
                zipcode,
                latitude,
                longitude
            )
        }
    }

    /**
     * The address is identified only by its id; no customer id is sent.
     */
    suspend fun callDeleteAddressApi(addressId: String): NetworkResult {
        return getResult {
            apiService.callDeleteAddressApi(addressId)
        }
    }

    /**
     * Hits the same endpoint as callGetCheckOutAddressApi with the same arguments, so both return
     * the same kind of result.
     */
    suspend fun callFetchAddressApi(restaurantId: String, customerId: String): NetworkResult {
        return getResult {
            apiService.callFetchAddressApi(restaurantId, customerId)
        }
    }

    suspend fun fetchHomePageDataApi(postcode: String, customerId: String): NetworkResult {
        return getResult {
            apiService.fetchHomePageDataApi(postcode, customerId)
        }
    }

    suspend fun fetchRewardsApi(): NetworkResult {
        return getResult {
            apiService.callGetRewards()
        }
    }

    /**
     * customer_id may be null and is forwarded as is. The coordinates go along as strings.
     */
    suspend fun fetchRestaurantDetailApi(
        restaurantsId: String,
        customer_id: String?,
        latitude: String,
        longitude: String
    ): NetworkResult {
        return getResult {
            apiService.fetchRestaurantDetailApi(restaurantsId, customer_id, latitude, longitude)
        }
    }

    suspend fun deleteCartOnline(): NetworkResult {
        return getResult {
            apiService.deleteAllCart()
        }
    }

    /**
     * carts goes out as a single string, so any serialising of the cart has to happen before this
     * call.
     */
    suspend fun callUpdateCartOnline(customer_id: String, carts: String): NetworkResult {
        return getResult {
             apiService.callUpdateCartOnline(customer_id, carts)
        }
    }

    suspend fun callGetCartItems(): NetworkResult {
        return getResult {
            apiService.callGetCartItems()
        }
    }

    /**
     * Same service call as callFetchAddressApi. It is kept as its own entry point for the checkout
     * flow.
     */
    suspend fun callGetCheckOutAddressApi(restaurantId: String, customerId: String): NetworkResult {
        return getResult {
            apiService.callFetchAddressApi(restaurantId, customerId)
        }
    }

    /**
     * Paging values are strings. For example, perPage "10" with page "2" asks the service for the
     * second block of ten orders.
     */
    suspend fun callGetLastOrders(
        perPage: String,
        page: String,
        customerId: String
    ): NetworkResult {
        return getResult {
            apiService.callGetLastOrders(perPage, page, customerId)
        }
    }

    /**
     * The map is forwarded untouched, so its keys must already be the parameter names the service
     * expects.
     */
    suspend fun callOfferCheck(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callOfferCheck(params)
        }
    }

    /**
     * Like callOfferCheck, the order fields arrive as a ready-made map that is passed through
     * unchanged.
     */
    suspend fun callPlaceOrder(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callPlaceOrder(params)
        }
    }

    suspend fun callApplyPromoCode(
        restaurantId: String,
        voucherCode: String,
        order_type: String
    ): NetworkResult {
        // The service takes the voucher code first and the restaurant id second, the reverse of
        // this method's parameter order.
        return getResult {
            apiService.callApplyPromoCode(voucherCode, restaurantId, order_type)
        }
    }

    suspend fun callGetVouchers(restaurantId: String, orderType: String): NetworkResult {
        return getResult {
            apiService.callGetVouchers(restaurantId, orderType)
        }
    }

    suspend fun callGetCards(customerId: String, noPaginate: String): NetworkResult {
        return getResult {
            apiService.callGetCards(customerId, noPaginate)
        }
    }

    suspend fun callGetTimeSlot(restaurant_id: String, date: String): NetworkResult {
        return getResult {
            apiService.callGetTimeSlot(restaurant_id, date)
        }
    }

    suspend fun callDeliverableAddress(
        restaurantId: String,
        customerId: String,
        addressId: String
    ): NetworkResult {
        // The service receives addressId first, then restaurantId and customerId, which differs
        // from the parameter order here.
        return getResult {
            apiService.callDeliverableAddress(addressId, restaurantId, customerId)
        }
    }

    suspend fun callGetCheckoutList(restaurant_id: String, order_type: String): NetworkResult {
        return getResult {
            apiService.callGetCheckoutList(restaurant_id, order_type)
        }
    }

    /**
     * The Stripe token and customer ids and the amount are all strings. No formatting or currency
     * conversion happens here, so amount must already be in the service's expected form.
     */
    suspend fun callCreatePaymentIntent(
        orderId: String,
        restaurantId: String,
        customerId: String,
        stripeTokenId: String,
        stripeCustomerId: String,
        serviceType: String,
        amount: String
    ): NetworkResult {
        return getResult {
            apiService.callCreatePaymentIntent(
                orderId,
                restaurantId,
                customerId,
                stripeTokenId,
                stripeCustomerId,
                serviceType,
                amount
            )
        }
    }

    suspend fun fetchPostCodeListApi(postCode: String): NetworkResult {
        return getResult {
            apiService.callSearchPostcode(postCode)
        }
    }

    suspend fun callGetFaqList(): NetworkResult {
        return getResult {
            apiService.callGetFaqList()
        }
    }

    suspend fun callGetAllChat(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callGetAllChat(params)
        }
    }

    suspend fun callGetAllMessages(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callGetAllMessages(params)
        }
    }

    /**
     * Sends a chat message as multipart form data. A null message is passed as a null part, and a
     * null image means no attachment part.
     */
    suspend fun callSendMessageToApp(
        userId: String,
        admin: String,
        message: String?,
        isAttach: String,
        status: String,
        image: File?
    ): NetworkResult {


        val imageFile = image?.let {
            MultipartBody.Part.createFormData(
                "attach",
                it.name, it.asRequestBody("image/*".toMediaType())
            )
        }

        // Each plain string becomes a request body through toRequestBody() with no media type,
        // encoded as UTF-8.
        return getResult {
            apiService.callSendMessageToApp(
                userId.toRequestBody(),
                admin.toRequestBody(),
                message?.toRequestBody(),
                isAttach.toRequestBody(),
                status.toRequestBody(),
                imageFile
            )
        }
    }

    suspend fun callGetOrderQuestionMessages(page: String, id: String): NetworkResult {
        return getResult {
            apiService.callGetOrderQuestionMessages(page, id)
        }
    }

    /**
     * Same multipart layout as callSendMessageToApp, with customer, order and restaurant ids added
     * as extra text parts.
     */
    suspend fun callSendMessageOrder(
        customerId: String,
        orderId: String,
        restaurantId: String,
        admin: String,
        message: String?,
        isAttach: String,
        status: String,
        image: File?
    ): NetworkResult {

        val imageFile = image?.let {
            MultipartBody.Part.createFormData(
                "attach",
                it.name, it.asRequestBody("image/*".toMediaType())
            )
        }

        return getResult {
            apiService.callSendMessageOrder(
                customerId.toRequestBody(),
                orderId.toRequestBody(),
                restaurantId.toRequestBody(),
                admin.toRequestBody(),
                message?.toRequestBody(),
                isAttach.toRequestBody(),
                status.toRequestBody(),
                imageFile
            )
        }
    }

    /**
     * Status and reason travel together with the booking id.
     */
    suspend fun callCancelBooking(
        id: String,
        status: String,
        reason: String
    ): NetworkResult {
        return getResult {
            apiService.callCancelBooking(id, status, reason)
        }
    }

    suspend fun callGetReferralsHistory(nopaginate: String): NetworkResult {
        return getResult {
            apiService.callGetReferralsHistory(nopaginate)
        }
    }

    /**
     * noPaginate is passed through as a string flag, as in the other list calls here.
     */
    suspend fun callGetWalletHistory(customerId: String, noPaginate: String): NetworkResult {
        return getResult {
            apiService.callGetWalletHistory(customerId, noPaginate)
        }
    }

    suspend fun callGetOrdersRestaurant(
        restaurantGroup: String,
        customerId: String,
        noPaginate: String
    ): NetworkResult {
        return getResult {
            apiService.callGetOrdersRestaurant(restaurantGroup, customerId, noPaginate)
        }
    }

    suspend fun callGetReviews(restaurantId: String, noPaginate: String): NetworkResult {
        return getResult {
            apiService.callGetReviews(restaurantId, noPaginate)
        }
    }

    /**
     * The caller's amount is sent to the service under the name fund.
     */
    suspend fun callAddFund(customerId: String, amount: String): NetworkResult {
        return getResult {
            apiService.callAddFund(customerId = customerId, fund = amount)
        }
    }

    /**
     * rating is the only non-string field here. The other values are forwarded in declaration
     * order.
     */
    suspend fun callSendRatings(
        orderId: String,
        restaurantId: String,
        customerId: String,
        orderType: String,
        rating: Int,
        message: String,
        response: String
    ): NetworkResult {
        return getResult {
            apiService.callSendRatings(
                orderId,
                restaurantId,
                customerId,
                orderType,
                rating,
                message,
                response
            )
        }
    }

    suspend fun callGetHelpCategories(): NetworkResult {
        return getResult {
            apiService.callGetHelpCategories()
        }
    }

    /**
     * The ten booking fields are forwarded positionally in the declared order, so reordering
     * parameters here would silently swap values on the wire.
     */
    suspend fun callBookTable(
        customer_id: String,
        restaurant_id: String,
        booking_id: String,
        customer_name: String,
        guest_count: String,
        booking_email: String,
        booking_phone: String,
        booking_instruction: String,
        booking_date: String,
        booking_time: String
    ): NetworkResult {
        return getResult {
            apiService.callBookTable(
                customer_id,
                restaurant_id,
                booking_id,
                customer_name,
                guest_count,
                booking_email,
                booking_phone,
                booking_instruction,
                booking_date,
                booking_time
            )
        }
    }

    suspend fun callGetBookingTimeSlot(restaurant_id: String, date: String): NetworkResult {
        return getResult {
            apiService.callGetBookingTimeSlot(restaurant_id, date)
        }
    }

    // The second argument is not sent to the service.
    suspend fun callFetchUpcomingBooking(
        customer_id: String,
        status: String,
        per_page: String,
        page: String
    ): NetworkResult {
        return getResult {
            apiService.callFetchUpcomingBooking(customer_id, per_page, page)
        }
    }

    suspend fun callFetchOrderDetails(orderId: String): NetworkResult {
        return getResult {
            apiService.callFetchOrderDetails(orderId)
        }
    }

    /**
     * Unlike callFetchUpcomingBooking, the status value is forwarded here.
     */
    suspend fun callFetchUpcomingOrders(
        customer_id: String,
        upcoming_status: String,
        per_page: String,
        page: String
    ): NetworkResult {
        return getResult {
            apiService.callFetchUpcomingOrders(customer_id, upcoming_status, per_page, page)
        }
    }

    suspend fun callDeleteUserApi(userId: String): NetworkResult {
        return getResult {
            apiService.callDeleteUserApi(userId)
        }
    }

    suspend fun callDeleteCards(cardId: String): NetworkResult {
        return getResult {
            apiService.callDeleteCards(cardId)
        }
    }

    suspend fun callSaveCard(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callSaveCard(params)
        }
    }

    suspend fun callFavouriteRestaurantsApi(userId: String): NetworkResult {
        return getResult {
            apiService.callFavouriteRestaurantsApi(userId)
        }
    }

    suspend fun callFavouriteActionApi(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callFavouriteActionApi(params)
        }
    }

    suspend fun getMenuDetails(menuItemId: String): NetworkResult {
        return getResult {
            apiService.getMenuDetails(menuItemId)
        }
    }

    suspend fun getSiteSetting(): NetworkResult {
        return getResult {
            apiService.getSiteSetting()
        }
    }

    suspend fun getReferrals(): NetworkResult {
        return getResult {
            apiService.getReferrals()
        }
    }

    /**
     * The new password comes before the current one in both this signature and the service call.
     */
    suspend fun callChangePassword(
        userId: String,
        password: String,
        currentPassword: String
    ): NetworkResult {
        return getResult {
            apiService.callChangePassword(userId, password, currentPassword)
        }
    }

    /**
     * Same argument shape as callFetchPreviousBooking: customer, status filter, page size, page.
     */
    suspend fun callFetchPreviousOrders(
        customer_id: String,
        previous_status: String,
        per_page: String,
        page: String
    ): NetworkResult {
        return getResult {
            apiService.callFetchPreviousOrders(customer_id, previous_status, per_page, page)
        }
    }

    suspend fun callFetchPreviousBooking(
        customer_id: String,
        previous_status: String,
        per_page: String,
        page: String
    ): NetworkResult {
        return getResult {
            apiService.callFetchPreviousBooking(customer_id, previous_status, per_page, page)
        }
    }

    suspend fun callSystemNotifications(user_id: String): NetworkResult {
        return getResult {
            apiService.callSystemNotifications(user_id)
        }
    }

    suspend fun callSendFeedback(
        customerId: String,
        subject: String,
        message: String
    ): NetworkResult {
        return getResult {
            apiService.callSendFeedback(customerId, subject, message)
        }
    }

    suspend fun callRestaurantMenuDetails(restaurantsId: String): NetworkResult {
        return getResult {
            apiService.callRestaurantMenuDetails(restaurantsId = restaurantsId)
        }
    }

    suspend fun callFetchCuisineApi(noPaginate: String): NetworkResult {
        return getResult {
            apiService.callFetchCuisineApi(noPaginate)
        }
    }

    suspend fun callGetAllOffer(restaurantId: String): NetworkResult {
        return getResult {
            apiService.callGetAllOffer(restaurantId)
        }
    }

    suspend fun callGetGeneralQuestion(page: String, id: String): NetworkResult {
        return getResult {
            apiService.callGetGeneralQuestion(page, id)
        }
    }


    /*[Authentication]*/
    suspend fun callLoginApi(userName: String, password: String, deviceToken: String): NetworkResult {
        // Sends the credentials together with the device token in one call.
        return getResult {
            apiService.callLoginApi(userName, password, deviceToken)
        }
    }

    suspend fun performSocialLogin(
        name: String,
        emailAddress: String,
        device_id: String,
        social_id: String
    ): NetworkResult {
        return getResult {
            apiService.performSocialLogin(
                name,
                emailAddress,
                device_id,
                social_id
            )
        }
    }

    /**
     * The service takes password before email, and receives the device token as device_id. Named
     * arguments pin those two, while the first four are positional.
     */
    suspend fun userSignUpApiCall(
        name: String,
        emailAddress: String,
        password: String,
        mobileNumber: String,
        referred_by: String,
        deviceToken: String
    ): NetworkResult {
        return getResult {
            apiService.userSignUpApiCall(
                name,
                password,
                emailAddress,
                mobileNumber,
                device_id = deviceToken,
                referred_by = referred_by
            )
        }
    }

    suspend fun sendOtpApi(verify_type: String): NetworkResult {
        return getResult {
            apiService.callSendOtp(verify_type = verify_type)
        }
    }

    /**
     * otp is declared nullable but is force-unwrapped, so a null otp throws NullPointerException
     * when the block runs. emailOTP may stay null.
     */
    suspend fun verifyForgotPasswordCode(
        userId: String,
        verifyType: String,
        otp: String?,
        emailOTP: String?
    ): NetworkResult {
        return getResult {
            apiService.verifyForgotPasswordCode(
                userId,
                verifyType,
                otp!!,
                emailOTP
            )
        }
    }

    suspend fun callForgotPassword(email: String): NetworkResult {
        return getResult {
            apiService.callForgotPassword(email = email)
        }
    }

    suspend fun updateProfile(params: HashMap<String, String>): NetworkResult {
        return getResult {
            apiService.callUpdateProfile(params = params)
        }
    }

    /*[Profile]*/

    suspend fun callProfileDetailApi(): NetworkResult {
        return getResult {
            apiService.callProfileDetailApi()
        }
    }

    /**
     * device_id is sent to the service as token.
     */
    suspend fun callUpdateFCMToken(
        id: String,
        device_id: String
    ): NetworkResult {
        return getResult {
            apiService.callUpdateFCMToken(
                id = id,
                token = device_id
            )
        }
    }

    /**
     * Rebuilds the whole profile from loggedInUser as multipart text parts alongside the optional
     * image parts. The user id is sent twice: once as a plain string and once as a request body.
     */
    suspend fun callUpdateProfileApi(imageFile: File?, loggedInUser: User): NetworkResult {
        // Null imageFile gives null parts, so the upload carries only text fields.
        val imageFilePart = imageFile?.let {
            MultipartBody.Part.createFormData(
                "image",
                it.name,
                it.asRequestBody("image/*".toMediaType())

            )

        }

        // Built from the same imageFile, under the form name cover_image.
        val imageCoverFilePart = imageFile?.let {
            MultipartBody.Part.createFormData(
                "cover_image",
                it.name,
                it.asRequestBody("image/*".toMediaType())

            )
        }
        // Optional text fields go through toNonNullString() before becoming bodies. wallet_amount
        // is converted with toString().
        return getResult {
            apiService.callUpdateProfileApi(
                imageFilePart,
                imageCoverFilePart,
                loggedInUser.id.toString(),
                loggedInUser.id.toString().toRequestBody(),
                loggedInUser.first_name.toNonNullString().toRequestBody(),
                loggedInUser.last_name.toNonNullString().toRequestBody(),
                loggedInUser.phone_number.toNonNullString().toRequestBody(),
                loggedInUser.wallet_amount.toString().toRequestBody(),
                loggedInUser.device_type.toNonNullString().toRequestBody(),
                loggedInUser.device_id.toNonNullString().toRequestBody(),
                loggedInUser.order_place.toNonNullString().toRequestBody(),
                loggedInUser.order_accept.toNonNullString().toRequestBody(),
                loggedInUser.order_reject.toNonNullString().toRequestBody(),
                loggedInUser.order_delivered.toNonNullString().toRequestBody(),
                loggedInUser.book_table.toNonNullString().toRequestBody(),
                loggedInUser.important_update.toNonNullString().toRequestBody(),
                loggedInUser.email_verify.toNonNullString().toRequestBody(),
                loggedInUser.phone_verify.toNonNullString().toRequestBody(),
            )
        }
    }

    /*Become a partner*/
    suspend fun callBecomePartnerApi(becomePartner: BecomePartner): NetworkResult {

        val logoImage = if (becomePartner.logo == null) MultipartBody.Part.createFormData(
            "logo",
            "",
            "".toRequestBody(MultipartBody.FORM)
        ) else MultipartBody.Part.createFormData(
            "logo",
            becomePartner.logo?.name,
            becomePartner.logo!!.asRequestBody((getMimeType(Uri.fromFile(becomePartner.logo!!)) ?: "image/*").toMediaType())
        )


        // A null or empty menu_images list yields a null array instead of an empty one. Otherwise
        // each file becomes one menu_image[] part, in list order.
        val menuImagesList: Array<MultipartBody.Part>? =
            if (becomePartner.menu_images.isNullOrEmpty()) null else Array(becomePartner.menu_images!!.size) {
                val file: File =
                    becomePartner.menu_images!!.get(it) // Get the element corresponding to the current index
                MultipartBody.Part.createFormData(
                    "menu_image[]",
                    file.name,
                    file.asRequestBody((getMimeType(Uri.fromFile(file)) ?: "image/*").toMediaType())
                )
            }


        // Every field marked !! must be set, or a NullPointerException is thrown when the block
        // runs. Addresses are joined as building number, comma, street; for example, 12 and High
        // Street give "12, High Street". The area fields are always sent empty.
        return getResult {
            apiService.callBecomePartnerApi(
                menuImages = menuImagesList,
                logo = logoImage,
                name = becomePartner.restaurant_name!!.toRequestBody(),
                address = "${becomePartner.building_no}, ${becomePartner.postcode!!.street}"
                    .toRequestBody(),
                area = "".toRequestBody(),
                city = becomePartner.restaurant_postcode!!.toRequestBody(),
                first_name = becomePartner.first_name!!.toRequestBody(),
                surname = becomePartner.surname.toNonNullString().toRequestBody(),
                email = becomePartner.email!!.toRequestBody(),
                phone = becomePartner.phone!!.toRequestBody(),
                cuisine = becomePartner.restaurant_cuisine!!.toRequestBody(),
                named_required = becomePartner.no_of_location!!.toRequestBody(),
                no_of_partner = becomePartner.deliver!!.toRequestBody(),
                total_company = becomePartner.company_type!!.toRequestBody(),
                type_of_service = becomePartner.payment!!.toRequestBody(),
                company_name = becomePartner.company_name!!.toRequestBody(),
                company_address = "${becomePartner.company_buldingno}, ${becomePartner.comapnyPostcode!!.street}"
                    .toRequestBody(),
                company_area = "".toRequestBody(),
                company_city = becomePartner.company_postcode!!.toRequestBody()
            )
        }
    }



     /**
      * Callers pass Uri.fromFile results, whose scheme is file, so they take the extension branch.
      * The content branch covers content URIs.
      */
     fun getMimeType(uri: Uri): String? {
        var extension: String?
        extension = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // If it is a content URI, get the MIME type from the ContentResolver
            val contentResolver: ContentResolver = MyApp.ourInstance.contentResolver
            // ContentResolver.getType returns null when the provider reports no type.
            contentResolver.getType(uri)
        } else {
            // Otherwise, get the file extension and use it to get the MIME type
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase(
                Locale.ROOT))
        }
        return extension
    }


}
