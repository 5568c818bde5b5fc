/*
 * Bundles up to thirty unrelated two-argument behaviours into one Lambda type, chosen by the
 * integer id each instance carries (0 to 29), with one shared instance per used id in the
 * companion. The two-argument invoke dispatches on id. Ids 0–6 write one property onto the view
 * holder behind a LayoutNode, and 9–11 turn navigation, camera or coordinate state into a saveable
 * value. Id 14 configures an HttpURLConnection from a request, and 29 or any unmatched id compares
 * two ScrollableState values. Ids that receive a Composer and a changed mask unbox the mask and
 * forward to the Composer overload, which either skips the group or emits a progress, preview,
 * form or scaffold layout.
 */
package app.lambda

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.compose.ui.node.LayoutNode
import androidx.lifecycle.LifecycleOwner
import ba.Scaffold
import com.alvarix.ui.booking.Strings
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import d5.SavedStateRegistryOwner
import e1.SaverScope
import fh.ProgressIndicators
import gh.BrandColors
import gh.PreviewLambdas
import h1.ComposeModifier
import h7.PhoneValidator
import hh.FieldStatus
import i7.EmailValidator
import java.net.HttpURLConnection
import kl.ListUtils
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import lg.HttpDefaults
import lg.HttpMethod
import lg.HttpRequest
import mj.ScrollableLazyNode
import mj.ScrollableNode
import mj.ScrollableState
import o4.IllegalOrdinalException
import ok.BackStack
import ok.EmptyCollections
import ok.MapUtils
import sd.CameraPositionState
import sd.LatLngState
import sj.DefaultValidator
import sj.FieldConfig
import sj.FormState
import sj.PatternHolder
import u0.Composer
import u0.ComposerImpl
import w2.Density
import w2.LayoutDirection
import w4.NavBackStackEntry
import w4.NavControllerStateBase
import w4.NavDestinationState
import w4.NavHostController
import w4.SavedNavBackStackEntry
import wd.FormBuilder
import network.link.LayoutScope
import app.util2.AppUtils
import app.util2.CollectionIndex
import z2.Icons
import zk.UpdateBlock

