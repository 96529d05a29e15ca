/*
 * Gates the app's UI behind a six-digit PIN, with biometric unlock as a second way through the
 * lock screen. AppLock reads the stored PIN hash from shared preferences and picks one of three
 * screens on each recomposition: the wrapped content, the PIN dialog, or the lock screen.
 * PinDialog checks the fields and hands the new hash back through its callback, and AppLock then
 * persists it. Both screens enter PINs through PinField, and the fixed labels and icons are held
 * as composable lambdas.
 */
package com.example.onehealth.core.security

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Security
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

import com.example.onehealth.Brand
import com.example.onehealth.core.i18n.UiIcon
import com.example.onehealth.core.i18n.UiText
import java.security.MessageDigest

/**
 * The only icon here with a content description; it is larger and padded because it heads the lock
 * screen.
 */
private val biometricIcon: @Composable () -> Unit = {
    UiIcon(
        imageVector = Icons.Outlined.Fingerprint,
        contentDescription = "Biometric unlock",
        modifier = Modifier
            .padding(18.dp)
            .size(42.dp),
        tint = Brand.teal
    )
}

private val pinLabel: @Composable () -> Unit = {
    UiText("6-digit PIN")
}

private val lockIcon: @Composable () -> Unit = {
    UiIcon(Icons.Outlined.Lock, contentDescription = null)
}

/**
 * These lambdas take a RowScope receiver because Button content slots are RowScope lambdas.
 */
private val unlockButtonText: @Composable RowScope.() -> Unit = {
    UiText("Unlock")
}

private val fingerprintButtonContent: @Composable RowScope.() -> Unit = {
    UiIcon(Icons.Outlined.Fingerprint, contentDescription = null)
    Spacer(Modifier.width(8.dp))
    UiText("Use fingerprint / face")
}

private val securityIcon: @Composable () -> Unit = {
    UiIcon(Icons.Outlined.Security, contentDescription = null)
}

private val currentPinLabel: @Composable () -> Unit = {
    UiText("Current PIN")
}

private val newPinLabel: @Composable () -> Unit = {
    UiText("New 6-digit PIN")
}

private val confirmPinLabel: @Composable () -> Unit = {
    UiText("Confirm PIN")
}

private val savePinButtonText: @Composable RowScope.() -> Unit = {
    UiText("Save PIN")
}

private val cancelButtonText: @Composable RowScope.() -> Unit = {
    UiText("Cancel")
}

/** Only the PIN's SHA-256 is stored, so that the preferences never hold the PIN itself. */
private fun pinHash(pin: String): String =
    MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString(separator = "") { "%02x".format(it) }

/**
 * Shows [content] once the user is through the lock: with no PIN stored, after the PIN dialog,
 * which may be skipped; with one stored, after the lock screen, at each start.
 */
@Composable
fun AppLock(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // The preferences lookup is remembered, so it runs once while AppLock stays in composition.
    val prefs = remember { context.getSharedPreferences("app_security", Context.MODE_PRIVATE) }
    // The hash is read once into Compose state, so later writes to storedHash recompose AppLock
    // without reading the preferences again.
    var storedHash by remember { mutableStateOf(prefs.getString("pin_hash", null)) }
    // This is plain remember state and is never persisted, so the lock returns whenever AppLock
    // enters composition again.
    var unlocked by remember { mutableStateOf(false) }
    var changing by remember { mutableStateOf(false) }
    // A null hash means no PIN exists yet, so the dialog is in set mode rather than change mode.
    val setting = storedHash == null
    when {
        unlocked -> content()
        // Unlocked is tested first, so the content wins over any pending dialog.
        setting || changing -> PinDialog(storedHash = storedHash) { newHash ->
            if (newHash != null) {
                // apply() writes in the background, and storedHash is updated in memory so the
                // next composition does not wait for the write.
                prefs.edit().putString("pin_hash", newHash).apply()
                storedHash = newHash
            }
            // setting was captured in this composition. On first run it is true, so both Save and
            // Cancel open the content. After a change it is false, so the lock screen returns and
            // the new PIN must be typed.
            unlocked = setting
            changing = false
        }
        else -> Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // This state lives inside this branch, so the entry and the error flag reset whenever
            // the dialog replaces the lock screen.
            var pin by remember { mutableStateOf("") }
            var wrong by remember { mutableStateOf(false) }
            biometricIcon()
            PinField(value = pin, onValueChange = { pin = it }, label = pinLabel, leadingIcon = lockIcon)
            if (wrong) UiText(text = "Wrong PIN", color = MaterialTheme.colorScheme.error)
            // The typed PIN is hashed and compared with the stored hash. A mismatch clears the
            // field and shows the error, and a match opens the content.
            Button(
                onClick = {
                    wrong = pinHash(pin) != storedHash
                    if (wrong) pin = "" else unlocked = true
                },
                content = unlockButtonText,
            )
            // Only a successful authentication is acted on. The negative button's listener does
            // nothing, and any other outcome leaves the lock screen as it is.
            OutlinedButton(
                onClick = {
                    BiometricPrompt.Builder(context).setTitle("Unlock").setNegativeButton("Use PIN", context.mainExecutor) { _, _ -> }.build()
                        .authenticate(CancellationSignal(), context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                // The callback runs on the main executor, so it can set Compose
                                // state directly.
                                unlocked = true
                            }
                        })
                },
                content = fingerprintButtonContent,
            )
            // With a stored hash present, the dialog opens in change mode and asks for the current
            // PIN.
            TextButton(onClick = { changing = true }) { UiText("Change PIN") }
        }
    }
}

/**
 * Sets the PIN, or changes it once the current PIN is given; [onDone] gets the new PIN's hash only
 * when it is 6 digits and the confirmation repeats it, and null on Cancel.
 */
@Composable
private fun PinDialog(storedHash: String?, onDone: (String?) -> Unit) {
    // The fields start empty each time the dialog enters composition.
    var current by remember { mutableStateOf("") }
    var newPin by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { onDone(null) },
        icon = securityIcon,
        text = {
            Column {
                // The current-PIN field appears only in change mode.
                if (storedHash != null) PinField(value = current, onValueChange = { current = it }, label = currentPinLabel)
                PinField(value = newPin, onValueChange = { newPin = it }, label = newPinLabel)
                PinField(value = confirm, onValueChange = { confirm = it }, label = confirmPinLabel)
                // An empty error string means no message is shown.
                if (error.isNotEmpty()) UiText(text = error, color = MaterialTheme.colorScheme.error)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    error = when {
                        // The checks run in order and the first failure wins. A wrong current PIN
                        // is reported even if the new PIN is also invalid.
                        storedHash != null && pinHash(current) != storedHash -> "Current PIN is wrong"
                        // matches() needs the whole string to be six digits, so "123456" passes
                        // while "12345" and "1234567" fail.
                        !newPin.matches(Regex("\\d{6}")) -> "PIN must be 6 digits"
                        confirm != newPin -> "PINs do not match"
                        else -> ""
                    }
                    if (error.isEmpty()) onDone(pinHash(newPin))
                },
                content = savePinButtonText,
            )
        },
        dismissButton = { TextButton(onClick = { onDone(null) }, content = cancelButtonText) },
    )
}

/**
 * The field masks its input but does not filter it, so length and digits are checked only when
 * Save is pressed.
 */
@Composable
private fun PinField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit, leadingIcon: (@Composable () -> Unit)? = null) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    label = label,
    leadingIcon = leadingIcon,
    visualTransformation = PasswordVisualTransformation(),
)
