/*
 * Runs a support chat screen: a loop polls the chat list through BaseViewModel every 8 seconds and
 * appends messages whose ids are not yet on screen, and the first successful poll triggers a fetch
 * of general questions, which is what ends the loading spinner. Tapping a question sends its text
 * as the user's message and then shows the user's orders, and tapping an order fetches the order
 * questions. Typed text and images from the camera or gallery go out through SendMessage. Each
 * request helper here fires one view-model request when it enters composition and reports the
 * observed LiveData result through a callback. ChatScreen drives the helpers with boolean flags:
 * setting a flag adds a helper to composition, and clearing the flag from its callback removes it
 * again.
 */
package com.alvarix.ui.chat

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.GetOrderList
import com.alvarix.dialog.ImagePickerDialog
import com.alvarix.model.ChatMainQuestion
import com.alvarix.model.Message
import com.alvarix.ui.common_widget.CommonTextField
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.edit_profile.getImageUri
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.White
import com.alvarix.utils.ComposeFileProvider
import com.alvarix.utils.FileUtils
import com.alvarix.utils.ProgressAnimateValue
import com.alvarix.utils.formatDate
import com.alvarix.utils.formatTimestampZulu
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.Status

/**
 * Keeps all chat state in remember, so the state lasts across recompositions and resets when the
 * screen leaves composition. Only showRationalDialog uses rememberSaveable and also survives
 * activity recreation.
 */
