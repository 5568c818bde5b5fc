package com.alvarix.base

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheFirstDestination() {
        rule.mainClock.autoAdvance = false
        assertTrue(rule.activity.application is MyApp)
        rule.onNodeWithText("Gogrubs").assertIsDisplayed()
    }
}
