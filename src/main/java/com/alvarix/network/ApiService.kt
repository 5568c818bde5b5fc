/*
 * Declares the backend's REST endpoints for Retrofit. Each one is a suspend function returning
 * Response<ApiResponse<T>>, so a caller checks the HTTP result first and then the envelope's
 * status before reading data. Form posts use @FormUrlEncoded with @Field or @FieldMap, uploads use
 * @Multipart with RequestBody parts and optional MultipartBody.Part files, and reads use @Query or
 * @QueryMap. Calls typed ApiResponse<Any> leave data untyped, so the caller must convert it. Ids,
 * counts and amounts mostly travel as strings.
 */
package com.alvarix.network

import com.alvarix.model.AddressModel
import com.alvarix.model.AllOffers
import com.alvarix.model.AppliedVoucher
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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The backend's REST API. Every answer is the envelope {"status": Boolean, "message": String, "data": payload}.
 * Calls that name no user act for the signed-in user, whom the client names in the Authorization header.
 */
interface ApiService {

    /*[Authentication]*/
    @FormUrlEncoded
    @POST("login")
    suspend fun callLoginApi(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("device_id") device_id: String
    ): Response<ApiResponse<User>>

    /**
     * Sends no password: social_id, together with name and email, identifies the user, and the
     * answer is the same User payload as the password login, token included.
     */
    @FormUrlEncoded
    @POST("login/social")
    suspend fun performSocialLogin(
        @Field("name") name: String,
        @Field("email") email: String,
        @Field("device_id") device_id: String,
        @Field("social_id") social_id: String
    ): Response<ApiResponse<User>>

    /**
     * referred_by is a non-null parameter, so a caller with no referral code must still pass a
     * string.
     */
    @FormUrlEncoded
    @POST("signup")
    suspend fun userSignUpApiCall(
        @Field("name") name: String,
        @Field("password") password: String,
        @Field("email") email: String,
        @Field("phone_number") phone_number: String,
        @Field("device_id") device_id: String,
        @Field("referred_by") referred_by: String
    ): Response<ApiResponse<User>>

    /**
     * Asks the backend to send a one-time code, with verify_type as the only field; the answer's
     * data is untyped.
     */
    @FormUrlEncoded
    @POST("otp/send")
    suspend fun callSendOtp(@Field("verify_type") verify_type: String): Response<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("otp/verify")
    suspend fun verifyForgotPasswordCode(
        @Field("user_id") user_id: String,
        @Field("verify_type") verify_type: String,
        @Field("otp") otp: String,
        @Field("email_otp") email_otp: String?
    ): Response<ApiResponse<User>>

    /**
     * Starts password recovery from an email address alone; the payload is typed as User.
     */
    @FormUrlEncoded
    @POST("password/forgot")
    suspend fun callForgotPassword(@Field("email") email: String): Response<ApiResponse<User>>

    /**
     * Needs current_password alongside the new password and user_id; the answer's data is untyped.
     */
    @FormUrlEncoded
    @POST("password/change")
    suspend fun callChangePassword(
        @Field("user_id") user_id: String,
        @Field("password") password: String,
        @Field("current_password") current_password: String
    ): Response<ApiResponse<Any>>

    /*[Profile]*/
    @GET("profile")
    suspend fun callProfileDetailApi(): Response<ApiResponse<User>>

    /**
     * Each map entry becomes one form field, so the caller chooses which profile fields are sent.
     */
    @FormUrlEncoded
    @POST("profile/update")
    suspend fun callUpdateProfile(@FieldMap params: HashMap<String, String>): Response<ApiResponse<User>>

