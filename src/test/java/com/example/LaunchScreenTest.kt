/*
 * Starts the app as a user does (job 1) and writes what the screen shows to a PNG, whose path the
 * build passes in the screen.png system property.
 */
package com.example

import android.graphics.Bitmap
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Robolectric runs the activity on the JVM. NATIVE graphics mode makes drawing produce real
 * pixels, which the PNG at the end needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchScreenTest {

    /**
     * The rule launches MainActivity before the test body runs.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun opensOnReadyMediumRoundAndWritesScreen() {
        compose.onNodeWithText("Memory Match").assertIsDisplayed()
        // A fresh launch is expected on Medium, ready, with its full 65 seconds and 16 cards.
        compose.onNodeWithText("Medium").assertIsSelected()
        compose.onNodeWithText("Tap any card to start the clock").assertIsDisplayed()
        compose.onNodeWithText("Quick Peek").assertIsDisplayed()
        compose.onNodeWithText("New match").assertIsDisplayed()
        compose.onNodeWithText("65s").assertIsDisplayed()
        // Card tags run from memory_card_0 to memory_card_15. The missing tag 16 proves there are
        // no more.
        for (id in 0 until 16) {
            compose.onNodeWithTag("memory_card_$id").assertIsDisplayed()
        }
        compose.onNodeWithTag("memory_card_16").assertDoesNotExist()
        // Every card starts face down, matched through the substring of each card's content
        // description.
        compose.onAllNodesWithContentDescription("face down", substring = true).assertCountEquals(16)

        val bitmap = compose.activity.drawScreen()
        // The property wins when the build sets it; otherwise the PNG goes to target/screen.png
        // relative to the working directory.
        val png = File(System.getProperty("screen.png") ?: "target/screen.png")
        // PNG is lossless, so the quality value of 100 has no effect on the written file.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }
}
