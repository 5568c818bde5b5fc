/*
 * Requests the user's referral history once and renders the referralList LiveData as one card per
 * referral. The list draws whatever data the current value holds. A separate switch on the status
 * then draws a loader, an empty-state line or the error message in the same Scaffold content,
 * after the list. Back navigation simply pops the nav stack.
 */
package com.alvarix.ui.reward

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status
import com.alvarix.utils.formatTimestampZulu

/** The friends who signed up with the user's referral code: each one's state ("joined", "ordered") and points. */
@Composable
fun ReferralHistoryScreen(navController: NavController, baseViewModel: BaseViewModel = hiltViewModel()) {
    // Observed as Compose state, so each new value posted by the view model recomposes both the
    // list and the status overlay.
    val referralList by baseViewModel.referralList.observeAsState()
    // Keyed on Unit, so the request runs when the screen enters composition and not on every
    // recomposition. The argument "1" is passed through as is.
    LaunchedEffect(Unit) {
        baseViewModel.callGetReferralsHistory("1")
    }
    Scaffold(containerColor = OffWhite, topBar = {
        Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(title = "Referral History", textAlign = TextAlign.Start, onBackClick = {
                navController.popBackStack()
            })
        }
    }) { innerPadding ->
        val referrals = referralList?.data.orEmpty()
        // When the value or its data is null, `referrals` is an empty list and the LazyColumn
        // draws nothing. Only the status switch below then shows anything.
        LazyColumn(
            modifier = Modifier.padding(innerPadding).fillMaxSize().padding(horizontal = 20.dp),
            contentPadding = PaddingValues(vertical = 24.dp)
        ) {
            items(referrals) { referral ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).background(White, RoundedCornerShape(16.dp)).padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name and subtitle take the remaining width, which keeps
                    // the points label pinned to the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        CommonTextViewSize16(text = referral.name.toNonNullString(), fontWeight = FontWeight(600))
                        // The status gets its first letter uppercased and is joined to the
                        // formatted creation time with a middle dot. For example, status "joined"
                        // becomes "Joined · " followed by the date in "dd MMM yyyy" form.
                        CommonTextViewSize14(
                            text = referral.status.toNonNullString().replaceFirstChar { it.uppercase() } + " \u00B7 " +
                                formatTimestampZulu(referral.created, "dd MMM yyyy").toNonNullString(),
                            fontSize = 12.sp,
                            color = Grey
                        )
                    }
                    // Points are interpolated straight into the label, so a value of 50 reads "50
                    // Points".
                    CommonTextViewSize14(text = "${referral.points} Points", fontWeight = FontWeight(600), color = PrimaryColor)
                }
            }
        }
        // These views are emitted after the LazyColumn in the same content slot, so they draw over
        // it, offset by innerPadding plus 40dp from the top.
        when (referralList?.status) {
            Status.LOADING -> LoadingUiComponent()
            // The empty-state text appears only once a SUCCESS arrives with no data, never while
            // loading.
            Status.SUCCESS -> if (referrals.isEmpty()) {
                CommonTextViewSize16(
                    modifier = Modifier.padding(innerPadding).fillMaxWidth().padding(top = 40.dp),
                    text = "No referrals yet",
                    textAlign = TextAlign.Center
                )
            }
            // On error the server message is shown. Any referrals still held in the current
            // value's data stay listed beneath it.
            Status.ERROR -> CommonTextViewSize16(
                modifier = Modifier.padding(innerPadding).fillMaxWidth().padding(top = 40.dp),
                text = referralList?.message.toNonNullString(),
                textAlign = TextAlign.Center
            )
            else -> {}
        }
    }
}
