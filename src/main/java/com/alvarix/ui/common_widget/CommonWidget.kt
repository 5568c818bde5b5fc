/*
 * Shared Compose building blocks and constant lists used across the app's screens. The lists are
 * fixed data: tutorial pages, notification tabs, home filters, tip labels and cart charge labels.
 * Every public text wrapper routes through one private CommonText, so all of them ellipsize, and
 * the text fields share one transparent colour set so that shape and border come from the caller.
 * The composables keep no shared state: callers own every value and receive changes through
 * callbacks, and only OTPTextField and CommonTextFieldImage remember anything of their own. Plain
 * helpers at the end cover null-safe strings, truncation with a "more" link and map marker
 * bitmaps.
 */
package com.alvarix.ui.common_widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.alvarix.R
import com.alvarix.model.AppTutorialModel
import com.alvarix.model.Category
import com.alvarix.ui.theme.GilroyMediumBoldFont
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Red
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyBoldFont
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Null becomes the empty string and any other value uses its own toString, so a missing title
 * shows as blank rather than as the word "null".
 */
fun Any?.toNonNullString(): String = this?.toString() ?: ""

/** Hides the status and navigation bars while a screen asks for full screen, and shows them again otherwise. */
@Composable
fun requestFullScreen(fullScreen: Boolean) {
    // When the context is not an Activity, the safe cast yields null and the function returns
    // without touching the bars.
    val activity = LocalContext.current as? Activity ?: return
    // Keyed on fullScreen, the effect reruns only when the flag changes, not on every
    // recomposition. Nothing restores the bars when this leaves composition, so they stay as last
    // set until some call passes false.
    LaunchedEffect(fullScreen) {
        // The controller is fetched from the activity's window each time the effect runs, so it
        // always acts on the current window.
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // systemBars covers both the status bar and the navigation bar, so one call hides or shows
        // both.
        if (fullScreen) controller.hide(WindowInsetsCompat.Type.systemBars())
        else controller.show(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Tutorial pages, shown in this list order; each entry holds an illustration drawable followed by
 * a heading and a line of text.
 */
val tutorialList = listOf(
    AppTutorialModel(R.drawable.ic_welcome_illustration, "Welcome", "Food from the restaurants around you, in a few taps."),
    AppTutorialModel(R.drawable.ic_order, "Choose your meal", "Browse menus, offers and cuisines near your postcode."),
    AppTutorialModel(R.drawable.ic_delivery_motor, "Delivery or collection", "Have it delivered or pick it up when it is ready."),
    AppTutorialModel(R.drawable.ic_table, "Dine in", "Book a table and order from your seat."),
)

/** The notification tabs; a notification shows under a tab when its title contains the tab's title ("All" shows all). */
val notificationFilter = listOf(
    Category(id = 0, title = "All"),
    Category(id = 1, title = "Order"),
    Category(id = 2, title = "Reservation"),
    Category(id = 3, title = "Chat"),
)

/**
 * The home filters; FilterHomeModel.filterListId holds indexes into this list. Ids 0 and 6 are tested by id,
 * the others match the backend's dietary names (ignoring case).
 */
val filters = listOf(
    Category(id = 0, title = "Free Delivery"),
    Category(id = 1, title = "Vegetarian"),
    Category(id = 2, title = "Vegan"),
    Category(id = 3, title = "Gluten Free"),
    Category(id = 4, title = "Halal"),
    Category(id = 6, title = "Open Now"),
)

/**
 * Tip choices as ready-made display labels, each prefixed with the pound sign. They are strings,
 * not amounts, so any arithmetic needs the number parsed out of the label.
 */
val Tip = listOf("\u00A3 1", "\u00A3 2", "\u00A3 3", "\u00A3 5")

/**
 * Row labels for the cart charges summary, in display order, ending with the total.
 */
val CartCharges = listOf("Sub Total", "Service Fees", "Tip", "Total")

/**
 * Every public text wrapper below delegates here, so each of them ellipsizes text that runs past
 * maxLines; with the default Int.MAX_VALUE nothing is ever cut.
 */
@Composable
private fun CommonText(
    modifier: Modifier,
    text: String,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    color: Color,
    fontFamily: FontFamily,
    textAlign: TextAlign,
    textDecoration: TextDecoration? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        textDecoration = textDecoration,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Body text at 14sp in MateBlack and the normal Gilroy family. It is the only public wrapper that
 * passes maxLines through, and fontSize can still override the size the name suggests.
 */
@Composable
fun CommonTextViewSize14(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MateBlack,
    fontFamily: FontFamily = GilroyNormalFont,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
) = CommonText(modifier, text, fontSize, fontWeight, color, fontFamily, textAlign, textDecoration, lineHeight, maxLines)

/**
 * Same as the 14sp wrapper but at 16sp. It takes no maxLines, so CommonText's unlimited default
 * applies and its text is never cut by line count.
 */
@Composable
fun CommonTextViewSize16(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MateBlack,
    fontFamily: FontFamily = GilroyNormalFont,
    textAlign: TextAlign = TextAlign.Start,
    textDecoration: TextDecoration? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
) = CommonText(modifier, text, fontSize, fontWeight, color, fontFamily, textAlign, textDecoration, lineHeight)

/**
 * Heading size. Decoration, line height and max lines fall back to CommonText's defaults because
 * they are not passed.
 */
@Composable
fun CommonTextViewSize24(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit = 24.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MateBlack,
    fontFamily: FontFamily = GilroyNormalFont,
    textAlign: TextAlign = TextAlign.Start,
) = CommonText(modifier, text, fontSize, fontWeight, color, fontFamily, textAlign)

/** The small label above a form field. */
@Composable
fun CommonTextViewForHeader(
    modifier: Modifier = Modifier,
    text: String,
    fontWeight: FontWeight = FontWeight.Normal,
    color: Color = MateBlack,
    fontFamily: FontFamily = GilroyNormalFont,
) = CommonText(modifier.padding(bottom = 8.dp), text, 14.sp, fontWeight, color, fontFamily, TextAlign.Start)

/**
 * Clears every container and indicator colour, so the field draws neither a background nor an
 * underline of its own. Any visible outline comes from the caller's modifier or from
 * CommonTextField's optional border, and only the cursor keeps the primary colour.
 */
@Composable
private fun transparentTextFieldColors() = TextFieldDefaults.colors(
    focusedContainerColor = Tranparent,
    unfocusedContainerColor = Tranparent,
    disabledContainerColor = Tranparent,
    focusedIndicatorColor = Tranparent,
    unfocusedIndicatorColor = Tranparent,
    disabledIndicatorColor = Tranparent,
    cursorColor = PrimaryColor,
)

/** A text field with a hint; isFilled outlines it once something is typed. */
@Composable
fun CommonTextField(
    modifier: Modifier = Modifier,
    hint: String,
    text: String,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    isFilled: Boolean = false,
    fontSize: TextUnit = 14.sp,
    fontFamily: FontFamily = GilroyNormalFont,
    fontWeight: FontWeight = FontWeight.Normal,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    shape: Shape = RoundedCornerShape(40.dp),
    colors: TextFieldColors = transparentTextFieldColors(),
    onValueChange: (String) -> Unit,
) {
    // One style serves both the typed text and the hint; the hint swaps only the colour to Grey,
    // so both share size, family and weight.
    val style = TextStyle(fontSize = fontSize, fontFamily = fontFamily, fontWeight = fontWeight, color = MateBlack)
    // The border is added only when isFilled is true and uses the field's own shape, so the
    // outline follows its rounded corners. The flag comes from the caller; the field never checks
    // its own text to decide.
    TextField(
        value = text,
        onValueChange = onValueChange,
        modifier = if (isFilled) modifier.border(BorderStroke(1.dp, PrimaryColor), shape) else modifier,
        textStyle = style,
        placeholder = { Text(hint, style = style.copy(color = Grey)) },
        singleLine = singleLine,
        maxLines = maxLines,
        keyboardOptions = keyboardOptions,
        shape = shape,
        colors = colors,
    )
}

/** A one-line CommonTextField1 for a password: masked, with the password keyboard. */
@Composable
fun PasswordTextField(modifier: Modifier = Modifier, label: String, value: String, onValueChange: (String) -> Unit) = CommonTextField1(
    modifier = modifier,
    label = label,
    value = value,
    singleLine = true,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
    visualTransformation = PasswordVisualTransformation(),
    onValueChange = onValueChange
)

/** A text field whose hint is a label that moves above the text once the field is focused or filled. */
@Composable
fun CommonTextField1(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    singleLine: Boolean = false,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    shape: Shape = RoundedCornerShape(40.dp),
    colors: TextFieldColors = transparentTextFieldColors(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit,
) {
    // The family is fixed to normal Gilroy here, unlike CommonTextField, which takes fontFamily as
    // a parameter.
    val style = TextStyle(fontSize = fontSize, fontFamily = GilroyNormalFont, fontWeight = fontWeight, color = MateBlack)
    // Passing label rather than placeholder lets Material float the text above the value on focus
    // or input. No maxLines is passed, so a multi-line field grows with its content.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = style,
        label = { Text(label, style = style.copy(color = Grey)) },
        singleLine = singleLine,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        shape = shape,
        colors = colors,
    )
}

/** A bare field (no container of its own) with a hint while empty. */
@Composable
fun CommonNormalTextField(
    modifier: Modifier = Modifier,
    hint: String,
    value: String,
    singleLine: Boolean = false,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit,
) {
    // BasicTextField has no decoration of its own, so the hint and all layout come from the
    // decorationBox below.
    val style = TextStyle(fontSize = fontSize, fontFamily = GilroyNormalFont, fontWeight = fontWeight, color = MateBlack)
    // When enabled is false the field still shows its value but accepts no input or focus.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = style,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        decorationBox = { field ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The hint shares the Box with the editable text and is drawn only while value is
                // empty, so it disappears on the first character typed.
                if (value.isEmpty()) Text(hint, style = style.copy(color = Grey))
                // field() places the actual editable text and must be called exactly once inside
                // decorationBox; drawing it after the hint puts the cursor and text on top.
                field()
            }
        },
    )
}

/**
 * A field with a leading icon and a clear icon. showHintText puts the hint above the text as a small label;
 * focusChanged focuses the field when it appears.
 */
@Composable
fun CommonTextFieldImage(
    modifier: Modifier = Modifier,
    hint: String,
    text: String,
    focusChanged: Boolean = false,
    showHintText: Boolean = false,
    leadingIconId: Int,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onClearClick: () -> Unit,
    onTextChange: (String) -> Unit,
) {
    // Remembered so that the same requester survives recomposition and stays attached to the field
    // for the focus request at the end.
    val focusRequester = remember { FocusRequester() }
    val style = TextStyle(fontSize = 14.sp, fontFamily = GilroyNormalFont, color = MateBlack)
    // Layout runs: leading icon, then a weighted column that takes all the remaining width, then
    // the clear icon only when there is text.
    Row(modifier = modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(leadingIconId), contentDescription = null, tint = Grey, modifier = Modifier.size(20.dp))
        Column(modifier = Modifier.weight(1f).padding(horizontal = 10.dp)) {
            // With showHintText, the hint appears twice while the field is empty: as a 10sp label
            // above and as the placeholder inside.
            if (showHintText) Text(hint, style = style.copy(color = Grey, fontSize = 10.sp))
            BasicTextField(
                value = text,
                onValueChange = onTextChange,
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                textStyle = style,
                singleLine = true,
                keyboardOptions = keyboardOptions,
                decorationBox = { field ->
                    Box {
                        if (text.isEmpty()) Text(hint, style = style.copy(color = Grey))
                        field()
                    }
                },
            )
        }
        // The clear icon shows only while there is text. Its click just calls onClearClick, so the
        // caller must empty text itself for the icon to go away.
        if (text.isNotEmpty())
            Icon(
                painterResource(R.drawable.ic_close), contentDescription = "Clear", tint = Grey,
                modifier = Modifier.size(20.dp).clickable { onClearClick() }
            )
    }
    // LaunchedEffect(Unit) runs once each time it enters composition. Because it sits under an if,
    // it starts when the field first appears with the flag set, or later at the moment
    // focusChanged turns true, and not on ordinary recompositions.
    if (focusChanged) LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

/** Six one-digit boxes over one hidden field; reports the digits typed so far. */
@Composable
fun OTPTextField(focusRequester: FocusRequester, onValueChange: (String) -> Unit) {
    // The digits live in remembered state here rather than with the caller, so the caller only
    // hears about changes through onValueChange and cannot clear or prefill the boxes.
    var otp by remember { mutableStateOf("") }
    BasicTextField(
        value = otp,
        onValueChange = { typed ->
            val digits = typed.filter { it.isDigit() }.take(6)
            if (digits != otp) {
                // Only a real change is stored and reported. With otp "123", input "123a" filters
                // back to "123" and nothing fires; a pasted "12-34-567" becomes "1234567", is cut
                // to "123456" and is reported once.
                otp = digits
                // The caller gets the partial string after every change, so it must check for
                // length 6 itself before treating the code as complete.
                onValueChange(digits)
            }
        },
        modifier = Modifier.padding(vertical = 24.dp).focusRequester(focusRequester),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Six boxes are drawn whatever the length of otp. Box i shows the i-th digit or
                // nothing, and the box at index otp.length, the next one to fill, gets the primary
                // border; with all six typed, otp.length is 6 and no box is highlighted.
                repeat(6) { i ->
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .background(OffWhite, RoundedCornerShape(10.dp))
                            .border(1.dp, if (i == otp.length) PrimaryColor else Outline_grey, RoundedCornerShape(10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        // getOrNull keeps the boxes past the typed length from throwing and leaves
                        // them blank.
                        Text(otp.getOrNull(i)?.toString() ?: "", fontSize = 20.sp, fontFamily = GilroySemiFont, color = MateBlack)
                    }
                }
            }
        },
    )
}