    /**
     * The user id goes twice, once in the path and once as the id part. image and cover_image are
     * nullable, and Retrofit omits a null part, so the call can go without new pictures; every
     * other part is required.
     */
    @Multipart
    @POST("profile/edit/{id}")
    suspend fun callUpdateProfileApi(
        @Part image: MultipartBody.Part?,
        @Part cover_image: MultipartBody.Part?,
        @Path("id") userId: String,
        @Part("id") id: RequestBody,
        @Part("first_name") first_name: RequestBody,
        @Part("last_name") last_name: RequestBody,
        @Part("phone_number") phone_number: RequestBody,
        @Part("wallet_amount") wallet_amount: RequestBody,
        @Part("device_type") device_type: RequestBody,
        @Part("device_id") device_id: RequestBody,
        @Part("order_place") order_place: RequestBody,
        @Part("order_accept") order_accept: RequestBody,
        @Part("order_reject") order_reject: RequestBody,
        @Part("order_delivered") order_delivered: RequestBody,
        @Part("book_table") book_table: RequestBody,
        @Part("important_update") important_update: RequestBody,
        @Part("email_verify") email_verify: RequestBody,
        @Part("phone_verify") phone_verify: RequestBody
    ): Response<ApiResponse<User>>

    /**
     * Stores a messaging token against the user id; the answer's data is untyped.
     */
    @FormUrlEncoded
    @POST("fcm-token")
    suspend fun callUpdateFCMToken(
        @Field("id") id: String,
        @Field("token") token: String
    ): Response<ApiResponse<Any>>

    /**
     * Deletes the account named by user_id; the answer's data is untyped.
     */
    @FormUrlEncoded
    @POST("account/delete")
    suspend fun callDeleteUserApi(@Field("user_id") user_id: String): Response<ApiResponse<Any>>

    /**
     * Reads the app-wide settings and takes no parameters.
     */
    @GET("settings")
    suspend fun getSiteSetting(): Response<ApiResponse<SiteSetting>>

    /*[Addresses and postcodes]*/
    @FormUrlEncoded
    @POST("address/save")
    suspend fun callSaveAddressApi(
        @Field("address") address: String,
        @Field("user_id") user_id: String,
        @Field("flat_no") flat_no: String,
        @Field("title") title: String,
        @Field("zipcode") zipcode: String,
        @Field("latitude") latitude: String,
        @Field("longitude") longitude: String
    ): Response<ApiResponse<AddressModel>>

    /**
     * Takes the same fields as address/save plus address_id, so an update sends the whole address
     * again, not only the parts that changed.
     */
    @FormUrlEncoded
    @POST("address/update")
    suspend fun callUpdateAddressApi(
        @Field("address_id") address_id: String,
        @Field("address") address: String,
        @Field("user_id") user_id: String,
        @Field("flat_no") flat_no: String,
        @Field("title") title: String,
        @Field("zipcode") zipcode: String,
        @Field("latitude") latitude: String,
        @Field("longitude") longitude: String
    ): Response<ApiResponse<Any>>

    /**
     * Deletes an address by address_id alone.
     */
    @FormUrlEncoded
    @POST("address/delete")
    suspend fun callDeleteAddressApi(@Field("address_id") address_id: String): Response<ApiResponse<Any>>

    /**
     * Lists the customer's saved addresses and sends restaurant_id along; each AddressModel
     * carries a delivery_status.
     */
    @GET("addresses")
    suspend fun callFetchAddressApi(
        @Query("restaurant_id") restaurant_id: String,
        @Query("customer_id") customer_id: String
    ): Response<ApiResponse<List<AddressModel>>>

    /**
     * Asks whether one saved address lies within a restaurant's delivery reach. The answer has
     * both deliveryCharge and delivery_charge, plus the distance.
     */
    @GET("address/deliverable")
    suspend fun callDeliverableAddress(
        @Query("address_id") address_id: String,
        @Query("restaurant_id") restaurant_id: String,
        @Query("customer_id") customer_id: String
    ): Response<ApiResponse<DeliverableAddress>>

    /**
     * Looks up a postcode and returns a single Postcode.
     */
    @GET("postcode/search")
    suspend fun callSearchPostcode(@Query("postcode") postcode: String): Response<ApiResponse<Postcode>>

    /*[Home, restaurants and menus]*/
    @GET("home")
    suspend fun fetchHomePageDataApi(
        @Query("postcode") postcode: String,
        @Query("customer_id") customer_id: String
    ): Response<ApiResponse<HomePageModel>>

