/*
 * Shows a bottom sheet where a logged-in user picks a saved delivery address or adds a new one.
 * When opened from home, the sheet also lets the user search a postcode or use the device
 * location. SelectAddressesDialog holds all Compose state. It asks BaseViewModel for the saved
 * address list and for postcode lookups, observes their LiveData, and reacts to LOADING, SUCCESS
 * and ERROR while recomposing. SavedAddressRow draws one saved address and, when a restaurant id
 * is given, refuses taps on addresses that cannot be delivered to. enableGPS and isEnableGPS wrap
 * the location-settings task from getLocationTask: the first can prompt the user to turn location
 * on, the second only reports whether it is usable. Results leave the sheet through
 * onDialogResult, either as an AddressModel with an empty string or as null with a postcode text.
 */
package com.alvarix.ui.my_addresses

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.AddressModel
import com.alvarix.model.Postcode
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextFieldImage
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CustomModalBottomSheet
import com.alvarix.ui.common_widget.ErrorDialog
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.GilroyNormalFont
import com.alvarix.ui.theme.GilroySemiFont
import com.alvarix.ui.theme.Green
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.Tranparent
import com.alvarix.ui.theme.White
import com.alvarix.utils.MyLocation
import com.alvarix.utils.PermissionDialog
import com.alvarix.utils.getLocationTask
import com.alvarix.utils.showCustomToast
import com.alvarix.utils.stringAppender
import com.google.android.gms.common.api.ResolvableApiException
import resource.Status

/**
 * Draws one saved address as a tappable row: an icon picked from the title, the title, a faded
 * single line of address text and a tick at the end. Colour and the tick both depend on whether
 * the address counts as deliverable.
 */
@Composable
fun SavedAddressRow(
    modifier: Modifier = Modifier,
    addressModel: AddressModel,
    restaurantId: String?,
    defaultAddress: AddressModel?,
    onItemClick: (AddressModel?) -> Unit = {},
) {
    val context = LocalContext.current
    // A comma separator goes in only when the address or zipcode part is non-empty, so an empty
    // part leaves no stray ", " behind the flat number.
    val address = stringAppender(
        addressModel.flatNo,
        if (!addressModel.address.isEmpty()) ", ${addressModel.address}" else "",
        if (!addressModel.zipcode.isEmpty()) ", ${addressModel.zipcode}" else ""
    )
    // The title match is exact and case-sensitive, so "home" or "HOME" falls through to the
    // generic pin icon.
    val drawable = when (addressModel.title) {
        "Home" -> R.drawable.ic_home
        "Work" -> R.drawable.ic_work
        else -> R.drawable.ic_location_pin
    }

    // Delivery status only matters when a restaurant id is given. With an empty id every address
    // counts as available. Otherwise the status must equal "delivery_available" ignoring case, so
    // "Delivery_Available" passes and any other value, including empty, fails.
    val isDeliveryAvailable = if (restaurantId.toNonNullString() != "") {
        addressModel.delivery_status.equals(
            "delivery_available",
            ignoreCase = true
        )
    } else {
        true
    }

    // Undeliverable addresses are greyed in both the icon tint and the title, which tells the user
    // why a tap shows a toast instead of selecting.
    val textColor = if (isDeliveryAvailable)
        MateBlack
    else Grey

    // A null interactionSource and indication make the whole row clickable without a ripple.
    Row(
        modifier = modifier
            .padding(bottom = 4.dp)
            .clickable(interactionSource = null, indication = null) {
                // With a restaurant id, a tap on an address whose status is not
                // "delivery_available" only shows a toast and returns before onItemClick. Without
                // a restaurant id, every tap reaches the caller.
                if (restaurantId.toNonNullString() != "") {
                    if (restaurantId.toNonNullString() == "") {
                        context.showCustomToast("Sorry, this address is not deliverable")
                        return@clickable
                    }
                    if (!addressModel.delivery_status.equals(
                            "delivery_available",
                            ignoreCase = true
                        )
                    ) {
                        context.showCustomToast("Sorry, this address is not deliverable")
                        return@clickable
                    }
                }

                // Selection and ticking are left to the caller. The row only reports which model
                // was tapped.
                onItemClick.invoke(addressModel)
            }
            .fillMaxWidth()
    ) {
        Row(
            modifier = modifier.padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MarginHorizontal(4)
            Icon(
                painterResource(id = drawable),
                contentDescription = null,
                modifier = modifier.size(25.dp),
                tint = textColor,
            )
            MarginHorizontal(8)

            // weight(1f) gives the text column all remaining width, which keeps the tick pinned to
            // the end even for long addresses.
            Column(modifier = modifier.weight(1f)) {
                CommonTextViewSize16(text = addressModel.title, fontWeight = FontWeight.W600, color = textColor)
                CommonTextViewSize14(
                    modifier = modifier.alpha(0.5f),
                    text = address,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Start
                )
            }

            // The tick is always laid out at 16dp and only made transparent, so rows keep the same
            // width. It turns green only when the address is selected and also deliverable, so a
            // selected but undeliverable address shows no tick.
            Icon(
                painter = painterResource(id = R.drawable.icon_tick),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = if (addressModel.isSelect && isDeliveryAvailable) Green else Tranparent,
            )
        }
    }
}

