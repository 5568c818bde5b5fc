package com.alvarix.utils

/** The state of one API call as the screens observe it. LOADING is ordinal 1 (see Resource's Int constructor). */
enum class Status { SUCCESS, LOADING, ERROR }