/** The app's filled button; while isLoading it shows a spinner and takes no clicks. */
@Composable
fun AppThemeButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(40.dp),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    fontSize: TextUnit = 16.sp,
    fontFamily: FontFamily = GilroySemiFont,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    backgroundColor: Color = PrimaryColor,
) {
    // Clicks are swallowed while loading even though the button stays enabled, so it keeps its
    // normal colours instead of the half-alpha disabled look.
    Button(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = White,
            disabledContainerColor = backgroundColor.copy(alpha = 0.5f),
            disabledContentColor = White,
        ),
        contentPadding = contentPadding,
    ) {
        // The spinner replaces the label rather than sitting beside it, so the button's width can
        // change while it loads unless the caller's modifier fixes it.
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp), color = White, strokeWidth = 2.dp)
        else Text(text, fontSize = fontSize, fontFamily = fontFamily, color = White)
    }
}

/**
 * A button with smaller corners and fixed 14sp centred text; unlike AppThemeButton it has no
 * loading, enabled or colour options.
 */
@Composable
fun CommonButton(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = PrimaryColor, contentColor = White),
    ) {
        Text(text, fontSize = 14.sp, fontFamily = GilroySemiFont, textAlign = TextAlign.Center)
    }
}

/**
 * An outlined chip with an icon and a label. iconPainter is a drawable resource id, and name
 * doubles as the icon's content description.
 */
