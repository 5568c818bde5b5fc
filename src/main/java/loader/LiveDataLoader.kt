package loader

import androidx.lifecycle.MutableLiveData
import com.alvarix.base.Resource

/** Puts a pending (kind 1 = LOADING) or other state into a call's holder before the request runs. */
object LiveDataLoader {
    fun <T> setResource(kind: Int, data: T?, message: String?, code: Int?, holder: MutableLiveData<Resource<T>?>) {
        holder.value = Resource(kind, data, message, code)
    }

    // the same helper under the names that the view model's call methods use
    fun <T> loading(kind: Int, data: T?, message: String?, code: Int?, holder: MutableLiveData<Resource<T>?>) =
        setResource(kind, data, message, code, holder)

    fun <T> setLoading(kind: Int, data: T?, message: String?, code: Int?, holder: MutableLiveData<Resource<T>?>) =
        setResource(kind, data, message, code, holder)

    fun <T> postState(kind: Int, data: T?, message: String?, code: Int?, holder: MutableLiveData<Resource<T>?>) =
        setResource(kind, data, message, code, holder)
}
