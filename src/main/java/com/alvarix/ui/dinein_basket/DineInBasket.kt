package com.alvarix.ui.dinein_basket

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alvarix.R
import com.alvarix.model.Category
import com.alvarix.ui.common_widget.CartCharges
import com.alvarix.ui.common_widget.CommonButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.Tip
import com.alvarix.ui.theme.Black
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInBasket(navController: NavController? = null, modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_menu))
    val listOfCategory = remember { mutableStateListOf<Category>() }
    // The list is remembered across recompositions, so it is cleared before the add. Otherwise
    // every recomposition would append another entry. After each pass it holds exactly one
    // category.
    listOfCategory.clear()
    listOfCategory.add(Category(name = "Margarita Pizza"))
    var showTableSheet by remember { mutableStateOf(false) }
    var showCouponSheet by remember { mutableStateOf(false) }
    // skipPartiallyExpanded = true makes the sheet open straight to full height, with no
    // half-expanded stop.
    val tableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    var promoCode by remember { mutableStateOf("") }
    var addTip by remember { mutableStateOf("") }
    val listOfTip = remember { mutableStateListOf<String>() }
    // Cleared and refilled from Tip on every recomposition, so the remembered list always mirrors
    // Tip and never accumulates duplicates.
    listOfTip.clear()
    listOfTip.addAll(Tip)
    val listOfCharges = remember { mutableStateListOf<String>() }
    // Same clear-then-fill pattern as the tips: the list always equals CartCharges after each pass
    // rather than growing by its size every recomposition.
    listOfCharges.clear()
    listOfCharges.addAll(CartCharges)
    var instructionsText by remember { mutableStateOf("") }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(OffWhite)) {
        Column {
            Card(
                modifier = modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(0.dp),
                colors = CardDefaults.cardColors(containerColor = White),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                HeaderViewWithBackAndSearchSButton(
                    modifier = modifier.padding(horizontal = 8.dp),
                    title = stringResource(R.string.basket),
                    showSearchButton = false,
                    onBackClick = {
                        navController?.popBackStack()
                    })
            }
            // The top padding separates the scrolling content from the header card.
            Column(modifier = modifier.fillMaxSize().padding(top = 16.dp)) {
                // weight(1f) gives the list only the height left after the bottom card is
                // measured. The total and order button therefore stay pinned at the bottom while
                // the list scrolls above them.
                LazyColumn(modifier = modifier.weight(1f)) {
                    item {
                        Column {
                            Card(modifier = modifier.fillMaxWidth()) {
                                Row(
                                    modifier = modifier
                                        .padding(16.dp)
                                        .background(White),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_marker),
                                        contentDescription = "",
                                        tint = Color.Unspecified
                                    )
                                    Column(modifier = modifier.padding(horizontal = 8.dp)) {
                                        // Half opacity makes the "you're at" label read as
                                        // secondary to the venue name below it.
                                        CommonTextViewSize14(
                                            modifier = modifier.alpha(0.5f),
                                            text = stringResource(R.string.you_re_at),
                                            fontSize = 12.sp,
                                            color = MateBlack
                                        )
                                        CommonTextViewSize16(
                                            text = "Sizzler House",
                                            fontWeight = FontWeight(700),
                                            fontFamily = GilroySemiFont
                                        )
                                    }
                                }
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically) {

                        }
                    }
                    // One list item is emitted per category. Because the list is snapshot state,
                    // changes to it recompose this section.
                    itemsIndexed(listOfCategory) { index, category ->
                        Column(modifier = modifier) {

                        }
                    }
                    item {
                        Column(modifier = modifier) {

                        }
                    }
                    item {
                        Column(modifier = modifier) {

                        }
                    }
                    item {
                        Column(modifier = modifier) {

                        }
                    }
                }
                Card(
                    colors = CardDefaults.cardColors(containerColor = White),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                ) {
                    // align is resolved in the Card's column scope and centres the row
                    // horizontally inside the card.
                    Row(
                        modifier = modifier
                            .align(Alignment.CenterHorizontally)
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp, vertical = 20.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CommonTextViewSize16(
                            text = "£ 47.00",
                            fontWeight = FontWeight(600),
                            color = Black
                        )
                        // aspectRatio(1f) sizes the button to a square, so its width follows its
                        // height within the row.
                        CommonButton(
                            modifier = modifier.aspectRatio(1f),
                            text = stringResource(R.string.place_order),
                            onClick = {
                                scope.launch { navController?.popBackStack() }
                            })
                    }
                }

            }
        }
    }
}
