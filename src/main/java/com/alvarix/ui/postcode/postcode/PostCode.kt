/*
 * Lets the user type a postcode, look it up through the base view model and pick the returned
 * address, which is saved to preferences before going to the home page. PostCode holds the text, a
 * searching flag, the found result and an error flag as local state. While searching is set, it
 * composes searchPostcode, whose callback clears the flag and then either keeps the result or
 * raises the error dialog. searchPostcode starts a lookup at most once per postcode value and
 * reports from the observed getPostCode LiveData.
 */
package com.alvarix.ui.postcode.postcode

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.alvarix.R
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MyApp
import com.alvarix.model.Postcode
import com.alvarix.ui.app_navigation.NavigationItem
import com.alvarix.ui.common_widget.AppThemeButton
import com.alvarix.ui.common_widget.CommonTextField
import com.alvarix.ui.common_widget.CommonTextViewSize16
import com.alvarix.ui.common_widget.ErrorDialog
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.common_widget.toNonNullString
import com.alvarix.ui.theme.Outline_grey
import com.alvarix.ui.theme.White
import com.alvarix.utils.Status

/**
 * Hands over what the backend found for the postcode (null when it knows none). The lookup is getPostCodeListApi's:
 * one still pending (the location's, whose answer the caller's own handler of getPostCode reads too) is not sent again.
 */
@Composable
fun searchPostcode(postcode: String, model: BaseViewModel, onResult: (Postcode?) -> Unit) {
    // Keyed on the postcode, the block runs once per distinct value. It sends nothing while a
    // lookup is LOADING, so a pending answer is reported instead.
    remember(postcode) { if (model.getPostCode.value?.status != Status.LOADING) model.getPostCodeListApi(postcode) }
    val answer by model.getPostCode.observeAsState()
    // Each composition that sees SUCCESS or ERROR reports through onResult. Loading, or no answer
    // yet, reports nothing.
    when (answer?.status) {
        Status.SUCCESS -> onResult(answer?.data)
        Status.ERROR -> onResult(null)
        else -> {}
    }
}

/** The postcode typed by hand: search it, choose the address found, and go home with it saved. */
@Composable
fun PostCode(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    model: BaseViewModel = hiltViewModel()
) {
    var postcode by remember { mutableStateOf("") }
    var searching by remember { mutableStateOf(false) }
    var found by remember { mutableStateOf<Postcode?>(null) }
    var showError by remember { mutableStateOf(false) }

    // searchPostcode is composed only while searching is set. The callback clears the flag, so it
    // leaves the composition after reporting.
    if (searching) {
        searchPostcode(postcode.trim(), model) { result ->
            searching = false
            // Only a result whose post_code is non-empty is kept. Any other result opens the
            // invalid-postcode dialog.
            if (result?.post_code.toNonNullString() != "") found = result else showError = true
        }
    }

    Column(modifier = modifier.fillMaxSize().background(White).padding(horizontal = 20.dp)) {
        HeaderViewWithCenterTitleAndBack(title = stringResource(R.string.enter_your_postcode)) {
            navController.popBackStack()
        }
        CommonTextField(
            modifier = Modifier.fillMaxWidth(),
            hint = stringResource(R.string.postcode),
            text = postcode,
            singleLine = true,
            isFilled = true,
        ) {
            // The text is uppercased as typed. Clearing found hides an address that belonged to
            // the earlier text.
            postcode = it.uppercase()
            found = null
        }
        // A search needs at least 3 characters after trimming. For example, " AB " trims to "AB"
        // with length 2, which opens the error dialog instead. The button shows loading while
        // searching is set.
        AppThemeButton(
            onClick = {
                if (postcode.trim().length >= 3) searching = true else showError = true
            },
            text = stringResource(R.string.search_postcode),
            modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
            isLoading = searching,
        )
        // The row's text joins the non-blank street, town and postcode with ", ".
        found?.let { address ->
            CommonTextViewSize16(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .border(1.dp, Outline_grey, RoundedCornerShape(10.dp))
                    .clickable {
                        // The chosen address is saved to preferences first, then the app navigates
                        // home.
                        MyApp.prefs.saveCurrentPostcode(address)
                        navController.navigate(NavigationItem.HOMEPAGE.route) {
                            // The inclusive popUpTo removes the back stack up to and including the
                            // instruction route, so going back from home does not return to it
                            // when that route is on the stack.
                            popUpTo(NavigationItem.POST_CODE_INSTRUCTION.route) { inclusive = true }
                        }
                    }
                    .padding(16.dp),
                text = listOf(address.street, address.post_town, address.post_code)
                    .filter { !it.isNullOrBlank() }.joinToString(", "),
            )
        }
    }

    // The dialog cannot be cancelled, so only OK clears the flag.
    if (showError) {
        ErrorDialog(
            message = stringResource(R.string.invalid_postcode),
            isCancelable = false,
            onClickOk = { showError = false })
    }
}
