/*
 * Shows a full-screen modal sheet whose transparent container holds a white panel, rounded at the
 * top, with a marker icon, a caption and the name of the restaurant read from DineIn.restaurant.
 * The button sets local state that mounts a second sheet for choosing a table inside this sheet's
 * content. The inner sheet closes through its cancel callback, which runs the hide animation in a
 * coroutine and clears the flag only once that work completes. Dismissing the outer sheet is left
 * to the onDismiss callback.
 */
package com.alvarix.ui.dine_in

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.CustomModalBottomSheet
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.White
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DineInRestaurantBottomSheet(
    modifier: Modifier = Modifier,
    isBottomSheetVisible: Boolean = false,
    sheetState: SheetState = rememberModalBottomSheetState(),
    navController: NavController? = null,
    onDismiss: () -> Unit = {},
) {
    // Kept with remember, so the flag survives recomposition but resets when this composable
    // leaves composition; it decides whether the inner sheet is in the tree at all.
    var showTableSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set to true, the inner sheet opens straight to full expansion
    // with no half-height stop.
    val tableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition and is needed because the click callback cannot call
    // the suspending hide() itself.
    val scope = rememberCoroutineScope()
    CustomModalBottomSheet(
        onDismiss = onDismiss,
        sheetState = sheetState,
        containerColor = Tranparent,
        modifier = modifier.fillMaxSize(),
        dragHandle = null,
        sheetContent = {
            Box(
                modifier = modifier
                    .background(Tranparent)
                    .fillMaxSize()
                    .navigationBarsPadding(),
            ) {
                // The Box behind this Column is transparent, so only the Column's white background
                // with 24dp top corners shows as the visible panel.
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = modifier.height(100.dp))
                    Image(
                        painter = painterResource(R.drawable.ic_marker_30),
                        contentDescription = null,
                    )
                    CommonTextViewSize14(
                        modifier = modifier.padding(top = 10.dp).alpha(0.5f),
                        text = stringResource(R.string.you_re_at),
                        color = MateBlack,
                    )
                    // A null restaurant or a null name falls back through orEmpty to an empty
                    // string, so the text shows blank.
                    CommonTextViewSize24(
                        modifier = modifier.padding(top = 16.dp),
                        text = DineIn.restaurant?.restaurant_name.orEmpty(),
                        fontFamily = FredokaNormalFont,
                    )
                    // A Spacer with no content and 30dp of top padding still takes 30dp of height,
                    // the same gap as height(30.dp).
                    Spacer(modifier = modifier.padding(top = 30.dp))
                    // The click only sets the flag, and the inner sheet appears on the
                    // recomposition that follows.
                    Button(
                        onClick = {
                            showTableSheet = true
                        },
                        modifier = modifier
                            .align(Alignment.CenterHorizontally)
                            .height(35.dp)
                            .background(PrimaryColor, RoundedCornerShape(40)),
                    ) {
                        CommonTextViewSize14(
                            modifier = modifier.padding(horizontal = 20.dp),
                            text = stringResource(R.string.continue_with_table_reservation),
                            color = White,
                            fontFamily = FredokaNormalFont,
                            fontWeight = FontWeight.W500,
                        )
                    }
                    Spacer(modifier = modifier.height(100.dp))
                }

                // Because of this guard, the inner sheet and its state are in composition only
                // while the flag is true.
                if (showTableSheet) {
                    DineInSelectTableBottomSheet(
                        showTableSheet = showTableSheet,
                        tableSheetState = tableSheetState,
                        onCancelClick = {
                            scope.launch {
                                // hide() suspends until the slide-out animation ends, and
                                // invokeOnCompletion clears the flag afterwards, even if the job
                                // is cancelled. Clearing the flag first would remove the sheet
                                // before the animation finishes.
                                tableSheetState.hide()
                            }.invokeOnCompletion { showTableSheet = false }
                        },
                        navController = navController
                    )
                }
            }
        }
    )
}
