/*
 * Shows and saves the logged-in user's profile in Jetpack Compose. The screen copies the stored
 * user from MyPreferences into local state, lets the user edit the name and phone, and lets them
 * pick an avatar from the camera or gallery after a permission check. On Save it sends the update
 * through BaseViewModel and watches the shared updateProfileDetail LiveData. On success it stores
 * the returned User back into preferences, then either goes back or, after login, moves to the
 * next onboarding step. EditProfileApiCall sends the same update on its own and reports the
 * outcome through a callback. getImageUri and isPermissionGranted back the camera path and the
 * permission gate.
 */
package com.alvarix.ui.edit_profile

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.dialog.ImagePickerDialog
import com.alvarix.model.User
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField
import com.alvarix.ui.common_widget.CommonTextViewForHeader
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.ErrorTextView
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.reset_password.ChangePasswordDialog
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.PrimaryColor
import com.alvarix.ui.theme.White
import com.alvarix.ui.theme.fredokaNormalFont
import com.alvarix.ui.theme.gilroyMediumBoldFont
import com.alvarix.ui.theme.gilroyNormalFont
import com.alvarix.ui.verify_email.VerifyEmailDialog
import com.alvarix.utils.FileUtils
import com.alvarix.utils.MyPreferences
import com.alvarix.utils.PermissionDialog
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar

/**
 * Sends one profile update when it first enters composition and reports the result. On SUCCESS it
 * stores the returned user and calls onApiResult(true). On ERROR it calls onApiResult(false) and
 * shows a toast. LOADING reports nothing. The branches run during composition, so each
 * recomposition that still sees the same result repeats the callback and the toast.
 */
@Composable
fun EditProfileApiCall(
    user: User, baseViewModel: BaseViewModel,
    onApiResult: (Boolean) -> Unit,
    myPreferences: MyPreferences,
    profileImage: File? = null
) {
    // Null until the LiveData holds a value. The same LiveData is read by EditProfileScreen, so
    // both see each other's results.
    val updateProfileDetail by baseViewModel.updateProfileDetail.observeAsState()

    // Keyed on Unit, so the request goes out once per entry into composition. Leaving composition
    // and coming back sends it again.
    LaunchedEffect(key1 = Unit, block = {
        baseViewModel.callUpdateProfileDetail(
            user = user, userImageFile = profileImage
        )
    })
    updateProfileDetail?.let {
        when (it.status) {
            Status.LOADING -> {
                // still loading, nothing to report yet
            }

            Status.SUCCESS -> {
                myPreferences.run {
                    // The cast is to User?, so a null data passes through as null. Any other type
                    // would throw here.
                    saveLoggedInUser(it.data as User?)
                }
                onApiResult(true)
            }

            Status.ERROR -> {
                onApiResult(false)
                LocalContext.current.showCustomToast(it.message.toNonNullString())
            }
        }
    }
}

/**
 * Edit-profile screen with its own state for the form, dialogs and avatar. fromLogin hides the
 * back header, the email and phone Change links and the Change Password link. It also switches
 * what happens after a successful save from popping back to choosing an onboarding route.
 */