@Composable
fun ChatScreen(
    modifier: Modifier = Modifier,
    baseViewModel: BaseViewModel = hiltViewModel(),
    navController: NavController
) {
    // The messages in display order, each drawn by ChatItemRow. Local entries (own texts, question
    // bubbles and order bubbles) are added at once. Server messages join after a poll, and only if
    // no entry with the same id is already present.
    val messageList = remember { mutableStateListOf<Message>() }
    // Mirrors the last chat list from the server.
    val duplicateList = remember { mutableStateListOf<Message>() }
    // Backs the text field only. What actually goes out is copied into msgText when the send
    // button is pressed.
    var sendMessageInput by remember { mutableStateOf("") }
    // The text the next SendMessage sends. It must be set before callSendMsg turns true, because
    // SendMessage reads it when it enters composition.
    var msgText by remember { mutableStateOf("") }
    // "0" sends msgText with no file. Any other value sends the file for the latest image with
    // empty text. The camera icon sets "1", and the send button and question taps set "0" back.
    var msgType by remember { mutableStateOf("0") }
    // Starts true and is set again after each poll request. The block that observes getAllChatList
    // acts only while it is true, and clears it on ERROR or SUCCESS.
    var callApi by remember { mutableStateOf(true) }
    // Each of these four flags keeps one helper composable in composition while it is true. The
    // helper's request fires as the helper enters composition.
    var callQuesApi by remember { mutableStateOf(false) }
    var callGetOrderApi by remember { mutableStateOf(false) }
    var callGetOrderQuestionApi by remember { mutableStateOf(false) }
    var callSendMsg by remember { mutableStateOf(false) }
    // Key for SendMessage, raised once per send. A send only happens where this is raised, so a
    // cancelled picker sends nothing.
    var sendCount by remember { mutableStateOf(0) }
    var staticAdded by remember { mutableStateOf(false) }
    // The spinner shows until the general questions arrive. Only the success path of AskQuestion
    // clears this flag.
    var showLoadingUi by remember { mutableStateOf(true) }
    // True until the first successful poll has asked for the questions. It is set back to true
    // when that request fails, so the next successful poll asks again.
    var isFirstLoad by remember { mutableStateOf(true) }
    // Id of the newest message from the last poll that returned data, kept as text. It is null
    // until then, so the first poll omits last_id and gets the whole list.
    var lastMsgId by remember { mutableStateOf<String?>(null) }
    // Scroll state shared by the list and the calls that scroll to the end after each append.
    val state = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    var showImagePickerDialog by remember { mutableStateOf(false) }
    var showRationalDialog by rememberSaveable { mutableStateOf(false) }
    // Uri of the latest picked or captured image, or null after a cancelled capture. Changing it
    // recomputes file below.
    var images by remember { mutableStateOf<Uri?>(null) }

    // Copied once per picked or captured image, so it always follows the latest one.
    val file = remember(images) { FileUtils.from(context, images) }
    // Opens the picker only if both requested permissions were granted. A permission missing from
    // the result map reads as null, which is not true, so it counts as denied.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsMap ->
            val isPermissionGranted =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionsMap[READ_MEDIA_IMAGES] == true && permissionsMap[CAMERA] == true
                } else {
                    permissionsMap[READ_EXTERNAL_STORAGE] == true && permissionsMap[CAMERA] == true
                }

            if (isPermissionGranted) {
                showImagePickerDialog = true
            } else {
                showRationalDialog = true
            }
        }

    // TakePicturePreview returns a Bitmap instead of writing to a file, so getImageUri turns it
    // into a Uri held in images. images and callSendMsg change in the same callback, so the
    // recomposition that adds SendMessage already sees file for the new image.
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            images = if (bitmap != null) {
                getImageUri(context, bitmap)
            } else {
                null
            }
            // A cancelled capture sends nothing.
            callSendMsg = images != null
            if (images != null) sendCount++
        }

    val galleryLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            images = uri
            // GetContent yields null on cancel, which sends nothing.
            callSendMsg = uri != null
            if (uri != null) sendCount++
        }

    if (showImagePickerDialog) {
        // Option 0 captures with the camera and option 1 picks from the gallery. Any other option
        // does nothing.
        ImagePickerDialog(
            onDismiss = { showImagePickerDialog = false }
        ) { option ->
            when (option) {
                0 -> {
                    images = ComposeFileProvider.getImageUri(context)
                    // TakePicturePreview takes no input, so launch gets null. The capture callback
                    // then replaces images with the Uri made from the returned bitmap, or with
                    // null.
                    cameraLauncher.launch(null)
                }

                1 -> {
                    galleryLauncher.launch("image/*")
                }
            }
        }
    }

    // Runs only while a send is pending. msgType decides whether the image file goes along.
    if (callSendMsg) {
        // Shadows the outer file, so a text send passes null even when an image was picked
        // earlier.
        val file = if (msgType != "0") {
            file
        } else {
            null
        }
        // SendMessage fires its request once each time it enters composition. Clearing callSendMsg
        // removes it, and each send changes sendCount, so the next send re-enters and fires again.
        key(sendCount) {
            SendMessage(baseViewModel, msgText, file, msgType) { sent ->
                // The local copy of the user's own message takes the server's id, so polls skip it;
                // if a poll already brought it, the local copy goes.
                messageList.firstOrNull { item -> item.id == 0 && item.admin == 0 && item.message == sent?.message }?.let { own ->
                    if (messageList.any { it.id == sent!!.id }) messageList.remove(own)
                    else own.apply { id = sent!!.id; isSendSuccessfully = true }
                }
                // Clearing the flag drops SendMessage from composition. Without this, SendMessage
                // would call back again on every recomposition.
                callSendMsg = false
            }
        }
    }

    // Adds one order-question bubble per order tap. An ERROR reports null, which adds nothing but
    // still clears the flag, so a later tap can request again.
    if (callGetOrderQuestionApi) {
        GetChatOrderQuestion(baseViewModel) { dataList ->
            if (dataList != null) {
                messageList.add(
                    Message().apply {
                        // The first question's text; an empty SUCCESS list leaves it blank.
                        message = dataList.firstOrNull()?.question.toNonNullString()
                        admin = 1
                        is_attach = 3
                        // Stored only when non-empty. ChatItemRow relies on this when it reads
                        // question[0].
                        this.question = dataList.takeIf { it.isNotEmpty() }
                    }
                )

                // Scrolls after the append, so the new bubble comes into view.
                coroutineScope.launch {
                    state.animateScrollToItem(messageList.size)
                }
            }
            callGetOrderQuestionApi = false
        }
    }

    // Polls the chat list every 8 seconds
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts this loop once on entering composition and cancels it when
        // ChatScreen leaves, so polling stops with the screen. Preferences are read again on every
        // pass, so a changed user or restaurant applies from the next request.
        while (true) {
            val myPref = MyApp.ourInstance.myPreferences
            val tempHashMap = HashMap<String, String>()
            // Because of ?.id.toString(), a missing user or restaurant becomes the text "null",
            // and that text is sent as is.
            tempHashMap["user_id"] = myPref.getLoggedInUser()?.id.toString()
            tempHashMap["restuarant_id"] = myPref.getOrderRestaurant()?.id.toString()
            tempHashMap["admin"] = "0"
            tempHashMap["nopaginate"] = "1"
            // Guards against both null and the text "null". For example, if the last poll ended
            // with id 57, this request sends last_id "57".
            if (lastMsgId != null && lastMsgId != "null") {
                tempHashMap["last_id"] = lastMsgId.toString()
            }
            baseViewModel.callGetAllChat(tempHashMap)
            // Set after the request goes out, so the observer below handles the next status it
            // sees for getAllChatList.
            callApi = true
            delay(8000)
        }
    }

    // CallGetAllChatList observes the same LiveData, so a result from either request reaches this
    // observer.
    val getAllChatList by baseViewModel.getAllChatList.observeAsState()

    // If getAllChatList still holds the previous SUCCESS when callApi turns true, that data is
    // handled a second time. The id filter then adds nothing, and lastMsgId stays the same because
    // the last id is unchanged.
    if (callApi) {
        when (getAllChatList?.status) {
            // An error only clears the flag. The loop tries again with the same last_id on its
            // next pass, 8 seconds later.
            Status.ERROR -> {
                callApi = false
            }

            // Leaves callApi true, so the SUCCESS or ERROR that follows is still handled.
            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                // Null data skips this block, but the first-load step below still runs. For
                // example, with returned ids 58 and 60, lastMsgId becomes "60". An empty list
                // keeps the old value, so the next poll asks from the same point.
                getAllChatList!!.data?.let { data ->
                    lastMsgId = data.lastOrNull()?.id?.toString() ?: lastMsgId
                    // The server answers only messages after last_id; those already shown (the
                    // user's own sends) are skipped.
                    val newMessages = data.filter { new -> messageList.none { it.id == new.id } }
                    duplicateList.clear()
                    duplicateList.addAll(data)
                    messageList.addAll(newMessages)
                    coroutineScope.launch {
                        state.animateScrollToItem(messageList.size)
                    }
                }
                // Questions are requested only after the first successful poll, so the question
                // bubble lands below the history already on screen.
                if (isFirstLoad) {
                    callQuesApi = true
                    isFirstLoad = false
                }
                callApi = false
            }

            // No value has been posted yet, so there is nothing to handle. callApi stays true
            // until a status arrives.
            null -> {
            }
        }
    }

    // GetOrderList stays in composition until it reports a true status. A false status leaves the
    // flag set and adds no bubble.
    if (callGetOrderApi) {
        GetOrderList(baseViewModel, "6") { status, response ->
            if (status) {
                // is_attach 4 makes ChatItemRow draw the order rows from orderhistory under this
                // text.
                val msg = Message().apply {
                    admin = 1
                    message = "Hello, Please select your order for which you seek support"
                    is_attach = 4
                    this.orderhistory = response?.orderhistory
                }
                messageList.add(msg)
                callGetOrderApi = false
            }
        }
    }

    // Runs once per first load. The question bubble is the first admin bubble the user sees, and
    // its rows start the question-and-order flow.
    if (callQuesApi) {
        AskQuestion(baseViewModel) { dataList ->
            if (dataList != null) {
                val msgListItem = Message().apply {
                    question = dataList.takeIf { it.isNotEmpty() }
                    admin = 1
                    // 3: the bubble lists the questions (0 would show only the first one's text).
                    is_attach = 3
                    // Uses the first question's text as the bubble text. An empty list leaves it
                    // blank.
                    message = dataList.firstOrNull()?.question.toNonNullString()
                }
                messageList.add(msgListItem)
                coroutineScope.launch {
                }
                // This is the only place the spinner is hidden, so the whole chat stays hidden
                // until the general questions load.
                showLoadingUi = false
                callQuesApi = false
            } else {
                // Requested again after the next successful poll.
                callQuesApi = false
                isFirstLoad = true
            }
        }
    }

    // The header's back action pops the navigation stack. The body shows either the spinner or the
    // chat, depending on showLoadingUi.
    Scaffold(
        topBar = {
            Box(
                modifier = modifier
                    .background(White)
                    .padding(horizontal = 20.dp)
            ) {
                HeaderViewWithCenterTitleAndBack(
                    title = "Contact us",
                    onBackClick = { navController.popBackStack() }
                )
            }
        },
        containerColor = OffWhite
    ) { innerPadding ->
        if (showLoadingUi) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    progress = LocalContext.current.ProgressAnimateValue(),
                    modifier = modifier
                        .size(40.dp)
                        .padding(top = 5.dp)
                        .align(Alignment.Center),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 4.dp,
                    trackColor = colorResource(R.color.primary_color)
                )
            }
        } else {
            // Padding comes before the white background, so the top 12 dp shows the OffWhite
            // container colour. The horizontal padding comes after it and insets the content
            // inside the white area.
            Column(
                modifier = modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .padding(top = 12.dp)
                    .background(White)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f) gives the list all the height left above the input bar, which keeps
                // the bar at the bottom.
                LazyColumn(
                    modifier = modifier.weight(1f),
                    state = state
                ) {
                    // Items carry no key, so rows are tracked by position. Appending only at the
                    // end keeps existing rows in place.
                    items(messageList) { item ->
                        ChatItemRow(
                            message = item,
                            onQuestionClick = { data, index ->
                                val text = data.question?.get(0)?.questions?.get(index)?.question.toNonNullString()
                                messageList.add(
                                    Message().apply {
                                        // The local copy and msgText carry the same text, which is
                                        // how the send callback later finds this copy and gives it
                                        // the server id. callGetOrderApi is set on every question
                                        // tap, so each tap is followed by an order-list bubble.
                                        admin = 0
                                        message = text
                                    }
                                )
                                msgText = text
                                msgType = "0"
                                callSendMsg = true
                                sendCount++
                                callGetOrderApi = true
                                coroutineScope.launch {
                                    state.animateScrollToItem(messageList.size)
                                }
                            },
                            onOrderItemClick = { _, _ ->
                                callGetOrderQuestionApi = true
                            }
                        )
                    }
                }
                // Input bar below the list: a divider, then the text field and camera icon in a
                // rounded grey box, then the send button.
                Column(modifier = modifier) {
                    Divider(
                        modifier = modifier
                            .height(0.5.dp)
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.grey_BBBBBB)
                    )
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = modifier
                                .weight(1f)
                                .background(colorResource(R.color.grey_F8F8F8), RoundedCornerShape(40))
                                .padding(horizontal = 16.dp)
                        ) {
                            Row(
                                modifier = modifier,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Takes the width left over beside the camera icon. maxLines lets
                                // the field grow to four lines before it scrolls.
                                Box(modifier = modifier.weight(1f)) {
                                    CommonTextField(
                                        hint = "Type here",
                                        text = sendMessageInput,
                                        maxLines = 4,
                                        colors = TextFieldDefaults.colors(
                                            focusedContainerColor = Color.Transparent,
                                            unfocusedContainerColor = Color.Transparent,
                                            focusedIndicatorColor = Color.Transparent,
                                            unfocusedIndicatorColor = Color.Transparent,
                                            disabledIndicatorColor = Color.Transparent
                                        ),
                                        onValueChange = { newText ->
                                            sendMessageInput = newText
                                        }
                                    )
                                }
                                Row {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_chat_camera),
                                        contentDescription = null,
                                        modifier = modifier
                                            .padding(end = 20.dp)
                                            .clickable {
                                                // Marks the next send as an image before any picker
                                                // opens, so the launcher callbacks send the file
                                                // rather than text.
                                                msgType = "1"
                                                val permissions =
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                        arrayOf(READ_MEDIA_IMAGES, CAMERA)
                                                    } else {
                                                        arrayOf(READ_EXTERNAL_STORAGE, CAMERA)
                                                    }
                                                // Skips the system prompt when both permissions are
                                                // already granted. Otherwise the request result
                                                // decides in permissionLauncher.
                                                if (permissions.all {
                                                        ContextCompat.checkSelfPermission(context, it) ==
                                                            PackageManager.PERMISSION_GRANTED
                                                    }
                                                ) {
                                                    showImagePickerDialog = true
                                                } else {
                                                    permissionLauncher.launch(permissions)
                                                }
                                            },
                                        tint = MateBlack
                                    )
                                }
                            }
                        }
                        // Adds the local copy at once, clears the field, then starts SendMessage
                        // with the same text, which the send callback uses to match this copy. The
                        // button is enabled only when the trimmed input is non-empty, but the
                        // untrimmed text is what gets sent: "  hi " goes out as "  hi ".
                        IconButton(
                            onClick = {
                                msgText = sendMessageInput
                                msgType = "0"
                                val msg = Message().apply {
                                    admin = 0
                                    message = sendMessageInput
                                }
                                messageList.add(msg)
                                sendMessageInput = ""
                                staticAdded = true
                                callSendMsg = true
                                sendCount++
                                coroutineScope.launch {
                                    // Scrolls to the newly added own message. This runs in the
                                    // screen's scope, after the current click handler returns.
                                    state.animateScrollToItem(messageList.size)
                                }
                            },
                            enabled = sendMessageInput.trim().isNotEmpty(),
                            colors = IconButtonDefaults.iconButtonColors(
                                containerColor = colorResource(R.color.primary_color),
                                disabledContainerColor = colorResource(R.color.primary_color).copy(alpha = 0.5f),
                                disabledContentColor = White.copy(alpha = 0.5f)
                            )
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Send,
                                contentDescription = null,
                                modifier = modifier,
                                tint = White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one message. admin 0 is the user's own message, right-aligned in blue; admin 1 is
 * left-aligned in grey; any other admin value draws nothing. is_attach picks the body. For the
 * user: 0 is text, 1 an image, 2 a play icon with a slider. For admin: 0 is text, 3 text with
 * question rows, 4 text with order rows and then question rows. Other values show only the time
 * row.
 */
@Composable
fun ChatItemRow(
    modifier: Modifier = Modifier,
    message: Message,
    onQuestionClick: (data: Message, index: Int) -> Unit,
    onOrderItemClick: (data: Message, index: Int) -> Unit
) {
    if (message.admin == 0) {
        // He Sent
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            // fillMaxWidth(.7f) caps the bubble column at 70% of the row. The outer Column's End
            // alignment pushes it to the right edge.
            Column(
                modifier = modifier
                    .fillMaxWidth(.7f)
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.End
            ) {
                when (message.is_attach) {
                    0 -> {
                        // The bubble's bottom-right corner is square (corners run top-start,
                        // top-end, bottom-end, bottom-start), pointing toward the sender's side.
                        CommonTextViewSize14(
                            modifier = modifier
                                .background(
                                    colorResource(id = R.color.blue_007AFFF),
                                    shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 16.dp)
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            text = message.message.toNonNullString(),
                            color = White,
                            fontWeight = FontWeight(500)
                        )
                    }

                    1 -> {
                        // The image area is 70% of a column that is already 70% of the row, so it
                        // is about 49% of the row wide, at a fixed 150 dp height.
                        coil_image(
                            message.image_url,
                            modifier
                                .fillMaxWidth(.7f)
                                .height(150.dp)
                                .clip(RoundedCornerShape(10))
                        )
                    }

                    2 -> {
                        Box(
                            modifier = modifier
                                .fillMaxWidth(0.7f)
                                .background(
                                    colorResource(id = R.color.blue_007AFFF),
                                    shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp)
                                )
                        ) {
                            Row(
                                modifier = modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_baseline_play_arrow_24),
                                    contentDescription = null,
                                    modifier = modifier.padding(start = 5.dp),
                                    tint = White
                                )
                                // Value is fixed at 0 and changes are ignored, so the slider only
                                // shows a track and thumb.
                                Slider(
                                    value = 0f,
                                    onValueChange = {},
                                    colors = SliderDefaults.colors(
                                        thumbColor = White,
                                        activeTrackColor = MateBlack.copy(alpha = 0.1f)
                                    )
                                )
                            }
                        }
                    }

                    else -> {
                    }
                }
                Row(
                    modifier = modifier
                        .align(Alignment.End)
                        .padding(top = 2.dp)
                ) {
                    // created is formatted with the pattern hh:mm a, a 12-hour time with an AM/PM
                    // marker. With no created value the label is empty.
                    CommonTextViewSize14(
                        modifier = modifier.alpha(0.5f),
                        text = if (message.created != null)
                            formatTimestampZulu(message.created, "hh:mm a").toNonNullString() else "",
                        fontSize = 12.sp
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_tick_mark),
                        contentDescription = null,
                        modifier = modifier.size(14.dp),
                        tint = colorResource(
                            id =
                            R.color.light_blue_2D9CDB
                        )
                    )
                }
            }
        }
    } else if (message.admin == 1) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = modifier
                    .fillMaxWidth(.7f)
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                when (message.is_attach) {
                    0 -> {
                        // Admin text bubbles have the square corner at bottom-start, mirroring the
                        // user's bubble.
                        CommonTextViewSize14(
                            modifier = modifier
                                .background(
                                    colorResource(id = R.color.black_1C1C1C).copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 0.dp)
                                )
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                            text = message.message.toNonNullString(),
                            color = MateBlack,
                            fontWeight = FontWeight(500)
                        )
                    }

                    3 -> {
                        // Full width of the 70% column, with the intro text on top and one white
                        // row per question below it.
                        Box(
                            modifier = modifier
                                .fillMaxWidth()
                                .background(
                                    colorResource(id = R.color.black_1C1C1C).copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 0.dp)
                                )
                        ) {
                            Column {
                                CommonTextViewSize14(
                                    modifier = modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                                    text = message.message.toNonNullString(),
                                    color = MateBlack,
                                    fontWeight = FontWeight(500)
                                )
                                // Reads only question[0]. ChatScreen stores question only when the
                                // list is non-empty, so index 0 exists for the bubbles it builds.
                                // With three questions, repeat draws three clickable rows that
                                // pass index 0, 1 and 2 to onQuestionClick.
                                message.question?.size?.let {
                                    message.question!![0].questions?.size?.let { count ->
                                        repeat(count) { index ->
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .clickable {
                                                        onQuestionClick(
                                                            message,
                                                            index
                                                        )
                                                    }
                                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                                text = message.question?.get(0)?.questions?.get(index)?.question.toNonNullString(),
                                                color = MateBlack,
                                                fontWeight = FontWeight(500)
                                            )
                                            Divider(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .height(0.3.dp),
                                                color = colorResource(id = R.color.grey_BBBBBB)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    4 -> {
                        Box(
                            modifier = modifier
                                .fillMaxWidth()
                                .background(
                                    colorResource(id = R.color.black_1C1C1C).copy(alpha = 0.1f),
                                    shape = RoundedCornerShape(16.dp, 16.dp, 16.dp, 0.dp)
                                )
                        ) {
                            Column {
                                CommonTextViewSize14(
                                    modifier = modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                                    text = message.message.toNonNullString(),
                                    color = MateBlack,
                                    fontWeight = FontWeight(500)
                                )
                                // One clickable block per order, in orderhistory order. The index
                                // goes to onOrderItemClick, and ChatScreen ignores it when it
                                // fetches the order questions.
                                message.orderhistory?.size?.let { count ->
                                    repeat(count) { index ->
                                        Column(modifier = modifier
                                            .clickable { onOrderItemClick(message, index) }) {
                                            val singleItem = message.orderhistory!![index]
                                            // A null restaurant prints as the text "null" in this
                                            // string template.
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 3.dp),
                                                text = "Order #${singleItem.order_number} from ${singleItem.restaurant?.restaurant_name}",
                                                color = MateBlack,
                                                fontWeight = FontWeight(500)
                                            )
                                            // Joins delivery_date and delivery_time with a space
                                            // and reparses the result with the first pattern
                                            // (year-month-day, then a 12-hour time with a marker).
                                            // It then formats it with the second pattern: short
                                            // weekday, day, short month, and the time after "at".
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .alpha(0.5f)
                                                    .padding(horizontal = 16.dp, vertical = 3.dp),
                                                text = "Placed on " + formatDate(
                                                    "${singleItem.delivery_date} ${singleItem.delivery_time}",
                                                    "yyyy-MM-dd hh:mm aaa",
                                                    "EEE dd, MMM 'at' hh:mm aa"
                                                ),
                                                color = MateBlack,
                                                fontWeight = FontWeight(500)
                                            )
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .padding(start = 16.dp, top = 3.dp, end = 16.dp, bottom = 6.dp),
                                                text = "Your order is ${singleItem.status}",
                                                color = colorResource(
                                                    id =
                                                    R.color.green_65C466
                                                ),
                                                fontWeight = FontWeight(500)
                                            )
                                        }
                                        Divider(
                                            modifier = modifier
                                                .fillMaxWidth()
                                                .height(0.3.dp),
                                            color = colorResource(id = R.color.grey_BBBBBB)
                                        )
                                    }
                                }
                                // Question rows follow the order rows only when the message also
                                // carries questions. The is_attach 4 bubbles built in ChatScreen
                                // set only orderhistory.
                                message.question?.size?.let {
                                    message.question!![0].questions?.size?.let { count ->
                                        repeat(count) { index ->
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .clickable {
                                                        onQuestionClick(
                                                            message,
                                                            index
                                                        )
                                                    }
                                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                                text = message.question?.get(0)?.questions?.get(index)?.question.toNonNullString(),
                                                color = MateBlack,
                                                fontWeight = FontWeight(500)
                                            )
                                            CommonTextViewSize14(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .background(White)
                                                    .clickable {
                                                        onQuestionClick(
                                                            message,
                                                            index
                                                        )
                                                    }
                                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                                text = message.question?.get(0)?.questions?.get(index)?.question.toNonNullString(),
                                                color = MateBlack,
                                                fontWeight = FontWeight(500)
                                            )
                                            Divider(
                                                modifier = modifier
                                                    .fillMaxWidth()
                                                    .height(0.3.dp),
                                                color = colorResource(id = R.color.grey_BBBBBB)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                    }
                }
                // Admin rows show the time only, with no tick icon.
                Row(
                    modifier = modifier
                        .align(Alignment.Start)
                        .padding(top = 2.dp)
                ) {
                    CommonTextViewSize14(
                        modifier = modifier.alpha(0.5f),
                        text = if (message.created != null)
                            formatTimestampZulu(message.created, "hh:mm a").toNonNullString() else "",
                        fontSize = 12.sp,
                        fontWeight = FontWeight(500)
                    )
                }
            }
        }
    }
}

/**
 * Requests the general chat questions for the logged-in user once on entering composition. It then
 * reports getChatResponse on every recomposition while that holds ERROR or SUCCESS; LOADING and no
 * value report nothing. The caller removes it by clearing callQuesApi inside the callback.
 */
@Composable
fun AskQuestion(baseViewModel: BaseViewModel, onResponse: (dataList: ArrayList<ChatMainQuestion>?) -> Unit) {

    val getChatResponse by baseViewModel.getChatResponse.observeAsState()

    val myPref = MyApp.ourInstance.myPreferences
    LaunchedEffect(Unit) {
        baseViewModel.callGetGeneralQuestion(
            "chat-general-question",
            myPref.getLoggedInUser()?.id.toString()
        )
    }

    getChatResponse?.apply {
        when (status) {
            Status.ERROR -> {
                onResponse(null)
            }

            Status.LOADING -> {
            }

            // A SUCCESS with null data reaches onResponse as null, which ChatScreen handles the
            // same way as ERROR.
            Status.SUCCESS -> {
                data.let {
                    onResponse(it)
                }
            }
        }
    }
}

/**
 * Follows the same pattern as AskQuestion for the order questions, observing getChatOrderResponse.
 * "1" and the user id are passed to callGetOrderQuestionMessages unchanged.
 */
@Composable
fun GetChatOrderQuestion(
    baseViewModel: BaseViewModel,
    onResponse: (dataList: ArrayList<ChatMainQuestion>?) -> Unit
) {
    val getChatOrderResponse by baseViewModel.getChatOrderResponse.observeAsState()
    val myPref = MyApp.ourInstance.myPreferences
    LaunchedEffect(Unit) {
        baseViewModel.callGetOrderQuestionMessages(
            "1",
            myPref.getLoggedInUser()?.id.toString()
        )
    }
    getChatOrderResponse?.apply {
        when (status) {
            Status.ERROR -> {
                onResponse(null)
            }

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                data.let {
                    onResponse(it)
                }
            }
        }
    }
}