@Composable
fun ButtonWithIcon(name: String, iconPainter: Int, onClick: () -> Unit) {
    // clickable comes before padding, so the whole bordered chip, padding included, takes the tap.
    Row(
        modifier = Modifier
            .border(1.dp, Outline_grey, RoundedCornerShape(20.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(iconPainter), contentDescription = name, tint = MateBlack, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(name, fontSize = 14.sp, fontFamily = GilroyMediumBoldFont, color = MateBlack)
    }
}

/** A title bar with a back icon; isEndIconVisible keeps an icon-wide space at the end so the title sits in the middle. */
@Composable
fun HeaderViewWithCenterTitleAndBack(
    modifier: Modifier = Modifier,
    title: String,
    textAlign: TextAlign = TextAlign.Center,
    fontSize: TextUnit = 20.sp,
    isBackVisible: Boolean = true,
    isEndIconVisible: Boolean = false,
    isDividerVisible: Boolean = false,
    onBackClick: () -> Unit,
) {
    // The outer Column exists only so that the optional divider can sit under the full-width row.
    Column {
        Row(
            modifier = modifier.fillMaxWidth().padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isBackVisible)
                // clickable before padding makes the whole 40dp square the touch target, while the
                // icon draws in the inner 24dp (40 minus 8dp on each side).
                Icon(
                    painterResource(R.drawable.ic_back), contentDescription = "Back", tint = MateBlack,
                    modifier = Modifier.size(40.dp).clickable { onBackClick() }.padding(8.dp)
                )
            // The weighted title takes whatever space the icons leave, so textAlign centres the
            // title within that space, not across the whole row.
            Text(
                title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), fontSize = fontSize,
                fontFamily = GilroySemiFont, color = MateBlack, textAlign = textAlign
            )
            // The 40dp spacer matches the back icon's width, so with both present the title's
            // space is symmetric and centred text lands in the middle of the screen.
            if (isEndIconVisible) Spacer(Modifier.size(40.dp))
        }
        if (isDividerVisible) HorizontalDivider(thickness = 1.dp, color = Outline_grey)
    }
}