/**
 * fromHome switches between two modes. Home mode has a postcode search and a current-location row,
 * and it returns on the first tap of a saved address. Select mode has a local text filter and
 * needs the Select button. A non-empty restaurantId is sent with the address fetch and limits
 * which rows can be chosen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SelectAddressesDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    restaurantId: String? = "",
    fromHome: Boolean = false,
    onDialogResult: (AddressModel?, String) -> Unit = { _, _ -> },
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    baseViewModel: BaseViewModel = viewModel()
) {
    val context = LocalContext.current
    // Several flags are kept as State objects rather than only as delegates. The State objects
    // themselves are handed to LocationEnabledCallback and AddressLocationResult, so those
    // callbacks can change what this sheet shows.
    val showLoadingState = remember { mutableStateOf(false) }
    var showLoading by showLoadingState
    // isCurrentLocation, fetchOnlyLocation, showRationalDialog and firstTime use rememberSaveable
    // and survive a configuration change. The other flags start over.
    val isCurrentLocationState = rememberSaveable { mutableStateOf(false) }
    var isCurrentLocation by isCurrentLocationState
    // fetchOnlyLocation starts true, so the location read done on open only fills the subtitle.
    // Every explicit request from the user sets it false before starting a lookup.
    val fetchOnlyLocationState = rememberSaveable { mutableStateOf(true) }
    var fetchOnlyLocation by fetchOnlyLocationState
    val isSearchingLocationState = remember { mutableStateOf(false) }
    var isSearchingLocation by isSearchingLocationState
    var showRationalDialog by rememberSaveable { mutableStateOf(false) }
    val isCallSearchPostCodeApiState = remember { mutableStateOf(false) }
    var isCallSearchPostCodeApi by isCallSearchPostCodeApiState
    var showEmptyView by remember { mutableStateOf(false) }
    var searchPostCode by remember { mutableStateOf("") }
    var selectedAddress by remember { mutableStateOf<AddressModel?>(null) }
    val currentAddressState = remember { mutableStateOf("") }
    var currentAddress by currentAddressState
    var addressSearch by remember { mutableStateOf("") }
    val preferences = MyApp.ourInstance.myPreferences
    var defaultAddress by remember { mutableStateOf<AddressModel?>(null) }
    var showAddAddressDialog by remember { mutableStateOf(false) }
    // fetchAddress starts true, so the saved list is requested on first composition when a user is
    // logged in.
    var fetchAddress by remember { mutableStateOf(true) }
    // While firstTime is true, each successful fetch ticks the address stored in preferences. The
    // first row tap sets it false, and from then on refreshes leave the ticks alone.
    var firstTime by rememberSaveable {
        mutableStateOf(true)
    }
    // Both LiveData values are read during composition, and their status drives the when blocks
    // below.
    val addressList by baseViewModel.getAddressList.observeAsState()
    var openAlertDialog by remember { mutableStateOf(false) }
    val postCode by baseViewModel.getPostCode.observeAsState()
    // Holds the rows from the last successful fetch. The visible list is filtered from it on each
    // recomposition.
    val list = remember {
        mutableStateListOf<AddressModel>()
    }
    val rawComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loader))

    // Receives the result of the system prompt to turn on location. Only RESULT_OK starts the full
    // lookup, the same one started when location is already on. A cancel changes nothing.
    val resolutionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showLoading = true
                fetchOnlyLocation = false
                isCurrentLocation = true
            }
        }
    )
    // Asks for fine location. A grant goes on to the GPS check and the full lookup. A denial opens
    // the rationale dialog.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                enableGPS(context = context, resolutionLauncher = resolutionLauncher) {
                    showLoading = true
                    fetchOnlyLocation = false
                    isCurrentLocation = true
                }
            } else {
                showRationalDialog = true
            }
        }
    )
    // Keyed on Unit, so this runs once when the sheet enters composition. It only checks the
    // permission and never asks for it. LocationEnabledCallback is passed as the Boolean callback
    // of isEnableGPS, together with the state holders it may update.
    LaunchedEffect(key1 = Unit, block = {
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
            // If location is off, the subtitle says so. Turning location on is left to a tap on
            // the row.
            isEnableGPS(context, LocationEnabledCallback(isSearchingLocationState, fetchOnlyLocationState, isCurrentLocationState, currentAddressState))
        } else {
            // Without the permission, only this subtitle appears. Nothing is requested until the
            // user taps the current-location row.
            currentAddress = "Location permission not enabled"
        }
    })

    // The dialog is shown as permanently declined and only offers a reject action that closes it.
    if (showRationalDialog) {
        PermissionDialog(
            context = context,
            isPermanentlyDeclined = true,
            onReject = {
                showRationalDialog = false
            },
            title = "Location permission required",
            message = "To access your current postcode we require your location permission, Please allow to continue."
        )
    }
    // getLocation runs once each time isCurrentLocation turns true. The result clears the flag.
    // fetchOnlyLocation then decides whether the postcode is only shown as the subtitle or is also
    // looked up and returned.
    if (isCurrentLocation) LaunchedEffect(Unit) {
        // The callback gets the same state holders the UI reads. So loading, subtitle, searching
        // and the postcode-call flag can all change from the location result without going through
        // this composable.
        MyLocation().getLocation(
            context, AddressLocationResult(
                context, baseViewModel, currentAddressState, fetchOnlyLocationState, isCallSearchPostCodeApiState,
                showLoadingState, isCurrentLocationState, isSearchingLocationState
            )
        )
    }
    // The postcode result is handled only while this flag is set, so a value left in the LiveData
    // from an earlier search is ignored. SUCCESS and ERROR both clear the flag, so each result is
    // acted on once. LOADING keeps the flag and only shows the loader.
    if (isCallSearchPostCodeApi) {
        when (postCode?.status) {
            Status.ERROR -> {
                showLoading = false
                openAlertDialog = true
                isCallSearchPostCodeApi = false
            }

            Status.LOADING -> showLoading = true

            Status.SUCCESS -> {
                showLoading = false
                val postcode = postCode?.data
                // A successful response with no post_code is treated like an error and opens the
                // invalid-postcode dialog.
                if (postcode != null && postcode.post_code.toNonNullString() != "") {
                    // The text is rebuilt from preferences right after saving there. For example,
                    // street "1 Queen St", post_town "Leeds" and post_code "LS1 2AB" give "1 Queen
                    // St,Leeds,LS1 2AB". An empty street or town drops out together with its
                    // comma.
                    val builder = StringBuilder()
                    preferences.saveCurrentPostcode(postcode)
                    if (preferences.currentPostcode?.street.toNonNullString() != "") {
                        builder.append(preferences.currentPostcode?.street)
                        builder.append(",")
                    }
                    if (preferences.currentPostcode?.post_town.toNonNullString() != "") {
                        builder.append(preferences.currentPostcode?.post_town)
                        builder.append(",")
                    }
                    if (preferences.currentPostcode?.post_code.toNonNullString() != "") {
                        builder.append(preferences.currentPostcode?.post_code)
                    }
                    // The result is delivered before the sheet is dismissed. The address argument
                    // is null, which tells the caller this is a postcode result.
                    onDialogResult.invoke(null, builder.toString())
                    onDismiss()
                } else {
                    openAlertDialog = true
                }
                isCallSearchPostCodeApi = false
            }

            else -> {}
        }
    }
    // This one dialog serves both a failed lookup and a successful response with no postcode.
    if (openAlertDialog)
        ErrorDialog(
            message = "Oops! That doesn't look like a valid postcode. Please check and try again.",
            showTitle = false
        ) {
            openAlertDialog = false
        }
    if (showAddAddressDialog) {
        // When an address was added, the sheet closes and returns it at once. selectedAddress was
        // assigned just before, so it is not null there. Added or not, a refetch is started and
        // fetchAddress is set again so the new result gets handled.
        AddAddressDialog(onDismiss = {
            showAddAddressDialog = false
        }, restaurantId = restaurantId, onAddedAddress = {
            if (it != null) {
                selectedAddress = it
                onDismiss()
                onDialogResult.invoke(selectedAddress!!, "")
            }
            fetchAddress = true
            baseViewModel.callFetchAddressApi(
                restaurantId = restaurantId.toNonNullString(),
                customerId = preferences.loggedInUser?.id.toString()
            )
            showLoading = true
        }, baseViewModel = baseViewModel)
    }

    // Fetching only happens for a logged-in user. The effect is keyed on fetchAddress and sits
    // inside this if, so it leaves composition when fetchAddress turns false and runs anew each
    // time the flag turns true again.
    if (fetchAddress && preferences.loggedInUser != null) {
        LaunchedEffect(key1 = fetchAddress) {
            baseViewModel.callFetchAddressApi(
                restaurantId = restaurantId.toNonNullString(),
                customerId = preferences.loggedInUser?.id.toString()
            )
        }
        // The fetch result is applied during composition. This branch stays active only until
        // SUCCESS or ERROR clears fetchAddress.
        if (addressList != null) {
            when (addressList!!.status) {
                Status.LOADING -> showLoading = true

                Status.SUCCESS -> {
                    addressList?.data?.let { data ->
                        list.clear()
                        list.addAll(data)
                        // On first load, the row whose id equals the saved current address gets
                        // isSelect set and every other row is cleared. With no saved address,
                        // nothing is ticked and selectedAddress stays null.
                        if (firstTime) {
                            val savedCurrentAddress = MyApp.ourInstance.myPreferences.currentAddress
                            if (savedCurrentAddress != null) {
                                defaultAddress = savedCurrentAddress
                                selectedAddress = defaultAddress
                            }
                            list.forEach { address ->
                                val selected = selectedAddress
                                address.isSelect = selected != null && address.id == selected.id
                            }
                        }
                    }
                    // Clearing fetchAddress removes this whole block, so the same SUCCESS value is
                    // not applied again on later recompositions.
                    fetchAddress = false
                    showLoading = false
                    showEmptyView = list.isEmpty()
                }

                // A failed fetch does not show an error dialog. It empties the list and shows the
                // empty view, which also hides the Select button.
                Status.ERROR -> {
                    list.clear()
                    showEmptyView = true
                    showLoading = false
                    fetchAddress = false
                }
            }
        }
    }

    // The sheet container is transparent and has no drag handle. The white rounded Column inside
    // is what the user sees as the sheet.
    CustomModalBottomSheet(
        onDismiss = onDismiss,
        sheetState = sheetState,
        containerColor = Tranparent,
        modifier = Modifier,
        dragHandle = null,
        scrimColor = Color.Black.copy(alpha = 0.5f)
    ) {
        // navigationBarsPadding and imePadding keep the content above the system bars and the
        // keyboard.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .navigationBarsPadding()
                .imePadding()
                .background(Tranparent),
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = modifier
                    .background(White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.Start
            ) {
                HeaderViewWithCenterTitleAndBack(
                    modifier = modifier.padding(horizontal = 10.dp),
                    title = if (fromHome) "Change Address" else stringResource(id = R.string.delivery_address),
                    isBackVisible = true,
                    isEndIconVisible = false,
                    onBackClick = {
                        onDismiss()
                    },
                    fontSize = 24.sp
                )

                MarginVertical(margin = 16)

                if (fromHome) {
                    // Typing only updates the text. A lookup starts only from the trailing arrow
                    // icon, not from the keyboard action.
                    OutlinedTextField(
                        value = searchPostCode,
                        onValueChange = {
                            searchPostCode = it
                        },
                        modifier = modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        textStyle = TextStyle(
                            color = MateBlack,
                            fontWeight = FontWeight.W500,
                            fontFamily = GilroyNormalFont
                        ),
                        placeholder = {
                            Text(text = stringResource(id = R.string.enter_delivery_address))
                        },
                        leadingIcon = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_search),
                                contentDescription = null
                            )
                        },
                        trailingIcon = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_arrow_right),
                                contentDescription = null,
                                modifier = modifier.clickable {
                                    // The text is trimmed before the check and before sending, so
                                    // blank or space-only input does nothing. Setting the flag
                                    // before the call lets the LOADING state show the loader.
                                    if (searchPostCode.trim().isNotEmpty()) {
                                        isCallSearchPostCodeApi = true
                                        baseViewModel.getPostCodeListApi(searchPostCode.trim())
                                    }
                                }
                            )
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(40),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = PrimaryColor,
                            unfocusedBorderColor = OffWhite,
                            cursorColor = PrimaryColor,
                            focusedContainerColor = OffWhite,
                            unfocusedContainerColor = OffWhite,
                            focusedPlaceholderColor = MateBlack.copy(alpha = 0.5f),
                            unfocusedPlaceholderColor = MateBlack.copy(alpha = 0.5f)
                        )
                    )

                    // Permission comes first and GPS second. Both paths end by setting
                    // showLoading, clearing fetchOnlyLocation and raising isCurrentLocation, so
                    // the location result is also looked up as a postcode.
                    Row(
                        modifier = modifier
                            .padding(top = 16.dp, bottom = 8.dp)
                            .clickable(interactionSource = null, indication = null) {
                                // Ask for the location permission first, then make sure GPS is on
                                if (ContextCompat.checkSelfPermission(
                                        context, Manifest.permission.ACCESS_FINE_LOCATION
                                    ) == PackageManager.PERMISSION_GRANTED
                                ) {
                                    enableGPS(context = context, resolutionLauncher = resolutionLauncher) {
                                        showLoading = true
                                        fetchOnlyLocation = false
                                        isCurrentLocation = true
                                    }
                                } else {
                                    launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                                }
                            }
                            .fillMaxWidth()
                    ) {
                        Row(
                            modifier = modifier.padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            MarginHorizontal(4)
                            Icon(
                                painter = painterResource(id = R.drawable.ic_current_location),
                                contentDescription = null,
                                modifier = modifier
                                    .background(OffWhite, CircleShape)
                                    .size(35.dp)
                                    .padding(8.dp),
                                tint = colorResource(id = R.color.red_FC353A)
                            )
                            MarginHorizontal(8)
                            Column(modifier = modifier.weight(1f)) {
                                CommonTextViewSize16(text = "Current Location", fontWeight = FontWeight.W600)
                                // While a location read is running, a looping loader replaces the
                                // subtitle text.
                                if (isSearchingLocation) {
                                    LottieAnimation(
                                        composition = rawComposition,
                                        modifier = modifier
                                            .height(30.dp)
                                            .width(60.dp),
                                        iterations = LottieConstants.IterateForever,
                                        alignment = Alignment.TopStart,
                                        contentScale = ContentScale.Fit
                                    )
                                } else {
                                    CommonTextViewSize14(
                                        modifier = modifier.alpha(0.5f),
                                        text = currentAddress,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.W500,
                                        textAlign = TextAlign.Start
                                    )
                                }
                            }
                            Icon(
                                painter = painterResource(id = R.drawable.ic_arrow_right),
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                } else {
                    // In select mode, the text field only filters the saved list locally and
                    // starts no network call.
                    Box(modifier = modifier.padding(horizontal = 4.dp)) {
                        CommonTextFieldImage(
                            modifier = modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .background(OffWhite, RoundedCornerShape(40)),
                            hint = stringResource(id = R.string.enter_delivery_address),
                            text = addressSearch,
                            focusChanged = true,
                            showHintText = addressSearch.trim().isNotEmpty(),
                            leadingIconId = R.drawable.ic_search,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                            onClearClick = {
                                addressSearch = ""
                            },
                            onTextChange = {
                                addressSearch = it
                            }
                        )
                    }
                }

                // Saved addresses, Add Address and Select appear only for a logged-in user.
                // Otherwise the sheet body is an empty weighted column.
                if (preferences.loggedInUser != null) {
                    CommonTextViewSize14(
                        modifier = modifier.padding(
                            horizontal = 6.dp,
                            vertical = 12.dp
                        ),
                        text = "Saved Address",
                        fontFamily = GilroySemiFont
                    )

                    if (!showEmptyView) {
                        // An empty search shows the whole list. Otherwise a row matches when
                        // flatNo, address or zipcode contains the untrimmed text, ignoring case.
                        // For example, "ls1" matches zipcode "LS1 2AB", and "ls1 " with a trailing
                        // space does not.
                        val filteredList = if (addressSearch.isEmpty()) list
                        else list.filter { address ->
                            address.flatNo.toNonNullString().contains(addressSearch, ignoreCase = true) ||
                                    address.address.toNonNullString().contains(addressSearch, ignoreCase = true) ||
                                    address.zipcode.toNonNullString().contains(addressSearch, ignoreCase = true)
                        }
                        // weight(1f) lets the list take the space left between the header and the
                        // buttons.
                        LazyColumn(modifier = modifier.weight(1f)) {
                            // A tap ends firstTime, then ticks only the row with the tapped id by
                            // changing isSelect on the models in place, then stores the choice.
                            // Home mode returns and closes right away. Select mode waits for the
                            // Select button.
                            items(filteredList) { item ->
                                SavedAddressRow(
                                    addressModel = item,
                                    restaurantId = restaurantId,
                                    defaultAddress = selectedAddress,
                                    onItemClick = { address ->
                                        firstTime = false
                                        list.forEach { it.isSelect = it.id == address?.id }
                                        selectedAddress = address
                                        if (fromHome) {
                                            onDialogResult.invoke(address, "")
                                            onDismiss()
                                        }
                                    }
                                )
                            }
                        }
                    } else {
                        // This view is shown when the last fetch returned no rows or failed. It
                        // takes the same weighted space as the list.
                        Box(
                            modifier = modifier
                                .weight(1f)
                                .background(White)
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Column {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_info),
                                    contentDescription = null,
                                    modifier = modifier
                                        .size(50.dp)
                                        .alpha(0.2f)
                                        .align(Alignment.CenterHorizontally),
                                    tint = colorResource(id = R.color.black_1C1C1C)
                                )
                                CommonTextViewSize16(
                                    modifier = modifier
                                        .alpha(0.5f)
                                        .padding(30.dp),
                                    text = "Seems like you don't have any address.",
                                    fontWeight = FontWeight.W600,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    MarginVertical(margin = 10)

                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(top = 10.dp, bottom = 20.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Opens AddAddressDialog. Its callback above triggers the refetch.
                        OutlinedButton(
                            onClick = {
                                showAddAddressDialog = true
                            },
                            shape = RoundedCornerShape(40),
                            border = BorderStroke(1.dp, colorResource(id = R.color.primary_color)),
                            contentPadding = PaddingValues(horizontal = 24.dp, vertical = 15.dp)
                        ) {
                            Text(text = "Add Address", color = PrimaryColor)
                        }
                        // Select appears only in select mode and only once at least one address
                        // has loaded. Without a selection it only shows a toast and keeps the
                        // sheet open.
                        if (!fromHome && list.size > 0) {
                            MarginHorizontal(10)
                            AppThemeButton(
                                onClick = {
                                    if (selectedAddress != null) {
                                        onDialogResult.invoke(selectedAddress, "")
                                        onDismiss()
                                    } else {
                                        context.showCustomToast("Please select an address")
                                    }
                                },
                                text = stringResource(id = R.string.select),
                                contentPadding = PaddingValues(horizontal = 24.dp, vertical = 15.dp)
                            )
                        }
                    }
                } else {
                    Column(modifier = modifier.weight(1f)) {
                    }
                }
            }
            // The loader is drawn last inside the Box, so it covers the sheet content while it is
            // shown.
            if (showLoading) {
                LoadingUiComponent()
            }
        }
    }
}

/**
 * Runs the location-settings check asynchronously. If GPS or network location is usable, it calls
 * onSuccessListener. If the check succeeds but neither is usable, nothing happens. A
 * ResolvableApiException launches the system prompt through resolutionLauncher, whose own result
 * callback continues the flow. Any other failure is ignored.
 */