/**
 * Builds the same query as the polling loop in ChatScreen and sends it once on entering
 * composition. It then reports getAllChatList's ERROR or SUCCESS through onResponse on each
 * recomposition.
 */
@Composable
fun CallGetAllChatList(
    baseViewModel: BaseViewModel,
    lastMsgId: String?,
    onResponse: (dataList: ArrayList<Message>?) -> Unit
) {
    val myPref = MyApp.ourInstance.myPreferences
    // The map is rebuilt on every recomposition, but the LaunchedEffect captured the one from the
    // first composition. A later lastMsgId therefore takes effect only after this composable
    // leaves composition and enters again.
    val tempHashMap = HashMap<String, String>()
    tempHashMap["user_id"] = myPref.getLoggedInUser()?.id.toString()
    tempHashMap["restuarant_id"] = myPref.getOrderRestaurant()?.id.toString()
    tempHashMap["admin"] = "0"
    tempHashMap["nopaginate"] = "1"
    if (lastMsgId != null && lastMsgId != "null")
        tempHashMap["last_id"] = lastMsgId
    // Shares getAllChatList with ChatScreen's poll, so a result from either request is seen by
    // both.
    val getAllChatList by baseViewModel.getAllChatList.observeAsState()
    LaunchedEffect(Unit) {
        baseViewModel.callGetAllChat(tempHashMap)
    }
    getAllChatList?.apply {
        when (status) {
            Status.ERROR -> {
                onResponse(null)
            }

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                data.let {
                    onResponse(it)
                }
            }
        }
    }
}

