/*
 * Steps through `count` pages on a timer driven by one Animatable, and taps move backwards or
 * forwards. Each change of index restarts the LaunchedEffect, which resets progress to 0 and
 * animates it to 1 over STORY_MILLIS. When the animation finishes, next() either advances or
 * dismisses. A tap changes index directly, which cancels the running animation and starts a new
 * one for the new page.
 */
package com.alvarix.ui.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White

/**
 * Milliseconds per story, so 5000 gives five seconds each.
 */
private const val STORY_MILLIS = 5000

/**
 * Stories shown one at a time, each for five seconds: a tap on the left third goes back one, a tap elsewhere goes on;
 * going on past the last one calls onDismiss. Unless hideIndicators, a bar per story shows the progress.
 */
@Composable
fun Stories(count: Int, hideIndicators: Boolean = false, onDismiss: () -> Unit, content: @Composable (Int) -> Unit) {
    var index by remember { mutableIntStateOf(0) }
    val progress = remember { Animatable(0f) }
    // The timer and the tap handler call the latest onDismiss, and the effect does not restart
    // when the caller passes a new lambda.
    val dismiss by rememberUpdatedState(onDismiss)
    // On the last page, index stays put and dismiss is called, so the last page remains drawn
    // while the caller reacts.
    val next = { if (index < count - 1) index++ else dismiss() }
    // Keyed on index, so a back tap on the first page (maxOf gives 0 again) does not restart the
    // timer. Progress just continues.
    LaunchedEffect(index) {
        progress.snapTo(0f)
        progress.animateTo(1f, tween(STORY_MILLIS, easing = LinearEasing))
        next()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(count) {
                // The left third goes back. With a width of 900px, a tap at x < 300 steps back and
                // any other tap advances. The handler is keyed on count, so it restarts if the
                // story count changes.
                detectTapGestures { offset -> if (offset.x < size.width / 3) index = maxOf(index - 1, 0) else next() }
            }
    ) {
        // Guards the empty case: with count 0 no content is drawn, and when the timer ends next()
        // sees 0 < -1 as false and dismisses.
        if (index < count) content(index)
        if (!hideIndicators)
            Row(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Pages before the current one show full bars, the current one follows the
                // animation, and later ones stay empty.
                repeat(count) { i ->
                    LinearProgressIndicator(
                        progress = { if (i < index) 1f else if (i == index) progress.value else 0f },
                        modifier = Modifier.weight(1f),
                        color = White,
                        trackColor = Outline_grey,
                    )
                }
            }
    }
}