fun enableGPS(
    context: Context,
    resolutionLauncher: ActivityResultLauncher<IntentSenderRequest>,
    onSuccessListener: () -> Unit
) {
    val locationSettingTask = context.getLocationTask()
    locationSettingTask.addOnSuccessListener { result ->
        val locationSettingsStates = result.locationSettingsStates
        // Comparing with true makes null settings states count as not usable.
        if (locationSettingsStates?.let { it.isGpsUsable || it.isNetworkLocationUsable } == true)
            onSuccessListener.invoke()

    }
    locationSettingTask.addOnFailureListener { exception ->
        if (exception is ResolvableApiException) {
            try {
                // Prompt the user to turn on device location
                val intentSenderRequest =
                    IntentSenderRequest.Builder(exception.resolution).build()
                resolutionLauncher.launch(intentSenderRequest)
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }
}

/**
 * Performs the same settings check as enableGPS but never shows a prompt. It reports true only
 * when GPS or network location is usable. Null states and any failure report false.
 */
fun isEnableGPS(
    context: Context,
    isEnable: (Boolean) -> Unit
) {
    val locationSettingTask = context.getLocationTask()
    locationSettingTask.addOnSuccessListener { result ->
        val locationSettingsStates = result.locationSettingsStates
        val locationUsable: Boolean = locationSettingsStates?.let {
            it.isGpsUsable || it.isNetworkLocationUsable
        } ?: false
        isEnable(locationUsable)
    }
    locationSettingTask.addOnFailureListener { _ ->
        isEnable(false)
    }
}

/**
 * Builds a Postcode from a saved address. street is the text before the first comma of address and
 * post_town is the text between the first and second comma, so address needs at least one comma.
 * For example, "12 High St, Leeds, UK" gives street "12 High St" and post_town " Leeds", leading
 * space kept. Only zipcode is trimmed.
 */
fun AddressModel.toPostcode(): Postcode {
    return Postcode(
        uid = this.id.toString(),
        street = this.address.split(",")[0],
        post_town = this.address.split(",")[1],
        post_code = this.zipcode.trim().toString(),
        latitude = this.latitude,
        longitude = this.longitude
    )
}
