package com.alvarix.ui.menu

import com.alvarix.model.MenuItem

fun getCategoryOffsetClick(
    listOfCategory: ArrayList<MenuItem>,
    category: MenuItem,
    onItemClick: (categoryId: Int, index: Int) -> Unit
): (String) -> Unit = { categoryName ->
    // Number of menu entries in all categories before the clicked one
    var index = 0
    for (cat: MenuItem in listOfCategory) {
        if (cat.id == category.id) break
        // Every category before the clicked one needs a non-null menu; e.g. sizes 3 and 5 before
        // it give 8.
        index += cat.menu!!.size
    }
    onItemClick(category.id, index)
}