@Composable
fun HeaderViewWithBackAndSearchSButton(
    modifier: Modifier = Modifier,
    title: String,
    showSearchButton: Boolean = false,
    onBackClick: () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon is always shown here, unlike the centred header, which can hide it.
        Icon(
            painterResource(R.drawable.ic_back), contentDescription = "Back", tint = MateBlack,
            modifier = Modifier.size(40.dp).clickable { onBackClick() }.padding(8.dp)
        )
        // The title is start aligned and weighted, so it fills the middle and pushes the optional
        // search icon to the end.
        Text(
            title, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), fontSize = 20.sp,
            fontFamily = GilroySemiFont, color = MateBlack
        )
        if (showSearchButton)
            Icon(painterResource(R.drawable.ic_search), contentDescription = "Search", tint = MateBlack, modifier = Modifier.size(24.dp))
    }
}

/**
 * The number of partner sign-up steps; the progress bar divides the current page by it.
 */
private const val PARTNER_STEPS = 5

/** The partner sign-up footer: progress through the steps, Back and Next. */
@Composable
fun BottomViewWithProgress(
    isBackVisible: Boolean = true,
    currentPage: Int,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().background(White)) {
        // Progress is currentPage divided by 5: page 2 gives 0.4, page 5 fills the bar, and page 0
        // shows it empty.
        LinearProgressIndicator(
            progress = { currentPage.toFloat() / PARTNER_STEPS },
            modifier = Modifier.fillMaxWidth(),
            color = PrimaryColor,
            trackColor = Outline_grey,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without Back, a 1dp spacer takes the start slot so that SpaceBetween still pushes
            // Next to the end; with a single child, Next would sit at the start.
            if (isBackVisible)
                TextButton(onClick = onBackClick) {
                    Text("Back", fontSize = 16.sp, fontFamily = GilroySemiFont, color = MateBlack, textDecoration = TextDecoration.Underline)
                }
            else Spacer(Modifier.width(1.dp))
            // Next is never disabled or loading here, so any check before moving on belongs in
            // onNextClick.
            AppThemeButton(onClick = onNextClick, text = "Next", contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp))
        }
    }
}

