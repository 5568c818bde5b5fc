/*
 * Draws the profile header card after a 24 vertical margin. The card has a white background,
 * rounded 16.dp corners and a soft shadow. Its body comes from the lambda that
 * ProfileScreenUserCardContent returns, so this function only supplies the card frame.
 */
package com.alvarix.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.model.User
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.mateBlack
import com.alvarix.ui.theme.white
import com.alvarix.utils.MyPreferences

@Composable
fun LazyItemScope.ProfileScreenCardItem(
    modifier: Modifier,
    userModel: MutableState<User?>,
    myPreferences: MyPreferences,
    navController: NavController,
) {
    MarginVertical(margin = 24)
    // Card elevation is zero, so the visible depth comes only from the 16.dp shadow with a
    // half-alpha mateBlack spot color. The same modifier is also passed into the content builder,
    // where it starts every inner row, image and column.
    Card(
        colors = CardDefaults.cardColors(containerColor = white),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        modifier = modifier
            .fillMaxWidth()
            .shadow(16.dp, spotColor = mateBlack.copy(alpha = 0.5f)),
        shape = RoundedCornerShape(16.dp),
        content = ProfileScreenUserCardContent(modifier, userModel, myPreferences, navController),
    )
}
