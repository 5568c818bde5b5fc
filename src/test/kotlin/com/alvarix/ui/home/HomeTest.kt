package com.alvarix.ui.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.alvarix.BackendRule
import com.alvarix.base.MainActivity
import com.alvarix.base.MyApp
import com.alvarix.model.Postcode
import com.alvarix.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HomeTest {
    @get:Rule(order = 0)
    val backend = BackendRule()

    // a later start: the intro done and SW1A 1AA saved, so the splash leads home
    @get:Rule(order = 1)
    val savedPostcode = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                MyApp.prefs.skipIntro(true)
                MyApp.prefs.saveCurrentPostcode(Postcode(street = "Buckingham Palace Road", post_town = "London", post_code = "SW1A 1AA"))
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 2)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun feedForTheSavedPostcode() {
        rule.waitForText("Bella Napoli")
        rule.onNodeWithText("Italian").assertExists()
    }
}
