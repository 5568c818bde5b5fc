/*
 * Shows a bottom sheet where the user enters a payment card, with a live preview of the card above
 * the input fields, and saves the card in two steps. The entered values live in remembered Compose
 * state. The card number and expiry fields accept only digits, and visual transformations add
 * spaces or a slash on screen, with offset mappings that keep the cursor in place. On submit all
 * five fields must be non-empty; Stripe then turns the card into a token, and the token and a card
 * summary go to baseViewModel.callSaveCards. The result comes back through the saveCardList
 * LiveData, which is read on each recomposition; on success the card may be stored as the default
 * payment method before the sheet closes through onDismissResult(true) and onDismiss.
 */
package com.alvarix.ui.wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.alvarix.R
import com.alvarix.base.BaseBottomSheetDialog
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.PaymentMethod
import com.alvarix.model.SavedCard
import com.alvarix.ui.common_widget.CommonTextField
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.getCardIcon
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroySemiFont
import com.alvarix.utils.getStripePublishKey
import com.alvarix.utils.showCustomToast
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Address
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import resource.Status

/**
 * All form state is kept inside this composable. Callers learn the outcome only through
 * onDismissResult, called with true after a successful save, and through onDismiss. The modifier
 * argument is used as the base for the modifiers of the outer column and of many children.
 */
