/*
 * Shows a restaurant's reviews: on entry it asks the view model for them, then observes the
 * getReviewList LiveData and renders whatever that holds. A spinner shows while the status is
 * LOADING, and each error value is toasted once. Any data present yields a summary of name,
 * average rating and review count, followed by a lazy list of review cards. RatingStars draws five
 * stars tinted up to a rating and becomes an input when given onRate.
 */
package com.alvarix.ui.review

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.model.Restaurant
import com.alvarix.model.Review
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.Status
import com.alvarix.utils.formatTimestampZulu
import com.alvarix.utils.showCustomToast

/** A restaurant's rating and its customers' reviews, newest first, with the restaurant's responses. */
@Composable
fun ReviewScreen(navController: NavController, restaurant: Restaurant, baseViewModel: BaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val reviews by baseViewModel.getReviewList.observeAsState()
    // Keyed on the restaurant id, so the request is made once on entry and again only for a
    // different restaurant, not on each recomposition.
    LaunchedEffect(restaurant.id) {
        baseViewModel.callGetReview(restaurant.id.toString(), "1")
    }
    if (reviews?.status == Status.ERROR) {
        // Keyed on the Resource, so one error value toasts once and recompositions with the same
        // value do not repeat it.
        LaunchedEffect(reviews) { context.showCustomToast(reviews?.message.toNonNullString()) }
    }
    val data = reviews?.data
    Column(modifier = Modifier.fillMaxSize().background(OffWhite)) {
        HeaderViewWithCenterTitleAndBack(
            modifier = Modifier.background(White).padding(horizontal = 12.dp),
            title = "Reviews",
            isEndIconVisible = true,
            onBackClick = { navController.popBackStack() },
        )
        // The spinner and the content below are checked separately, so a LOADING value that
        // carries data shows both.
        if (reviews?.status == Status.LOADING) {
            CircularProgressIndicator(modifier = Modifier.padding(30.dp).align(Alignment.CenterHorizontally), color = PrimaryColor)
        }
        if (data != null) {
            Column(modifier = Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                CommonTextViewSize16(text = restaurant.restaurant_name, fontWeight = FontWeight.W500, fontFamily = gilroySemiFont)
                CommonTextViewSize16(text = "\u2605 ${data.average_rating}", fontSize = 28.sp, color = PrimaryColor, fontFamily = gilroySemiFont)
                CommonTextViewSize14(text = "Based on ${data.total_reviews} reviews", color = Grey)
            }
            // A null or empty list shows this text, and orEmpty below then gives the LazyColumn no
            // items.
            if (data.reviews.isNullOrEmpty()) {
                CommonTextViewSize16(modifier = Modifier.padding(20.dp), text = "No reviews yet")
            }
            LazyColumn {
                // Keys are the review ids, which must be unique within the list, since LazyColumn
                // throws on a repeated key.
                items(data.reviews.orEmpty(), key = { it.id }) { ReviewItem(it) }
            }
        }
    }
}

@Composable
private fun ReviewItem(review: Review) {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp).fillMaxWidth()
            .background(White, RoundedCornerShape(10.dp)).padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the name the width the date leaves, which pushes the date to the
            // row's end.
            CommonTextViewSize16(modifier = Modifier.weight(1f), text = review.customer_name.toNonNullString(), fontFamily = gilroySemiFont)
            // Shows day, short month name and year, taken from the review's created timestamp.
            CommonTextViewSize14(text = formatTimestampZulu(review.created, "dd MMM yyyy").toNonNullString(), color = Grey)
        }
        RatingStars(review.rating, Modifier.padding(vertical = 6.dp))
        CommonTextViewSize14(text = review.message.toNonNullString())
        // Blank responses, such as spaces only, are hidden as well as null ones.
        if (!review.response.isNullOrBlank()) {
            CommonTextViewSize14(
                modifier = Modifier.padding(top = 8.dp).fillMaxWidth().background(OffWhite, RoundedCornerShape(6.dp)).padding(8.dp),
                text = "Response from the restaurant: ${review.response}",
                color = Grey,
            )
        }
    }
}

/** rating filled stars out of five; onRate makes each star a button that sets its number. */
@Composable
fun RatingStars(rating: Int, modifier: Modifier = Modifier, size: Int = 16, onRate: ((Int) -> Unit)? = null) {
    Row(modifier = modifier) {
        // Star n is filled when n <= rating: a rating of 3 fills stars 1 to 3 and leaves 4 and 5
        // outline grey, 0 or less fills none, and anything above 5 fills all five.
        for (star in 1..5) {
            // Without onRate the stars have no content description and clicks are disabled, so
            // they only display; with it each star is announced as "Rate n" and reports its own
            // number.
            Icon(
                painterResource(R.drawable.ic_star_filled),
                contentDescription = if (onRate != null) "Rate $star" else null,
                tint = if (star <= rating) PrimaryColor else Outline_grey,
                modifier = Modifier.size(size.dp).clickable(enabled = onRate != null) { onRate?.invoke(star) },
            )
        }
    }
}
