// Stand-in for the app's backend server: the in-memory data (loaded from /seed.json) and the logic of every endpoint.
package stubs.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import java.util.UUID
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

class BadRequest(val reply: Reply) : Exception(reply.message) {
    constructor(message: String, code: Int = 200) : this(Reply(false, message, code = code))
}

internal fun JsonObject.s(key: String): String {
    val e = get(key)
    return if (e == null || e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString else e.toString()
}
internal fun JsonObject.i(key: String): Int = s(key).toDoubleOrNull()?.toInt() ?: 0
internal fun JsonObject.d(key: String): Double = s(key).toDoubleOrNull() ?: 0.0
internal fun JsonObject.b(key: String): Boolean = s(key).lowercase() in setOf("1", "true", "yes", "y")
internal fun JsonObject.arr(key: String): JsonArray = getAsJsonArray(key) ?: JsonArray().also { add(key, it) }
internal fun JsonArray.objs(): List<JsonObject> = map { it.asJsonObject }
private fun money(x: Double): Double = (x * 100).roundToLong() / 100.0
private fun fmt(x: Double): String = String.format(Locale.US, "%.2f", x)
private fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> add(k, toJson(v)) } }
private fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is Boolean -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Collection<*> -> JsonArray().apply { v.forEach { add(toJson(it)) } }
    else -> JsonPrimitive(v.toString())
}

class Store {
    val db: JsonObject = javaClass.getResourceAsStream("/seed.json")!!.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    val uploads = HashMap<String, Upload>()
    private val tokens = HashMap<String, Int>()
    private val codes = HashMap<String, String>()
    private val lastCodes = HashMap<Int, String>()
    private val resetAllowed = HashSet<Int>()
    private val paidCredits = ArrayList<JsonObject>()
    private val settings get() = db.getAsJsonObject("settings")
    private val clock get() = BackendStub.clock
    // The app reads the fraction as milliseconds, so it is written as zeros
    private val zulu = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000000Z'")
    // An order's times (slots, delivery_time, preparation) as the app reads them: "07:30 PM"
    private val timeOfDay = DateTimeFormatter.ofPattern("hh:mm a", Locale.US)

    init {
        for (o in list("orders")) if (!o.has("cart_view")) {
            val rest = restaurant(o.i("restaurant_id"))
            val lines = priceItems(o.arr("items"), rest)
            val sub = lines.objs().sumOf { it.d("total_price") }
            val delivery = if (o.s("order_type") == "delivery") rest.d("delivery_fee") else 0.0
            o.add("cart_view", lines)
            o.addProperty("order_sub_total", money(sub))
            o.addProperty("delivery_charge", money(delivery))
            o.addProperty("service_charge", money(rest.d("service_charge")))
            o.addProperty("order_grand_total", money(sub + delivery + rest.d("service_charge") + o.d("driver_tip")))
            o.addProperty("order_number", "ORD${1000 + o.i("id")}")
            if (o.has("address_id")) list("addresses").firstOrNull { it.i("id") == o.i("address_id") }?.let { o.addProperty("address", addressText(it)) }
        }
    }

    fun list(kind: String): List<JsonObject> = db.arr(kind).objs()
    private fun nextId(kind: String) = (list(kind).maxOfOrNull { it.i("id") } ?: 0) + 1
    private fun now(): String = LocalDateTime.now(clock.withZone(ZoneOffset.UTC)).format(zulu)
    private fun code(): String = (100000 + (Math.random() * 900000).toInt()).toString()

    fun lastOtp(userIdOrEmail: String): String? {
        val u = userIdOrEmail.toIntOrNull()?.let { userById(it) } ?: list("users").firstOrNull { it.s("email").equals(userIdOrEmail, true) }
        return u?.let { lastCodes[it.i("id")] }
    }

    fun route(r: Req): Reply = try {
        when ("${r.method} ${r.path}") {
            "POST login" -> login(r)
            "POST login/social" -> socialLogin(r)
            "POST signup" -> signUp(r)
            "POST otp/send" -> sendOtp(r)
            "POST otp/verify" -> verifyOtp(r)
            "POST password/forgot" -> forgotPassword(r)
            "POST password/change" -> changePassword(r)
            "GET profile" -> me(r).let { Reply(true, "Profile", userJson(it, r.token)) }
            "POST profile/update" -> updateProfile(r, me(r))
            "POST fcm-token" -> fcmToken(r)
            "POST account/delete" -> deleteAccount(r)
            "GET settings" -> Reply(true, "Site settings", settings.deepCopy().apply { addProperty("currency_symbol", settings.s("site_currency")) })
            "POST address/save" -> saveAddress(r, null)
            "POST address/update" -> saveAddress(r, r.str("address_id"))
            "POST address/delete" -> deleteAddress(r)
            "GET addresses" -> addresses(r)
            "GET address/deliverable" -> deliverable(r)
            "GET postcode/search" -> findPostcode(r.str("postcode"))?.let { Reply(true, "Postcode found", it) } ?: Reply(false, "Invalid postcode")
            "GET home" -> home(r)
            "GET restaurant/detail" -> restaurantDetail(r)
            "GET restaurant/menu" -> menu(r)
            "GET menu/detail" -> list("menus").firstOrNull { it.i("id") == r.int("menu_id") }
                ?.let { Reply(true, "Menu", menuJson(it)) } ?: Reply(false, "Menu item not found")
            "GET offers" -> Reply(true, "Offers", allOffers(restaurant(r.int("restaurant_id") ?: 0), LocalDate.now(clock)))
            "GET cuisines" -> Reply(true, "Cuisines", JsonArray().apply { list("cuisines").forEach { add(it.deepCopy()) } })
            "GET timeslots" -> timeSlots(r)
            "GET reviews" -> reviews(r)
            "POST review/add" -> addReview(r)
            "GET favourites" -> favourites(r)
            "POST favourite" -> favourite(r)
            "POST cart/update" -> uploadCart(r)
            "GET cart" -> me(r).let { Reply(true, "Cart", cartJson(it.i("id"))) }
            "DELETE cart" -> me(r).let { u -> db.arr("carts").removeAll { it.asJsonObject.i("customer_id") == u.i("id") }; Reply(true, "Cart cleared") }
            "POST offer/check" -> offerCheck(r)
            "POST voucher/apply" -> applyVoucher(r)
            "GET vouchers" -> vouchers(r)
            "GET checkout/messages" -> checkoutMessages(r)
            "POST order/place" -> placeOrder(r)
            "POST payment/intent" -> paymentIntent(r)
            "GET cards" -> actor(r, "customer_id").let { u -> Reply(true, "Cards", JsonArray().apply { list("cards").filter { it.i("customer_id") == u.i("id") }.forEach { add(it.deepCopy()) } }) }
            "POST card/save" -> saveCard(r)
            "POST card/delete" -> deleteOwned(r, "cards", r.str("card_id"), "Card")
            "POST wallet/add" -> addFund(r)
            "GET wallet/history" -> walletHistory(r)
            "GET orders/last" -> orders(r, null)
            "GET orders/upcoming" -> orders(r, statuses(r.opt("upcoming_status")) ?: UPCOMING)
            "GET orders/previous" -> orders(r, statuses(r.opt("previous_status")) ?: PREVIOUS)
            "GET order/detail" -> orderDetail(r)
            "GET orders/restaurants" -> orderRestaurants(r)
            "GET booking/timeslots" -> bookingSlots(r)
            "POST booking/save" -> bookTable(r)
            "GET bookings/upcoming" -> bookings(r, true)
            "GET bookings/previous" -> bookings(r, false)
            "POST booking/status" -> bookingStatus(r)
            "GET chat/messages" -> chat(r, "app")
            "GET chat/restaurant-messages" -> chat(r, "order")
            "GET chat/questions" -> questions(r, r.str("page"))
            "GET chat/order-questions" -> questions(r, "order-question")
            "POST chat/send" -> sendMessage(r, "app")
            "POST chat/order/send" -> sendMessage(r, "order")
            "GET notifications" -> notifications(r)
            "POST feedback" -> feedback(r)
            "GET help/categories" -> Reply(true, "Help", JsonArray().apply { list("help_categories").forEach { add(it.deepCopy()) } })
            "GET faqs" -> Reply(true, "FAQ", JsonArray().apply { list("faqs").forEach { add(it.deepCopy()) } })
            "GET rewards" -> rewards(r)
            "GET referrals" -> me(r).let { u ->
                Reply(true, "Referrals", jsonOf("referral_option" to settings.s("referral_option"), "invite_amount" to settings.s("invite_amount"),
                    "referral_code" to u.s("referral_code"), "total_referrals" to list("referrals").count { it.i("referrer_id") == u.i("id") }))
            }
            "GET referrals/history" -> me(r).let { u -> Reply(true, "Referral history", JsonArray().apply { list("referrals").filter { it.i("referrer_id") == u.i("id") }.forEach { add(it.deepCopy()) } }) }
            "POST partner/signup" -> partnerSignUp(r)
            else -> if (r.method == "POST" && r.path.startsWith("profile/edit/")) editProfile(r, r.path.removePrefix("profile/edit/"))
            else Reply(false, "Not found: ${r.method} /${r.path}", code = 404)
        }
    } catch (e: BadRequest) {
        e.reply
    }

    // ---- users and sessions ----

    fun userById(id: Int): JsonObject? = list("users").firstOrNull { it.i("id") == id }

    private fun tokenUser(r: Req): JsonObject? = r.token?.let { tokens[it] }?.let { userById(it) }