@ExperimentalMaterial3Api
@Composable
fun AddCardBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    baseViewModel: BaseViewModel = hiltViewModel(),
    onDismiss: () -> Unit = {

    },
    onDismissResult: (Boolean) -> Unit = {

    }
) {
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The card number (at most 16 digits) and the expiry (at most 4 digits, MMYY) are stored as
    // raw digits only. The separators seen on screen come from visual transformations and are
    // never stored.
    var cardNumber by remember { mutableStateOf("") }
    var cardHolderName by remember { mutableStateOf("") }
    var expDate by remember { mutableStateOf("") }
    var cvvNumber by remember { mutableStateOf("") }
    var postcode by remember { mutableStateOf("") }
    // When the save succeeds, this flag decides whether the returned card is also written to
    // preferences as the payment method.
    var isDefaultCheck by remember { mutableStateOf(false) }
    // Matches one or more digits and nothing else. The number and expiry fields accept a new value
    // only if it is empty or matches, so a paste that holds any non-digit is ignored as a whole
    // rather than filtered.
    val pattern = remember { Regex("^\\d+\$") }
    // Starts as true, so no field errors show until the first press of the save button. Each press
    // recomputes it from the five fields.
    var isValid by remember { mutableStateOf(true) }
    // Drives the button's loading state. It is set on submit and cleared on a Stripe error or when
    // the save result arrives.
    var isLoading by remember { mutableStateOf(false) }
    val myPreferences = MyApp.ourInstance.myPreferences
    val loggedInUser = myPreferences.getLoggedInUser()
    val context = LocalContext.current
    // Set in the Stripe onSuccess callback just before the save request, and cleared again on
    // ERROR and SUCCESS. It gates the status handling below, so a value saveCardList already holds
    // from earlier is not acted on, and each result is handled only once.
    var isCallSaveCardApi by remember { mutableStateOf(false) }
    // Stripe client built from the context and the publishable key read from preferences. It is
    // used only for createCardToken in the save button's click handler.
    val stripe = Stripe(context, getStripePublishKey(myPreferences))
    // observeAsState turns the LiveData into state, so each new result posted after callSaveCards
    // recomposes this function and is read by the when below.
    val saveCardList by baseViewModel.saveCardList.observeAsState()

    // React to the save-card API result only after a save was requested
    if (isCallSaveCardApi) {
        // This runs during composition. The state writes in these branches trigger another
        // recomposition, in which isCallSaveCardApi is already false for ERROR and SUCCESS, so the
        // same result is not handled twice.
        when (saveCardList?.status) {
            Status.ERROR -> {
                context.showCustomToast(saveCardList?.message.toNonNullString())
                isCallSaveCardApi = false
                isLoading = false
            }
            Status.SUCCESS -> {
                isCallSaveCardApi = false
                isLoading = false
                // A SUCCESS with null data clears the loading flag but leaves the sheet open and
                // calls neither callback.
                if (saveCardList!!.data != null) {
                    if (isDefaultCheck) {
                        val savedCard: SavedCard? = saveCardList!!.data
                        // Copies the saved card returned by the API into a PaymentMethod of type
                        // "stripe", which is then stored in preferences as the chosen payment
                        // method.
                        val paymentMethod = PaymentMethod()
                        paymentMethod.type = "stripe"
                        paymentMethod.card_number = savedCard!!.card_number
                        paymentMethod.customer_id = savedCard.customer_id
                        paymentMethod.customer_name = savedCard.customer_name
                        // card_type holds a display string: three groups of four bullet characters
                        // followed by the stored card_number. That is the last four digits sent in
                        // the save request, e.g. "•••• •••• •••• 4242".
                        paymentMethod.card_type = "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 " + savedCard.card_number
                        paymentMethod.id = savedCard.id
                        paymentMethod.stripe_customer_id = savedCard.stripe_customer_id
                        paymentMethod.stripe_token_id = savedCard.stripe_token_id
                        paymentMethod.card_brand = savedCard.card_brand
                        paymentMethod.exp_month = savedCard.exp_month
                        paymentMethod.exp_year = savedCard.exp_year
                        // getCardIcon picks the drawable from the brand code, using an empty
                        // string when the brand is null.
                        paymentMethod.drawableId = getCardIcon(paymentMethod.card_brand.toNonNullString())
                        MyApp.ourInstance.myPreferences.setPaymentMethod(paymentMethod)
                    }
                    // The result is reported before the dismiss, so the caller sees the success
                    // before the sheet closes.
                    onDismissResult(true)
                    onDismiss()
                }
            }
            // LOADING only turns on the spinner. isCallSaveCardApi stays true, so the later ERROR
            // or SUCCESS is still handled.
            Status.LOADING -> {
                isLoading = true
            }
            else -> {}
        }
    }
    // Runs once when this composable enters composition and shows bottomSheetState. The visible
    // sheet itself is provided by BaseBottomSheetDialog.
    LaunchedEffect(Unit) {
        bottomSheetState.show()
    }
    // The dialog's onDismiss is the caller's onDismiss passed straight through, so when the user
    // closes the sheet, onDismissResult is not called.
    BaseBottomSheetDialog(
        title = "Add a new card",
        showTitle = true,
        onDismiss = onDismiss
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The inner column scrolls vertically, so the whole form stays reachable when it is
            // taller than the space the sheet gives it.
            Column(
                modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())
            ) {
                // Preview card of fixed size, 320 by 210 dp. It shows a background image, the logo
                // in the top-right corner, and the holder name, masked number and expiry along the
                // bottom. Each value falls back to a placeholder text while its field is empty.
                Box(
                    modifier = modifier.size(320.dp, 210.dp).align(Alignment.CenterHorizontally)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_new_cardbg),
                        contentDescription = null,
                        contentScale = ContentScale.FillBounds
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.app_logo),
                        contentDescription = "logo",
                        modifier = modifier
                            .padding(35.dp)
                            .align(Alignment.TopEnd)
                            .width(51.dp)
                            .height(26.dp),
                        tint = White
                    )
                    Row(
                        modifier = modifier
                            .align(Alignment.BottomStart)
                            .padding(35.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Column(modifier = modifier.weight(1f)) {
                            CommonTextViewSize14(
                                text = if (cardHolderName.isEmpty()) "Your Name" else cardHolderName,
                                fontWeight = FontWeight(700),
                                color = White,
                                maxLines = 2
                            )
                            val trimmedNumber = if (cardNumber.length >= 16) cardNumber.substring(0..15) else cardNumber
                            var formattedNumber = ""
                            for (i in trimmedNumber.indices) {
                                formattedNumber += trimmedNumber[i]
                                if (i % 4 == 3 && i != 15) {
                                    formattedNumber += " "
                                }
                            }
                            // Mask all but the digits after the twelfth one
                            val maskedNumber = buildString {
                                // Example with 16 digits, "4242424242424242": indices 0 to 11
                                // become bullets, with a space after indices 3, 7 and 11, and
                                // indices 12 to 15 are shown, giving "•••• •••• •••• 4242". With
                                // 13 digits, only the thirteenth digit is shown.
                                if (cardNumber.length >= 13) {
                                    for (i in 0 until cardNumber.length) {
                                        if (i >= 12) {
                                            append(cardNumber[i])
                                        } else {
                                            append("\u2022")
                                            // A space goes after every fourth bullet but never
                                            // after the last character, so a 12-digit number ends
                                            // in "••••" with no trailing space.
                                            if ((i + 1) % 4 == 0 && i != cardNumber.lastIndex) {
                                                append(" ")
                                            }
                                        }
                                    }
                                } else {
                                    // With fewer than 13 digits every digit is hidden, e.g. 6
                                    // digits give "•••• ••". An empty number gives an empty
                                    // string, and the placeholder below is shown instead.
                                    for (i in 0 until cardNumber.length) {
                                        append("\u2022")
                                        if ((i + 1) % 4 == 0 && i != cardNumber.lastIndex) {
                                            append(" ")
                                        }
                                    }
                                }
                            }
                            CommonTextViewSize14(
                                modifier = modifier.padding(top = 4.dp),
                                text = if (maskedNumber.isEmpty()) "\u2022\u2022\u2022\u2022 1234" else maskedNumber,
                                fontWeight = FontWeight(500),
                                color = White
                            )
                        }
                        CommonTextViewSize14(
                            text = if (expDate.isEmpty()) "MM/YY" else expDate,
                            fontWeight = FontWeight(500),
                            color = White
                        )
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CommonTextViewSize16(
                        modifier = modifier.weight(1f),
                        text = "Enter your card details",
                        fontFamily = gilroyMediumBoldFont,
                        textAlign = TextAlign.Start
                    )
                    // Clear resets the holder name, number, expiry and CVV. The postcode and the
                    // default checkbox keep their values.
                    CommonTextViewSize16(
                        modifier = modifier.clickable {
                            cardHolderName = ""
                            cardNumber = ""
                            expDate = ""
                            cvvNumber = ""
                        },
                        text = "Clear",
                        color = PrimaryColor,
                        fontFamily = gilroyMediumBoldFont
                    )
                }
                // Card number is shown in groups of four digits
                val creditCardOffsetMapping = object : OffsetMapping {
                    // Maps a raw digit offset to a position in the spaced text, adding one space
                    // for each full group of four before the digit. Offset 5 gives 5 + 4/4 = 6,
                    // the position after "1234 5". Offset 4 gives 4, just before the space. Offset
                    // 16 gives 19, the end of "xxxx xxxx xxxx xxxx".
                    override fun originalToTransformed(offset: Int): Int =
                        if (offset <= 0) offset else offset + (offset - 1) / 4

                    // Reverse mapping: every fifth displayed character is a space. So offset 6
                    // gives 5, offset 19 gives 16, and offset 5, just after a space, maps back to
                    // 4.
                    override fun transformedToOriginal(offset: Int): Int = offset - offset / 5
                }
                // Expiry date is shown as MM/YY
                val creditCardMMOffsetMapping = object : OffsetMapping {
                    // The slash follows the second digit, so offsets 0 and 1 stay the same and any
                    // later offset moves on by one. Offset 2 gives 3, just after "12/", and offset
                    // 4 gives 5, the end of "12/25".
                    override fun originalToTransformed(offset: Int): Int =
                        if (offset <= 1) offset else offset + 1

                    // Inverse of the mapping above: display offsets up to 2 stay the same, and
                    // later ones drop the slash, so 3 gives 2 and 5 gives 4.
                    override fun transformedToOriginal(offset: Int): Int =
                        if (offset <= 2) offset else offset - 1
                }
                MarginVertical(16)
                CommonTextField(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(12.dp)),
                    hint = "Cardholders name",
                    text = cardHolderName,
                    singleLine = true,
                    isFilled = cardHolderName.toNonNullString() != "",
                    fontWeight = FontWeight(400),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    shape = RoundedCornerShape(12.dp),
                    onValueChange = {
                        cardHolderName = it
                    }
                )
                // Each field shows its error only after a failed submit, and only while that field
                // is still empty. Typing into the field hides the message again.
                if (!isValid && cardHolderName.isEmpty()) {
                    ErrorTextView("Please enter card holder name")
                }
                MarginVertical(16)
                TextField(
                    value = cardNumber,
                    onValueChange = {
                        if (it.isEmpty() || it.matches(pattern)) {
                            // Input longer than 16 digits is cut to its first 16 digits rather
                            // than rejected.
                            cardNumber = it.take(16)
                        }
                    },
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(12.dp)),
                    textStyle = TextStyle(
                        color = MateBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroyMediumBoldFont
                    ),
                    placeholder = {
                        Text(text = "Card number", modifier = modifier)
                    },
                    trailingIcon = {
                        if (cardNumber.isNotEmpty()) {
                            Icon(
                                imageVector = Icons.Default.Clear,
                                contentDescription = null,
                                modifier = modifier.clickable { cardNumber = "" }
                            )
                        }
                    },
                    visualTransformation = VisualTransformation { text ->
                        val digits = text.text
                        // Example: "12345678" becomes "1234 5678". No space is added after the
                        // last digit, so the output length agrees with creditCardOffsetMapping;
                        // for instance, 4 digits stay "1234" and offset 4 maps to 4.
                        val out = buildString {
                            digits.forEachIndexed { index, char ->
                                append(char)
                                if (index % 4 == 3 && index != digits.lastIndex) {
                                    append(' ')
                                }
                            }
                        }
                        TransformedText(AnnotatedString(out), creditCardOffsetMapping)
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = PrimaryColor,
                        unfocusedIndicatorColor = OffWhite
                    )
                )
                if (!isValid && cardNumber.isEmpty()) {
                    ErrorTextView("Please enter card number")
                }
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column(modifier = modifier.weight(0.5f).padding(end = 8.dp)) {
                        TextField(
                            value = expDate,
                            onValueChange = {
                                if (it.isEmpty() || it.matches(pattern)) {
                                    // The expiry keeps at most four digits, read as MMYY. This
                                    // field does not check the month range.
                                    expDate = it.take(4)
                                }
                            },
                            modifier = modifier
                                .fillMaxWidth()
                                .background(OffWhite, RoundedCornerShape(12.dp)),
                            textStyle = TextStyle(
                                color = MateBlack,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = gilroyMediumBoldFont
                            ),
                            placeholder = {
                                Text(text = "MM/YY", modifier = modifier)
                            },
                            trailingIcon = {
                                if (expDate.isNotEmpty()) {
                                    Icon(
                                        imageVector = Icons.Default.Clear,
                                        contentDescription = null,
                                        modifier = modifier.clickable { expDate = "" }
                                    )
                                }
                            },
                            visualTransformation = VisualTransformation { text ->
                                val out = buildString {
                                    text.text.forEachIndexed { index, char ->
                                        append(char)
                                        // A slash is added right after the second digit, so "12"
                                        // is shown as "12/" and "1225" as "12/25". A single digit
                                        // is shown with no slash.
                                        if (index == 1) {
                                            append('/')
                                        }
                                    }
                                }
                                TransformedText(AnnotatedString(out), creditCardMMOffsetMapping)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                            ),
                            singleLine = true,
                            shape = RoundedCornerShape(12.dp),
                            colors = TextFieldDefaults.colors(
                                focusedIndicatorColor = PrimaryColor,
                                unfocusedIndicatorColor = OffWhite
                            )
                        )
                        if (!isValid && expDate.isEmpty()) {
                            ErrorTextView("Please enter expiry date")
                        }
                    }
                    Column(modifier = modifier.weight(0.5f).padding(start = 20.dp)) {
                        // CVV and postcode are stored as typed, with no digit filter or length
                        // limit applied by this code.
                        CommonTextField(
                            modifier = modifier.background(OffWhite, RoundedCornerShape(12.dp)),
                            hint = "Enter CVV",
                            text = cvvNumber,
                            singleLine = true,
                            isFilled = cvvNumber.toNonNullString() != "",
                            fontSize = 14.sp,
                            fontFamily = gilroyMediumBoldFont,
                            fontWeight = FontWeight(400),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Next
                            ),
                            shape = RoundedCornerShape(12.dp),
                            onValueChange = {
                                cvvNumber = it
                            }
                        )
                        if (!isValid && cvvNumber.isEmpty()) {
                            ErrorTextView("Please enter CVV")
                        }
                    }
                }
                MarginVertical(16)
                CommonTextField(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(12.dp)),
                    hint = "Postcode",
                    text = postcode,
                    singleLine = true,
                    isFilled = postcode.toNonNullString() != "",
                    fontWeight = FontWeight(400),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    shape = RoundedCornerShape(12.dp),
                    onValueChange = {
                        postcode = it
                    }
                )
                if (!isValid && postcode.isEmpty()) {
                    ErrorTextView("Please enter postcode")
                }
                // Tapping anywhere on the row toggles the flag, and the checkbox toggles it too
                // through onCheckedChange.
                Row(
                    modifier = modifier
                        .padding(top = 16.dp)
                        .clickable { isDefaultCheck = !isDefaultCheck },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(
                        checked = isDefaultCheck,
                        onCheckedChange = {
                            isDefaultCheck = it
                        },
                        modifier = modifier.clipToBounds(),
                        colors = CheckboxDefaults.colors(
                            checkedColor = PrimaryColor,
                            uncheckedColor = PrimaryColor
                        )
                    )
                    MarginHorizontal(4)
                    CommonTextViewSize14(
                        text = stringResource(id = R.string.use_this_card_as_default_payment_method),
                        color = Grey,
                        fontFamily = gilroyMediumBoldFont,
                        textAlign = TextAlign.Start
                    )
                }
                MarginHorizontal(16)
                CommonTextViewSize14(
                    text = stringResource(id = R.string.you_can_change_the_default_payment_method_in_the_profile_and_my_wallet_section),
                    color = Grey,
                    fontFamily = gilroyMediumBoldFont,
                    textAlign = TextAlign.Start
                )
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(top = 32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Validation here only checks that each of the five fields is non-empty.
                    // Anything Stripe rejects when creating the token comes back through onError
                    // as a toast.
                    AppThemeButton(
                        onClick = {
                            isValid = cardHolderName.isNotEmpty() && cardNumber.isNotEmpty() &&
                                expDate.isNotEmpty() && cvvNumber.isNotEmpty() && postcode.isNotEmpty()
                            if (isValid) {
                                isLoading = true
                                // The expiry is split into the first two digits for the month and
                                // the rest for the year, so "1225" gives month 12 and year 25. A
                                // part that cannot be parsed, such as the empty year of "12",
                                // becomes 0. The postcode travels as the postal code in the card's
                                // address.
                                val cardParams = CardParams(
                                    number = cardNumber,
                                    expMonth = expDate.take(2).toIntOrNull() ?: 0,
                                    expYear = expDate.drop(2).toIntOrNull() ?: 0,
                                    cvc = cvvNumber,
                                    name = cardHolderName,
                                    address = Address.Builder().setPostalCode(postcode).build()
                                )
                                // The card details go to Stripe for a token; the token id and the
                                // card it stands for (last four digits, brand, expiry) are saved.
                                stripe.createCardToken(
                                    cardParams,
                                    callback = object : ApiResultCallback<Token> {
                                        // The Stripe SDK calls this when the token is created.
                                        // isCallSaveCardApi is set before the save request, so the
                                        // status handling above is ready for the first LOADING,
                                        // ERROR or SUCCESS.
                                        override fun onSuccess(result: Token) {
                                            isCallSaveCardApi = true
                                            val card = result.card!!
                                            // The request carries the token id and the card fields
                                            // reported on the returned token, not the raw number
                                            // or CVV typed here. customer_name is the name typed
                                            // in the form, customer_id comes from the logged-in
                                            // user, and service_type is fixed to "connect".
                                            baseViewModel.callSaveCards(hashMapOf("customer_id" to loggedInUser?.id.toString(),
                                                "customer_name" to cardHolderName, "stripe_token_id" to result.id, "card_number" to card.last4.toNonNullString(),
                                                "card_brand" to card.brand.code, "exp_month" to card.expMonth.toString(), "exp_year" to card.expYear.toString(),
                                                "service_type" to "connect"))
                                        }

                                        // A token failure leaves isCallSaveCardApi false, so no
                                        // save request is made and the sheet stays open with the
                                        // entered values intact.
                                        override fun onError(e: Exception) {
                                            isLoading = false
                                            context.showCustomToast(e.message.toNonNullString())
                                        }
                                    })
                            }
                        },
                        text = stringResource(id = R.string.save_confirm),
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 30.dp),
                        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 15.dp),
                        fontSize = 18.sp,
                        isLoading = isLoading,
                        fontFamily = gilroySemiFont
                    )
                }
                Spacer(modifier = modifier.height(40.dp))
            }
        }
    }
}
