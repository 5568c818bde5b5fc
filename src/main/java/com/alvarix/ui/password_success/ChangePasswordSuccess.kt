package com.alvarix.ui.password_success

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.gilroyNormalFont

/**
 * Shown after a password change. The back-to-sign-in button leads to login, or, when the reset
 * began at the basket's sign-in, back to the basket.
 */
@Composable
fun ChangePasswordSuccess(
    navController: NavController,
    fromBasket: Boolean,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier stays off the column itself. Only the title, message and button get it,
    // each with its own top offset of 32, 8 and 31.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.ic_round_tick), "")

        Text(
            stringResource(R.string.password_changed),
            modifier.padding(top = 32.dp).fillMaxWidth(),
            fontSize = 24.sp,
            fontWeight = FontWeight(500),
            fontFamily = fredokaNormalFont,
            textAlign = TextAlign.Center,
        )

        CommonTextViewSize14(
            modifier.padding(top = 8.dp),
            stringResource(R.string.password_change_msg),
            fontFamily = gilroyNormalFont,
        )

        // Go to login and drop this screen from the back stack
        Button(
            onClick = {
                if (fromBasket) {
                    // Back to the basket (the steps before this one have left the back stack)
                    navController.popBackStack()
                } else {
                    navController.navigate(NavigationItem.Login.route) {
                        // The pop includes the success destination itself (registered with its
                        // argument), so pressing back from login cannot land here.
                        popUpTo(NavigationItem.CHANGE_PASSWORD_SUCCESS.route + "/{FROM_BASKET}") { inclusive = true }
                    }
                }
            },
            modifier = modifier
                .padding(top = 31.dp)
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(50.dp)
                .background(PrimaryColor, RoundedCornerShape(40)),
            content = ChangePasswordSuccessButtonLabel,
        )
    }
}