    @GET("restaurant/detail")
    suspend fun fetchRestaurantDetailApi(
        @Query("restaurant_id") restaurant_id: String,
        @Query("customer_id") customer_id: String?,
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String
    ): Response<ApiResponse<Restaurant>>

    /**
     * Returns the menu as categories, each MenuItem holding its own list of Menu.
     */
    @GET("restaurant/menu")
    suspend fun callRestaurantMenuDetails(@Query("restaurant_id") restaurantsId: String): Response<ApiResponse<List<MenuItem>>>

    /**
     * Returns one menu item in full, with its variants and add-on groups.
     */
    @GET("menu/detail")
    suspend fun getMenuDetails(@Query("menu_id") menu_id: String): Response<ApiResponse<Menu>>

    /**
     * Returns every offer kind of a restaurant in one AllOffers.
     */
    @GET("offers")
    suspend fun callGetAllOffer(@Query("restaurant_id") restaurant_id: String): Response<ApiResponse<AllOffers>>

    /**
     * Returns cuisines as a plain list; nopaginate is sent as a query string.
     */
    @GET("cuisines")
    suspend fun callFetchCuisineApi(@Query("nopaginate") nopaginate: String): Response<ApiResponse<List<Cuisine>>>

    /**
     * Returns a single TimeSlotResponse for the given date, holding the day's hours and its
     * delivery and pickup slot lists.
     */
    @GET("timeslots")
    suspend fun callGetTimeSlot(
        @Query("restaurant_id") restaurant_id: String,
        @Query("date") date: String
    ): Response<ApiResponse<TimeSlotResponse>>

    /**
     * Returns a restaurant's average rating and count together with its reviews.
     */
    @GET("reviews")
    suspend fun callGetReviews(
        @Query("restaurant_id") restaurant_id: String,
        @Query("nopaginate") nopaginate: String
    ): Response<ApiResponse<GetReviewResponse>>

    /**
     * rating goes as an Int while every other field is a string, and response is required even
     * from the customer side.
     */
    @FormUrlEncoded
    @POST("review/add")
    suspend fun callSendRatings(
        @Field("order_id") order_id: String,
        @Field("restaurant_id") restaurant_id: String,
        @Field("customer_id") customer_id: String,
        @Field("order_type") order_type: String,
        @Field("rating") rating: Int,
        @Field("message") message: String,
        @Field("response") response: String
    ): Response<ApiResponse<Review>>

    /**
     * Returns the customer's favourite restaurants as full Restaurant objects.
     */
    @GET("favourites")
    suspend fun callFavouriteRestaurantsApi(@Query("customer_id") customer_id: String): Response<ApiResponse<List<Restaurant>>>

    /**
     * Takes its fields from a map, and the answer's is_favourite gives the restaurant's new state.
     */
    @FormUrlEncoded
    @POST("favourite")
    suspend fun callFavouriteActionApi(@FieldMap params: HashMap<String, String>): Response<ApiResponse<FavouriteResponse>>

    /*[Cart, checkout and payment]*/
    @FormUrlEncoded
    @POST("cart/update")
    suspend fun callUpdateCartOnline(
        @Field("customer_id") customer_id: String,
        @Field("carts") carts: String
    ): Response<ApiResponse<Any>>

    /**
     * Reads the server-side cart; the data is untyped, so the caller must parse it itself.
     */
    @GET("cart")
    suspend fun callGetCartItems(): Response<ApiResponse<Any>>

    /**
     * Empties the whole cart in one call, with no body.
     */
    @DELETE("cart")
    suspend fun deleteAllCart(): Response<ApiResponse<Any>>

    /**
     * Prices the basket on the backend: the map's fields go in, and discounts, fees, tip, charity,
     * total and the minimum-order check come back.
     */
    @FormUrlEncoded
    @POST("offer/check")
    suspend fun callOfferCheck(@FieldMap params: HashMap<String, String>): Response<ApiResponse<OfferCheckResponse>>

