/*
 * Shows a modal bottom sheet that asks the user to confirm deleting their account, with a header,
 * an icon, warning text and a Delete button. Swiping the sheet away, tapping the scrim and
 * pressing the header's back button all end in onDismiss. The Delete button calls onDismiss and
 * then onConfirmClick, so the caller is told to hide the sheet before it acts on the confirmation.
 * The sheet itself is transparent, and the white rounded Column draws the surface the user sees.
 */
package com.alvarix.ui.delete_account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroySemiFont

/**
 * With skipPartiallyExpanded set to true, the default sheet state opens fully expanded and has no
 * half-height stop. The caller's modifier is applied to the Column and is also the base for every
 * child's modifier, so anything set on it repeats on each of those elements.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeleteAccountDialog(
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // The container is transparent, there is no drag handle and the window insets are zero, so the
    // sheet draws nothing of its own. The Box inside adds navigation-bar and keyboard padding,
    // which keeps the content above both.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        containerColor = Tranparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        scrimColor = MateBlack.copy(alpha = 0.5f),
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .imePadding(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The 20dp top corners here match the sheet's shape, so the white background
                // follows the same rounded outline as the sheet.
                Column(
                    modifier = modifier
                        .background(White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The back arrow closes the sheet through the same onDismiss path as a swipe
                    // or a tap on the scrim.
                    HeaderViewWithCenterTitleAndBack(
                        modifier = modifier.padding(horizontal = 10.dp),
                        title = "Delete Account",
                        isBackVisible = true,
                        isEndIconVisible = false,
                        onBackClick = { onDismiss() },
                        fontSize = 24.sp
                    )
                    MarginVertical(20)
                    Icon(
                        painter = painterResource(id = R.drawable.ic_user_delete),
                        contentDescription = "User delete",
                        modifier = modifier.size(75.dp)
                    )
                    MarginVertical(30)
                    CommonTextViewSize16(
                        modifier= modifier.padding(horizontal = 30.dp, vertical = 24.dp),
                        text = "Are you sure you want to delete your account?",
                        fontSize = 20.sp,
                        fontFamily = gilroySemiFont
                    )
                    // The black at half opacity sets this explanation apart as secondary text
                    // below the question.
                    CommonTextViewSize16(
                        modifier= modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                        text = "This will erase all your data including all types of orders, saved addresses and payment methods.",
                        fontWeight = FontWeight(400),
                        color = MateBlack.copy(alpha = 0.5f),
                        fontFamily = gilroySemiFont
                    )
                    // onDismiss runs before onConfirmClick, so by the time the caller starts the
                    // deletion it has already been asked to hide the sheet.
                    AppThemeButton(
                        onClick = {
                            onDismiss()
                            onConfirmClick()
                        },
                        modifier = modifier.align(Alignment.CenterHorizontally),
                        contentPadding = PaddingValues(horizontal = 60.dp,vertical = 15.dp),
                        text = "Delete",
                        fontFamily = gilroySemiFont)

                    // This leaves space between the Delete button and the bottom of the sheet.
                    MarginVertical(30)
                }
            }
        }
    )
}
