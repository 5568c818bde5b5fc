/*
 * Collects a business logo and a restaurant menu image during partner sign-up and passes them as
 * files to the summary step. LogoAndMenuScreen keeps a URI and a display name for each row in
 * Compose state. A tap records the active row in clickType, checks the media and camera
 * permissions, and then opens the picker dialog, the gallery or the system permission request. The
 * camera and gallery callbacks read clickType to decide which URI and name to overwrite, and each
 * new URI is copied to a File through FileUtils.from. Tapping Next hands those files to
 * onNextClick, which writes them into the BecomePartner model and navigates on.
 */
package com.alvarix.ui.become_partner

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.dialog.ImagePickerDialog
import com.alvarix.model.BecomePartner
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.app_navigation.partnerRoute
import com.alvarix.ui.common_widget.BottomViewWithProgress
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.HeaderViewWithBackAndSearchSButton
import com.alvarix.ui.edit_profile.getImageUri
import com.alvarix.ui.theme.OffWhite
import com.alvarix.ui.theme.MateBlack
import com.alvarix.ui.theme.White
import com.alvarix.utils.FileUtils
import com.alvarix.utils.PermissionDialog
import java.io.File

/**
 * Draws the form and owns all of its state. becomePartner may be null, in which case onNextClick
 * builds a fresh model when Next is tapped.
 */