    /** The signed-in user (from the Authorization token); calls that name no user need one. */
    private fun me(r: Req): JsonObject = tokenUser(r) ?: throw BadRequest("Unauthenticated.", 401)

    /** The user a call acts for: the token's user, who must match the named id; without a token, the named user. */
    private fun actor(r: Req, vararg keys: String): JsonObject {
        val id = keys.firstNotNullOfOrNull { r.opt(it) }?.toIntOrNull()
        tokenUser(r)?.let { if (id != null && id != it.i("id")) throw BadRequest("This action is unauthorized.", 403); return it }
        return id?.let { userById(it) } ?: throw BadRequest("Unauthenticated.", 401)
    }

    private fun optionalUser(r: Req, key: String): JsonObject? = tokenUser(r) ?: r.opt(key)?.toIntOrNull()?.let { userById(it) }

    private fun userJson(u: JsonObject, token: String? = null): JsonObject = u.deepCopy().apply {
        remove("password")
        addProperty("wallet_amount", fmt(u.d("wallet_amount")))
        if (token != null && tokens[token] == u.i("id")) addProperty("token", token)
    }

    private fun session(u: JsonObject, deviceId: String?): Reply {
        if (!deviceId.isNullOrBlank()) u.addProperty("device_id", deviceId)
        val token = UUID.randomUUID().toString()
        tokens[token] = u.i("id")
        return Reply(true, "Login successful", userJson(u, token))
    }

    private fun login(r: Req): Reply {
        val name = r.str("username")
        if (name.isEmpty() || r.str("password").isEmpty()) return Reply(false, "Please enter your email or username and password")
        val u = list("users").firstOrNull { it.s("email").equals(name, true) || it.s("username").equals(name, true) }
        if (u == null || u.s("password").isEmpty() || u.s("password") != r.params["password"]) return Reply(false, "Invalid email/username or password")
        return session(u, r.opt("device_id"))
    }

    private fun socialLogin(r: Req): Reply {
        val email = r.str("email")
        val socialId = r.str("social_id")
        if (socialId.isEmpty() && email.isEmpty()) return Reply(false, "Social login needs an email or a social id")
        var u = list("users").firstOrNull { socialId.isNotEmpty() && it.s("social_id") == socialId }
            ?: list("users").firstOrNull { email.isNotEmpty() && it.s("email").equals(email, true) }
        if (u == null) {
            u = newUser(r.str("name"), email, "", "", null)
            u.addProperty("email_verify", "true")
        }
        if (socialId.isNotEmpty()) u.addProperty("social_id", socialId)
        return session(u, r.opt("device_id"))
    }

    private fun newUser(name: String, email: String, password: String, phone: String, referredBy: JsonObject?): JsonObject {
        val id = nextId("users")
        val first = name.trim().substringBefore(' ')
        val verify = if (settings.s("signup_verify") == "1") "false" else "true"
        val u = jsonOf(
            "id" to id, "first_name" to first, "last_name" to name.trim().substringAfter(' ', ""), "username" to email,
            "email" to email, "password" to password, "phone_number" to phone, "image_url" to "@img/user-$id.png", "social_id" to "",
            "email_verify" to verify, "phone_verify" to verify, "wallet_amount" to "0.00", "total_earn_point" to 0,
            "referral_code" to (first.uppercase().filter { it.isLetter() }.take(4) + (1000 + id)), "referred_by" to (referredBy?.s("referral_code") ?: ""),
            "first_user" to "yes", "device_type" to "android", "device_id" to "", "order_place" to "1", "order_accept" to "1",
            "order_reject" to "1", "order_delivered" to "1", "book_table" to "1", "important_update" to "1", "created" to now()
        )
        db.arr("users").add(u)
        if (referredBy != null) db.arr("referrals").add(jsonOf("id" to nextId("referrals"), "referrer_id" to referredBy.i("id"),
            "referred_user_id" to id, "name" to name.trim(), "status" to "joined", "points" to settings.s("invite_amount"), "created" to now()))
        return u
    }

