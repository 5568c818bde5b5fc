package com.alvarix.ui.menu

import com.alvarix.model.MenuItem

// Key for a category row: its position in the list
fun getCategoryIndex(): (Int, MenuItem) -> Any = { index, model -> index }
