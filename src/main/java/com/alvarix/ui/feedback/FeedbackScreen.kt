/*
 * Shows a bottom sheet where the user picks a feedback subject, optionally types a custom one,
 * writes a message and sends it through BaseViewModel.callSendFeedback. All form state lives in
 * remembered locals, and the sendFeedback LiveData result is acted on only while the callFeedback
 * flag is set, so a result left from an earlier send is ignored until Submit is pressed. Submit
 * checks every rule at once and sets isError, and only after that do the error texts under each
 * field appear. On success the sheet calls onDismiss and then onDialogResult.
 */
package com.alvarix.ui.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField1
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.showCustomToast
import network.Status

/**
 * The same modifier is reused on the outer column, header, text, row, fields and button, so
 * anything passed in applies to each of them, not just the container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackScreen(modifier:Modifier=Modifier,baseViewModel: BaseViewModel= viewModel(),onDismiss:()->Unit={},onDialogResult:()->Unit={},
                   sheetState:SheetState= rememberModalBottomSheetState(skipPartiallyExpanded = true)
){
    // "Select Subject" marks that no subject is chosen yet; the error text and the submit check
    // compare against this exact string, so changing the placeholder means changing those
    // comparisons too.
    var subjectSelected by remember {
        mutableStateOf("Select Subject")
    }
    // Holds the typed subject, which is sent only when the chosen subject is "Other".
    var subject by remember {
        mutableStateOf("")
    }
    var feedback by remember {
        mutableStateOf("")
    }

    // Controls whether the nested subject picker is shown; it closes itself through its onDismiss.
    var showsubject by remember {
        mutableStateOf(false)
    }

    // Stays false until the first submit, so no errors show when the sheet opens; each message
    // below also checks the current value, so it disappears once that field is filled even while
    // this stays true.
    var isError by remember { mutableStateOf(false) }
    var isLoading by remember {
        mutableStateOf(false)
    }
    // Set after a send is started and cleared on SUCCESS or ERROR, so the result handling below
    // fires once per submit.
    var callFeedback by remember {
        mutableStateOf(false)
    }

    // observeAsState yields null before the LiveData has a value, which falls into the empty else
    // branch below.
    val sendFeedback = baseViewModel.sendFeedback.observeAsState().value
    val preferences=MyApp.ourInstance.myPreferences
    val context= LocalContext.current


    // React to the send-feedback result only after a submit was triggered
    if (callFeedback){
        // Runs during composition on each recomposition while a send is pending; LOADING sets
        // isLoading, which the submit button shows.
        when(sendFeedback?.status){
            Status.LOADING ->{
                isLoading=true
            }
            // The sheet is closed first, then the caller is told the feedback went through.
            Status.SUCCESS ->{
                isLoading = false
                onDismiss()
                onDialogResult()
                callFeedback =false

            }
            Status.ERROR ->{
                context.showCustomToast(sendFeedback?.message.toNonNullString())
                isLoading = false
                callFeedback =false

            }
            else -> {}
        }
    }

    // The sheet's own container is transparent with zero window insets, so the white column below
    // draws the visible sheet and the Box adds navigation-bar and keyboard padding to keep the
    // fields above the keyboard.
    ModalBottomSheet(sheetState = sheetState,onDismissRequest =onDismiss,
        shape =  RoundedCornerShape(20.dp,20.dp,0.dp,0.dp),containerColor=Color.Transparent,
        contentColor= MaterialTheme.colorScheme.onSurface,
        scrimColor = Color.Black.copy(alpha = 0.5f),
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) }) {
Box(modifier = Modifier
    .wrapContentHeight()
    .navigationBarsPadding()
    .imePadding(),
    contentAlignment = Alignment.Center) {
Column(modifier = modifier
    .background(Color.White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))) {
    HeaderViewWithCenterTitleAndBack(
        modifier = modifier.padding(horizontal = 10.dp),
        title = "Feedback",
        isBackVisible = true,
        isDividerVisible = false,
        onBackClick = { onDismiss() },
        fontSize = 24.sp
    )
    if (showsubject){
        // The picker's selected label replaces subjectSelected, which drives the row text, the
        // "Other" field and validation.
        SubjectBottomSheetDialog(onDismiss = {
            showsubject=false
        }, onSelectClick =  {
            subjectSelected=it
        } )
    }

    CommonTextViewSize16(
        modifier = modifier.padding(start =16.dp, top = 24.dp, end = 16.dp, bottom = 10.dp),
        text =  "Share your feedback with us",
        fontWeight = FontWeight(400),
        fontFamily = gilroySemiFont
    )

    // Tapping the row opens the subject picker rather than editing text in place.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(OffWhite, RoundedCornerShape(12.dp))
            .padding(horizontal = 16.dp, vertical = 16.dp)
            .clickable {
                showsubject = true
            }) {
        CommonTextViewSize14(
            text = subjectSelected,
            fontWeight = FontWeight(500)
        )
        Image(painter = painterResource(id = R.drawable.ic_arrow_right), contentDescription = null)
    }

    if (isError && subjectSelected == "Select Subject") {
        ErrorTextView("Please select feedback subject")
    }

    // Only the "Other" choice reveals a free-text subject field.
    if (subjectSelected =="Other"){
        CommonTextField1(
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .fillMaxWidth()
                .background(OffWhite, RoundedCornerShape(12.dp)),
            label = "Subject",
            value = subject,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            onValueChange = {subject = it},
           )

        if (isError && subject.length==0) {
            ErrorTextView("Please enter Feedback Subject")
        }
    } else{
        MarginVertical(10)
    }


    CommonTextField1(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .height(124.dp)
            .background(OffWhite, RoundedCornerShape(12.dp)),
        label = "Please share any issues or questions you may have...",
        value = feedback,
        fontWeight = FontWeight(500),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Tranparent,
            unfocusedContainerColor = Tranparent,
            focusedIndicatorColor = Tranparent,
            unfocusedIndicatorColor = Tranparent,
            disabledIndicatorColor = Tranparent
        ),
        onValueChange = {feedback = it})

    if (isError && feedback.length==0) {
        MarginHorizontal(16)
        ErrorTextView("Please enter your Feedback")
    }
    // Messages of 300 characters or more fail; for example, a 300-character message shows this
    // error, while 299 characters passes.
    if (isError && feedback.length>0 && feedback.length>=300) {
        MarginHorizontal(16)
        ErrorTextView("Character  should be less then 300.")
    }

    MarginVertical(32)

    // The button stays disabled while the message is empty. For example, choosing "Other" with an
    // empty subject and the message "Hi" makes isError true and nothing is sent.
    AppThemeButton(
        onClick = {
            isError = subjectSelected == "Select Subject" ||
                feedback.length == 0 ||
                feedback.length >= 300 ||
                (subjectSelected == "Other" && subject.length == 0)
            if (!isError){
                // If no user is logged in, the safe call gives null and toString turns it into the
                // text "null", which is sent as the id; the subject sent is the typed one for
                // "Other", otherwise the picked label.
                baseViewModel.callSendFeedback(preferences.getLoggedInUser()?.id.toString(),if (subjectSelected == "Other") {
                    subject}else{
                    subjectSelected
                }, feedback)
                // Setting this after the call lets the result block above react to the LOADING,
                // SUCCESS or ERROR states that follow.
                callFeedback =true
            }
        }, text = "Submit Feedback",
        modifier = modifier.align(Alignment.CenterHorizontally),
        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 15.dp),
        fontFamily = gilroySemiFont,
        enabled = feedback.toNonNullString() != "",isLoading = isLoading
    )
    MarginVertical(32)
}
}

    }
}