    /**
     * Applies a code for one restaurant and order type, and the result says what the voucher takes
     * off this basket.
     */
    @FormUrlEncoded
    @POST("voucher/apply")
    suspend fun callApplyPromoCode(
        @Field("voucher_code") voucher_code: String,
        @Field("restaurant_id") restaurant_id: String,
        @Field("order_type") order_type: String
    ): Response<ApiResponse<AppliedVoucher>>

    /**
     * Lists the vouchers on offer for a restaurant and order type, in the same AppliedVoucher
     * shape that voucher/apply returns.
     */
    @GET("vouchers")
    suspend fun callGetVouchers(
        @Query("restaurant_id") restaurant_id: String,
        @Query("order_type") order_type: String
    ): Response<ApiResponse<List<AppliedVoucher>>>

    /**
     * Returns the messages to show at checkout as plain strings.
     */
    @GET("checkout/messages")
    suspend fun callGetCheckoutList(
        @Query("restaurant_id") restaurant_id: String,
        @Query("order_type") order_type: String
    ): Response<ApiResponse<List<String>>>

    /**
     * Places the order from a field map, and PlacedOrder returns its id, number, total and payment
     * state.
     */
    @FormUrlEncoded
    @POST("order/place")
    suspend fun callPlaceOrder(@FieldMap params: HashMap<String, String>): Response<ApiResponse<PlacedOrder>>

    /**
     * Needs an order_id, so it follows order/place. amount is a string, and the two stripe id
     * fields match the fields of the same names on PaymentMethod and SavedCard.
     */
    @FormUrlEncoded
    @POST("payment/intent")
    suspend fun callCreatePaymentIntent(
        @Field("order_id") order_id: String,
        @Field("restaurant_id") restaurant_id: String,
        @Field("customer_id") customer_id: String,
        @Field("stripe_token_id") stripe_token_id: String,
        @Field("stripe_customer_id") stripe_customer_id: String,
        @Field("service_type") service_type: String,
        @Field("amount") amount: String
    ): Response<ApiResponse<Any>>

    /**
     * Returns the saved cards as an ArrayList of PaymentMethod.
     */
    @GET("cards")
    suspend fun callGetCards(
        @Query("customer_id") customer_id: String,
        @Query("nopaginate") nopaginate: String
    ): Response<ApiResponse<ArrayList<PaymentMethod>>>

    /**
     * Saves a card from a field map and returns it as a SavedCard.
     */
    @FormUrlEncoded
    @POST("card/save")
    suspend fun callSaveCard(@FieldMap params: HashMap<String, String>): Response<ApiResponse<SavedCard>>

    /**
     * Deletes one card by card_id.
     */
    @FormUrlEncoded
    @POST("card/delete")
    suspend fun callDeleteCards(@Field("card_id") card_id: String): Response<ApiResponse<Any>>

    /**
     * Sends fund as a string for the customer's wallet and returns a User payload, which carries
     * wallet_amount.
     */
    @FormUrlEncoded
    @POST("wallet/add")
    suspend fun callAddFund(
        @Field("customer_id") customerId: String,
        @Field("fund") fund: String
    ): Response<ApiResponse<User>>

    /**
     * Returns the wallet's transactions, each with its amount as a string.
     */
    @GET("wallet/history")
    suspend fun callGetWalletHistory(
        @Query("customer_id") customer_id: String,
        @Query("nopaginate") nopaginate: String
    ): Response<ApiResponse<List<WalletHistory>>>

    /*[Orders]*/
    @GET("orders/last")
    suspend fun callGetLastOrders(
        @Query("per_page") per_page: String,
        @Query("page") page: String,
        @Query("customer_id") customer_id: String
    ): Response<ApiResponse<OrderHistoryList>>

    /**
     * Returns a page of upcoming orders; upcoming_status, per_page and page all go as strings.
     */
    @GET("orders/upcoming")
    suspend fun callFetchUpcomingOrders(
        @Query("customer_id") customer_id: String,
        @Query("upcoming_status") upcoming_status: String,
        @Query("per_page") per_page: String,
        @Query("page") page: String
    ): Response<ApiResponse<OrderHistoryList>>

