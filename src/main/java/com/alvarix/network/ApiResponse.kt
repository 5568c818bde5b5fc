package com.alvarix.network

/** The backend's envelope around every answer: {"status": true|false, "message": "...", "data": payload}. */
class ApiResponse<T>(val status: Boolean = false, val message: String? = null, val data: T? = null)