@Composable
fun EditProfileScreen(
    modifier: Modifier = Modifier,
    navController: NavController,
    baseViewModel: BaseViewModel = hiltViewModel(),
    fromLogin: Boolean = false,
) {
    // Preferences come from the app singleton rather than the view model. They are read again in
    // the dialogs, the save path and the password link.
    val preferences = MyApp.ourInstance.myPreferences
    // Seeds the form on first composition. The effect below reads the stored user again once the
    // screen has started.
    var userModel by remember { mutableStateOf(preferences.getLoggedInUser()) }

    LaunchedEffect(key1 = Unit, block = {
        userModel = preferences.getLoggedInUser()
    })
    // The remember calls have no key, so these fields take their values from userModel only once.
    // Later changes to userModel do not reset them, except where the verify dialog reloads phone
    // and email by hand.
    var name by remember { mutableStateOf(userModel?.first_name.toNonNullString()) }
    var emailAddress by remember { mutableStateOf(userModel?.username.toNonNullString()) }
    var imagePath by remember { mutableStateOf("") }
    var phoneNumber by remember { mutableStateOf(userModel?.phone_number.toNonNullString()) }
    var showImagePickerDialog by remember { mutableStateOf(false) }
    // This flag is kept across configuration changes. The other dialog flags reset to false.
    var showRationalDialog by rememberSaveable { mutableStateOf(false) }
    var showChangePass by remember { mutableStateOf(false) }
    var showDialog by remember { mutableStateOf(false) }
    var showVerifyPhone by remember { mutableStateOf(false) }
    var isError by remember { mutableStateOf(false) }
    // While true, the save block below is in composition. Save sets it after validation, and
    // SUCCESS or ERROR clears it.
    var updateProfile by remember { mutableStateOf(false) }
    // Set once this Save's request is out, so a result left from an earlier request is not read.
    var profileRequested by remember { mutableStateOf(false) }
    // Drives the progress state of the Save button. It is set by LOADING and cleared by SUCCESS or
    // ERROR.
    var isLoading by remember { mutableStateOf(false) }
    // Set to 1 by the email Change link and 2 by the phone one. It also picks which value
    // VerifyEmailDialog receives.
    var type by remember { mutableIntStateOf(0) }

    /*==============================Launcher operation starts for updating and set image from gallery=======================*/
    var images by remember { mutableStateOf<Uri?>(null) }

    val context = LocalContext.current

    // Copied once per picked Uri, so the update effect below sends whichever image was chosen last.
    var userImageFile = remember(images) { FileUtils.from(context, images) }

    // TakePicturePreview returns a Bitmap, or null on cancel. The bitmap is written to MediaStore
    // so camera and gallery both end up as a Uri. A cancel or failed insert sets images back to
    // null, which drops an earlier pick.
    val cameraLauncher1 = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) {
        images = it?.let { getImageUri(context, it) }
    }

    // Receives the grant map for the two permissions requested from the edit icon.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Picks the same read permission that the edit icon requested, so the lookup below finds
        // its entry.
        val readPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            Manifest.permission.READ_MEDIA_IMAGES
        else
            Manifest.permission.READ_EXTERNAL_STORAGE

        // Both entries must be true. A denied or absent entry gives null or false, which leads to
        // the rationale dialog instead of the picker.
        val isGranted = it[readPermission] == true && it[Manifest.permission.CAMERA] == true

        if (isGranted) {
            showImagePickerDialog = true
        } else {
            showRationalDialog = true
        }
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent()
    ) {
        images = it
    }

    /*==============================End=======================================================================*/

