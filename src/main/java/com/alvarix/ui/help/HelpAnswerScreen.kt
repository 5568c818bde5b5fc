/*
 * Draws a titled question-and-answer page: a header whose back arrow pops the navigation stack,
 * then a white rounded card listing each question in bold above its dimmed answer.
 * HelpAnswerScreen passes a help category's answers. Other screens call AnswerList directly and
 * may stack extra content, such as a loading indicator, over the list.
 */
package com.alvarix.ui.help

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.model.FAQAnswer
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white

/** A help category's questions, each with its answer. */
@Composable
fun HelpAnswerScreen(navController: NavController, faqList: List<FAQAnswer>) =
    AnswerList(navController, stringResource(R.string.help), faqList)

/** A titled page of questions and answers; the last one (lastItem, or the list's end) has no divider under it. */
@Composable
internal fun AnswerList(navController: NavController, title: String, answers: List<FAQAnswer>, content: @Composable () -> Unit = {}) {
    Scaffold(topBar = {
        Box(modifier = Modifier.background(white).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(title = title, textAlign = TextAlign.Start, onBackClick = { navController.popBackStack() })
        }
    }, containerColor = offWhite) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            LazyColumn(
                modifier = Modifier.padding(20.dp).fillMaxWidth().background(white, RoundedCornerShape(16.dp)),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // answers.last() inside this lambda is reached only when the list has items, so an
                // empty list draws an empty card without throwing.
                items(answers) { answer ->
                    Column(modifier = Modifier.padding(vertical = 16.dp)) {
                        // A null question or answer shows as empty text rather than being skipped.
                        CommonTextViewSize16(text = answer.question.orEmpty(), fontWeight = FontWeight.Bold)
                        CommonTextViewSize14(modifier = Modifier.alpha(0.5f).padding(top = 6.dp), text = answer.answer.orEmpty())
                    }
                    // The last-item check is by identity. With three answers and none flagged
                    // lastItem, dividers go under the first two only; a flagged answer in the
                    // middle also loses its divider.
                    if (!answer.lastItem && answer !== answers.last())
                        HorizontalDivider(thickness = 0.3.dp, color = colorResource(R.color.grey_BBBBBB))
                }
            }
            // Drawn after the LazyColumn inside the same Box, so it sits on top of the list rather
            // than below it.
            content()
        }
    }
}
