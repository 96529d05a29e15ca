/*
 * Drives the blood request screen from Blood details onward, with the lock dismissed. It checks
 * the unit and urgent controls and the blood group search. It checks that the draft outlives
 * recreation and can be deleted from Review, and it covers the picker's search, selection and
 * master refresh, including a malformed file. Last, it checks the Nearest mark from a faked
 * location. The expected counts assume the bundled master holds four hospitals.
 */
package com.example.onehealth

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.*
import java.io.File
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BloodRequestScreenTest : ScreenTest() {
    /** With no PIN set, Cancel skips the PIN dialog; each test starts on Blood details. */
    @Before fun toBloodDetails() {
        click("Cancel")
        type("Patient name", "Aung")
        click("Next")
    }

    private fun next() = rule.onNodeWithText("Next")
    private fun icon(description: String) = rule.onNodeWithContentDescription(description)

    private fun toHospitalSheet() {
        click("Blood group")
        click("O+")
        click("Next")
        // Waiting for the load message makes sure the list is filled before the picker opens.
        shows("Loaded 4 hospitals")
        click("Choose hospital")
    }

    @Test fun stepsUnitsUrgentNoteAndBloodGroupFilter() {
        next().assertIsNotEnabled()
        icon("Decrease units").assertIsNotEnabled()
        icon("Increase units").performClick()
        shows("Units: 2")
        icon("Decrease units").performClick()
        icon("Decrease units").assertIsNotEnabled()
        // The urgent Switch is the only toggleable node on this step.
        rule.onNode(isToggleable()).performClick()
        shows("automatically cancelled after 7 days")
        rule.onNode(isToggleable()).performClick()
        gone("automatically cancelled")
        click("Blood group")
        type("Search options", "C")
        shows("No matching options")
        // type finds a field by its current text, so once a query is typed the field is addressed
        // by that query.
        type("C", "ab")
        click("AB-")
        next().assertIsEnabled()
        click("Back to patient")
        type("Patient name", " ")
        next().assertIsNotEnabled()
    }

    @Test fun draftSurvivesRecreationAndReviewDeletesIt() {
        // Waiting here ensures the step was reached and saved before recreation; after it the lock
        // shows again and Cancel dismisses it.
        shows("Back to patient")
        rule.activityRule.scenario.recreate()
        click("Cancel")
        toHospitalSheet()
        click("Mandalay General Hospital")
        click("Next")
        shows("Patient: Aung\nBlood group: O+\nUnits: 1\nUrgent: No\nHospital: Mandalay General Hospital")
        click("Delete draft")
        click("Keep draft")
        shows("Patient: Aung")
        click("Delete draft")
        // Both the Review button and the dialog's confirm button read Delete draft; the last
        // matching node is the one that confirms.
        rule.onAllNodes(hasText("Delete draft")).onLast().performClick()
        next().assertIsNotEnabled()
        gone("Aung")
    }

    @Test fun pickerSearchesSelectsAndRefreshesTheMaster() {
        toHospitalSheet()
        type("Search by hospital name or township", "latha")
        shows("Yangon General Hospital")
        gone("Mandalay")
        type("latha", "MANDALAY")
        shows("Mandalay General Hospital")
        gone("Yangon")
        type("MANDALAY", "zzz")
        shows("No matching hospitals")
        icon("Clear").performClick()
        click("Thingangyun Sanpya Hospital")
        gone("Search by hospital name or township")
        next().assertIsEnabled()
        val master = File(rule.activity.filesDir, "hospitals.csv")
        // The data row has only two fields, so parsing throws and the error message appears.
        master.writeText("code,name\nX,Bad\n")
        click("Refresh local hospital master")
        shows("Could not read the hospital master")
        // A valid one-row file replaces the list. The selected code is no longer in it, so the
        // button falls back to Choose hospital.
        master.writeText("code,name,township,latitude,longitude\nKGH,Kalay General Hospital,Kalay,23.19,94.01\n")
        click("Refresh local hospital master")
        shows("Loaded 1 hospitals")
        click("Choose hospital")
        shows("Kalay General Hospital")
        gone("Yangon General Hospital")
    }

    @Test fun refreshLocationMarksTheNearestHospital() {
        // Permission is granted and a GPS last known location is set before the sheet opens, so
        // the launcher callback finds a fix.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(rule.activity.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 16.83; longitude = 96.19 })
        toHospitalSheet()
        icon("Refresh location").performClick()
        // Both texts must match the same node, which ties the mark to that hospital's row.
        rule.onNode(hasText("Nearest") and hasText("Thingangyun Sanpya Hospital")).assertExists()
    }
}
