package com.alvarix.base

import com.alvarix.utils.Status

/** One API call's result for the screens: its status, the backend's payload and message. */
class Resource<out T>(val status: Status, val data: T?, val message: String?, val code: Int? = null) {
    constructor(kind: Int, data: T?, message: String?, code: Int?) : this(Status.entries[kind], data, message, code)
}

typealias ApiResult<T> = Resource<T>