    private fun signUp(r: Req): Reply {
        val email = r.str("email")
        if (r.str("name").isEmpty()) return Reply(false, "The name field is required.")
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) return Reply(false, "The email must be a valid email address.")
        if (r.str("password").length < 6) return Reply(false, "The password must be at least 6 characters.")
        if (list("users").any { it.s("email").equals(email, true) }) return Reply(false, "The email has already been taken.")
        val referrer = r.opt("referred_by")?.let { code ->
            list("users").firstOrNull { it.s("referral_code").equals(code, true) } ?: return Reply(false, "Invalid referral code")
        }
        val u = newUser(r.str("name"), email, r.params["password"] ?: "", r.str("phone_number"), referrer)
        if (u.s("email_verify") == "false") issueCode(u, "email")
        return session(u, r.opt("device_id")).let { Reply(true, "Registration successful", it.data) }
    }

    /**
     * Nothing is mailed or texted. The code is only kept in codes (per user and purpose) and
     * lastCodes (per user), and tests read it through BackendStub.lastOtp. Yet sendOtp and
     * forgotPassword still reply that a code has been sent.
     */
    private fun issueCode(u: JsonObject, purpose: String): String {
        val c = code()
        codes["${u.i("id")}:$purpose"] = c
        lastCodes[u.i("id")] = c
        return c
    }

    private fun sendOtp(r: Req): Reply {
        val u = me(r)
        val type = r.str("verify_type").lowercase()
        if (type != "email" && type != "phone") return Reply(false, "verify_type must be email or phone")
        if (type == "phone" && u.s("phone_number").isEmpty()) return Reply(false, "Please add a mobile number first")
        issueCode(u, type)
        return Reply(true, if (type == "phone") "A verification code has been sent to ${u.s("phone_number")}" else "A verification code has been sent to ${u.s("email")}")
    }

    private fun verifyOtp(r: Req): Reply {
        val u = actor(r, "user_id")
        val type = r.str("verify_type").lowercase()
        val asked = if (type == "email" || type == "phone") type else "forgot"
        val purpose = if (codes.containsKey("${u.i("id")}:$asked")) asked else "forgot"
        val expected = codes["${u.i("id")}:$purpose"] ?: return Reply(false, "No verification code was sent. Please request a new one.")
        val given = r.opt("otp") ?: r.opt("email_otp")
        if (given != expected) return Reply(false, "The verification code is invalid")
        codes.remove("${u.i("id")}:$purpose")
        when (purpose) {
            "email" -> u.addProperty("email_verify", "true")
            "phone" -> u.addProperty("phone_verify", "true")
            else -> resetAllowed.add(u.i("id"))
        }
        return Reply(true, "Verified successfully", userJson(u, r.token))
    }

    private fun forgotPassword(r: Req): Reply {
        val u = list("users").firstOrNull { it.s("email").equals(r.str("email"), true) }
            ?: return Reply(false, "We can't find a user with that email address.")
        issueCode(u, "forgot")
        return Reply(true, "A verification code has been sent to ${u.s("email")}", userJson(u))
    }

    private fun changePassword(r: Req): Reply {
        val u = actor(r, "user_id")
        val password = r.params["password"] ?: ""
        if (password.length < 6) return Reply(false, "The password must be at least 6 characters.")
        val current = r.params["current_password"] ?: ""
        val id = u.i("id")
        if (current.isEmpty() && id in resetAllowed) resetAllowed.remove(id)
        else if (u.s("password").isEmpty() || current != u.s("password")) return Reply(false, "The current password is incorrect.")
        u.addProperty("password", password)
        return Reply(true, "Password changed successfully", userJson(u, r.token))
    }

    private val profileFields = listOf("first_name", "last_name", "username", "phone_number", "email", "device_type", "device_id",
        "order_place", "order_accept", "order_reject", "order_delivered", "book_table", "important_update")

    private fun updateProfile(r: Req, u: JsonObject): Reply {
        for (k in profileFields) {
            val v = r.params[k]?.trim() ?: continue
            if (k == "email" && !v.equals(u.s("email"), true)) {
                if (list("users").any { it !== u && it.s("email").equals(v, true) }) return Reply(false, "The email has already been taken.")
                u.addProperty("email_verify", "false")
            }
            if (k == "username" && list("users").any { it !== u && it.s("username").equals(v, true) }) return Reply(false, "The username has already been taken.")
            if (k == "phone_number" && v != u.s("phone_number")) u.addProperty("phone_verify", "false")
            u.addProperty(k, v)
        }
        r.files["image"]?.firstOrNull()?.let { u.addProperty("image_url", "@img/" + store(it)) }
        r.files["cover_image"]?.firstOrNull()?.let { u.addProperty("cover_image", "@img/" + store(it)) }
        return Reply(true, "Profile updated successfully", userJson(u, r.token))
    }

    private fun editProfile(r: Req, pathId: String): Reply {
        val u = actor(r, "id")
        if (pathId.toIntOrNull() != u.i("id")) return Reply(false, "This action is unauthorized.", code = 403)
        return updateProfile(r, u)
    }

    private fun store(upload: Upload): String {
        val name = "uploads/${uploads.size + 1}-" + upload.fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")
        uploads[name] = upload
        return name
    }

    private fun fcmToken(r: Req): Reply {
        val u = actor(r, "id")
        if (r.str("token").isEmpty()) return Reply(false, "The token field is required.")
        u.addProperty("fcm_token", r.str("token"))
        return Reply(true, "Token updated", userJson(u, r.token))
    }

    private fun deleteAccount(r: Req): Reply {
        val u = actor(r, "user_id")
        val id = u.i("id")
        db.arr("users").remove(u)
        for (kind in listOf("addresses", "cards", "carts", "favourites")) db.arr(kind).removeAll { it.asJsonObject.i("customer_id") == id }
        tokens.values.removeAll { it == id }
        return Reply(true, "Your account has been deleted")
    }

    // ---- postcodes, addresses ----

    private fun norm(p: String) = p.uppercase().replace(" ", "")
    private fun outward(p: String) = norm(p).let { if (it.length > 4) it.dropLast(3) else it }
    private val fullPostcode = Regex("^[A-Z]{1,2}[0-9][A-Z0-9]?[0-9][A-Z]{2}$")

    fun findPostcode(input: String): JsonObject? {
        val q = norm(input)
        if (q.isEmpty()) return null
        val all = list("postcodes")
        (all.firstOrNull { norm(it.s("post_code")) == q } ?: all.firstOrNull { norm(it.s("post_code")).startsWith(q) })?.let { return it.deepCopy() }
        if (!fullPostcode.matches(q)) return null
        val area = all.firstOrNull { outward(it.s("post_code")) == outward(q) } ?: return null
        return area.deepCopy().apply {
            addProperty("uid", "0")
            addProperty("street", "")
            addProperty("post_code", q.dropLast(3) + " " + q.takeLast(3))
        }
    }

    private fun serves(rest: JsonObject, postcode: String) = rest.arr("delivery_postcodes").any { outward(postcode) == norm(it.asString) || norm(postcode) == norm(it.asString) }

    private fun addressText(a: JsonObject) = listOf(a.s("flat_no"), a.s("address"), a.s("zipcode")).filter { it.isNotBlank() }.joinToString(", ")

    private fun addressJson(a: JsonObject, rest: JsonObject?) = a.deepCopy().apply {
        if (rest != null) addProperty("delivery_status", if (serves(rest, a.s("zipcode"))) "delivery_available" else "delivery_not_available")
    }

    private fun saveAddress(r: Req, addressId: String?): Reply {
        val u = actor(r, "user_id")
        if (r.str("address").isEmpty()) return Reply(false, "The address field is required.")
        val pc = findPostcode(r.str("zipcode")) ?: return Reply(false, "Invalid postcode")
        val a = if (addressId == null) JsonObject().also {
            it.addProperty("id", nextId("addresses"))
            it.addProperty("customer_id", u.i("id"))
            db.arr("addresses").add(it)
        } else list("addresses").firstOrNull { it.s("id") == addressId && it.i("customer_id") == u.i("id") } ?: return Reply(false, "Address not found")
        a.addProperty("title", r.str("title").ifEmpty { "Home" })
        a.addProperty("address", r.str("address"))
        a.addProperty("flat_no", r.str("flat_no"))
        a.addProperty("zipcode", pc.s("post_code"))
        a.addProperty("latitude", r.opt("latitude")?.takeIf { (it.toDoubleOrNull() ?: 0.0) != 0.0 } ?: pc.s("latitude"))
        a.addProperty("longitude", r.opt("longitude")?.takeIf { (it.toDoubleOrNull() ?: 0.0) != 0.0 } ?: pc.s("longitude"))
        return Reply(true, if (addressId == null) "Address added successfully" else "Address updated successfully", a.deepCopy())
    }

    private fun deleteAddress(r: Req): Reply {
        val a = list("addresses").firstOrNull { it.s("id") == r.str("address_id") } ?: return Reply(false, "Address not found")
        tokenUser(r)?.let { if (it.i("id") != a.i("customer_id")) return Reply(false, "Address not found") }
        db.arr("addresses").remove(a)
        return Reply(true, "Address deleted successfully", a)
    }

    private fun addresses(r: Req): Reply {
        val u = actor(r, "customer_id")
        val rest = r.int("restaurant_id")?.takeIf { it > 0 }?.let { restaurant(it) }
        return Reply(true, "Addresses", JsonArray().apply { list("addresses").filter { it.i("customer_id") == u.i("id") }.forEach { add(addressJson(it, rest)) } })
    }

    private fun deliverable(r: Req): Reply {
        val u = actor(r, "customer_id")
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val a = list("addresses").firstOrNull { it.s("id") == r.str("address_id") && it.i("customer_id") == u.i("id") } ?: return Reply(false, "Address not found")
        val distance = distance(a.d("latitude"), a.d("longitude"), rest)
        if (!serves(rest, a.s("zipcode")) || rest.s("restaurant_delivery") != "yes")
            return Reply(false, "Sorry, ${rest.s("restaurant_name")} does not deliver to ${a.s("zipcode")}",
                jsonOf("address_id" to a.i("id"), "delivery_status" to "delivery_not_available", "distance" to distance))
        val charge = rest.d("delivery_fee")
        return Reply(true, "Delivery available", jsonOf("address_id" to a.i("id"), "restaurant_id" to rest.i("id"), "delivery_status" to "delivery_available",
            "deliveryCharge" to charge, "delivery_charge" to charge, "distance" to distance))
    }

    // ---- restaurants, menus, offers ----

    private fun restaurant(id: Int): JsonObject = list("restaurants").firstOrNull { it.i("id") == id } ?: throw BadRequest("Restaurant not found")

    private fun distance(lat: Double, lng: Double, rest: JsonObject): Double {
        val r = 3958.8
        val la1 = Math.toRadians(lat)
        val la2 = Math.toRadians(rest.d("sourcelatitude"))
        val dLa = la2 - la1
        val dLo = Math.toRadians(rest.d("sourcelongitude") - lng)
        val h = sin(dLa / 2) * sin(dLa / 2) + cos(la1) * cos(la2) * sin(dLo / 2) * sin(dLo / 2)
        return Math.round(2 * r * atan2(sqrt(h), sqrt(1 - h)) * 10) / 10.0
    }

    private fun dayName(d: LocalDate) = d.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH)

    /** Opening and closing time on a day; a close of 23:59 runs to the end of the day. */
    private fun hours(rest: JsonObject, d: LocalDate): Pair<LocalTime, LocalTime>? =
        rest.arr("opening_times").objs().firstOrNull { it.s("day").equals(dayName(d), true) }?.let {
            LocalTime.parse(it.s("open")) to LocalTime.parse(it.s("close")).let { c -> if (c == LocalTime.of(23, 59)) LocalTime.MAX else c }
        }

    private fun hm(t: LocalTime) = String.format(Locale.US, "%02d:%02d", t.hour, t.minute)

    private fun openAt(rest: JsonObject, at: LocalDateTime) = hours(rest, at.toLocalDate())?.let { (o, c) -> !at.toLocalTime().isBefore(o) && !at.toLocalTime().isAfter(c) } ?: false

    private fun restaurantJson(rest: JsonObject, customer: JsonObject?, lat: Double? = null, lng: Double? = null): JsonObject {
        val o = rest.deepCopy()
        o.remove("delivery_postcodes")
        o.remove("checkout_messages")
        val id = rest.i("id")
        if (lat != null && lng != null && (lat != 0.0 || lng != 0.0)) o.addProperty("distance", distance(lat, lng, rest))
        val reviews = list("reviews").filter { it.i("restaurant_id") == id }
        o.addProperty("total_reviews", reviews.size)
        o.addProperty("average_rating", if (reviews.isEmpty()) 0.0 else Math.round(reviews.map { it.d("rating") }.average() * 10) / 10.0)
        o.addProperty("no_order_count", list("orders").count { it.i("restaurant_id") == id })
        o.addProperty("is_favourite", if (customer != null && list("favourites").any { it.i("customer_id") == customer.i("id") && it.i("restaurant_id") == id }) 1 else 0)
        val now = LocalDateTime.now(clock)
        val open = openAt(rest, now)
        o.addProperty("restaurant_status", if (open) "open" else "close")
        o.addProperty("currentStatus", if (open) "Open" else "Closed")
        val today = hours(rest, now.toLocalDate())
        o.addProperty("currentOpenTime", when {
            open && today != null -> "${hm(today.first)} - ${hm(today.second)}"
            today != null && now.toLocalTime().isBefore(today.first) -> "Opens at ${hm(today.first)}"
            else -> (1..7).map { now.toLocalDate().plusDays(it.toLong()) }.firstNotNullOfOrNull { d -> hours(rest, d)?.let { "Opens ${dayName(d)} at ${hm(it.first)}" } } ?: "Closed"
        })
        o.add("offer_texts", JsonArray().apply { offerTexts(rest).forEach { add(jsonOf("status" to "1", "text" to it)) } })
        return o
    }

    private fun offerTexts(rest: JsonObject): List<String> {
        val cur = settings.s("site_currency")
        return list("offers").filter { it.i("restaurant_id") == rest.i("id") && active(it, LocalDate.now(clock)) }.map {
            when (it.s("kind")) {
                "day_offers" -> (if (it.s("offer_type") == "1") "${it.s("offer_value")}% off" else "$cur${it.s("offer_value")} off") + " orders over $cur${fmt(it.d("min_amount"))}"
                "offers" -> if (it.b("first_user")) "${it.d("free_percentage").toInt()}% off your first order" else "${it.d("normal_percentage").toInt()}% off"
                "product_offers", "day_product_offers" -> "Buy ${it.i("product_qty")}, get ${it.i("offer_qty")} free: ${menuName(it.i("offer_id"))}"
                else -> "Free ${menuName(it.i("offer_id"))} on orders over $cur${fmt(it.d("purchase_price"))}"
            }
        }
    }

    private fun menuName(id: Int) = list("menus").firstOrNull { it.i("id") == id }?.s("menu_name") ?: "item"

    private fun home(r: Req): Reply {
        val pc = findPostcode(r.str("postcode")) ?: return Reply(false, "Invalid postcode")
        val customer = optionalUser(r, "customer_id")
        val lat = pc.d("latitude")
        val lng = pc.d("longitude")
        val rests = list("restaurants").filter { serves(it, pc.s("post_code")) }.map { restaurantJson(it, customer, lat, lng) }.sortedBy { it.d("distance") }
        return Reply(true, "Home", jsonOf(
            "postcode" to pc,
            "cuisines" to list("cuisines").map { it.deepCopy() },
            "restaurants" to rests,
            "favoriteRestaurants" to (customer?.let { c -> list("favourites").filter { it.i("customer_id") == c.i("id") }.map { it.i("restaurant_id") } } ?: emptyList()),
            "banner_lists" to list("banners").map { it.deepCopy() },
            "dietaries" to list("dietaries").map { it.deepCopy() }
        ))
    }

    private fun restaurantDetail(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        return Reply(true, "Restaurant", restaurantJson(rest, optionalUser(r, "customer_id"), r.num("latitude"), r.num("longitude")))
    }

    private fun menuJson(m: JsonObject): JsonObject = m.deepCopy().apply {
        addProperty("menu_id", m.i("id"))
        addProperty("menu_addon", if (m.arr("main_addons").size() > 0) "yes" else "no")
        addProperty("menu_price", m.arr("variants").objs().minOfOrNull { it.d("orginal_price") } ?: 0.0)
        addProperty("menu_quantity", "")
        arr("variants").objs().forEach { it.addProperty("menu_id", m.i("id")) }
    }

    private fun menu(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val cats = list("categories").filter { it.i("restaurant_id") == rest.i("id") }.map { c ->
            c.deepCopy().apply { add("menu", JsonArray().apply { list("menus").filter { it.i("category_id") == c.i("id") }.forEach { add(menuJson(it)) } }) }
        }
        return Reply(true, "Menu", toJson(cats))
    }

    private fun active(o: JsonObject, d: LocalDate): Boolean {
        if (!o.b("status")) return false
        if (o.has("days") && o.arr("days").none { it.asString.equals(dayName(d), true) }) return false
        if (o.s("offer_from").isNotEmpty() && d.isBefore(LocalDate.parse(o.s("offer_from")))) return false
        if (o.s("offer_to").isNotEmpty() && d.isAfter(LocalDate.parse(o.s("offer_to")))) return false
        return true
    }

    private fun allOffers(rest: JsonObject, d: LocalDate): JsonObject {
        val out = JsonObject()
        for (k in listOf("day_offers", "day_product_offers", "day_price_offers", "offers", "product_offers", "price_offers")) out.add(k, JsonArray())
        list("offers").filter { it.i("restaurant_id") == rest.i("id") && active(it, d) }.forEach { o ->
            out.arr(o.s("kind")).add(o.deepCopy().apply { remove("days"); remove("kind"); addProperty("day", dayName(d)) })
        }
        return out
    }

    // ---- time slots, reviews, favourites ----

    private fun date(r: Req, key: String): LocalDate = try {
        LocalDate.parse(r.str(key))
    } catch (e: Exception) {
        throw BadRequest("Invalid date, use yyyy-MM-dd")
    }

    private fun slots(rest: JsonObject, d: LocalDate, leadMinutes: Long, step: Long, endMargin: Long): List<LocalTime> {
        val (open, close) = hours(rest, d) ?: return emptyList()
        val now = LocalDateTime.now(clock)
        var t = d.atTime(open).plusMinutes(leadMinutes)
        val end = d.atTime(close).minusMinutes(endMargin)
        val out = ArrayList<LocalTime>()
        while (!t.isAfter(end)) {
            if (t.isAfter(now.plusMinutes(leadMinutes))) out.add(t.toLocalTime())
            t = t.plusMinutes(step)
        }
        return out
    }

    private fun minutes(estimate: String) = estimate.substringBefore('-').trim().toLongOrNull() ?: 30

    private fun timeSlots(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val d = date(r, "date")
        val h = hours(rest, d)
        val delivery = if (rest.s("restaurant_delivery") == "yes") slots(rest, d, minutes(rest.s("estimate_time")), 15, 0).map { it.format(timeOfDay) } else emptyList()
        val pickup = if (rest.s("restaurant_pickup") == "yes") slots(rest, d, minutes(rest.s("pickup_estimate_time")), 15, 0).map { it.format(timeOfDay) } else emptyList()
        return Reply(true, "Time slots", jsonOf("restaurant_id" to rest.i("id"), "date" to d.toString(), "day" to dayName(d),
            "opening_time" to h?.first?.let { hm(it) }, "closing_time" to h?.second?.let { hm(it) }, "is_closed" to (delivery.isEmpty() && pickup.isEmpty()),
            "is_open_now" to openAt(rest, LocalDateTime.now(clock)), "delivery" to delivery.isNotEmpty(), "pickup" to pickup.isNotEmpty(),
            "delivery_slots" to delivery, "pickup_slots" to pickup))
    }

    private fun reviews(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val json = restaurantJson(rest, null)
        return Reply(true, "Reviews", jsonOf("average_rating" to json.get("average_rating"), "total_reviews" to json.get("total_reviews"),
            "reviews" to list("reviews").filter { it.i("restaurant_id") == rest.i("id") }.sortedByDescending { it.s("created") }.map { it.deepCopy() }))
    }

    private fun addReview(r: Req): Reply {
        val u = actor(r, "customer_id")
        val order = list("orders").firstOrNull { it.s("id") == r.str("order_id") && it.i("customer_id") == u.i("id") } ?: return Reply(false, "Order not found")
        if (order.s("status") !in setOf("delivered", "collected", "completed")) return Reply(false, "You can review an order once it is complete")
        val rating = r.int("rating") ?: 0
        if (rating !in 1..5) return Reply(false, "The rating must be between 1 and 5.")
        val review = list("reviews").firstOrNull { it.i("order_id") == order.i("id") } ?: JsonObject().also {
            it.addProperty("id", nextId("reviews"))
            db.arr("reviews").add(it)
        }
        review.addProperty("order_id", order.i("id"))
        review.addProperty("restaurant_id", order.i("restaurant_id"))
        review.addProperty("customer_id", u.i("id"))
        review.addProperty("customer_name", "${u.s("first_name")} ${u.s("last_name")}".trim())
        review.addProperty("order_type", r.str("order_type").ifEmpty { order.s("order_type") })
        review.addProperty("rating", rating)
        review.addProperty("message", r.str("message"))
        review.addProperty("response", r.str("response"))
        review.addProperty("created", now())
        return Reply(true, "Thank you for your review", review.deepCopy())
    }

    private fun favourites(r: Req): Reply {
        val u = actor(r, "customer_id")
        val ids = list("favourites").filter { it.i("customer_id") == u.i("id") }.map { it.i("restaurant_id") }
        return Reply(true, "Favourites", toJson(list("restaurants").filter { it.i("id") in ids }.map { restaurantJson(it, u) }))
    }

    private fun favourite(r: Req): Reply {
        val u = actor(r, "customer_id")
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val want = r.str("is_favourite") == "1"
        val favs = db.arr("favourites")
        favs.removeAll { it.asJsonObject.i("customer_id") == u.i("id") && it.asJsonObject.i("restaurant_id") == rest.i("id") }
        if (want) favs.add(jsonOf("customer_id" to u.i("id"), "restaurant_id" to rest.i("id")))
        return Reply(true, if (want) "Added to favourites" else "Removed from favourites",
            jsonOf("restaurant_id" to rest.s("id"), "is_favourite" to want))
    }

    // ---- cart and pricing ----

    private fun ids(e: JsonElement?): List<Int> = when {
        e == null || e.isJsonNull -> emptyList()
        e.isJsonArray -> e.asJsonArray.mapNotNull { it.asString.trim().toDoubleOrNull()?.toInt() }
        else -> e.asString.split(',').mapNotNull { it.trim().toDoubleOrNull()?.toInt() }
    }

    /** Prices cart items from the seed's menus: {menu_id, variant_id | menu_size, addon_ids | addon_name, quantity, instruction}. */
    private fun priceItems(items: JsonArray, rest: JsonObject?): JsonArray {
        val out = JsonArray()
        for (item in items.objs()) {
            val m = list("menus").firstOrNull { it.i("id") == item.i("menu_id") } ?: throw BadRequest("Menu item ${item.s("menu_id")} not found")
            if (rest != null && m.i("restaurant_id") != rest.i("id")) throw BadRequest("All items must come from one restaurant")
            val variants = m.arr("variants").objs()
            val size = item.s("menu_size").ifEmpty { item.s("sub_name") }
            val names = item.s("addon_name").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            // A re-ordered line carries its size among its add-on names (an order line's subaddons_name)
            val named = variants.takeIf { it.size > 1 }?.firstOrNull { v -> names.any { it.equals(v.s("sub_name"), true) } }
            val v = variants.firstOrNull { item.i("variant_id") != 0 && it.i("id") == item.i("variant_id") }
                ?: variants.firstOrNull { size.isNotEmpty() && it.s("sub_name").equals(size, true) }
                ?: named ?: variants.singleOrNull() ?: throw BadRequest("Please choose a size for ${m.s("menu_name")}")
            val subs = m.arr("main_addons").objs().flatMap { it.arr("sub_addons").objs() }
            val addonIds = ids(item.get("addon_ids"))
            val addons = names.filterNot { v == named && it.equals(v.s("sub_name"), true) }.map { n -> subs.firstOrNull { it.s("subaddons_name").equals(n, true) } ?: throw BadRequest("Add-on $n not found for ${m.s("menu_name")}") } +
                addonIds.map { id -> subs.firstOrNull { it.i("id") == id } ?: throw BadRequest("Add-on $id not found for ${m.s("menu_name")}") }
            val qty = if (item.has("quantity")) item.i("quantity") else 1
            if (qty < 1) throw BadRequest("Quantity must be at least 1")
            val addonPrice = addons.sumOf { it.d("subaddons_price") }
            val unit = v.d("orginal_price") + addonPrice
            val addonNames = addons.joinToString(", ") { it.s("subaddons_name") }
            out.add(jsonOf("menu_id" to m.i("id"), "res_id" to m.i("restaurant_id"), "restaurant_id" to m.i("restaurant_id"), "menu_name" to m.s("menu_name"),
                "menu_type" to m.s("menu_type"), "menu_size" to v.s("sub_name"), "variant_id" to v.i("id"), "menu_price" to money(unit),
                "addon_ids" to addons.map { it.i("id") }, "addon_name" to addonNames, "addon_price" to money(addonPrice),
                // what a re-order copies of a line: its size (of several) with its add-ons, and its unit price with theirs
                "subaddons_name" to listOfNotNull(v.s("sub_name").takeIf { variants.size > 1 }, addonNames.ifEmpty { null }).joinToString(", "),
                "quantity" to qty, "total" to money(unit * qty), "total_price" to money(unit * qty), "instruction" to item.s("instruction"),
                "image_url" to m.s("image_url"), "menu_image" to m.s("image_url")))
        }
        return out
    }

    private fun parseItems(text: String): JsonArray {
        val e = try { JsonParser.parseString(text) } catch (e: Exception) { throw BadRequest("carts must be a JSON array of items") }
        return when {
            e.isJsonArray -> e.asJsonArray
            e.isJsonObject && e.asJsonObject.has("carts") -> e.asJsonObject.arr("carts")
            e.isJsonObject && e.asJsonObject.has("items") -> e.asJsonObject.arr("items")
            else -> throw BadRequest("carts must be a JSON array of items")
        }
    }

    private fun cartOf(customerId: Int) = list("carts").firstOrNull { it.i("customer_id") == customerId }

    private fun cartJson(customerId: Int): JsonObject {
        val cart = cartOf(customerId) ?: return jsonOf("restaurant_id" to 0, "sub_total" to 0.0, "carts" to JsonArray())
        val lines = priceItems(cart.arr("items"), restaurant(cart.i("restaurant_id")))
        return jsonOf("restaurant_id" to cart.i("restaurant_id"), "sub_total" to money(lines.objs().sumOf { it.d("total_price") }), "carts" to lines)
    }

    private fun uploadCart(r: Req): Reply {
        val u = actor(r, "customer_id")
        val items = parseItems(r.str("carts").ifEmpty { "[]" })
        db.arr("carts").removeAll { it.asJsonObject.i("customer_id") == u.i("id") }
        if (items.size() == 0) return Reply(true, "Cart cleared", cartJson(u.i("id")))
        val first = list("menus").firstOrNull { it.i("id") == items[0].asJsonObject.i("menu_id") } ?: throw BadRequest("Menu item ${items[0].asJsonObject.s("menu_id")} not found")
        val lines = priceItems(items, restaurant(first.i("restaurant_id")))
        val stored = JsonArray()
        lines.objs().forEach { l -> stored.add(jsonOf("menu_id" to l.i("menu_id"), "variant_id" to l.i("variant_id"), "addon_ids" to l.get("addon_ids"),
            "quantity" to l.i("quantity"), "instruction" to l.s("instruction"))) }
        db.arr("carts").add(jsonOf("customer_id" to u.i("id"), "restaurant_id" to first.i("restaurant_id"), "items" to stored, "updated" to now()))
        return Reply(true, "Cart updated", cartJson(u.i("id")))
    }

    private fun orderTypeFlag(orderType: String) = when (orderType.lowercase()) {
        "pickup", "collection", "takeaway" -> "pickup_type"
        "dinein", "dine_in", "dine-in" -> "dinein_type"
        else -> "delivery_type"
    }

    private fun isFirstOrder(u: JsonObject) = list("orders").none { it.i("customer_id") == u.i("id") && it.s("status") != "failed" }

    private fun voucherDiscount(code: String, rest: JsonObject, orderType: String, subtotal: Double, delivery: Double): Pair<JsonObject, Double> {
        val v = list("vouchers").firstOrNull { it.s("voucher_code").equals(code.trim(), true) } ?: throw BadRequest("Invalid voucher code")
        if (LocalDate.now(clock).isAfter(LocalDate.parse(v.s("expiry_date")))) throw BadRequest("This voucher has expired")
        if (v.i("restaurant_id") != 0 && v.i("restaurant_id") != rest.i("id")) throw BadRequest("This voucher is not valid for this restaurant")
        if (v.s("order_type") != "all" && orderTypeFlag(v.s("order_type")) != orderTypeFlag(orderType)) throw BadRequest("This voucher is only valid for ${v.s("order_type")} orders")
        if (subtotal < v.d("min_order")) throw BadRequest("A minimum order of ${settings.s("site_currency")}${fmt(v.d("min_order"))} is required for this voucher")
        val off = when (v.s("offer_mode")) {
            "percentage" -> subtotal * v.d("offer_value") / 100
            "free_delivery" -> delivery
            else -> min(v.d("offer_value"), subtotal)
        }
        return v to money(off)
    }

    /** Prices an order: items, best offer, free items, voucher, points, delivery, service, tip and charity. */
    private fun totals(u: JsonObject?, r: Req): JsonObject {
        val items: JsonArray
        val rest: JsonObject
        if (r.opt("carts") != null) {
            items = parseItems(r.str("carts"))
            if (items.size() == 0) throw BadRequest("Your basket is empty")
            rest = r.int("restaurant_id")?.takeIf { it > 0 }?.let { restaurant(it) }
                ?: restaurant(list("menus").firstOrNull { it.i("id") == items[0].asJsonObject.i("menu_id") }?.i("restaurant_id") ?: 0)
        } else {
            val cart = u?.let { cartOf(it.i("id")) } ?: throw BadRequest("Your basket is empty")
            items = cart.arr("items")
            rest = restaurant(cart.i("restaurant_id"))
            r.int("restaurant_id")?.takeIf { it > 0 && it != rest.i("id") }?.let { throw BadRequest("Your basket holds items from another restaurant") }
        }
        val orderType = r.str("order_type").ifEmpty { "delivery" }.lowercase()
        val flag = orderTypeFlag(orderType)
        val lines = priceItems(items, rest)
        val subtotal = money(lines.objs().sumOf { it.d("total_price") })
        val today = LocalDate.now(clock)
        val offers = list("offers").filter { it.i("restaurant_id") == rest.i("id") && active(it, today) && it.b(flag) }
        var offerDiscount = 0.0
        var offerText = ""
        for (o in offers) {
            val (amount, text) = when (o.s("kind")) {
                "day_offers" -> if (subtotal >= o.d("min_amount"))
                    (if (o.s("offer_type") == "1") subtotal * o.d("offer_value") / 100 else o.d("offer_value")) to
                        (if (o.s("offer_type") == "1") "${o.s("offer_value")}% off" else "${settings.s("site_currency")}${o.s("offer_value")} off") else 0.0 to ""
                "offers" -> when {
                    u != null && o.b("first_user") && isFirstOrder(u) -> (if (o.d("free_price") > 0) o.d("free_price") else subtotal * o.d("free_percentage") / 100) to "First order offer"
                    o.b("normal") -> (if (o.d("normal_price") > 0) o.d("normal_price") else subtotal * o.d("normal_percentage") / 100) to "Offer"
                    else -> 0.0 to ""
                }
                else -> 0.0 to ""
            }
            if (amount > offerDiscount) { offerDiscount = min(amount, subtotal); offerText = text }
        }
        offerDiscount = money(offerDiscount)
        val free = JsonArray()
        for (o in offers) {
            val qty = when (o.s("kind")) {
                "product_offers", "day_product_offers" -> {
                    val bought = lines.objs().filter { it.i("menu_id") == o.i("menu_id") }.sumOf { it.i("quantity") }
                    if (o.i("product_qty") > 0) bought / o.i("product_qty") * o.i("offer_qty") else 0
                }
                "price_offers", "day_price_offers" -> if (subtotal >= o.d("purchase_price")) o.i("offer_qty") else 0
                else -> 0
            }
            if (qty > 0) free.add(jsonOf("menu_id" to o.i("offer_id"), "menu_name" to menuName(o.i("offer_id")), "quantity" to qty, "menu_price" to 0.0))
        }
        val isDelivery = flag == "delivery_type"
        if (isDelivery && rest.s("restaurant_delivery") != "yes") throw BadRequest("${rest.s("restaurant_name")} does not deliver")
        if (flag == "pickup_type" && rest.s("restaurant_pickup") != "yes") throw BadRequest("${rest.s("restaurant_name")} does not offer collection")
        var delivery = if (isDelivery) rest.d("delivery_fee") else 0.0
        var deliveryError: String? = null
        r.opt("address_id")?.takeIf { isDelivery }?.let { id ->
            val a = list("addresses").firstOrNull { it.s("id") == id && (u == null || it.i("customer_id") == u.i("id")) }
            if (a == null) deliveryError = "Address not found"
            else if (!serves(rest, a.s("zipcode"))) deliveryError = "Sorry, ${rest.s("restaurant_name")} does not deliver to ${a.s("zipcode")}"
        }
        var voucherDiscount = 0.0
        var voucherError: String? = null
        var freeDelivery = false
        r.opt("voucher_code")?.let { code ->
            try {
                val (v, off) = voucherDiscount(code, rest, orderType, subtotal, delivery)
                freeDelivery = v.s("offer_mode") == "free_delivery"
                if (freeDelivery) delivery = 0.0 else voucherDiscount = min(off, subtotal - offerDiscount)
            } catch (e: BadRequest) {
                voucherError = e.message
            }
        }
        var rewardDiscount = 0.0
        var pointsUsed = 0
        if (u != null && (r.str("redeem_points") == "1" || r.str("redeem_points") == "true") && u.i("total_earn_point") >= settings.i("min_redeem_points")) {
            val value = settings.d("point_value")
            rewardDiscount = money(min(u.i("total_earn_point") * value, subtotal - offerDiscount - voucherDiscount))
            pointsUsed = ceil(rewardDiscount / value - 1e-9).toInt()
        }
        val service = rest.d("service_charge")
        val tip = if (rest.b("driver_tip") && isDelivery || flag == "dinein_type") r.num("driver_tip") ?: 0.0 else 0.0
        val charity = r.num("charity_amount") ?: 0.0
        val total = money(maxOf(0.0, subtotal - offerDiscount - voucherDiscount - rewardDiscount) + delivery + service + tip + charity)
        return jsonOf("restaurant_id" to rest.i("id"), "order_type" to orderType, "carts" to lines, "sub_total" to subtotal,
            "offer_discount" to offerDiscount, "offer_text" to offerText, "free_items" to free,
            "voucher_code" to (r.opt("voucher_code") ?: ""), "voucher_discount" to money(voucherDiscount), "voucher_error" to voucherError,
            "free_delivery" to freeDelivery, "reward_discount" to rewardDiscount, "points_used" to pointsUsed,
            "delivery_charge" to money(delivery), "delivery_error" to deliveryError, "service_charge" to money(service),
            "driver_tip" to money(tip), "charity_amount" to money(charity), "total" to total,
            "minimum_order" to rest.d("minimum_order"), "minimum_order_reached" to (subtotal >= rest.d("minimum_order")))
    }

    private fun offerCheck(r: Req): Reply = Reply(true, "Prices", totals(optionalUser(r, "customer_id"), r))

    private fun applyVoucher(r: Req): Reply {
        val u = me(r)
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val cart = cartOf(u.i("id"))?.takeIf { it.i("restaurant_id") == rest.i("id") } ?: return Reply(false, "Your basket is empty")
        val subtotal = priceItems(cart.arr("items"), rest).objs().sumOf { it.d("total_price") }
        val isDelivery = orderTypeFlag(r.str("order_type")) == "delivery_type"
        val (v, off) = voucherDiscount(r.str("voucher_code"), rest, r.str("order_type").ifEmpty { "delivery" }, subtotal, if (isDelivery) rest.d("delivery_fee") else 0.0)
        return Reply(true, "Voucher applied", v.deepCopy().apply {
            addProperty("discount_amount", off)
            addProperty("sub_total", money(subtotal))
        })
    }

    /** The unexpired vouchers a restaurant's order of this type can take (all-restaurant ones included). */
    private fun vouchers(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val flag = orderTypeFlag(r.str("order_type"))
        return Reply(true, "Vouchers", JsonArray().apply {
            list("vouchers").filter {
                it.i("restaurant_id") in setOf(0, rest.i("id")) && !LocalDate.now(clock).isAfter(LocalDate.parse(it.s("expiry_date"))) &&
                    (it.s("order_type") == "all" || r.str("order_type").isEmpty() || orderTypeFlag(it.s("order_type")) == flag)
            }.forEach { add(it.deepCopy()) }
        })
    }

    private fun checkoutMessages(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val type = r.str("order_type")
        val msgs = rest.arr("checkout_messages").objs().filter { type.isEmpty() || orderTypeFlag(it.s("order_type")) == orderTypeFlag(type) }.map { it.s("message") }.toMutableList()
        if (!openAt(rest, LocalDateTime.now(clock))) msgs.add(0, "${rest.s("restaurant_name")} is closed now. You can pre-order for a later time.")
        return Reply(true, "Checkout messages", toJson(msgs))
    }

    // ---- orders and payments ----

    private fun orderJson(o: JsonObject): JsonObject {
        val rest = restaurantJson(restaurant(o.i("restaurant_id")), userById(o.i("customer_id")))
        return o.deepCopy().apply {
            remove("items")
            add("restaurant", rest)
            addProperty("logoUrl", rest.s("image_url"))
            addProperty("orderStatus", o.s("status"))
            arr("cart_view").objs().forEach { line ->
                line.add("restaurant", rest)
                list("menus").firstOrNull { it.i("id") == line.i("menu_id") }?.let { line.add("restaurant_menu", menuJson(it)) }
            }
        }
    }

    private fun earnPoints(o: JsonObject) {
        val u = userById(o.i("customer_id")) ?: return
        if (restaurant(o.i("restaurant_id")).s("reward_option") != "yes" || o.b("points_awarded")) return
        val points = floor(o.d("order_grand_total") * settings.d("points_per_pound")).toInt()
        o.addProperty("points_awarded", true)
        u.addProperty("total_earn_point", u.i("total_earn_point") + points)
        db.arr("rewards").add(jsonOf("id" to nextId("rewards"), "customer_id" to u.i("id"), "order_id" to o.i("id"), "points" to points,
            "description" to "Points earned on order ${o.s("order_number")}", "created" to now()))
        val referral = list("referrals").firstOrNull { it.i("referred_user_id") == u.i("id") && it.s("status") == "joined" } ?: return
        referral.addProperty("status", "ordered")
        userById(referral.i("referrer_id"))?.let { ref ->
            ref.addProperty("total_earn_point", ref.i("total_earn_point") + referral.i("points"))
            db.arr("rewards").add(jsonOf("id" to nextId("rewards"), "customer_id" to ref.i("id"), "order_id" to 0, "points" to referral.i("points"),
                "description" to "Referral: ${referral.s("name")} placed an order", "created" to now()))
        }
    }

    private fun notify(userId: Int, title: String, content: String) {
        db.arr("notifications").add(jsonOf("id" to nextId("notifications"), "user_id" to userId, "title" to title, "content" to content, "created" to now()))
    }

    private fun placeOrder(r: Req): Reply {
        val u = actor(r, "customer_id")
        val t = totals(u, r)
        val rest = restaurant(t.i("restaurant_id"))
        val isDelivery = orderTypeFlag(t.s("order_type")) == "delivery_type"
        if (rest.s("online_order") != "yes") return Reply(false, "${rest.s("restaurant_name")} is not taking online orders")
        if (!t.b("minimum_order_reached") && orderTypeFlag(t.s("order_type")) != "dinein_type") return Reply(false, "The minimum order is ${settings.s("site_currency")}${fmt(rest.d("minimum_order"))}")
        if (t.s("voucher_error").isNotEmpty()) return Reply(false, t.s("voucher_error"))
        if (t.s("delivery_error").isNotEmpty()) return Reply(false, t.s("delivery_error"))
        val address = if (isDelivery) list("addresses").firstOrNull { it.s("id") == r.str("address_id") && it.i("customer_id") == u.i("id") }
            ?: return Reply(false, "Please choose a delivery address") else null
        val date = r.opt("delivery_date")?.let { date(r, "delivery_date") } ?: LocalDate.now(clock)
        val asap = r.opt("delivery_time") == null || r.str("delivery_time").equals("asap", true)
        val at = if (asap) LocalDateTime.now(clock) else try {
            date.atTime(LocalTime.parse(r.str("delivery_time").uppercase(), timeOfDay))
        } catch (e: Exception) {
            return Reply(false, "Invalid delivery time, use hh:mm AM/PM")
        }
        if (!openAt(rest, at)) return Reply(false, "${rest.s("restaurant_name")} is closed at that time")
        val estimate = minutes(rest.s(if (isDelivery) "estimate_time" else "pickup_estimate_time"))
        val method = r.str("payment_method").ifEmpty { "card" }.lowercase()
        if (method !in setOf("card", "cod", "cash", "wallet")) return Reply(false, "Unknown payment method")
        // What is charged holds the charity; the order's grand total leaves it out
        val total = t.d("total")
        if (method == "wallet" && u.d("wallet_amount") + 1e-9 < total) return Reply(false, "Your wallet balance is too low")
        val id = nextId("orders")
        val o = jsonOf("id" to id, "order_number" to "ORD${1000 + id}", "customer_id" to u.i("id"), "restaurant_id" to rest.i("id"),
            "order_type" to t.s("order_type"), "status" to "pending", "payment_method" to method,
            "payment_status" to when (method) { "wallet" -> "paid"; "card" -> "unpaid"; else -> "cash" },
            "delivery_date" to at.toLocalDate().toString(), "delivery_time" to at.toLocalTime().format(timeOfDay),
            "preparation" to at.plusMinutes(estimate).toLocalTime().format(timeOfDay), "created" to now(),
            "address_id" to (address?.i("id") ?: 0), "address" to (address?.let { addressText(it) } ?: rest.s("street_address")),
            "order_description" to r.str("order_description").ifEmpty { r.str("instruction") }, "failed_reason" to "",
            "order_sub_total" to t.d("sub_total"), "offer_discount" to t.d("offer_discount"), "offer_text" to t.s("offer_text"),
            "free_items" to t.get("free_items"), "voucher_code" to t.s("voucher_code"), "voucher_amount" to t.d("voucher_discount"),
            "reward_discount" to t.d("reward_discount"), "points_used" to t.i("points_used"), "delivery_charge" to t.d("delivery_charge"),
            "service_charge" to t.d("service_charge"), "driver_tip" to t.d("driver_tip"), "charity_amount" to t.d("charity_amount"),
            "order_grand_total" to money(total - t.d("charity_amount")), "cart_view" to t.get("carts"), "table_no" to r.str("table_no"), "no_of_guest" to r.str("no_of_guest"))
        db.arr("orders").add(o)
        if (t.i("points_used") > 0) {
            u.addProperty("total_earn_point", u.i("total_earn_point") - t.i("points_used"))
            db.arr("rewards").add(jsonOf("id" to nextId("rewards"), "customer_id" to u.i("id"), "order_id" to id, "points" to -t.i("points_used"),
                "description" to "Points redeemed on order ${o.s("order_number")}", "created" to now()))
        }
        if (method == "wallet") {
            u.addProperty("wallet_amount", fmt(u.d("wallet_amount") - total))
            db.arr("transactions").add(jsonOf("id" to nextId("transactions"), "customer_id" to u.i("id"), "amount" to fmt(total),
                "transaction_type" to "debit", "description" to "Paid for order ${o.s("order_number")}", "order_id" to id, "created" to now()))
        }
        if (method != "card") earnPoints(o)
        u.addProperty("first_user", "no")
        if (r.opt("carts") == null) db.arr("carts").removeAll { it.asJsonObject.i("customer_id") == u.i("id") }
        notify(u.i("id"), "Your order has been placed", "Order ${o.s("order_number")} from ${rest.s("restaurant_name")} has been placed.")
        return Reply(true, "Order placed successfully", jsonOf("order_id" to id, "order_number" to o.s("order_number"), "order_grand_total" to o.d("order_grand_total"),
            "charity_amount" to o.d("charity_amount"),
            "status" to "pending", "payment_status" to o.s("payment_status"), "order" to orderJson(o)))
    }

    private fun paymentIntent(r: Req): Reply {
        val u = actor(r, "customer_id")
        val amount = r.num("amount") ?: return Reply(false, "The amount field is required.")
        if (r.str("stripe_token_id").isEmpty()) return Reply(false, "A card is required")
        val order = r.int("order_id")?.takeIf { it > 0 }?.let { id ->
            list("orders").firstOrNull { it.i("id") == id && it.i("customer_id") == u.i("id") } ?: return Reply(false, "Order not found")
        }
        if (order != null) {
            if (order.s("payment_status") == "paid") return Reply(false, "This order is already paid")
            if (kotlin.math.abs(order.d("order_grand_total") + order.d("charity_amount") - amount) > 0.005) return Reply(false, "The amount does not match the order total")
        }
        val intent = "pi_stub_${UUID.randomUUID().toString().take(12)}"
        // No card is charged and no payment processor is called. With Stripe, a payment intent is
        // created and confirmed on Stripe's servers. Here the outcome depends only on
        // BackendStub.paymentsPaid. The stripe_token_id is checked only for being non-empty. The
        // intent id and client secret are made up locally.
        if (!BackendStub.paymentsPaid) {
            order?.apply {
                addProperty("payment_status", "failed")
                addProperty("status", "failed")
                addProperty("failed_reason", "Your card was declined.")
            }
            return Reply(false, "Your card was declined.", jsonOf("payment_intent_id" to intent, "payment_status" to "requires_payment_method",
                "order_id" to (order?.i("id") ?: 0), "amount" to amount))
        }
        if (order != null) {
            order.addProperty("payment_status", "paid")
            order.addProperty("payment_intent_id", intent)
            earnPoints(order)
        } else paidCredits.add(jsonOf("customer_id" to u.i("id"), "amount" to amount, "payment_intent_id" to intent))
        return Reply(true, "Payment succeeded", jsonOf("payment_intent_id" to intent, "client_secret" to "${intent}_secret",
            "payment_status" to "succeeded", "order_id" to (order?.i("id") ?: 0), "amount" to amount, "service_type" to r.str("service_type")))
    }

    /** A status filter: a comma list of statuses, where "upcoming" and "previous" stand for those groups. */
    private fun statuses(text: String?): List<String>? = text?.split(',')?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }
        ?.flatMap { when (it) { "upcoming" -> UPCOMING; "previous" -> PREVIOUS; else -> listOf(it) } }?.takeIf { it.isNotEmpty() }

    private fun orders(r: Req, statuses: List<String>?): Reply {
        val u = actor(r, "customer_id")
        val perPage = (r.int("per_page") ?: 10).coerceAtLeast(1)
        val page = (r.int("page") ?: 1).coerceAtLeast(1)
        val all = list("orders").filter { it.i("customer_id") == u.i("id") && (statuses == null || it.s("status") in statuses) }.sortedByDescending { it.i("id") }
        val slice = all.drop((page - 1) * perPage).take(perPage)
        return Reply(true, "Orders", jsonOf("orderhistory" to slice.map { orderJson(it) }, "total" to all.size, "current_page" to page,
            "per_page" to perPage, "last_page" to maxOf(1, (all.size + perPage - 1) / perPage)))
    }

    private fun orderDetail(r: Req): Reply {
        val o = list("orders").firstOrNull { it.s("id") == r.str("order_id") } ?: return Reply(false, "Order not found")
        tokenUser(r)?.let { if (it.i("id") != o.i("customer_id")) return Reply(false, "Order not found") }
        return Reply(true, "Order", orderJson(o))
    }

    private fun orderRestaurants(r: Req): Reply {
        val u = actor(r, "customer_id")
        val latest = list("orders").filter { it.i("customer_id") == u.i("id") }.sortedByDescending { it.i("id") }.distinctBy { it.i("restaurant_id") }
        return Reply(true, "Restaurants", toJson(latest.map { o -> restaurantJson(restaurant(o.i("restaurant_id")), u).apply { addProperty("order_id", o.i("id")) } }))
    }

    private fun addFund(r: Req): Reply {
        val u = actor(r, "customer_id")
        val fund = r.num("fund") ?: 0.0
        if (fund <= 0) return Reply(false, "Please enter an amount")
        val credit = paidCredits.firstOrNull { it.i("customer_id") == u.i("id") && kotlin.math.abs(it.d("amount") - fund) < 0.005 }
            ?: return Reply(false, "No successful payment was found for this amount")
        paidCredits.remove(credit)
        u.addProperty("wallet_amount", fmt(u.d("wallet_amount") + fund))
        db.arr("transactions").add(jsonOf("id" to nextId("transactions"), "customer_id" to u.i("id"), "amount" to fmt(fund), "transaction_type" to "credit",
            "description" to "Funds added", "order_id" to 0, "payment_intent_id" to credit.s("payment_intent_id"), "created" to now()))
        return Reply(true, "Funds added to your wallet", userJson(u, r.token))
    }

    private fun walletHistory(r: Req): Reply {
        val u = actor(r, "customer_id")
        return Reply(true, "Wallet history", toJson(list("transactions").filter { it.i("customer_id") == u.i("id") }.sortedByDescending { it.i("id") }.map { it.deepCopy() }))
    }

    private fun saveCard(r: Req): Reply {
        val u = actor(r, "customer_id")
        if (r.str("stripe_token_id").isEmpty()) return Reply(false, "The card could not be verified")
        val month = r.int("exp_month") ?: 0
        val year = (r.int("exp_year") ?: 0).let { if (it in 0..99) it + 2000 else it }
        if (month !in 1..12 || LocalDate.of(year, month, 1).plusMonths(1).isBefore(LocalDate.now(clock).withDayOfMonth(1).plusDays(1))) return Reply(false, "The card has expired")
        val last4 = r.str("card_number").filter { it.isDigit() }.takeLast(4)
        if (last4.length != 4) return Reply(false, "The card number is invalid")
        val card = list("cards").firstOrNull { it.i("customer_id") == u.i("id") && it.s("card_number") == last4 && it.s("card_brand").equals(r.str("card_brand"), true) &&
            it.i("exp_month") == month && it.i("exp_year") == year } ?: JsonObject().also {
            it.addProperty("id", nextId("cards"))
            db.arr("cards").add(it)
        }
        for ((k, v) in listOf("customer_id" to u.s("id"), "customer_name" to r.str("customer_name"), "card_brand" to r.str("card_brand"),
            "card_number" to last4, "card_type" to r.str("card_type"), "exp_month" to month.toString(), "exp_year" to year.toString(),
            "stripe_customer_id" to r.str("stripe_customer_id").ifEmpty { "cus_stub_${u.i("id")}" }, "stripe_token_id" to r.str("stripe_token_id"))) card.addProperty(k, v)
        return Reply(true, "Card saved successfully", card.deepCopy())
    }

    private fun deleteOwned(r: Req, kind: String, id: String, what: String): Reply {
        val o = list(kind).firstOrNull { it.s("id") == id } ?: return Reply(false, "$what not found")
        tokenUser(r)?.let { if (it.i("id") != o.i("customer_id")) return Reply(false, "$what not found") }
        db.arr(kind).remove(o)
        return Reply(true, "$what deleted successfully", o)
    }

    // ---- table bookings ----

    private fun bookedGuests(rest: JsonObject, d: LocalDate, time: String, except: JsonObject? = null) = list("bookings")
        .filter { it !== except && it.i("restaurant_id") == rest.i("id") && it.s("booking_date") == d.toString() && it.s("booking_time") == time && it.s("status") in ACTIVE_BOOKING }
        .sumOf { it.i("guest_count") }

    private fun bookingSlots(r: Req): Reply {
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        val d = date(r, "date")
        if (rest.s("restaurant_booktable") != "yes") return Reply(false, "${rest.s("restaurant_name")} does not take table bookings")
        val cap = rest.i("no_of_guest")
        val slots = slots(rest, d, 0, 30, 60).map { hm(it) }.map { jsonOf("time" to it, "available_guests" to cap - bookedGuests(rest, d, it)) }.filter { it.i("available_guests") > 0 }
        return Reply(true, "Booking slots", jsonOf("restaurant_id" to rest.i("id"), "date" to d.toString(), "slots" to slots, "booking_slots" to slots.map { it.s("time") }))
    }

    private fun bookingJson(b: JsonObject) = b.deepCopy().apply { add("restaurant", restaurantJson(restaurant(b.i("restaurant_id")), userById(b.i("customer_id")))) }

    private fun bookTable(r: Req): Reply {
        val u = actor(r, "customer_id")
        val rest = restaurant(r.int("restaurant_id") ?: 0)
        if (rest.s("restaurant_booktable") != "yes") return Reply(false, "${rest.s("restaurant_name")} does not take table bookings")
        val guests = r.int("guest_count") ?: 0
        if (guests < 1) return Reply(false, "Please choose the number of guests")
        if (r.str("customer_name").isEmpty() || r.str("booking_phone").isEmpty()) return Reply(false, "Please enter your name and phone number")
        val d = date(r, "booking_date")
        val time = r.str("booking_time").take(5)
        val existing = r.opt("booking_id")?.let { id -> list("bookings").firstOrNull { (it.s("booking_id") == id || it.s("id") == id) && it.i("customer_id") == u.i("id") } }
        if (time !in slots(rest, d, 0, 30, 60).map { hm(it) }) return Reply(false, "That time is not available")
        if (bookedGuests(rest, d, time, existing) + guests > rest.i("no_of_guest")) return Reply(false, "Not enough tables are free at $time")
        val b = existing ?: JsonObject().also {
            val id = nextId("bookings")
            it.addProperty("id", id)
            it.addProperty("booking_id", "BK${1000 + id}")
            it.addProperty("created", now())
            db.arr("bookings").add(it)
        }
        for ((k, v) in listOf("customer_name" to r.str("customer_name"), "guest_count" to guests.toString(), "booking_email" to r.str("booking_email"),
            "booking_phone" to r.str("booking_phone"), "booking_instruction" to r.str("booking_instruction"), "booking_date" to d.toString(),
            "booking_time" to time, "status" to "pending", "reason" to "")) b.addProperty(k, v)
        b.addProperty("customer_id", u.i("id"))
        b.addProperty("restaurant_id", rest.i("id"))
        notify(u.i("id"), "Your reservation request has been sent", "${rest.s("restaurant_name")}: $guests guests on $d at $time (${b.s("booking_id")}).")
        return Reply(true, "Table booked successfully", bookingJson(b))
    }

    private fun bookings(r: Req, upcoming: Boolean): Reply {
        val u = actor(r, "customer_id")
        val today = LocalDate.now(clock).toString()
        val statuses = statuses(r.opt("previous_status"))
        val all = list("bookings").filter { b ->
            b.i("customer_id") == u.i("id") && if (upcoming) b.s("status") in ACTIVE_BOOKING && b.s("booking_date") >= today
            else if (statuses != null) b.s("status") in statuses else b.s("status") !in ACTIVE_BOOKING || b.s("booking_date") < today
        }.sortedWith(compareBy({ it.s("booking_date") }, { it.s("booking_time") })).let { if (upcoming) it else it.reversed() }
        val perPage = (r.int("per_page") ?: 10).coerceAtLeast(1)
        val page = (r.int("page") ?: 1).coerceAtLeast(1)
        return Reply(true, "Bookings", jsonOf("bookings" to all.drop((page - 1) * perPage).take(perPage).map { bookingJson(it) }, "total" to all.size,
            "current_page" to page, "per_page" to perPage))
    }

    private fun bookingStatus(r: Req): Reply {
        val b = list("bookings").firstOrNull { it.s("id") == r.str("id") || it.s("booking_id") == r.str("id") } ?: return Reply(false, "Booking not found")
        tokenUser(r)?.let { if (it.i("id") != b.i("customer_id")) return Reply(false, "Booking not found") }
        val status = r.str("status").lowercase().ifEmpty { "cancelled" }
        if (b.s("status") !in ACTIVE_BOOKING) return Reply(false, "This booking can no longer be changed")
        b.addProperty("status", status)
        b.addProperty("reason", r.str("reason"))
        return Reply(true, "Booking ${status}", bookingJson(b))
    }

    // ---- chat, notifications, feedback, rewards, partners ----

    /** A user's (id) questions of one set: chat/questions names its set in page, the order questions come a page at a time. */
    private fun questions(r: Req, key: String): Reply {
        actor(r, "id")
        val q = db.getAsJsonObject("chat_questions").getAsJsonArray(key) ?: return Reply(false, "No questions found")
        val perPage = (r.int("per_page") ?: 10).coerceAtLeast(1)
        val page = (r.int("page") ?: 1).coerceAtLeast(1)
        return Reply(true, "Questions", toJson(q.drop((page - 1) * perPage).take(perPage).map { it.deepCopy() }))
    }

    private fun chat(r: Req, channel: String): Reply {
        val u = actor(r, "user_id", "customer_id")
        val order = r.int("order_id")
        val rest = r.int("restaurant_id")
        val after = r.int("last_id") ?: 0
        return Reply(true, "Messages", toJson(list("messages").filter {
            it.s("channel") == channel && it.i("user_id") == u.i("id") && it.i("id") > after &&
                (channel == "app" || ((order == null || it.i("order_id") == order) && (rest == null || it.i("restaurant_id") == rest)))
        }.sortedBy { it.i("id") }.map { it.deepCopy() }))
    }

    private fun sendMessage(r: Req, channel: String): Reply {
        val u = actor(r, "user_id", "customer_id")
        val attach = r.str("is_attach").toIntOrNull() ?: 0
        val file = r.files["attach"]?.firstOrNull()
        if (attach == 1 && file == null) return Reply(false, "Please attach an image")
        if (attach == 0 && r.str("message").isEmpty()) return Reply(false, "Please type a message")
        if (channel == "order" && list("orders").none { it.s("id") == r.str("order_id") && it.i("customer_id") == u.i("id") }) return Reply(false, "Order not found")
        val m = jsonOf("id" to nextId("messages"), "channel" to channel, "user_id" to u.i("id"), "restaurant_id" to (r.int("restaurant_id") ?: 0),
            "order_id" to (r.int("order_id") ?: 0), "admin" to (r.int("admin") ?: 0), "is_attach" to attach, "message" to r.str("message"),
            "image_url" to file?.let { "@img/" + store(it) }, "status" to r.str("status").ifEmpty { "1" }, "created" to now())
        db.arr("messages").add(m)
        return Reply(true, "Message sent", m.deepCopy())
    }

    private fun notifications(r: Req): Reply {
        val u = actor(r, "user_id")
        return Reply(true, "Notifications", toJson(list("notifications").filter { it.i("user_id") == u.i("id") || it.i("user_id") == 0 }
            .sortedByDescending { it.s("created") }.map { it.deepCopy() }))
    }

    private fun feedback(r: Req): Reply {
        val u = actor(r, "customer_id")
        if (r.str("subject").isEmpty() || r.str("message").isEmpty()) return Reply(false, "Please choose a subject and write a message")
        val f = jsonOf("id" to nextId("feedback"), "customer_id" to u.i("id"), "subject" to r.str("subject"), "message" to r.str("message"), "created" to now())
        db.arr("feedback").add(f)
        return Reply(true, "Thank you for your feedback", f.deepCopy())
    }

    private fun rewards(r: Req): Reply {
        val u = me(r)
        return Reply(true, "Rewards", jsonOf("total_earn_point" to u.i("total_earn_point"), "point_value" to settings.d("point_value"),
            "min_redeem_points" to settings.i("min_redeem_points"), "reward_amount" to money(u.i("total_earn_point") * settings.d("point_value")),
            "rewards" to list("rewards").filter { it.i("customer_id") == u.i("id") }.sortedByDescending { it.i("id") }.map { it.deepCopy() }))
    }

    private fun partnerSignUp(r: Req): Reply {
        for (k in listOf("name", "first_name", "email", "phone")) if (r.str(k).isEmpty()) return Reply(false, "The $k field is required.")
        if (list("partners").any { it.s("email").equals(r.str("email"), true) && it.s("name").equals(r.str("name"), true) })
            return Reply(false, "An application for this restaurant has already been sent")
        val p = JsonObject()
        p.addProperty("id", nextId("partners"))
        for (k in listOf("name", "address", "area", "city", "first_name", "surname", "email", "phone", "cuisine", "named_required", "no_of_partner",
            "total_company", "type_of_service", "company_name", "company_address", "company_area", "company_city")) p.addProperty(k, r.str(k))
        p.addProperty("logo", r.files["logo"]?.firstOrNull()?.let { "@img/" + store(it) } ?: "")
        p.add("menu_images", toJson(r.files["menu_image[]"].orEmpty().map { "@img/" + store(it) }))
        p.addProperty("status", "pending")
        p.addProperty("created", now())
        db.arr("partners").add(p)
        return Reply(true, "Thank you! Your application has been received", p.deepCopy())
    }

    private companion object {
        val UPCOMING = listOf("pending", "accepted", "preparing", "ready", "on_the_way")
        val PREVIOUS = listOf("delivered", "collected", "completed", "failed", "cancelled", "rejected")
        val ACTIVE_BOOKING = setOf("pending", "accepted")
    }
}
