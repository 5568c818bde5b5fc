package com.alvarix.data.repo

import com.alvarix.base.Resource
import com.alvarix.network.ApiResponse
import com.alvarix.network.ApiService
import com.alvarix.utils.Status
import com.google.gson.Gson
import result.NetworkResult
import retrofit2.Response

/** Turns one ApiService call into a NetworkResult: SUCCESS with the payload, or ERROR with the backend's message. */
abstract class BaseRepo(private val apiService: ApiService) {

    suspend fun <T> getResult(call: suspend () -> Response<ApiResponse<T>>): NetworkResult {
        return try {
            val response = call()
            val body = response.body()
            if (response.isSuccessful && body != null && body.status) {
                resource(Status.SUCCESS, body.data, body.message)
            } else {
                val message = body?.message ?: response.errorBody()?.string()?.let { error ->
                    runCatching { Gson().fromJson(error, ApiResponse::class.java)?.message }.getOrNull()
                }
                resource(Status.ERROR, null, message ?: response.message())
            }
        } catch (e: Exception) {
            resource(Status.ERROR, null, e.message ?: e.toString())
        }
    }

    // The payload's type is the one the holder that stores the result declares (Resource is covariant).
    @Suppress("UNCHECKED_CAST")
    private fun <R> resource(status: Status, data: Any?, message: String?): Resource<R> =
        Resource(status, data as R?, message)
}
