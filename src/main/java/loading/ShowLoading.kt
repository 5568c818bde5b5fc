/*
 * Sets a holder to the loading state (kind 1) with nothing else.
 */
package loading

import androidx.lifecycle.MutableLiveData
import com.alvarix.base.Resource
import loader.LiveDataLoader

fun <T> MutableLiveData<Resource<T>?>.showLoading() = LiveDataLoader.setResource(1, null, null, null, this)