    /**
     * Returns a page of past orders, filtered by previous_status.
     */
    @GET("orders/previous")
    suspend fun callFetchPreviousOrders(
        @Query("customer_id") customer_id: String,
        @Query("previous_status") previous_status: String,
        @Query("per_page") per_page: String,
        @Query("page") page: String
    ): Response<ApiResponse<OrderHistoryList>>

    /**
     * Returns one order in full, with its charges, discounts and cart lines.
     */
    @GET("order/detail")
    suspend fun callFetchOrderDetails(@Query("order_id") order_id: String): Response<ApiResponse<HistoryOrderDetail>>

    /**
     * Returns the restaurants the customer has ordered from, each paired with the order that its
     * chat goes with.
     */
    @GET("orders/restaurants")
    suspend fun callGetOrdersRestaurant(
        @Query("restaurant_group") restaurant_group: String,
        @Query("customer_id") customer_id: String,
        @Query("nopaginate") nopaginate: String
    ): Response<ApiResponse<List<RestaurantChatMessage>>>

    /*[Table bookings]*/
    @GET("booking/timeslots")
    suspend fun callGetBookingTimeSlot(
        @Query("restaurant_id") restaurant_id: String,
        @Query("date") date: String
    ): Response<ApiResponse<BookingTimeSlots>>

    /**
     * Saves a table booking; every field, booking_id included, is a required string.
     */
    @FormUrlEncoded
    @POST("booking/save")
    suspend fun callBookTable(
        @Field("customer_id") customer_id: String,
        @Field("restaurant_id") restaurant_id: String,
        @Field("booking_id") booking_id: String,
        @Field("customer_name") customer_name: String,
        @Field("guest_count") guest_count: String,
        @Field("booking_email") booking_email: String,
        @Field("booking_phone") booking_phone: String,
        @Field("booking_instruction") booking_instruction: String,
        @Field("booking_date") booking_date: String,
        @Field("booking_time") booking_time: String
    ): Response<ApiResponse<Any>>

    /**
     * Returns a page of upcoming bookings; unlike bookings/previous, it takes no status filter.
     */
    @GET("bookings/upcoming")
    suspend fun callFetchUpcomingBooking(
        @Query("customer_id") customer_id: String,
        @Query("per_page") per_page: String,
        @Query("page") page: String
    ): Response<ApiResponse<BookingList>>

    /**
     * Returns a page of past bookings, filtered by previous_status.
     */
    @GET("bookings/previous")
    suspend fun callFetchPreviousBooking(
        @Query("customer_id") customer_id: String,
        @Query("previous_status") previous_status: String,
        @Query("per_page") per_page: String,
        @Query("page") page: String
    ): Response<ApiResponse<BookingList>>

    /**
     * Sets a booking's status and sends a reason; cancelling goes through this general status
     * call.
     */
    @FormUrlEncoded
    @POST("booking/status")
    suspend fun callCancelBooking(
        @Field("id") id: String,
        @Field("status") status: String,
        @Field("reason") reason: String
    ): Response<ApiResponse<Any>>

    /*[Chat, help, notifications, feedback]*/
    @GET("chat/messages")
    suspend fun callGetAllChat(@QueryMap params: HashMap<String, String>): Response<ApiResponse<ArrayList<Message>>>

    /**
     * Reads the messages of a restaurant chat, with the query keys built by the caller in the map.
     */
    @GET("chat/restaurant-messages")
    suspend fun callGetAllMessages(@QueryMap params: HashMap<String, String>): Response<ApiResponse<List<Message>>>

    /**
     * Returns the help-chat questions for page and id; each ChatMainQuestion may nest further
     * questions.
     */
    @GET("chat/questions")
    suspend fun callGetGeneralQuestion(
        @Query("page") page: String,
        @Query("id") id: String
    ): Response<ApiResponse<ArrayList<ChatMainQuestion>>>

