package com.alvarix.data

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.alvarix.BackendRule
import com.alvarix.base.BaseViewModel
import com.alvarix.base.MainActivity
import com.alvarix.base.Resource
import com.alvarix.utils.Status
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** A call from the view model through UserManagementRepo and ApiService to the backend stand-in and back. */
@RunWith(RobolectricTestRunner::class)
class BackendCallTest {
    @get:Rule
    val backend = BackendRule()

    private fun <T> awaitAnswer(read: () -> Resource<T>?): Resource<T> {
        val deadline = System.currentTimeMillis() + 10_000
        while (read()?.status == Status.LOADING && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()!!
    }

    @Test
    fun loginGoesThroughTheLayersAndBack() {
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity ->
            val viewModel = ViewModelProvider(activity)[BaseViewModel::class.java]
            viewModel.loginApiCall("test@example.com", "secret123", "device-1")
            assertEquals(Status.LOADING, viewModel.userLogin.value!!.status)
            val success = awaitAnswer { viewModel.userLogin.value }
            assertEquals(Status.SUCCESS, success.status)
            assertEquals("Test", success.data!!.first_name)

            viewModel.loginApiCall("test@example.com", "wrong", "device-1")
            val refused = awaitAnswer { viewModel.userLogin.value }
            assertEquals(Status.ERROR, refused.status)
            assertEquals(null, refused.data)
        }
    }
}
