/*
 * Defines a composable screen body that emits one Material 3 Text element.
 */
package com.alvarix.ui.notification

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun NotificationScreenContent(){
    Text(text = "")
}
