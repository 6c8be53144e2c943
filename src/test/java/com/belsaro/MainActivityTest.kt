package com.belsaro

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun withoutTokenTheUserTokenReachesTheViewModel() {
        TestSdk.configure(userToken = "user-token")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("user-token", activity.viewModel.userToken.value)
    }
}
