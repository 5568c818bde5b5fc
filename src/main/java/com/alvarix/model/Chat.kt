package com.alvarix.model

/** A support-chat message; admin 1 is the app side; is_attach picks the bubble (0 text, 1 image, 3 question menu, 4 order list). */
data class Message(
    var id: Int = 0,
    var message: String? = null,
    var admin: Int = 0,
    var is_attach: Int = 0,
    var image_url: String? = null,
    var created: String? = null,
    var question: ArrayList<ChatMainQuestion>? = null,
    var orderhistory: List<Order>? = null,
    var isSendSuccessfully: Boolean = false,
)

data class ChatMainQuestion(
    var question: String? = null,
    var questions: List<ChatMainQuestion>? = null,
)

/** A restaurant the user has ordered from (orders/restaurants), with the latest order that its chat goes with; handed to the order-help chat as Gson JSON. */
data class RestaurantChatMessage(
    var id: Int = 0,
    var restaurant_name: String? = null,
    var image_url: String? = null,
    var order_id: Int = 0,
)

data class NotificationModel(
    var title: String? = null,
    var content: String? = null,
    var created: String? = null,
)

/** A filter chip or list category. */
data class Category(
    var id: Int = 0,
    var title: String? = null,
    var name: String? = null,
)

data class FAQCategory(
    var name: String? = null,
    var account_answer: ArrayList<FAQAnswer>? = null,
)

/** One question and answer (of a help category, or of the FAQ); lastItem marks the final one for the answer screen. */
data class FAQAnswer(var id: Int = 0, var question: String? = null, var answer: String? = null, var lastItem: Boolean = false)