/* ------------------------------------End of loading user image code--------------------------------------- */

    if (updateProfile) {
        // Observed only while a save is in progress. Leaving this branch stops the observation.
        val profile by baseViewModel.updateProfileDetail.observeAsState()
        // Keyed on true, so it runs once each time a Save brings this block into composition. It
        // starts from the stored user, or an empty User, so fields the form does not edit are sent
        // unchanged. Only name, username, phone and id are overwritten, with id falling back to 0.
        LaunchedEffect(key1 = true, block = {
            val userModel1 = MyApp.ourInstance.myPreferences.getLoggedInUser() ?: User()
            userModel1.first_name = name
            userModel1.username = emailAddress
            userModel1.phone_number = phoneNumber
            userModel1.id = userModel?.id ?: 0
            baseViewModel.callUpdateProfileDetail(
                userModel1,
                userImageFile
            )
            profileRequested = true
        })
        // Only results that arrive after this request was sent are acted on.
        if (profileRequested) profile?.let { result ->
            when (result.status) {
                Status.LOADING -> {
                    // Keeps the button busy until a SUCCESS or ERROR arrives.
                    isLoading = true
                }

                Status.SUCCESS -> {
                    // Stores the returned user and reads it back into userModel, so the avatar and
                    // later reads use the saved data.
                    val userModel2 = preferences
                    userModel2.run { saveLoggedInUser(result.data as User?) }
                    userModel = userModel2.getLoggedInUser()
                    isLoading = false
                    // After login the checks run in order: signup_verify equal to "1" goes to
                    // email verification, then an unskipped intro goes to the tutorial, then a
                    // missing postcode goes to postcode instructions, else home. For example,
                    // signup_verify "0", intro skipped and postcode null lead to
                    // POST_CODE_INSTRUCTION. launchSingleTop avoids stacking a second copy of a
                    // route already on top.
                    if (fromLogin) {
                        val siteSetting = preferences.getSiteSetting()
                        if (siteSetting?.signup_verify == "1") {
                            // The phone number is put straight into the route string. A null value
                            // becomes the text "null".
                            navController.navigate("${NavigationItem.VERIFY_EMAIL.route}/2/${preferences.getLoggedInUser()?.phone_number}") {
                                launchSingleTop = true
                            }
                        } else if (!userModel2.isIntroSkipped()) {
                            navController.navigate(NavigationItem.APP_TUTORIAL.route) {
                                launchSingleTop = true
                            }
                        } else if (userModel2.getCurrentPostcode() == null) {
                            navController.navigate(NavigationItem.POST_CODE_INSTRUCTION.route) {
                                launchSingleTop = true
                            }
                        } else {
                            navController.navigate(NavigationItem.HOMEPAGE.route) {
                                launchSingleTop = true
                            }
                        }
                    } else {
                        // Opened from within the app, a successful save just returns to the
                        // previous screen.
                        navController.popBackStack()
                    }
                    // Clearing the flag takes this block out of composition. The else branch then
                    // resets profileRequested for the next Save.
                    updateProfile = false
                }

                // The user stays on the form with their edits intact, so Save can be pressed
                // again.
                Status.ERROR -> {
                    context.showCustomToast(result.message.toNonNullString())
                    isLoading = false
                    updateProfile = false
                }
            }
        }
    } else profileRequested = false
    Scaffold(containerColor = OffWhite) {

        Column(
            modifier = modifier
                .padding(it)
                .fillMaxSize()
        ) {
            // Option 0 opens the camera preview and any other option opens the gallery. Both write
            // into images.
            if (showImagePickerDialog) {
                ImagePickerDialog(onDismiss = {
                    showImagePickerDialog = false
                }, onOpen = { option ->
                    if (option == 0) {
                        cameraLauncher1.launch(null)
                    } else {
                        galleryLauncher.launch("image/*")
                    }
                })
            }
            // Shown after a denied permission request. It is closed through onReject.
            if (showRationalDialog) {
                PermissionDialog(
                    context = context,
                    true,
                    onReject = {
                        showRationalDialog = false
                    },
                    "Some permission required",
                    "To access your photo we require storage and camera permission, Please allow to continue."
                )
            }
            // On dismiss, phone and email are reloaded from preferences, which replaces an unsaved
            // phone edit. Name keeps what was typed. The dialog gets the phone for type 2 and the
            // email otherwise.
            if (showVerifyPhone) {
                VerifyEmailDialog(onDismiss = {
                    userModel = preferences.getLoggedInUser()
                    phoneNumber = userModel?.phone_number.toNonNullString()
                    emailAddress = userModel?.username.toNonNullString()
                    showVerifyPhone = false
                }, type = type, phone = if (type == 2) phoneNumber else emailAddress)
            }
            if (showChangePass) {
                // With no stored user, userModel?.id.toString() passes the text "null" as the id.
                ChangePasswordDialog(
                    model = baseViewModel,
                    userId = userModel?.id.toString(),
                    onDismiss = {
                        showChangePass = false
                    })
            }
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .background(White)
                    .padding(horizontal = 20.dp)
            ) {

                // The login flow shows a plain title. Otherwise the header has a back action that
                // pops the stack.
                if (fromLogin) {
                    MarginVertical(28)
                    CommonTextViewSize24(
                        modifier.padding(vertical = 28.dp),
                        "Edit Profile",
                        textAlign = TextAlign.Start,
                        fontFamily = fredokaNormalFont,
                    )
                } else
                    HeaderViewWithBackAndSearchSButton(

                        title = "Edit Profile", showSearchButton = false, onBackClick = { navController.popBackStack() })
            }
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .padding(top = 12.dp)
                    .verticalScroll(rememberScrollState())
                    .background(White)
                    .padding(start = 20.dp, top = 24.dp, end = 20.dp)
            ) {
                Box(
                    modifier
                        .size(84.dp)
                        .align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center
                ) {
                    // A newly picked Uri takes priority over the server URL. The placeholder
                    // covers loading, errors and a null model.
                    AsyncImage(
                        model = images ?: userModel?.image_url,
                        contentDescription = null,
                        modifier = modifier
                            .background(White, CircleShape)
                            .clip(CircleShape)
                            .size(84.dp),
                        placeholder = painterResource(id = R.drawable.user_profile_image_placeholder),
                        error = painterResource(id = R.drawable.user_profile_image_placeholder),
                        contentScale = ContentScale.Crop
                    )
                    Image(painter = painterResource(id = R.drawable.ic_edit),
                        contentDescription = null,
                        modifier = modifier
                            .background(White, CircleShape)
                            .clip(CircleShape)
                            .border(1.dp, colorResource(id = R.color.red_FC353A), CircleShape)
                            .align(Alignment.BottomEnd)
                            .clickable {
                                // Opens the picker right away when both permissions are held.
                                // Otherwise it requests the version-specific pair, and the
                                // launcher callback decides what to show.
                                if (isPermissionGranted(context)) {
                                    showImagePickerDialog = true
                                } else {
                                    launcher.launch(
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                                        else
                                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    )
                                }
                            }
                            .padding(10.dp))
                }
                CommonTextViewForHeader(
                    modifier.padding(top = 24.dp),
                    stringResource(id = R.string.name),
                    fontWeight = FontWeight(500),
                    fontFamily = gilroyMediumBoldFont
                )
                Spacer(modifier.padding(top = 10.dp))
                CommonTextField(
                    modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(40.dp)),
                    stringResource(id = R.string.enter_your_name),
                    name,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    onValueChange = {
                        name = it
                    }
                )
                // isError turns on at the first Save press and never turns off, so errors then
                // follow each edit live.
                if (isError && name.isEmpty()) {
                    ErrorTextView("Please enter name")
                }
                Spacer(modifier.padding(top = 24.dp))

                CommonTextViewForHeader(
                    text = stringResource(id = R.string.email_address),
                    fontWeight = FontWeight(500),
                    color = colorResource(id = R.color.black_1C1C1C),
                    fontFamily = gilroyMediumBoldFont
                )
                Spacer(modifier.padding(top = 10.dp))
                // Read-only, so the email changes only through the verify dialog and the
                // preferences reload on dismiss.
                OutlinedTextField(
                    value = emailAddress,
                    onValueChange = {
                        emailAddress = it
                    },
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(40.dp)),
                    readOnly = true,
                    textStyle = TextStyle(
                        color = MateBlack,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroyMediumBoldFont
                    ),
                    placeholder = {
                        Text(text = stringResource(id = R.string.email_address), modifier = modifier)
                    },
                    trailingIcon = {
                        if (!fromLogin) {
                            Text(
                                text = "Change",
                                modifier = modifier
                                    .padding(end = 16.dp)
                                    .clickable {
                                        type = 1
                                        showVerifyPhone = true
                                    }
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    shape = RoundedCornerShape(40.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = PrimaryColor,
                        unfocusedBorderColor = OffWhite
                    )
                )
                Spacer(modifier.padding(top = 24.dp))

                CommonTextViewForHeader(
                    text = stringResource(id = R.string.mobile_number),
                    fontWeight = FontWeight(500),
                    color = colorResource(id = R.color.black_1C1C1C),
                    fontFamily = gilroyMediumBoldFont
                )
                Spacer(modifier.padding(top = 10.dp))
                OutlinedTextField(
                    value = phoneNumber,
                    onValueChange = {
                        phoneNumber = it
                    },
                    modifier = modifier
                        .fillMaxWidth()
                        .background(OffWhite, RoundedCornerShape(40.dp)),
                    textStyle = TextStyle(
                        color = MateBlack,
                        fontWeight = FontWeight(400),
                        fontFamily = gilroyMediumBoldFont
                    ),
                    placeholder = {
                        Text(text = stringResource(id = R.string.mobile_number), modifier = modifier)
                    },
                    trailingIcon = {
                        if (!fromLogin) {
                            Text(
                                text = "Change",
                                modifier = modifier
                                    .padding(end = 16.dp)
                                    .clickable {
                                        type = 2
                                        showVerifyPhone = true
                                    }
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    singleLine = true,
                    shape = RoundedCornerShape(40.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = PrimaryColor,
                        unfocusedBorderColor = OffWhite
                    )
                )

                if (isError && phoneNumber.isEmpty()) {
                    ErrorTextView("Please enter mobile number")
                }
                // The length range is inclusive and matches the Save check. For example, 7 digits
                // shows this error, while 8 or 13 digits pass.
                if (isError && phoneNumber.isNotEmpty() && phoneNumber.length !in (8..13)) {
                    ErrorTextView(stringResource(id = R.string.please_enter_valid_mobile_number))
                }
                Spacer(modifier.padding(top = 24.dp))
                MarginVertical(32)

                // Validates name and phone only. Email is not checked, and the image is optional.
                // Pressing again while updateProfile is already true sends nothing new, because
                // the save effect keyed on true has already run.
                AppThemeButton(
                    onClick = {
                        isError = true
                        if (name.isNotEmpty()
                            && phoneNumber.isNotEmpty()
                            && phoneNumber.length in 8..13
                        ) {
                            updateProfile = true
                        }
                    },
                    text = "Save Details",
                    modifier = modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 15.dp),
                    isLoading = isLoading
                )
                MarginVertical(32)
                if (!fromLogin) {
                    // Reads the stored user directly from preferences on each composition. The
                    // link's visibility depends on its social_id.
                    val loggedInUser = preferences.getLoggedInUser()
                    if (loggedInUser?.social_id.toNonNullString() == "")
                        Text(
                            text = "Change Password",
                            modifier = modifier
                                .align(Alignment.CenterHorizontally)
                                .clickable {
                                    showChangePass = true
                                },
                            style = TextStyle(
                                color = colorResource(id = R.color.red_FC353A),
                                fontSize = 14.sp,
                                fontWeight = FontWeight(600),
                                fontFamily = gilroyNormalFont,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                }
            }
        }
    }
}


/**
 * Compresses the bitmap to JPEG at quality 100 into a byte buffer. It then inserts the bitmap into
 * MediaStore under a title made from the current time in milliseconds, and returns the parsed Uri
 * or null.
 */
fun getImageUri(inContext: Context, inImage: Bitmap): Uri? {
    val bytes = ByteArrayOutputStream()
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    // insertImage returns the new item's Uri as a string, or null if the insert fails, which gives
    // no Uri.
    val imagePath = MediaStore.Images.Media.insertImage(
        inContext.contentResolver,
        inImage,
        Calendar.getInstance().timeInMillis.toString(),
        null
    )
    return imagePath?.let { Uri.parse(it) }
}


/**
 * Returns true only when CAMERA and the version's read permission are both granted. For example,
 * on API 33 with the camera allowed but READ_MEDIA_IMAGES denied, it returns false, and the edit
 * icon then requests both again.
 */
fun isPermissionGranted(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        !(ContextCompat.checkSelfPermission(
            context, android.Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.READ_MEDIA_IMAGES
                ) != PackageManager.PERMISSION_GRANTED)
    } else {
        !(ContextCompat.checkSelfPermission(
            context, android.Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED)
    }
}
