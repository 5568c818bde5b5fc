/*
 * Callers get a PullRefreshState from rememberPullRefreshState, then pass that one state both to
 * Modifier.pullRefresh on the scrolling content and to PullRefreshIndicator, so the drag that the
 * modifier tracks moves the indicator. Each function unwraps the material state and hands it to
 * the compose-material call of the same name.
 */
package com.alvarix.pull_refresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialPullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState as MaterialPullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh as materialPullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState as materialRememberPullRefreshState

// Pull to refresh is compose-material's (androidx.compose.material.pullrefresh), coloured from the material3 theme.
// Its state is wrapped so that callers need no opt-in to the experimental material API.

@Immutable
class PullRefreshIndicatorColors(val backgroundColor: Color, val contentColor: Color)

/**
 * The material state is internal, so code outside this module can hold the wrapper but can't reach
 * the experimental type.
 */
@OptIn(ExperimentalMaterialApi::class)
class PullRefreshState internal constructor(internal val state: MaterialPullRefreshState)

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState {
    val state = materialRememberPullRefreshState(refreshing, onRefresh)
    /**
     * Keyed on the material state, so recompositions keep one wrapper until the material remember
     * returns a different state object.
     */
    return remember(state) { PullRefreshState(state) }
}

@OptIn(ExperimentalMaterialApi::class)
fun Modifier.pullRefresh(state: PullRefreshState): Modifier = materialPullRefresh(state.state)

/**
 * The default colours come from the material3 colour scheme at the call site: surface behind the
 * indicator and onSurface for its arrow.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullRefreshIndicator(
    refreshing: Boolean,
    state: PullRefreshState,
    modifier: Modifier = Modifier,
    colors: PullRefreshIndicatorColors = PullRefreshIndicatorColors(
        MaterialTheme.colorScheme.surface,
        MaterialTheme.colorScheme.onSurface
    ),
) = MaterialPullRefreshIndicator(refreshing, state.state, modifier, colors.backgroundColor, colors.contentColor)