/** Shared two-argument lambda; [id] selects which behaviour runs. */
public class SwitchLambda(@JvmField public val id: Int) :
    Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Dispatches on id and casts p1 and p2 to the types that branch expects. An argument of
     * another type throws ClassCastException, and null for a cast without '?' throws
     * NullPointerException. Setter, HTTP and Composer branches return Unit, ids 9–11 return a
     * nullable saved value, and the fallback returns -1, 0 or 1.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (id) {
            0 -> {
                // Ids 0 to 5 share one pattern: the LayoutNode is resolved to its holder through
                // ListUtils.requireViewFactoryHolder and exactly one holder property is replaced.
                // Because of the nullable casts, passing null clears the update block, release
                // block or owner.
                val node = p1 as LayoutNode
                val block = p2 as UpdateBlock?
                ListUtils.requireViewFactoryHolder(node).updateBlock = block
                return Unit
            }
            1 -> {
                val node = p1 as LayoutNode
                val block = p2 as UpdateBlock?
                ListUtils.requireViewFactoryHolder(node).releaseBlock = block
                return Unit
            }
            2 -> {
                val node = p1 as LayoutNode
                // Modifier and density are cast without '?', so a null argument throws instead of
                // clearing the property.
                val modifier = p2 as ComposeModifier
                ListUtils.requireViewFactoryHolder(node).modifier = modifier
                return Unit
            }
            3 -> {
                val node = p1 as LayoutNode
                val density = p2 as Density
                ListUtils.requireViewFactoryHolder(node).density = density
                return Unit
            }
            4 -> {
                val node = p1 as LayoutNode
                val owner = p2 as LifecycleOwner?
                ListUtils.requireViewFactoryHolder(node).lifecycleOwner = owner
                return Unit
            }
            5 -> {
                val node = p1 as LayoutNode
                val owner = p2 as SavedStateRegistryOwner?
                ListUtils.requireViewFactoryHolder(node).savedStateRegistryOwner = owner
                return Unit
            }
            6 -> {
                val node = p1 as LayoutNode
                val direction = p2 as LayoutDirection
                val view: View = ListUtils.requireViewFactoryHolder(node)
                // The direction is mapped by enum ordinal onto the Android View constants: ordinal
                // 0 gives 0 (View.LAYOUT_DIRECTION_LTR) and ordinal 1 gives 1
                // (View.LAYOUT_DIRECTION_RTL). Any other ordinal, such as a third enum constant,
                // reaches IllegalOrdinalException.
                view.layoutDirection = when (direction.ordinal) {
                    0 -> 0
                    1 -> 1
                    else -> throw IllegalOrdinalException()
                }
                return Unit
            }
            7 -> {
                // Ids 7, 8, 12, 13 and 16–28 all funnel the same way: the changed mask arrives
                // boxed and is unboxed through Number before delegating to the Composer overload,
                // which holds the real body. For example, a boxed Long 2L becomes 2.
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            8 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            9 -> {
                // The SaverScope is only type-checked. The saved form is built from the
                // NavHostController's navigators, back queue, back-stack map, saved back-stack
                // states and deep-link flag.
                p1 as SaverScope
                val state: NavControllerStateBase = p2 as NavHostController
                val navigatorNames = ArrayList<String>()
                val navigatorState = Bundle()
                // No navigator contributes saved state here, so the name list stays empty.
                for ((name, navigator) in MapUtils.toMap(state.navigatorProvider.navigators)) {
                    name as String?
                    navigator as NavDestinationState
                }
                // result is created lazily: each section below allocates the Bundle only when it
                // has something to write. A controller with all collections empty and no handled
                // deep link therefore saves as null.
                var result: Bundle?
                if (navigatorNames.isNotEmpty()) {
                    result = Bundle()
                    navigatorState.putStringArrayList("android-support-nav:controller:navigatorState:names", navigatorNames)
                    result.putBundle("android-support-nav:controller:navigatorState", navigatorState)
                } else {
                    result = null
                }
                val backQueue: BackStack = state.backQueue
                if (!backQueue.isEmpty()) {
                    if (result == null) {
                        result = Bundle()
                    }
                    // Every back-queue entry is wrapped in a SavedNavBackStackEntry in queue
                    // order. With three entries the array has length 3 and slot 0 holds the first
                    // entry.
                    val entries = arrayOfNulls<Parcelable>(backQueue.size)
                    var index = 0
                    for (entry in backQueue) {
                        entries[index] = SavedNavBackStackEntry(entry as NavBackStackEntry)
                        index++
                    }
                    result.putParcelableArray("android-support-nav:controller:backStack", entries)
                }
                val backStackMap = state.backStackMap
                if (!backStackMap.isEmpty()) {
                    if (result == null) {
                        result = Bundle()
                    }
                    // backStackMap is flattened into two parallel lists filled in the same
                    // iteration, so destinationIds[i] pairs with ids[i]. A map {5 -> "a", 7 ->
                    // null} saves as [5, 7] and ["a", null] in its iteration order.
                    val destinationIds = IntArray(backStackMap.size)
                    val ids = ArrayList<String?>()
                    var index = 0
                    for ((destinationId, backStackId) in backStackMap) {
                        // Destination ids arrive boxed and are unboxed through Number, so any
                        // numeric key type is accepted.
                        destinationIds[index] = (destinationId as Number).toInt()
                        ids.add(backStackId as String?)
                        index++
                    }
                    result.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds)
                    result.putStringArrayList("android-support-nav:controller:backStackIds", ids)
                }
                val backStackStates = state.backStackStates
                if (!backStackStates.isEmpty()) {
                    if (result == null) {
                        result = Bundle()
                    }
                    // Each id's saved entries are stored under their own key, built by
                    // Strings.concat from the prefix and the id. The list of all ids is stored
                    // once under the base key, so an id "x" with two saved entries yields a
                    // two-element array under the prefixed key plus "x" in the id list.
                    val ids = ArrayList<String?>()
                    for ((key, states) in backStackStates) {
                        val backStackId = key as String?
                        val savedStates = states as BackStack
                        ids.add(backStackId)
                        val parcelables = arrayOfNulls<Parcelable>(savedStates.size)
                        var index = 0
                        for (savedState in savedStates) {
                            val next = index + 1
                            // next is computed first, so index only goes negative if the counter
                            // has wrapped past Int.MAX_VALUE. In that case
                            // CollectionIndex.throwIndexOverflow is called before anything is
                            // stored.
                            if (index < 0) {
                                CollectionIndex.throwIndexOverflow()
                                throw NullPointerException()
                            }
                            // Entries are stored with a nullable cast, so a null saved state
                            // becomes a null slot in the array.
                            parcelables[index] = savedState as SavedNavBackStackEntry?
                            index = next
                        }
                        result.putParcelableArray(
                            Strings.concat("android-support-nav:controller:backStackStates:", backStackId),
                            parcelables
                        )
                    }
                    result.putStringArrayList("android-support-nav:controller:backStackStates", ids)
                }
                // The deep-link flag is written only when true. A false flag adds no key and does
                // not by itself create a Bundle.
                if (state.deepLinkHandled) {
                    if (result == null) {
                        result = Bundle()
                    }
                    result.putBoolean("android-support-nav:controller:deepLinkHandled", state.deepLinkHandled)
                }
                return result
            }
            10 -> {
                p1 as SaverScope
                // Both position savers return the current value of positionState, which may be
                // null. The SaverScope argument is only cast.
                return (p2 as CameraPositionState).positionState.value as CameraPosition?
            }
            11 -> {
                p1 as SaverScope
                return (p2 as LatLngState).positionState.value as LatLng?
            }
            12 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            13 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            14 -> {
                val connection = p1 as HttpURLConnection
                val request = p2 as HttpRequest
                // Timeouts always come from HttpDefaults, whatever the request. Caching, method
                // and headers come from the HttpRequest.
                connection.connectTimeout = HttpDefaults.connectTimeout
                connection.readTimeout = HttpDefaults.readTimeout
                connection.useCaches = request.useCaches
                connection.requestMethod = request.method.value
                // Headers must be set before outputStream is requested, because HttpURLConnection
                // rejects setRequestProperty once connected. The POST extras below follow the same
                // order.
                for ((key, value) in request.headers) {
                    connection.setRequestProperty(key as String?, value as String?)
                }
                if (HttpMethod.POST == request.method) {
                    // doOutput has to be true before outputStream is read, or HttpURLConnection
                    // refuses to supply a stream. Only POST gets this, so other methods send no
                    // body and never apply extraHeaders.
                    connection.doOutput = true
                    val extraHeaders = request.extraHeaders
                    if (extraHeaders != null) {
                        for ((key, value) in extraHeaders) {
                            connection.setRequestProperty(key as String?, value as String?)
                        }
                    }
                    // use closes the stream whether writeBody returns or throws. An exception from
                    // writeBody propagates to the caller of invoke.
                    connection.outputStream.use { request.writeBody(it) }
                }
                return Unit
            }
            15 -> {
                // Id 15 only checks the argument types. A wrong type throws ClassCastException;
                // otherwise nothing happens.
                p1 as LayoutScope
                p2 as BrandColors
                return Unit
            }
            16 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            17 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            18 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            19 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            20 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            21 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            22 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            23 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            24 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            25 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            26 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            27 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            28 -> {
                invoke((p1 as Composer), (p2 as Number).toInt())
                return Unit
            }
            else -> {
                // Returns 1 when only a3 is a ScrollableNode or ScrollableLazyNode.
                // Returns -1 when only b3 is one, and 0 when both or neither are.
                val a3 = p1 as ScrollableState
                // Both sides are cast before run, so a non-ScrollableState argument throws before
                // any comparison. Id 29, negative ids and any id above 28 land here.
                val b3 = p2 as ScrollableState
                return run {
                    val isComposeA = a3 is ScrollableNode || a3 is ScrollableLazyNode
                    val isComposeB = b3 is ScrollableNode || b3 is ScrollableLazyNode
                    when {
                        isComposeA && isComposeB -> 0
                        isComposeA -> 1
                        isComposeB -> -1
                        else -> 0
                    }
                }
            }
        }
    }

    /** Composable bodies; each skips to the group end when the composer reports nothing changed. */
    public fun invoke(composer: Composer, changed: Int) {
        // Every branch masks changed and compares it with 2; only then is the composer asked
        // whether it is skipping. Ids 7 and 8 use mask 3 and the rest use 0xb. Changed 10 passes
        // mask 3 (10 and 3 = 2) but fails 0xb (10 and 11 = 10), so from id 12 onward such a call
        // composes without consulting the composer.
        when (id) {
            7 -> {
                // Ids 7, 8, 12, 13 and the fallback emit nothing either way. When the check
                // passes, they only tell the composer to move past the group.
                if ((changed and 3) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
                return
            }
            8 -> {
                if ((changed and 3) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
                return
            }
            12 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
                return
            }
            13 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
                return
            }
            16 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        // Branches that emit content return right after skipToGroupEnd. Without
                        // that return the child would still be composed after the group was
                        // skipped.
                        return
                    }
                }
                ProgressIndicators.ProgressIndicator(composer, 0)
                return
            }
            17 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Ids 17, 18, 20 and 21 render the same ProgressBar, and 22 and 23 the same
                // ProgressSurface. The output is decided by the id, not by the companion field
                // name.
                ProgressIndicators.ProgressBar(composer, 0)
                return
            }
            18 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressBar(composer, 0)
                return
            }
            19 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressIndicator(composer, 0)
                return
            }
            20 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressBar(composer, 0)
                return
            }
            21 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressBar(composer, 0)
                return
            }
            22 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressSurface(composer, 0)
                return
            }
            23 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                ProgressIndicators.ProgressSurface(composer, 0)
                return
            }
            24 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Ids 24 and 25 both render AppUtils.ContentPreview with a zero changed mask.
                AppUtils.ContentPreview(composer, 0)
                return
            }
            25 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                AppUtils.ContentPreview(composer, 0)
                return
            }
            26 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // The form is fed fixed sample values: an empty form state, prefilled email and
                // phone controllers, a name field config and the InputtingRemainingFields status.
                // The trailing integers are passed to FormBuilder.Content exactly as written.
                val formState = FormState(null, EmptyCollections.instance)
                val pattern = PatternHolder.pattern
                FormBuilder.Content(
                    "Example, Inc.", formState, EmailValidator.emailController("email@me.co", false),
                    PhoneValidator.phoneController("5555555555", null, false, 14),
                    FieldConfig(DefaultValidator(), false, "My Name", 2),
                    FieldStatus.InputtingRemainingFields, true, true, true, null, Icons.Default, null, composer,
                    920359494, 6, 2048
                )
                return
            }
            27 -> {
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                        return
                    }
                }
                // Only the content lambda is supplied. The other Scaffold.Layout parameters get
                // null, zero or 0.0f, and the two trailing integers are passed as given.
                Scaffold.Layout(null, null, 0L, 0L, null, 0.0f, PreviewLambdas.content, composer, 1572864, 63)
                return
            }
            else -> {
                // The fallback covers id 28 and any id without a composable body. Like 7 and 8, it
                // only skips and never emits content.
                if ((changed and 0xb) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping) {
                        impl.skipToGroupEnd()
                    }
                }
                return
            }
        }
    }

    /**
     * Each field is a preconstructed instance bound to one id, and its name does not change
     * behaviour. For example, TextComposable (19) renders ProgressIndicators.ProgressIndicator,
     * and PriorityComparator (29) reaches the ScrollableState comparison.
     */
    companion object {
        @JvmField public val UpdateBlockSetter: SwitchLambda = SwitchLambda(0)
        @JvmField public val ReleaseBlockSetter: SwitchLambda = SwitchLambda(1)
        @JvmField public val ModifierSetter: SwitchLambda = SwitchLambda(2)
        @JvmField public val DensitySetter: SwitchLambda = SwitchLambda(3)
        @JvmField public val LifecycleOwnerSetter: SwitchLambda = SwitchLambda(4)
        @JvmField public val SavedStateOwnerSetter: SwitchLambda = SwitchLambda(5)
        @JvmField public val LayoutDirectionSetter: SwitchLambda = SwitchLambda(6)
        @JvmField public val BlankComposable: SwitchLambda = SwitchLambda(7)
        @JvmField public val NoContentComposable: SwitchLambda = SwitchLambda(8)
        @JvmField public val NavigatorStateSaver: SwitchLambda = SwitchLambda(9)
        @JvmField public val CameraPositionSaver: SwitchLambda = SwitchLambda(10)
        @JvmField public val LatLngSaver: SwitchLambda = SwitchLambda(11)
        @JvmField public val EmptyComposable: SwitchLambda = SwitchLambda(12)
        @JvmField public val PlaceholderComposable: SwitchLambda = SwitchLambda(13)
        @JvmField public val HttpConnectionConfigurer: SwitchLambda = SwitchLambda(14)
        @JvmField public val NoOpLayoutListener: SwitchLambda = SwitchLambda(15)
        @JvmField public val IndicatorComposable: SwitchLambda = SwitchLambda(16)
        @JvmField public val CircularProgressComposable: SwitchLambda = SwitchLambda(17)
        @JvmField public val LinearProgressComposable: SwitchLambda = SwitchLambda(18)
        @JvmField public val TextComposable: SwitchLambda = SwitchLambda(19)
        @JvmField public val IconComposable: SwitchLambda = SwitchLambda(20)
        @JvmField public val SecondaryIconComposable: SwitchLambda = SwitchLambda(21)
        @JvmField public val SurfaceComposable: SwitchLambda = SwitchLambda(22)
        @JvmField public val CardComposable: SwitchLambda = SwitchLambda(23)
        @JvmField public val ColumnComposable: SwitchLambda = SwitchLambda(24)
        @JvmField public val RowComposable: SwitchLambda = SwitchLambda(25)
        @JvmField public val FormComposable: SwitchLambda = SwitchLambda(26)
        @JvmField public val BoxComposable: SwitchLambda = SwitchLambda(28)
        @JvmField public val PriorityComparator: SwitchLambda = SwitchLambda(29)
    }
}
