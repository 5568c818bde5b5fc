/*
 * Captures everything needed to build a ViewFactoryHolder and, on each invoke, builds a fresh
 * holder and returns its layoutNode. Nothing is cached, so two calls give two holders.
 */
package app.lambda

import android.content.Context
import android.view.View
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import d2.ComposeOwner
import e1.StateRegistry
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import u0.CompositionContext
import u0.CompositionReference
import zk.UpdateBlock

/** Creates the holder for an embedded view and yields its layout node. */
public class ViewFactoryLambda(
    @JvmField public val context: Context,
    @JvmField public val updateBlock: UpdateBlock,
    compositionReference: CompositionReference,
    @JvmField public val saveableStateHolder: StateRegistry,
    @JvmField public val typeId: Int,
    @JvmField public val view: View
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Kept as a CompositionContext, the type handed to the holder constructor.
     */
    @JvmField
    public val compositionContext: CompositionContext = compositionReference

    /**
     * The view is cast to ComposeOwner only when invoke runs, so a view of another type fails then
     * with ClassCastException, not at construction.
     */
    override operator fun invoke(): Any = ViewFactoryHolder<View>(
        context,
        updateBlock,
        compositionContext,
        saveableStateHolder,
        typeId,
        (view as ComposeOwner),
    ).layoutNode

}
