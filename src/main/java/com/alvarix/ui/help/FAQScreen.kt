/*
 * Loads the FAQ list from BaseViewModel once and shows it through AnswerList. It toasts the
 * backend's message on an error and lays a loading indicator over the list while the request is
 * pending.
 */
package com.alvarix.ui.help

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.ui.common_widget.LoadingUiComponent
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.utils.Status
import com.alvarix.utils.showCustomToast

/** The backend's frequently asked questions with their answers. */
@Composable
fun FAQScreen(navController: NavController, baseViewModel: BaseViewModel) {
    val context = LocalContext.current
    val faqList by baseViewModel.faqList.observeAsState()
    // Keyed on Unit, so the request is sent once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        baseViewModel.callGetFaqList()
    }
    // Keyed on the observed value, so the check runs again for each new emission, and each error
    // emission toasts once.
    LaunchedEffect(faqList) {
        if (faqList?.status == Status.ERROR) context.showCustomToast(faqList?.message.toNonNullString())
    }
    AnswerList(navController, stringResource(R.string.faq), faqList?.data.orEmpty()) {
        if (faqList?.status == Status.LOADING) LoadingUiComponent()
    }
}
