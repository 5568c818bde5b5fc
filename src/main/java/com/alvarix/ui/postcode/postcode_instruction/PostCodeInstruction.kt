/*
 * Shows the screen where the user chooses a postcode, either from the device's current location or
 * by going to manual entry. Tapping the location button checks the location permission, asks for
 * it if needed, and then switches location services on through `enableGPS`. It then sets
 * `isCurrentLocation`, which makes `MyLocation` look up a fix; that fix is turned into an address
 * and a postal code. The code is sent to `model.getPostCodeListApi`, and `isCallSearchPostCodeApi`
 * gates the code that reads the answer. A valid answer is saved to preferences and the app moves
 * to the home page, removing this screen from the back stack.
 */
package com.alvarix.ui.postcode.postcode_instruction

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.ErrorDialog
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.my_addresses.enableGPS
import com.alvarix.ui.postcode.postcode.searchPostcode
import com.alvarix.ui.theme.Grey
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.utils.MyLocation
import com.alvarix.utils.PermissionDialog
import com.alvarix.utils.Status
import com.alvarix.utils.getAddressByLocation

/**
 * `model` defaults to the `BaseViewModel` scoped to the current owner, so its `getPostCode`
 * LiveData is shared with anything else using the same owner.
 */
@Composable fun PostCodeInstruction(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    model: BaseViewModel = viewModel()
) {

    val context = LocalContext.current
    val preferences = MyApp.prefs
    // `openAlertDialog`, `isCallSearchPostCodeApi`, `showPostcodeLoader` and `postcodeSearch` use
    // plain `remember` and reset when the activity is recreated; the rationale and location flags
    // use `rememberSaveable`, so they survive that.
    val openAlertDialog = remember { mutableStateOf(false) }
    val showRationalDialog = rememberSaveable { mutableStateOf(false) }
    val isCurrentLocation = rememberSaveable { mutableStateOf(false) }
    val isCallSearchPostCodeApi = remember { mutableStateOf(false) }
    val showPostcodeLoader = remember { mutableStateOf(false) }
    val postcodeSearch = remember { mutableStateOf("") }
    // Holds null until the LiveData emits; each new emission recomposes this function and runs the
    // block below again.
    val getPostCode = model.getPostCode.observeAsState()

    // The flag limits handling to replies to a search started on this screen, so a status already
    // held in the LiveData is not acted on when the screen opens.
    if (isCallSearchPostCodeApi.value) {
        when (getPostCode.value?.status) {
            Status.ERROR -> {
                openAlertDialog.value = true
                isCallSearchPostCodeApi.value = false
                showPostcodeLoader.value = false
            }

            // While loading, the flags stay set so the spinner keeps showing and later emissions
            // are still handled.
            Status.LOADING -> {}

            Status.SUCCESS -> {
                isCallSearchPostCodeApi.value = false
                showPostcodeLoader.value = false
                getPostCode.value?.data?.let {
                    // A result whose `post_code` is empty after `toNonNullString` counts as
                    // invalid and opens the error dialog instead of navigating.
                    if (it.post_code.toNonNullString() != "") {
                        preferences.saveCurrentPostcode(it)
                        // `popUpTo` with `inclusive = true` also removes this screen, so pressing
                        // back on the home page does not return here.
                        navController.navigate(NavigationItem.HOMEPAGE.route) {
                            popUpTo(NavigationItem.POST_CODE_INSTRUCTION.route) {
                                inclusive = true
                            }
                        }
                    } else {
                        openAlertDialog.value = true
                    }
                } ?: kotlin.run {
                    openAlertDialog.value = true
                }
            }

            else -> {}
        }
    }

    // Runs after the system dialog asking to turn location on; only `RESULT_OK` starts the lookup,
    // while a cancel leaves every flag unchanged.
    val resolutionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            showPostcodeLoader.value = true
            isCurrentLocation.value = true
        }
    }

    // A granted permission goes on to `enableGPS`, and a denial shows the rationale dialog.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // This lambda sets the same two flags as `resolutionLauncher`, so both ways of
            // enabling location lead to the one lookup block below.
            enableGPS(context, resolutionLauncher) {
                showPostcodeLoader.value = true
                isCurrentLocation.value = true
            }
        } else {
            showRationalDialog.value = true
        }
    }

    if (showRationalDialog.value) {
        // The third argument clears `showRationalDialog`, which is the only way this screen hides
        // the dialog again.
        PermissionDialog(context,
            true,
            { showRationalDialog.value = false },
            "Location permission required",
            "To access your current postcode we require your location permission, Please allow to continue."
        )
    }

    // `getLocation` is called on every composition while the flag is true, and the callback clears
    // the flag to stop further calls.
    if (isCurrentLocation.value) {
        MyLocation().getLocation(context, object : MyLocation.LocationResult() {
            override fun gotLocation(location: Location?) {
                // With no location fix, `address` is null, so no search starts and the lines below
                // just reset the state.
                val address = location?.let { context.getAddressByLocation(it.latitude, it.longitude) }
                address?.let { add ->
                    val postcode = add.postalCode
                    // The postcode must be at least three characters long: "SW1" starts a search,
                    // while "AB" is ignored.
                    if (postcode.toNonNullString() != "" && postcode.length >= 3) {
                        postcodeSearch.value = postcode
                        model.getPostCodeListApi(postcodeSearch.value)
                        isCallSearchPostCodeApi.value = true
                    }
                }
                // When no search has started, the spinner stops here; otherwise it keeps running
                // until a search result clears it.
                if (!isCallSearchPostCodeApi.value) showPostcodeLoader.value = false
                isCurrentLocation.value = false
            }
        })
    }

    Column(
        modifier = modifier
            .background(White)
            .padding(top = 50.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(id = R.drawable.ic_location_inst),
            contentDescription = "",
            modifier = modifier.height(288.dp),
        )
        CommonTextViewSize14(text = stringResource(R.string.let_us_in), modifier = modifier
            .padding(top = 31.dp)
            .alpha(0.5f))

        // When permission is already granted, this skips the request dialog and goes straight to
        // enabling location.
        val onGpsClick = {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            ) {
                enableGPS(context, resolutionLauncher) {
                    showPostcodeLoader.value = true
                    isCurrentLocation.value = true
                }
            } else {
                launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        Button(
            onClick = onGpsClick,
            modifier = modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .padding(top = 31.dp)
                .height(50.dp)
                .background(PrimaryColor, RoundedCornerShape(40.dp))
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While a lookup or search is in progress, the spinner replaces the icon and
                // label, so the button shows it instead of its text.
                if (showPostcodeLoader.value) {
                    CircularProgressIndicator(
                        modifier = modifier
                            .width(20.dp)
                            .padding(top = 5.dp)
                            .fillMaxHeight()
                            .align(Alignment.CenterVertically),
                        color = Color.White,
                        strokeWidth = 4.dp,
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                } else {
                    Image(
                        painterResource(id = R.drawable.ic_location_),
                        contentDescription = ""
                    )
                    CommonTextViewSize14(
                        text = stringResource(R.string.user_current_location),
                        modifier = modifier.padding(start = 10.dp),
                        fontWeight = FontWeight(500),
                        color = White,
                        fontFamily = fredokaNormalFont
                    )
                }

                if (isCallSearchPostCodeApi.value) {
                    // This second handler also reacts while the flag is set. A null `postcode`
                    // only clears the two flags and shows no dialog, while an empty `post_code`
                    // opens the dialog.
                    searchPostcode(postcodeSearch.value,model) { postcode ->
                        isCallSearchPostCodeApi.value = false
                        showPostcodeLoader.value = false
                        postcode?.let { postCode ->
                            if (postCode.post_code.toNonNullString() != "") {
                                // Saves the whole postcode object as the current one before
                                // navigating, so the home page can read it from preferences.
                                preferences.saveCurrentPostcode(postCode)
                                navController.navigate(NavigationItem.HOMEPAGE.route) {
                                    popUpTo(NavigationItem.POST_CODE_INSTRUCTION.route) {
                                        inclusive = true
                                    }
                                }
                            } else {
                                openAlertDialog.value = true
                            }
                        }

                    }
                }

                // The dialog cannot be dismissed by tapping outside it; only OK clears
                // `openAlertDialog`.
                if (openAlertDialog.value) {
                    ErrorDialog(
                        message = "Oops! That doesn't look like a valid postcode. Please check and try again.",
                        isCancelable = false,
                        onClickOk = {
                            openAlertDialog.value = false
                        })
                }
            }
        }

        // Row weights of 1, 0.3 and 1 give the "or" label 0.3 / 2.3, about 13 percent, of the row
        // width between the two lines.
        Row(
            modifier.fillMaxWidth().padding(start = 46.dp, top = 25.dp, end = 46.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Divider(thickness = 1.dp, color = Grey, modifier = modifier
                .weight(1f))
            Text(
                text = stringResource(R.string.or),
                modifier = modifier
                    .weight(0.3f)
                    .alpha(0.5f),
                fontSize = 14.sp,
                color = MateBlack,
                fontWeight = FontWeight(400),
                fontFamily = gilroyNormalFont,
                textAlign = TextAlign.Center
            )
            Divider(thickness = 1.dp, color = Grey, modifier = modifier
                .weight(1f))
        }
        // Unlike the location path, this navigation does not pop this screen, so pressing back on
        // the manual screen returns here.
        val onManualClick = {
            navController.navigate(NavigationItem.POST_CODE.route) {
            }
        }
        // This outlined button is the manual choice and does not depend on the location
        // permission.
        OutlinedButton(
            shape = RoundedCornerShape(40.dp),
            border = BorderStroke(1.dp, PrimaryColor),
            onClick = onManualClick,
            modifier = modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .padding(top = 31.dp)
                .height(50.dp)
        ) {
            CommonTextViewSize14(
                text = stringResource(R.string.enter_location_manually),
                modifier = modifier.padding(start = 10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                color = PrimaryColor,
                fontFamily = fredokaNormalFont
            )
        }
    }
}
