/*
 * Shows a confirmation screen after feedback is sent: a centered thumbs image, a heading and a
 * faded thank-you message, with a button that pops the navigation back stack. The outer column
 * stacks a weighted inner column above the button. The weighted column takes all the height the
 * button leaves free and centers its content in that space, so the button stays at the bottom.
 */
package com.alvarix.ui.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont

@Composable
fun FeedbackSuccessScreen(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    baseViewModel: BaseViewModel
) {
    // Scaffold supplies innerPadding, which is applied before fillMaxSize. The fixed 20dp padding
    // is then added inside it.
    Scaffold(
        containerColor = White
    ) { innerPadding ->

        Column(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // weight(1f) gives this column all the height left after the button is measured.
            // Arrangement.Center then centers the image and texts within that space rather than
            // within the whole screen.
            Column(
                modifier = modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                // A null contentDescription makes screen readers skip the image, so the heading
                // alone carries the message.
                Image(
                    modifier = modifier.align(Alignment.CenterHorizontally),
                    painter = painterResource(R.drawable.ic_thumb_feedback),
                    contentDescription = null
                )

                CommonTextViewSize24(
                    text = "Thank You for the Feedback!",
                    modifier = modifier
                        .padding(top = 32.dp, bottom = 10.dp)
                        .align(Alignment.CenterHorizontally),
                    fontWeight = FontWeight(500),
                    fontFamily = fredokaNormalFont
                )


                // Alpha 0.5f draws the message at half opacity, so it reads as secondary to the
                // heading above it.
                CommonTextViewSize14(
                    text = "We\u2019re very grateful for your valuable feedback, We'll pass on your kind words and feedback to the rest of the team.",
                    modifier = modifier.alpha(0.5f),
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center
                )

            }

            // popBackStack returns to whatever destination sits below this one on the back stack.
            // The screen reached therefore depends on how the user arrived here, not on the button
            // label. The 100dp bottom padding lifts the button well above the screen edge.
            AppThemeButton(
                onClick = {
                    navController.popBackStack()
                },
                text = "Back to Home",
                modifier = modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 100.dp),
                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 15.dp),
            )

        }
    }
}