@Composable
fun LogoAndMenuScreen(
    modifier: Modifier = Modifier,
    baseViewModel: BaseViewModel,
    navController: NavController,
    becomePartner: BecomePartner?,
) {
    // A non-empty name is what switches a row from the Browse File button to the name-and-Change
    // layout, and names are set only when a pick actually returns an image.
    var logoName by remember { mutableStateOf("") }
    var menuName by remember { mutableStateOf("") }
    // Set by the logo row when the permissions are already held, or by the permission callback
    // after a full grant. Only the dialog's onDismiss clears it.
    var showImagePickerDialog by remember { mutableStateOf(false) }
    // This uses rememberSaveable so a pending permission notice survives a configuration change.
    // The other flags use plain remember and reset, except clickType below.
    var showRationalDialog by rememberSaveable { mutableStateOf(false) }
    // Captured here because the permission checks, the FileUtils calls and getImageUri all run
    // later, inside callbacks outside composition.
    val context = LocalContext.current
    // Holds the chosen image for each row. A cancelled pick keeps the previous value, so once a
    // row is filled it stays filled while this composition lives.
    var logoImages: Uri? by remember { mutableStateOf(null) }
    var menuImages: Uri? by remember { mutableStateOf(null) }
    // These are copied once per picked URI, so Next always sends the files for the latest picks.
    val logoFile = remember(logoImages) { FileUtils.from(context, logoImages) }
    val menuFile = remember(menuImages) { FileUtils.from(context, menuImages) }
    // 1 = logo, 2 = menu
    var clickType by rememberSaveable { mutableIntStateOf(0) }
    // Handles the answer to the system permission prompt. Whichever row started the request, a
    // full grant opens the picker dialog, which offers both camera and gallery.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted ->
        val permissionCheck = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Example on API 33 or later: READ_MEDIA_IMAGES granted but CAMERA denied gives false,
            // so the rationale dialog appears instead of the picker. A permission missing from the
            // result map compares as null == true, which is false, so it also counts as denied.
            isGranted[Manifest.permission.READ_MEDIA_IMAGES] == true &&
                    isGranted[Manifest.permission.CAMERA] == true
        } else {
            // Below API 33 READ_MEDIA_IMAGES does not exist, so read access to external storage is
            // requested in its place, and the camera is still required.
            isGranted[Manifest.permission.READ_EXTERNAL_STORAGE] == true && isGranted[Manifest.permission.CAMERA] == true
        }

        // Both outcomes only flip a flag; the dialogs themselves appear on the next recomposition
        // through the if blocks below.
        if (permissionCheck) {
            showImagePickerDialog = true
        } else {
            showRationalDialog = true
        }
    }
    // TakePicturePreview delivers a small Bitmap, or null on cancel, rather than a file. The
    // bitmap is turned into a URI with getImageUri so it can be stored the same way as a gallery
    // pick.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { latestImage ->
        // Handle the bitmap from the camera; it goes to the row whose tap last set clickType
        val image = latestImage?.let { getImageUri(context, it) }
        // Only clickType 2 selects the menu. Both 1 and the initial 0 fall through to the logo
        // branch.
        if (clickType == 2) {
            // On a null bitmap the elvis keeps the old URI and the let below is skipped, so a
            // cancelled capture changes neither the image nor the name.
            menuImages = image ?: menuImages
            image?.let { menuName = FileUtils.getFileName(context, it) }
        } else {
            logoImages = image ?: logoImages
            image?.let { logoName = FileUtils.getFileName(context, it) }
        }
    }

    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { latestImage: Uri? ->
        // Handle the image URI from the gallery
        if (clickType == 1) {
            latestImage?.let {
                logoName = FileUtils.getFileName(context, it)
            }
            // On cancel, the previous URI and logoName are both kept.
            logoImages = latestImage ?: logoImages
        } else if (clickType == 2) {
            // Mirrors the logo branch. If clickType is still 0, neither branch runs and the
            // returned URI is dropped, unlike the camera path, which treats 0 as the logo.
            menuImages = latestImage ?: menuImages
            latestImage?.let {
                menuName = FileUtils.getFileName(context, it)
            }
        }
    }
    // Shown after any denial in the permission callback. It closes only through onReject, and
    // nothing in this screen re-launches the request from here.
    if (showRationalDialog) {
        PermissionDialog(
            context = context,
            isPermanentlyDeclined = true,
            onReject = { showRationalDialog = false },
            title = "Some permission required",
            message = "To access logo and menu image_url we required storage permission, Please allow to continue."
        )
    }
    // Flag 0 launches the camera and flag 1 the gallery; any other value does nothing. Either
    // result is routed by the clickType set by the tap that led here.
    if (showImagePickerDialog) {
        ImagePickerDialog(
            onDismiss = { showImagePickerDialog = false },
            onOpen = { flag ->
                when (flag) {
                    0 -> {
                        cameraLauncher.launch()
                    }

                    1 -> {
                        galleryLauncher.launch("image/*")
                    }
                }
            })
    }
    Scaffold(
        topBar = {
            Box(
                modifier = modifier
                    .background(color = White)
                    .padding(horizontal = 20.dp)
            ) {
                // The header's back arrow does the same as the bottom bar's Back: it pops this
                // screen off the back stack without saving the picks.
                HeaderViewWithBackAndSearchSButton(
                    title = "Become a Partner",
                    showSearchButton = false,
                    onBackClick = {
                        navController.popBackStack()
                    },
                )
            }
        },
        containerColor = OffWhite
    ) { innerPadding ->
        Column(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(top = 12.dp)
                .background(color = White)
                .padding(top = 24.dp)
        ) {
            // weight(1f) gives the scrolling form all the height the bottom bar does not take, so
            // the bar stays pinned at the bottom however long the form grows.
            Column(
                modifier = modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp)
            ) {
                CommonTextViewSize16(
                    text = "Business Logo & Menu",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                )
                CommonTextViewSize16(
                    modifier = modifier.padding(top = 24.dp, bottom = 10.dp),
                    text = "Logo",
                    fontWeight = FontWeight.W600
                )
                // Logo row. Which of its two layouts appears depends only on logoName, not on
                // whether logoImages is set.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(
                            color = colorResource(R.color.grey_F8F8F8),
                            shape = RoundedCornerShape(40.dp)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    if (logoName.isEmpty()) {
                        // Marks the logo as the target, then opens the picker dialog at once if
                        // both needed permissions are already held. Otherwise it asks for them
                        // first, and a denial ends in the rationale dialog instead.
                        Button(
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MateBlack.copy(
                                    alpha = 0.1f
                                )
                            ), modifier = modifier.padding(
                                horizontal = 16.dp
                            ), contentPadding = PaddingValues(
                                start = 16.dp,
                                top = 6.dp,
                                end = 16.dp,
                                bottom = 6.dp
                            ), onClick = {
                                clickType = 1
                                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    // Uses the same API 33 split as the permission callback, so
                                    // the check made here and the check made on the result cover
                                    // the same pair of permissions.
                                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                                } else {
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                }
                                if (permissions.all {
                                        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                                    }) {
                                    showImagePickerDialog = true
                                } else {
                                    // The launcher callback above decides between the picker
                                    // dialog and the rationale dialog once the user answers.
                                    launcher.launch(permissions)
                                }
                            }
                        ) {
                            CommonTextViewSize14(
                                text = "Browse File",
                                fontWeight = FontWeight.W500
                            )
                            Icon(
                                painter = painterResource(id = R.drawable.ic_attachment),
                                contentDescription = null,
                                modifier = modifier.padding(start = 6.dp),
                                tint = MateBlack
                            )
                        }
                    } else {
                        // Shows the file name returned by FileUtils.getFileName exactly as it came
                        // back.
                        CommonTextViewSize14(
                            modifier = modifier.padding(horizontal = 16.dp),
                            text = logoName,
                            fontWeight = FontWeight.W500
                        )
                        CommonTextViewSize16(
                            modifier = modifier
                                .padding(horizontal = 16.dp)
                                .clickable(interactionSource = null, indication = null) {
                                    // Repeats the Browse File logic, so a successful new pick
                                    // replaces both the logo URI and its name, and a cancelled one
                                    // leaves them as they were.
                                    clickType = 1
                                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                                    } else {
                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    }
                                    if (permissions.all {
                                            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                                        }) {
                                        showImagePickerDialog = true
                                    } else {
                                        launcher.launch(permissions)
                                    }
                                },
                            text = "Change",
                            color = colorResource(R.color.primary_color),
                            fontWeight = FontWeight.W600,
                            textDecoration = TextDecoration.Underline,
                        )
                    }
                }
                CommonTextViewSize16(
                    modifier = modifier.padding(top = 24.dp, bottom = 10.dp),
                    text = "Restaurant Menu",
                    fontWeight = FontWeight.W600
                )
                // Menu row. It uses the same layout as the logo row, switched on menuName.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .background(
                            color = colorResource(R.color.grey_F8F8F8),
                            shape = RoundedCornerShape(40.dp)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    if (menuName.isEmpty()) {
                        Button(
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MateBlack.copy(
                                    alpha = 0.1f
                                )
                            ),
                            modifier = modifier.padding(horizontal = 16.dp),
                            contentPadding = PaddingValues(
                                start = 16.dp,
                                top = 6.dp,
                                end = 16.dp,
                                bottom = 6.dp
                            ),
                            onClick = {
                                clickType = 2
                                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                                } else {
                                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                }
                                if (permissions.all {
                                        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                                    }) {
                                    // Unlike the logo row, held permissions open the gallery
                                    // directly, with no picker dialog. When the permissions must
                                    // first be requested, a grant opens the picker dialog, where
                                    // the camera can also be chosen. The result lands on the menu
                                    // because clickType is 2, and camera and gallery both route
                                    // that value to the menu.
                                    galleryLauncher.launch("image/*")
                                } else {
                                    launcher.launch(permissions)
                                }
                            }) {
                            CommonTextViewSize14(
                                text = "Browse File",
                                fontWeight = FontWeight.W500
                            )
                            Icon(
                                painter = painterResource(id = R.drawable.ic_attachment),
                                contentDescription = null,
                                modifier = modifier.padding(start = 6.dp),
                                tint = MateBlack
                            )
                        }
                    } else {
                        CommonTextViewSize14(
                            modifier = modifier.padding(horizontal = 16.dp),
                            text = menuName,
                            fontWeight = FontWeight.W500
                        )
                        CommonTextViewSize16(
                            modifier = modifier
                                .padding(horizontal = 16.dp)
                                .clickable(interactionSource = null, indication = null) {
                                    // Same flow as the menu's Browse File button: the gallery
                                    // opens directly when the permissions are held, and the
                                    // permission request is launched otherwise.
                                    clickType = 2
                                    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
                                    } else {
                                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                    }
                                    if (permissions.all {
                                            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                                        }) {
                                        galleryLauncher.launch("image/*")
                                    } else {
                                        launcher.launch(permissions)
                                    }
                                },
                            text = "Change",
                            color = colorResource(R.color.primary_color),
                            fontWeight = FontWeight.W600,
                            textDecoration = TextDecoration.Underline,
                        )
                    }
                }
            }
            // Next passes the files that were already copied when each URI changed. A row left
            // empty contributes whatever FileUtils.from returned for a null URI.
            BottomViewWithProgress(
                isBackVisible = true,
                currentPage = 5,
                onNextClick = {
                    onNextClick(
                        partner = becomePartner,
                        logo = logoFile,
                        menu = menuFile,
                        navController = navController
                    )
                },
                onBackClick = {
                    navController.popBackStack()
                },
            )
        }
    }
}

/** Keeps the picked logo and menu image in the partner model and goes on to the summary. */
fun onNextClick(partner: BecomePartner?, logo: File?, menu: File?, navController: NavController) {
    // A null partner gives a fresh BecomePartner, so Next still works when the earlier steps
    // passed no model in.
    val model = partner ?: BecomePartner()
    // Assigned unconditionally, so a null logo file replaces any logo the model already carried.
    model.logo = logo
    // The menu is stored as a one-element list. With no menu file the field becomes null rather
    // than an empty list.
    model.menu_images = menu?.let { arrayListOf(it) }
    // The filled model is passed to partnerRoute together with the summary route to build the
    // navigation destination.
    navController.navigate(partnerRoute(NavigationItem.SummaryScreen.route, model))
}
