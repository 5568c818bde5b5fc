/*
 * Lets the user pick one feedback subject from a fixed list shown in a full-screen bottom sheet,
 * and reports the pick on confirm. The dialog holds both the choices and the selected position in
 * remembered state. Each SubjectRow only forwards a tap; the dialog then updates the index, and
 * the recomposition turns the tick green on the matching row only. The first entry starts out
 * selected, so confirming without tapping yields "App crashed".
 */
package com.alvarix.ui.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.base.BaseBottomSheetDialog
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.gilroySemiFont
import androidx.compose.foundation.lazy.LazyItemScope

@Composable
fun SubjectBottomSheetDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    onSelectClick: (String) -> Unit
) {
    // The list is remembered, so it survives recomposition. Nothing here adds or removes entries,
    // which keeps every index from 0 to 6 valid for list[index].
    val list = remember {
        mutableStateListOf(
            "App crashed",
            "App not working",
            "App location data inaccurate",
            "App is very slow",
            "Payment on app not working",
            "Any Suggestions?",
            "Other"
        )
    }
    // The index starts at 0 and becomes a row's position when that row is tapped. For example,
    // tapping "App is very slow" sets index to 3, and Confirm then sends list[3].
    var index by remember { mutableIntStateOf(0) }
    BaseBottomSheetDialog(
        title = "Subject",
        isFullScreen = true,
        onDismiss = onDismiss
    ) {
        Column(modifier = modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            LazyColumn {
                itemsIndexed(list) { i, item ->
                    SubjectRow(
                        subject = item,
                        isSelected = i == index,
                        onItemClick = {
                            index = i
                        }
                    )
                }
                // This trailing item adds spacing after the last row, so the list does not end
                // flush against the Confirm button.
                item {
                    MarginVertical(margin = 16)
                }
            }
            // onSelectClick runs before onDismiss. The caller therefore receives the chosen
            // subject before the sheet is closed.
            AppThemeButton(
                onClick = {
                    onSelectClick.invoke(list[index])
                    onDismiss.invoke()
                },
                text = "Confirm",
                modifier.align(Alignment.CenterHorizontally),
                contentPadding = PaddingValues(horizontal = 50.dp, vertical = 15.dp),
                fontFamily = gilroySemiFont
            )
        }
    }
}

/**
 * A stateless row: whether it is selected comes from the caller, and a tap is only forwarded
 * through onItemClick.
 */
@Composable
fun SubjectRow(
    modifier: Modifier = Modifier,
    subject:String,
    isSelected:Boolean=false,
    onItemClick:() -> Unit
) {
    // Bottom padding comes before background, so the 12dp gap between rows stays outside the
    // rounded box. Clickable comes before the horizontal padding, so the whole rounded area, inset
    // included, responds to taps.
    Row(
        modifier = modifier
            .padding(bottom = 12.dp)
            .background(OffWhite, RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .clickable { onItemClick.invoke() }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MarginVertical(margin = 16)
        // weight(1f) lets the text take whatever width the icon leaves, which pushes the tick to
        // the row's right side.
        CommonTextViewSize16(text = subject,
            modifier= modifier
                .weight(1f)
                .padding(vertical = 10.dp),
            fontWeight = FontWeight(600),
            textAlign = TextAlign.Start
        )
        // The tick is always laid out and only its tint depends on isSelected. Changing the
        // selection therefore recolors the icon without changing the row's layout.
        Icon(
            painter = painterResource(id = R.drawable.icon_tick),
            contentDescription = null,
            tint = if(isSelected)
                Green else Tranparent
        )
        MarginVertical(margin = 16)
    }
}

// List item that only adds vertical spacing
internal val lambda: @Composable LazyItemScope.() -> Unit = {
    MarginVertical(24)
}