/**
 * Sends one chat message on entering composition and reports the result through onResponse. For
 * type "0" it sends message and no file; for any other type, such as "1", it sends empty text and
 * the file. type is compared ignoring case.
 */
@Composable
fun SendMessage(
    baseViewModel: BaseViewModel,
    message: String?,
    file: File? = null,
    type: String = "0",
    onResponse: (message: Message?) -> Unit
) {
    val sendResponse by baseViewModel.callSendChatResponse.observeAsState()
    // Taken by remember at first composition, before this send's request posts anything. The
    // identity check below compares against it.
    val earlier = remember { baseViewModel.callSendChatResponse.value }
    val myPref = MyApp.ourInstance.myPreferences
    // LaunchedEffect(Unit) fires once per entry into composition. The caller's key(sendCount) is
    // what makes a new send enter again.
    LaunchedEffect(Unit) {
        baseViewModel.callSendMessageToApp(
            myPref.getLoggedInUser()?.id.toString(),
            "0",
            if (type.equals("0", ignoreCase = true)) message else "",
            type,
            "1",
            if (!type.equals("0", ignoreCase = true)) file else null
        )
    }
    // A result held from an earlier send is skipped; this send's reaches onResponse on each
    // recomposition until the caller drops this composable.
    sendResponse?.takeIf { it !== earlier }?.apply {
        // LOADING waits for the next value. ERROR reports null, and SUCCESS reports data, which
        // may also be null.
        when (status) {
            Status.ERROR -> {
                onResponse(null)
            }

            Status.LOADING -> {
            }

            Status.SUCCESS -> {
                data.let {
                    onResponse(it)
                }
            }
        }
    }
}
