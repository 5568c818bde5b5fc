package com.alvarix.ui.app_update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.alvarix.R
import com.alvarix.base.MyApp
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextViewSize14
import com.alvarix.ui.common_widget.CommonTextViewSize24
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.White

/** Shown when the backend names a newer app version than the installed one: Update opens the app's store page. */
@Composable
fun AppUpdateScreen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val version = MyApp.prefs.getSiteSetting()?.app_version.toNonNullString()
    Column(
        modifier = modifier.fillMaxSize().background(White).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.app_logo), contentDescription = null, modifier = Modifier.size(120.dp))
        CommonTextViewSize24(modifier = Modifier.padding(top = 24.dp), text = stringResource(R.string.app_update_title))
        CommonTextViewSize14(
            modifier = Modifier.padding(vertical = 12.dp),
            text = stringResource(R.string.app_update_message, version),
            textAlign = TextAlign.Center
        )
        AppThemeButton(
            onClick = {
                val id = context.packageName
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
                }
            },
            text = stringResource(R.string.app_update_button),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
