package com.alvarix.utils

// The home sort choices that the sort sheet hands to the sort callback (which also takes a FilterHomeModel).
const val FILTER_NONE = 0
const val FILTER_CLEAR = 1
const val FILTER_POPULAR = 2
const val FILTER_RATING_LOW_HIGH = 3
const val FILTER_RATING_HIGH_LOW = 4
const val FILTER_DISTANCE_LOW_HIGH = 5
const val FILTER_DISTANCE_HIGH_LOW = 6
const val FILTER_MIN_ORDER_LOW_HIGH = 7
const val FILTER_MIN_ORDER_HIGH_LOW = 8
