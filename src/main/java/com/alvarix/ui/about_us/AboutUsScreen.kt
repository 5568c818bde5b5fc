/*
 * Builds the about page as a Scaffold whose top bar pops the back stack and whose body centres the
 * name, the version and the contact lines in a padded column. The version comes from the installed
 * package info, and the contacts come from the site setting stored in MyApp's preferences.
 */
package com.alvarix.ui.about_us

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.MarginVertical
import com.alvarix.ui.theme.FredokaNormalFont
import com.alvarix.ui.theme.offWhite
import com.alvarix.ui.theme.white

/** The app's name and version, and the contact details from the site settings. */
@Composable
fun AboutUsScreen(navController: NavController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    // versionName may be null, and then orEmpty makes it an empty string; flags 0 asks the package
    // manager for no extra package data.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    // This is read straight from the stored preferences on each composition, not observed, and it
    // may be null, hence the safe calls below.
    val siteSetting = MyApp.ourInstance.myPreferences.getSiteSetting()
    Scaffold(topBar = {
        Box(modifier = Modifier.background(white).padding(horizontal = 20.dp)) {
            HeaderViewWithCenterTitleAndBack(
                title = stringResource(R.string.about_us),
                textAlign = TextAlign.Start,
                onBackClick = { navController.popBackStack() })
        }
    }, containerColor = offWhite) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).fillMaxSize().padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CommonTextViewSize24(text = stringResource(R.string.app_name), fontFamily = FredokaNormalFont)
            // The version is formatted into the app_version string, and alpha 0.5 draws the line
            // at half opacity.
            CommonTextViewSize14(modifier = Modifier.alpha(0.5f), text = stringResource(R.string.app_version, version))
            MarginVertical(24)
            // listOfNotNull drops a missing email or phone, so a null setting shows no contact
            // lines, while a setting with only a phone shows one line; the email always comes
            // first.
            listOfNotNull(siteSetting?.contact_email, siteSetting?.contact_phone).forEach {
                CommonTextViewSize16(modifier = Modifier.padding(vertical = 4.dp), text = it)
            }
        }
    }
}