/**
 * A thin pass-through to ModalBottomSheet with the app's defaults: a white container and the
 * standard drag handle, which null hides. The default sheet state is remembered at this call site,
 * so a caller that needs to hide the sheet with animation must pass its own state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomModalBottomSheet(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    containerColor: Color = White,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
    sheetContent: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        sheetState = sheetState,
        containerColor = containerColor,
        scrimColor = scrimColor,
        dragHandle = dragHandle,
        content = sheetContent,
    )
}

@Composable
fun ErrorDialog(
    message: String,
    showTitle: Boolean = true,
    isCancelable: Boolean = true,
    onClickOk: () -> Unit,
) {
    // onClickOk also serves as the dismiss handler, so back press or a tap outside acts like OK
    // when isCancelable is true; with isCancelable false, only the button closes the dialog.
    Dialog(
        onDismissRequest = onClickOk,
        properties = DialogProperties(dismissOnBackPress = isCancelable, dismissOnClickOutside = isCancelable)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().background(White, RoundedCornerShape(20.dp)).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showTitle) Text("Error", fontSize = 20.sp, fontFamily = GilroySemiFont, color = MateBlack)
            Text(
                message, modifier = Modifier.padding(vertical = 16.dp), fontSize = 16.sp,
                fontFamily = GilroyNormalFont, color = MateBlack, textAlign = TextAlign.Center
            )
            // OK uses the app button in its default enabled, not-loading state, so every tap
            // reaches onClickOk.
            AppThemeButton(onClick = onClickOk, text = "OK", contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp))
        }
    }
}

/**
 * It is composed even for an empty string and still adds its padding, so callers that want no gap
 * should leave it out when there is no error.
 */
