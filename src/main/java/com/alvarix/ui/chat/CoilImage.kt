package com.alvarix.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** A picture from a URL, cropped to fill the modifier's size. */
@Composable
fun coil_image(url: String?, modifier: Modifier) =
    AsyncImage(model = url, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