    /**
     * Has the same shape as chat/questions but serves the order-help chat.
     */
    @GET("chat/order-questions")
    suspend fun callGetOrderQuestionMessages(
        @Query("page") page: String,
        @Query("id") id: String
    ): Response<ApiResponse<ArrayList<ChatMainQuestion>>>

    /**
     * message and attach are nullable and are left out when null, so a send may carry text, a file
     * or both; is_attach marks the kind of bubble.
     */
    @Multipart
    @POST("chat/send")
    suspend fun callSendMessageToApp(
        @Part("user_id") user_id: RequestBody,
        @Part("admin") admin: RequestBody,
        @Part("message") message: RequestBody?,
        @Part("is_attach") is_attach: RequestBody,
        @Part("status") status: RequestBody,
        @Part attach: MultipartBody.Part?
    ): Response<ApiResponse<Message>>

    /**
     * Adds customer, order and restaurant ids to the parts of chat/send, but its answer's data is
     * untyped rather than a Message.
     */
    @Multipart
    @POST("chat/order/send")
    suspend fun callSendMessageOrder(
        @Part("customer_id") customer_id: RequestBody,
        @Part("order_id") order_id: RequestBody,
        @Part("restaurant_id") restaurant_id: RequestBody,
        @Part("admin") admin: RequestBody,
        @Part("message") message: RequestBody?,
        @Part("is_attach") is_attach: RequestBody,
        @Part("status") status: RequestBody,
        @Part attach: MultipartBody.Part?
    ): Response<ApiResponse<Any>>

    /**
     * Returns the system notifications for user_id.
     */
    @GET("notifications")
    suspend fun callSystemNotifications(@Query("user_id") user_id: String): Response<ApiResponse<List<NotificationModel>>>

    /**
     * Sends a subject and message as feedback from customer_id.
     */
    @FormUrlEncoded
    @POST("feedback")
    suspend fun callSendFeedback(
        @Field("customer_id") customer_id: String,
        @Field("subject") subject: String,
        @Field("message") message: String
    ): Response<ApiResponse<Any>>

    /**
     * Returns the help categories, each with its own list of answers.
     */
    @GET("help/categories")
    suspend fun callGetHelpCategories(): Response<ApiResponse<ArrayList<FAQCategory>>>

    /**
     * Returns the FAQ as a flat list of question-and-answer pairs.
     */
    @GET("faqs")
    suspend fun callGetFaqList(): Response<ApiResponse<List<FAQAnswer>>>

    /*[Rewards and referrals]*/
    @GET("rewards")
    suspend fun callGetRewards(): Response<ApiResponse<Any>>

    /**
     * Reads the referral terms; the answer's data is untyped.
     */
    @GET("referrals")
    suspend fun getReferrals(): Response<ApiResponse<Any>>

    /**
     * Returns the friends who signed up with the user's code.
     */
    @GET("referrals/history")
    suspend fun callGetReferralsHistory(@Query("nopaginate") nopaginate: String): Response<ApiResponse<List<ReferralHistory>>>

    /*[Become a partner]*/
    @Multipart
    @POST("partner/signup")
    suspend fun callBecomePartnerApi(
        @Part menuImages: Array<MultipartBody.Part>?,
        @Part logo: MultipartBody.Part,
        @Part("name") name: RequestBody,
        @Part("address") address: RequestBody,
        @Part("area") area: RequestBody,
        @Part("city") city: RequestBody,
        @Part("first_name") first_name: RequestBody,
        @Part("surname") surname: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part("cuisine") cuisine: RequestBody,
        @Part("named_required") named_required: RequestBody,
        @Part("no_of_partner") no_of_partner: RequestBody,
        @Part("total_company") total_company: RequestBody,
        @Part("type_of_service") type_of_service: RequestBody,
        @Part("company_name") company_name: RequestBody,
        @Part("company_address") company_address: RequestBody,
        @Part("company_area") company_area: RequestBody,
        @Part("company_city") company_city: RequestBody
    ): Response<ApiResponse<Any>>
}