@Composable
fun ErrorTextView(errorText: String) {
    Text(
        errorText, modifier = Modifier.padding(start = 16.dp, top = 4.dp), fontSize = 12.sp,
        fontFamily = GilroyNormalFont, color = Red
    )
}

/** A spinner over the whole screen that takes the touches while something loads. */
@Composable
fun LoadingUiComponent() {
    // The empty clickable consumes taps so that nothing underneath reacts while loading. To cover
    // the content it must be drawn over it, for example as the last child of a Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.2f))
            .clickable(enabled = true, onClick = {}),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = PrimaryColor)
    }
}

/**
 * Takes plain dp numbers as an Int: MarginVertical(16) gives a 16dp gap.
 */
@Composable
fun MarginVertical(margin: Int) = Spacer(Modifier.height(margin.dp))

@Composable
fun MarginHorizontal(margin: Int) = Spacer(Modifier.width(margin.dp))

/** Two texts in one line, each in its own colour and font. */
@Composable
fun MultiStyleText(
    modifier: Modifier = Modifier,
    text1: String,
    color1: Color,
    text2: String,
    color2: Color,
    fontSize: TextUnit = 14.sp,
    fontWeight: FontWeight = FontWeight.Normal,
    fontFamily1: FontFamily = GilroySemiFont,
    fontFamily2: FontFamily = GilroyNormalFont,
) {
    // Font size and weight apply to the whole string, while each span sets only its own colour and
    // family. text2 follows text1 with no separator, so any space must be in the strings
    // themselves.
    Text(
        buildAnnotatedString {
            withStyle(SpanStyle(color = color1, fontFamily = fontFamily1)) { append(text1) }
            withStyle(SpanStyle(color = color2, fontFamily = fontFamily2)) { append(text2) }
        },
        modifier = modifier,
        fontSize = fontSize,
        fontWeight = fontWeight,
    )
}

/** The first maxLength characters, with "..." when the text was longer. */
fun String.TruncateText(maxLength: Int): String = if (length > maxLength) take(maxLength) + "..." else this

/**
 * The annotation tag that marks the "more" link inside the returned string, so the link's range
 * and payload can be looked up by this tag.
 */
private const val MORE_TAG = "more"

