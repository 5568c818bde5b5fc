/*
 * Shows a screen with a current-location card above the user's saved addresses, with add, edit and
 * delete actions. MyAddressesScreen calls BaseViewModel.callFetchAddressApi and watches the
 * getAddressList and deleteAddress LiveData as Compose state. It copies each successful result
 * into a snapshot list that AddressRow draws. Saving in the add or edit dialog fetches the list
 * again. A delete goes from AddressRow's confirm dialog through callDeleteAddressApi, then back
 * through the deleteAddress result block. GetAddressObserver and DeleteAddressObserver turn an
 * ApiResponse status into a single callback.
 */
package com.alvarix.ui.my_addresses

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.DeleteItemDialog
import com.alvarix.model.AddressModel
import com.alvarix.ui.common_widget.ButtonWithIcon
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.MarginHorizontal
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white
import com.alvarix.utils.MyLocation
import com.alvarix.utils.showCustomToast
import com.alvarix.utils.stringAppender
import network.ApiResponse
import network.Status

/**
 * The response blocks run in the composable body, not in effects, so they run again on every
 * recomposition while a LiveData value stays the same. For example, a SUCCESS value clears and
 * refills the list each time the screen recomposes.
 */
@Composable
fun MyAddressesScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel = viewModel()
) {
    var showAddAddressDialog by remember { mutableStateOf(false) }
    var editAddress by remember { mutableStateOf(false) }
    // Starts true so the first composition sends a fetch. It is set false after the first SUCCESS
    // or ERROR and nothing here sets it true again.
    var fetchAddressList by remember { mutableStateOf(true) }
    var showLoading by remember { mutableStateOf(false) }
    // The deleteAddress LiveData can still hold an earlier result. This flag lets the screen react
    // only after a delete started from this screen, and both SUCCESS and ERROR clear it.
    var deleteAddressCall by remember { mutableStateOf(false) }
    // Set only on ERROR and cleared on SUCCESS. A successful but empty response shows an empty
    // LazyColumn, not the placeholder.
    var showEmptyView by remember { mutableStateOf(false) }
    // With no logged-in user, loggedInUser?.id.toString() turns null into the text "null", and
    // that text is sent as the user id in every fetch below.
    val myPreferences = MyApp.ourInstance.myPreferences

    // observeAsState holds null until the LiveData emits, so the result blocks below are skipped
    // until the first response.
    val getAddressList by baseViewModel.getAddressList.observeAsState()
    val deleteAddress by baseViewModel.deleteAddress.observeAsState()
    var deleteAddressModel by remember { mutableStateOf<AddressModel?>(null) }
    var editAddressModel by remember { mutableStateOf<AddressModel?>(null) }
    // A snapshot list, so clear and addAll recompose the LazyColumn that reads it.
    val list = remember { mutableStateListOf<AddressModel>() }
    // The MutableState object itself is passed to LocationEnabledHandler and
    // CurrentLocationResult, while currentAddress reads and writes the same state through
    // delegation.
    val currentAddressState = remember { mutableStateOf("") }
    var currentAddress by currentAddressState
    val context = LocalContext.current

    // Runs once when the screen enters composition. With permission and location on, the text
    // says it is searching until the device's position is turned into an address. Any exception is
    // printed and swallowed, and the row then keeps its empty starting text.
    LaunchedEffect(Unit) {
        try {
            // Only fine-location permission is checked, so a coarse-only grant takes the else
            // branch.
            val isLocationEnabled =
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            if (isLocationEnabled) {
                isEnableGPS(context) {
                    // The handler gets every boolean the GPS check reports, but MyLocation is
                    // asked for a position only when it is true.
                    LocationEnabledHandler(currentAddressState)(it)
                    if (it) MyLocation().getLocation(context, CurrentLocationResult(context, currentAddressState))
                }
            } else {
                currentAddress = "Location permission not enabled"
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    // Saving here and in the edit dialog below triggers the same full re-fetch, not a local list
    // update.
    if (showAddAddressDialog) AddAddressDialog(onDismiss = {
        showAddAddressDialog = false
    }, onAddedAddress = {
        baseViewModel.callFetchAddressApi(
            "0",
            myPreferences.loggedInUser?.id.toString()
        )
    }, baseViewModel = baseViewModel)
    // Uses the same dialog as adding, but passes the row chosen in onEditItem as edit.
    if (editAddress) AddAddressDialog(onDismiss = {
        editAddress = false
    }, onAddedAddress = {
        baseViewModel.callFetchAddressApi(
            "0",
            myPreferences.loggedInUser?.id.toString()
        )
    }, baseViewModel = baseViewModel, edit = editAddressModel)
    if (fetchAddressList) {
        // Keyed on Unit, so the fetch fires once when this branch enters composition. When
        // fetchAddressList becomes false the branch leaves composition, and later fetches come
        // from the dialog and delete callbacks.
        LaunchedEffect(Unit) {
            baseViewModel.callFetchAddressApi(
                "0",
                myPreferences.loggedInUser?.id.toString()
            )
        }
    }

    if (getAddressList != null) {
        when (getAddressList!!.status) {
            // Any fetch, including the ones started after add, edit or delete, brings up the
            // overlay until SUCCESS or ERROR.
            Status.LOADING -> showLoading = true

            Status.SUCCESS -> {
                list.clear()
                // The cast checks only that data is a List, not its element type. A non-List
                // payload throws ClassCastException, which is not caught here.
                val addresses = getAddressList?.data as List<AddressModel>?
                if (!addresses.isNullOrEmpty()) {
                    list.addAll(addresses)
                }
                // Only a null payload clears the saved current address. An empty list leaves the
                // list empty but keeps the saved value.
                if ((getAddressList?.data as List<AddressModel>?) == null) {
                    MyApp.ourInstance.myPreferences.saveCurrentAddress(null)
                }
                showLoading = false
                fetchAddressList = false
                showEmptyView = false
            }

            // An error empties the list, clears the saved current address and swaps the list for
            // the placeholder.
            Status.ERROR -> {
                list.clear()
                MyApp.ourInstance.myPreferences.saveCurrentAddress(null)
                showLoading = false
                fetchAddressList = false
                showEmptyView = true
            }
        }
    }
    if (deleteAddressCall && deleteAddress != null) {
        when (deleteAddress!!.status) {
            Status.LOADING -> {
                showLoading = true
            }

            Status.SUCCESS -> {
                // After a successful delete the list is fetched again instead of removing the row
                // locally. That fetch's LOADING state turns the overlay back on.
                baseViewModel.callFetchAddressApi(
                    "0",
                    myPreferences.loggedInUser?.id.toString()
                )
                showLoading = false
                deleteAddressCall = false
            }

            Status.ERROR -> {
                showLoading = false
                deleteAddressCall = false
                // LocalContext is read inline because this branch runs in the composable body.
                LocalContext.current.showCustomToast(deleteAddress?.message.toNonNullString())
            }
        }
    }

    Scaffold(
        topBar = {
            Box(modifier = modifier.background(white).padding(horizontal = 20.dp)) {
                HeaderViewWithCenterTitleAndBack(
                    title = stringResource(R.string.my_addresses),
                    textAlign = TextAlign.Start,
                    onBackClick = {
                        navController.popBackStack()
                    },
                )
            }
        }, containerColor = offWhite
    ) { paddingValues ->
        Column(
            modifier = modifier.padding(paddingValues).fillMaxSize().padding(top = 12.dp).background(white)
                .padding(horizontal = 20.dp)
        ) {
            MarginVertical(10)
            Card(
                elevation = CardDefaults.cardElevation(defaultElevation = 3.dp),
                colors = CardDefaults.cardColors(containerColor = white),
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 0.dp,
                        shape = RectangleShape,
                        ambientColor = DefaultShadowColor,
                        spotColor = DefaultShadowColor
                    )
            ) {
                // The synthetic id -1 makes AddressRow hide edit and delete. "Current Location" is
                // not "Home" or "Work", so it gets the location icon. A zero border width gives it
                // the white border branch.
                AddressRow(
                    addressModel = AddressModel(id = -1, title = "Current Location", address = currentAddress),
                    baseViewModel = baseViewModel,
                    borderWidth = 0.dp
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            CommonTextViewSize16(
                modifier = modifier.padding(top = 10.dp, bottom = 24.dp),
                text = "Saved Addresses",
                fontSize = 20.sp,
                fontWeight = FontWeight(600)
            )
            // The placeholder replaces the list only after a fetch error; otherwise the list
            // shows, even when empty.
            if (!showEmptyView)
                LazyColumn(modifier = modifier.weight(1f)) {
                    // The flag and overlay are set before the delete call so the deleteAddress
                    // block above picks up the response.
                    items(list) { item ->
                        AddressRow(
                            addressModel = item,
                            baseViewModel = baseViewModel,
                            onDeleteItem = { _, address ->
                                deleteAddressModel = address
                                deleteAddressCall = true
                                showLoading = true
                                baseViewModel.callDeleteAddressApi(address.id.toString())
                            },
                            onEditItem = {
                                editAddressModel = it
                                editAddress = true
                            },
                        )
                    }
                }
            else Box(
                modifier = modifier
                    .weight(1f)
                    .background(white)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column {
                    Icon(
                        painter = painterResource(R.drawable.ic_info),
                        contentDescription = null,
                        modifier = modifier
                            .size(50.dp)
                            .alpha(0.2f)
                            .align(Alignment.CenterHorizontally),
                        tint = colorResource(R.color.black_1C1C1C),
                    )
                    CommonTextViewSize16(
                        modifier = modifier.alpha(0.5f).padding(30.dp),
                        text = "Seems like you don't have any address.",
                        fontWeight = FontWeight(600),
                        textAlign = TextAlign.Center
                    )
                }
            }
            MarginVertical(10)
            // Opens the add dialog; nothing is sent until that dialog saves.
            Button(
                shape = RoundedCornerShape(40.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.primary_color)),
                contentPadding = PaddingValues(start = 24.dp, top = 15.dp, end = 24.dp, bottom = 15.dp),
                modifier = modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 35.dp),
                onClick = {
                    showAddAddressDialog = true
                }
            ) {
                Text(text = "Add Address")
            }
        }
        // Drawn after the Column inside the Scaffold content, so the overlay sits on top of it.
        if (showLoading) LoadingUiComponent()
    }
}

/**
 * Maps a response status to one callback. SUCCESS passes data, and ERROR passes null, so a null
 * payload and an error look the same to onSuccess. LOADING and a null response only log. Because
 * it runs in composition, onSuccess fires again on each recomposition while the status stays
 * SUCCESS or ERROR.
 */
@Composable
fun GetAddressObserver(
    baseViewModel: BaseViewModel, restaurantList: ApiResponse?,
    onSuccess: (Any?) -> Unit
) {
    when (restaurantList?.status) {
        Status.LOADING -> Log.e("TAG", "LOADING: ${restaurantList.status}")
        Status.SUCCESS -> {
            Log.e("TAG", "SUCCESS: ${restaurantList.status}")
            onSuccess.invoke(restaurantList.data)
        }

        Status.ERROR -> {
            Log.e("TAG", "ERROR: ${restaurantList.status}")
            onSuccess.invoke(null)
        }

        else -> {
            Log.e("TAG", "else: ${restaurantList?.status}")
        }
    }
}

/**
 * Starts the delete once when it enters composition. The key is Unit, so a later addressId does
 * not start another call. It then reports the deleted model on SUCCESS or null on ERROR, and
 * ignores LOADING and a null value.
 */
@Composable
fun DeleteAddressObserver(
    baseViewModel: BaseViewModel,
    addressId: String, onSuccess: (AddressModel?) -> Unit
) {
    LaunchedEffect(Unit) {
        baseViewModel.callDeleteAddressApi(addressId = addressId)
    }

    val deleteAddress by baseViewModel.deleteAddress.observeAsState()

    when (deleteAddress?.status) {
        Status.SUCCESS -> {
            // The payload must be an AddressModel or null, or the cast throws ClassCastException.
            onSuccess.invoke(deleteAddress?.data as AddressModel?)
        }

        Status.ERROR -> {
            onSuccess.invoke(null)
        }

        else -> {
        }
    }
}

/**
 * Draws one address card with an icon, title, joined address text and optional Edit and Delete
 * buttons. Delete and edit go to the caller's callbacks, and tapping the card calls onItemClick.
 */
@Composable
fun AddressRow(
    modifier: Modifier = Modifier,
    refresh: Boolean = false,
    addressModel: AddressModel,
    baseViewModel: BaseViewModel,
    fromBasket: Boolean = false,
    borderWidth: Dp = 1.dp,
    onDeleteItem: (Boolean, AddressModel) -> Unit = { _, _ -> },
    onEditItem: (AddressModel) -> Unit = {},
    onItemClick: (AddressModel) -> Unit = {}
) {
    // Each part after flatNo carries its own leading ", " only when it is non-empty, so an empty
    // zipcode adds no trailing separator; with no flatNo (the current location) the leading one goes.
    val address = stringAppender(
        addressModel.flatNo,
        if (addressModel.address.isNotEmpty()) {
            ", ${addressModel.address}"
        } else {
            ""
        },
        if (addressModel.zipcode.isNotEmpty()) {
            ", ${addressModel.zipcode}"
        } else {
            ""
        }
    ).removePrefix(", ")
    // Inside items(list) without keys this remembered flag follows the item's position, not its
    // id.
    var showDeleteItemDialog by remember { mutableStateOf(false) }
    // Confirming passes false as the first argument of onDeleteItem along with this row's model.
    if (showDeleteItemDialog) DeleteItemDialog(
        subtitleText = "Are you sure you want to delete this address?",
        onDismiss = {
            showDeleteItemDialog = false
        }, onDelete = {
            onDeleteItem(false, addressModel)
        }
    )
    // The title must match exactly, so "home" or any other title falls through to the location
    // icon.
    val icon = when (addressModel.title) {
        "Home" -> R.drawable.icon_home_black
        "Work" -> R.drawable.ic_chair
        else -> R.drawable.ic_current_location
    }
    Box(
        modifier = modifier
            .padding(bottom = 12.dp)
            .border(
                borderWidth,
                if (addressModel.isSelect) {
                    // Selected rows get the primary-colour border. Otherwise a non-zero width uses
                    // 20% black, and a zero width uses white, which is not drawn at that width.
                    colorResource(R.color.primary_color)
                } else if (borderWidth != 0.dp) {
                    colorResource(R.color.black_1C1C1C).copy(alpha = .2f)
                } else {
                    colorResource(R.color.white)
                },
                RoundedCornerShape(16.dp)
            )
            .clickable(interactionSource = null, indication = null) {
                onItemClick(addressModel)
            }
            .fillMaxWidth()
    ) {
        Row(modifier = modifier.padding(vertical = 12.dp)) {
            MarginHorizontal(16)
            Icon(
                painterResource(icon),
                contentDescription = null,
                tint = colorResource(R.color.red_FC353A),
                modifier = modifier
                    .background(colorResource(R.color.grey_F8F8F8), CircleShape)
                    .size(35.dp)
                    .padding(8.dp)
            )
            MarginHorizontal(12)
            Column {
                CommonTextViewSize16(
                    text = addressModel.title,
                    fontWeight = FontWeight(600),
                )
                MarginVertical(8)
                CommonTextViewSize14(
                    modifier = modifier.alpha(0.5f),
                    text = address,
                    fontWeight = FontWeight(500),
                    maxLines = 5
                )
                // Entries with id -1 get no edit or delete buttons
                if (addressModel.id != -1) {
                    MarginVertical(8)
                    Row {
                        ButtonWithIcon(
                            name = "Edit",
                            iconPainter = R.drawable.ic_edit,
                            onClick = {
                                onEditItem(addressModel)
                            })
                        MarginHorizontal(12)
                        ButtonWithIcon(
                            name = "Delete",
                            iconPainter = R.drawable.ic_delete, onClick = {
                                showDeleteItemDialog = true
                            })
                    }
                }
            }
        }
    }
}
