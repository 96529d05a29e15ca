/*
 * Base for UI tests that start MainActivity under Robolectric and find nodes by their visible
 * text. shows waits until some node contains the text; type and click need exactly one node with
 * the full text; gone fails if any node contains the text.
 */
package com.example.onehealth

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Drives MainActivity through its own screens, as a user would. */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    fun click(text: String) = rule.onNodeWithText(text).performClick()
    fun shows(text: String) = rule.waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    fun gone(text: String) = rule.onNodeWithText(text, substring = true).assertDoesNotExist()
}