/** The first maxChar characters and a "more" link (a string annotation tagged MORE_TAG) when the text was longer. */
fun TruncateMoreText(text: String, maxChar: Int): AnnotatedString = buildAnnotatedString {
    // Text at or under the limit is returned as it is, with no link: with maxChar 10, a
    // 10-character text gets no "more".
    if (text.length <= maxChar) {
        append(text)
        return@buildAnnotatedString
    }
    // trimEnd drops the space left at the cut: "Hello world" with maxChar 6 is cut to "Hello " and
    // trimmed to "Hello", giving "Hello... more".
    append(text.take(maxChar).trimEnd())
    append("... ")
    // The annotation carries the whole original text and spans only the word "more", because pop
    // closes it right after, so the full text can be recovered from the link.
    pushStringAnnotation(MORE_TAG, text)
    withStyle(SpanStyle(color = PrimaryColor, fontFamily = gilroyBoldFont)) { append("more") }
    pop()
}

/** Add button that turns into "- qty +" once the item is in the cart; clicks only while the restaurant takes orders. */
@Composable
fun AnimatedCartButton(isTakingOrders: Boolean, addClick: () -> Unit, removeClick: () -> Unit, qty: Int) {
    // Each change of qty animates the swap of the whole row. The content lambda must read count,
    // not qty, or the outgoing row would already show the new value.
    AnimatedContent(targetState = qty, label = "cartQty") { count ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // At zero only the plus icon shows; from one upwards the minus icon and the count
            // appear before it.
            if (count > 0) {
                // When isTakingOrders is false, both icons stop responding to clicks but keep the
                // same look.
                Icon(
                    painterResource(R.drawable.ic_minus), contentDescription = "Remove", tint = White,
                    modifier = Modifier.size(24.dp).clickable(enabled = isTakingOrders) { removeClick() }.padding(4.dp)
                )
                Text(count.toString(), modifier = Modifier.padding(horizontal = 6.dp), fontSize = 14.sp, fontFamily = GilroySemiFont, color = White)
            }
            Icon(
                painterResource(R.drawable.ic_plus), contentDescription = "Add", tint = White,
                modifier = Modifier.size(24.dp).clickable(enabled = isTakingOrders) { addClick() }.padding(4.dp)
            )
        }
    }
}

/** The red strip behind a swiped cart row; its delete icon calls onDismiss. */
@Composable
fun DismissBackground(onDismiss: () -> Unit) {
    // End arrangement pins the delete icon to the trailing edge, 20dp in from it, across the full
    // red strip.
    Row(
        modifier = Modifier.fillMaxSize().background(Red).padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the icon takes the tap; the rest of the red strip does nothing when clicked.
        Icon(
            painterResource(R.drawable.ic_delete), contentDescription = "Delete", tint = White,
            modifier = Modifier.size(24.dp).clickable { onDismiss() }
        )
    }
}

/**
 * Renders a drawable resource into a map marker bitmap at the drawable's intrinsic size, and
 * returns null when the resource cannot be loaded.
 */
fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor? {
    val drawable = ContextCompat.getDrawable(context, vectorResId) ?: return null
    // Drawables with no intrinsic size report -1. Coercing to at least 1 keeps createBitmap from
    // throwing on a zero or negative size.
    val width = drawable.intrinsicWidth.coerceAtLeast(1)
    val height = drawable.intrinsicHeight.coerceAtLeast(1)
    // Bounds must be set before drawing; a drawable's bounds start empty, and without this call
    // the bitmap would stay blank.
    drawable.setBounds(0, 0, width, height)
    // ARGB_8888 keeps an alpha channel, so the area around the icon stays transparent on the map.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    drawable.draw(Canvas(bitmap))
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/** The icon for a card brand (the drawables hold one generic card icon). */
fun getCardIcon(brand: String): Int = R.drawable.ic_card_method

/** The background for a card brand (the drawables hold one card background). */
fun getCardBg(brand: String): Int = R.drawable.ic_new_cardbg

/**
 * Delegates to the format function in the utils package, passing this value.
 */
fun Float.format(): String = com.alvarix.utils.format(this)
