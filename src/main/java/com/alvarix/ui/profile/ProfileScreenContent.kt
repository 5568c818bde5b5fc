/*
 * Builds the scrollable profile screen: a profile card, a card of menu rows, a log-out button and
 * a bottom spacer. All state comes from the caller as MutableState or SnapshotStateList. The
 * screen writes showLogoutDialog itself and passes navController and showAccountDetails to the
 * menu click handler, so the caller reacts by reading those states. Because menuList is a snapshot
 * list, adding or removing entries recomposes the menu card.
 */
package com.alvarix.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.MainActivity
import com.alvarix.compose_collapsing_app_bar.toDp
import com.alvarix.model.ProfileMenuModel
import com.alvarix.model.UserModel
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.white
import com.alvarix.utils.MyPreferences as MyPreferenceManager

/**
 * The same modifier is reused for every child below, so any size, padding or other setting the
 * caller puts on it applies to each of them as well.
 */
@Composable
fun ProfileScreenContent(
    modifier : Modifier, userModel: MutableState<UserModel?>, myPreferences: MyPreferenceManager,  showLogoutDialog  : MutableState<Boolean>, menuList: SnapshotStateList<ProfileMenuModel> , navController : NavController , showAccountDetails : MutableState<Boolean>,  context : Context
) {
    LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
        item {
            ProfileScreenCardItem(modifier,userModel,myPreferences,navController)
        }
        item{
            MarginVertical(20)

            Card(
                modifier = modifier
                    .fillMaxWidth()
                    .shadow(16.dp, spotColor = mateBlack.copy(alpha = 0.5f)),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = white),
                elevation = CardDefaults.cardElevation(0.dp),
            ) {
                // A plain Column inside a single lazy item composes every menu row at once, so the
                // rows are not recycled however long menuList grows.
                Column(modifier = modifier.padding(horizontal = 20.dp)) {
                    menuList.forEach {
                        // The click handler is built by calling ProfileScreenMenuClick on each
                        // composition for each row. Every row gets the same navController and
                        // showAccountDetails.
                        ProfileItemRow(it,
                            navController =navController,
                            backgroundColor = colorResource(R.color.black_1C1C1C),
                            onItemClick = ProfileScreenMenuClick(navController,
                                showAccountDetails))
                    }
                }
            }
            // The click only sets showLogoutDialog to true. Showing the dialog and logging out
            // happen wherever the caller reads that state.
            Button(
                onClick = {
                    showLogoutDialog.value = true
                },
                modifier = modifier
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                contentPadding = PaddingValues(horizontal = 50.dp, vertical = 10.dp)
            ) {
                CommonTextViewSize16(
                    modifier.padding(end = 10.dp),
                    "Log Out",
                    20.sp,
                    FontWeight(500),
                    white,
                    gilroySemiFont
                )
                Icon(painterResource(R.drawable.ic_logout), "logout", modifier.size(22.dp))
            }
        }

        // The spacer height is the activity's bottomNavigationHeight passed through toDp. The cast
        // throws if context is not a MainActivity.
        item {
            Spacer(modifier = modifier
                .height((context as MainActivity).bottomNavigationHeight.toDp()))
        }
    }
}
