/*
 * Shows a URL in an Android WebView inside Compose, below a header whose title follows the loaded
 * page. When each page finishes, the WebViewClient writes the page's title into a remembered
 * Compose state, and that recomposes the header. The header's back arrow pops the navigation
 * stack.
 */
package com.alvarix.ui.webview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import com.alvarix.ui.common_widget.HeaderViewWithCenterTitleAndBack
import com.alvarix.ui.theme.White

/** A web page inside the app (url), under a header with the page's title and a back arrow. */
@Composable
fun AppWebView(url: String, navController: NavController) {
    // This stays empty until the first page finishes loading, so the header starts blank; remember
    // keeps the value across recompositions.
    var title by remember { mutableStateOf("") }
    Scaffold(containerColor = White, topBar = {
        Box(modifier = Modifier.background(White).padding(horizontal = 20.dp)) {
            // Back leaves this screen through the NavController; it does not step back through the
            // WebView's page history.
            HeaderViewWithCenterTitleAndBack(title = title, textAlign = TextAlign.Start, onBackClick = {
                navController.popBackStack()
            })
        }
    }) { innerPadding ->
        AndroidView(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            factory = { context ->
                WebView(context).apply {
                    // Links open in this view, and the header shows the title of the page on screen.
                    webViewClient = object : WebViewClient() {
                        // This runs after every page load, including links followed inside the
                        // view, so the title tracks the page being shown.
                        override fun onPageFinished(view: WebView, loadedUrl: String?) {
                            // A page with no title (null) gives an empty header instead of null.
                            title = view.title.orEmpty()
                        }
                    }
                    // The page loads inside the factory, which AndroidView calls when it creates
                    // the view.
                    loadUrl(url)
                }
            }
        )
    }
}
