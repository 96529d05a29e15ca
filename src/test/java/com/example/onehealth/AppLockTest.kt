/*
 * Exercises AppLock through the UI. A first run sets a six-digit PIN, and recreating the activity
 * makes the lock ask for it again, by PIN or biometrics.
 */
package com.example.onehealth

import org.junit.Test
import org.robolectric.shadows.ShadowBiometricPrompt

class AppLockTest : ScreenTest() {
    private fun savePin(newPin: String, confirm: String = newPin) {
        type("New 6-digit PIN", newPin)
        type("Confirm PIN", confirm)
        click("Save PIN")
    }

    private fun unlock(pin: String) {
        type("6-digit PIN", pin)
        click("Unlock")
    }

    private fun setPinAndRestart() {
        savePin("123456")
        shows("Blood request")
        // Recreating the activity brings the lock back, while the saved PIN persists.
        rule.activityRule.scenario.recreate()
    }

    @Test fun setPinRefusesBadPinsThenUnlocksWithIt() {
        // A five-digit PIN and then a mismatched confirmation must both be refused before a valid
        // PIN is saved.
        savePin("12345")
        shows("PIN must be 6 digits")
        savePin("123456", confirm = "654321")
        shows("PINs do not match")
        setPinAndRestart()
        unlock("111111")
        shows("Wrong PIN")
        unlock("123456")
        shows("Blood request")
    }

    @Test fun biometricSuccessUnlocks() {
        setPinAndRestart()
        click("Use fingerprint / face")
        // The Robolectric shadow completes the pending biometric prompt as if the user passed it.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shows("Blood request")
    }

    @Test fun changePinNeedsTheCurrentPin() {
        setPinAndRestart()
        click("Change PIN")
        type("Current PIN", "000000")
        // savePin fills the new and confirm fields, so the wrong current PIN is caught on save.
        // Only the current field is corrected before saving again.
        savePin("222222")
        shows("Current PIN is wrong")
        type("Current PIN", "123456")
        click("Save PIN")
        unlock("222222")
        shows("Blood request")
    }
}
