/*
 * Shows the caller's content in a modal sheet that opens straight to its expanded state. An
 * optional header row sits above the content, and its close icon calls the same onDismiss as a
 * swipe down or a tap outside the sheet. In the header the title takes every bit of width the 40
 * dp icon leaves, and the content follows below it in one column.
 */
package com.alvarix.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alvarix.R
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White

/** A bottom sheet with a title row and a close icon; isFullScreen opens it at full height. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BaseBottomSheetDialog(
    title: String,
    showTitle: Boolean = true,
    isFullScreen: Boolean = false,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = White,
    ) {
        // Without isFullScreen the column wraps its children, so the sheet is only as tall as the
        // title row plus the content need.
        Column(modifier = if (isFullScreen) Modifier.fillMaxHeight() else Modifier) {
            if (showTitle)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, bottom = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(title, modifier = Modifier.weight(1f), fontSize = 20.sp, fontFamily = GilroySemiFont, color = MateBlack)
                    Icon(
                        painterResource(R.drawable.ic_close), contentDescription = "Close", tint = MateBlack,
                        modifier = Modifier.size(40.dp).clickable { onDismiss() }.padding(8.dp)
                    )
                }
            content()
        }
    }
}
