/*
 * The partner model travels between steps inside the route. partnerRoute writes it as JSON, and
 * Uri.encode escapes characters such as '/' and quotes so the JSON stays one path segment.
 * partnerArgument then parses it back from the current entry with the same Gson, so both ends must
 * use partnerGson for File fields to round-trip. Each later step gets its own decoded copy, and a
 * step's edits reach the next step through a new route built from the model.
 */
package com.alvarix.ui.app_navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.alvarix.base.BaseViewModel
import com.alvarix.model.BecomePartner
import com.alvarix.ui.become_partner.BusinessDetailsScreen
import com.alvarix.ui.become_partner.CheckForLookUpScreen
import com.alvarix.ui.become_partner.CompanyInfoScreen
import com.alvarix.ui.become_partner.LogoAndMenuScreen
import com.alvarix.ui.become_partner.PersonalDetailScreen
import com.alvarix.ui.become_partner.ReceivedOrderScreen
import com.alvarix.ui.become_partner.RestaurantAgreementScreen
import com.alvarix.ui.become_partner.SummaryScreen
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.File

// The become-a-partner destinations. Each step after the lookup gets the model so far as its Become_Partner_Model argument.

/** Gson for that argument: a File (the logo and menu images) goes as its path, which Gson can't reflect into. */
private val partnerGson = GsonBuilder().registerTypeAdapter(File::class.java, object : TypeAdapter<File>() {
    // Writes the bare path string, so File("logo.jpg") is written as "logo.jpg".
    override fun write(out: JsonWriter, value: File) { out.value(value.path) }
    // Builds the File back from that string. nullSafe wraps the adapter so null Files are written
    // as JSON null and read as null without reaching these methods.
    override fun read(reader: JsonReader) = File(reader.nextString())
}.nullSafe()).create()

/** The route of a partner step with the model as its argument. */
fun partnerRoute(route: String, partner: BecomePartner) = route + "/" + Uri.encode(partnerGson.toJson(partner))

/**
 * Parses Become_Partner_Model once per entering of the destination, because remember has no key. A
 * missing argument yields a default BecomePartner(), and malformed JSON throws from Gson.
 */
@Composable
private fun partnerArgument(): BecomePartner {
    val arguments = (LocalViewModelStoreOwner.current as NavBackStackEntry).arguments
    return remember { arguments?.getString("Become_Partner_Model")?.let { partnerGson.fromJson(it, BecomePartner::class.java) } ?: BecomePartner() }
}

/**
 * The route object is invoked with this animation scope and the current back stack entry, as in
 * the chat destinations.
 */
@Composable
fun AnimatedContentScope.AppNavHostBecomePartnerScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    BecomePartnerRoute(baseViewModel, navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

@Composable
fun AnimatedContentScope.AppNavHostSuccessScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    SuccessPartnerRoute(baseViewModel, navController)(this, LocalViewModelStoreOwner.current as NavBackStackEntry)

/**
 * The lookup step starts the flow and takes no model argument.
 */
@Composable
fun AppNavHostCheckForLookUpScreen(navController: NavHostController) = CheckForLookUpScreen(navController = navController)

/**
 * The personal-details screen gets the decoded model but no view model.
 */
@Composable
fun AppNavHostPersonalDetailScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    PersonalDetailScreen(navController = navController, becomePartner = partnerArgument())

@Composable
fun AppNavHostBusinessDetailsScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    BusinessDetailsScreen(baseViewModel = baseViewModel, navController = navController, becomePartner = partnerArgument())

@Composable
fun AppNavHostReceivedOrderScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    ReceivedOrderScreen(baseViewModel = baseViewModel, navController = navController, becomePartner = partnerArgument())

@Composable
fun AppNavHostCompanyInfoScreen(navController: NavHostController) =
    CompanyInfoScreen(navController = navController, becomePartner = partnerArgument())

/**
 * Logo and menu files come back through the File adapter as paths, so they point to the same
 * locations the earlier step stored.
 */
@Composable
fun AppNavHostLogoAndMenuScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    LogoAndMenuScreen(baseViewModel = baseViewModel, navController = navController, becomePartner = partnerArgument())

@Composable
fun AppNavHostSummaryScreen(baseViewModel: BaseViewModel, navController: NavHostController) =
    SummaryScreen(navController = navController, becomePartner = partnerArgument())

/**
 * The agreement step gets the decoded model with its File fields rebuilt from their paths.
 */
@Composable
fun AppNavHostRestaurantAgreementScreen(navController: NavHostController) =
    RestaurantAgreementScreen(navController = navController, becomePartner = partnerArgument())
