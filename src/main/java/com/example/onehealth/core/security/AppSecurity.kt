package com.example.onehealth.core.security

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Fingerprint
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Security
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.onehealth.Brand
import com.example.onehealth.core.i18n.UiIcon
import com.example.onehealth.core.i18n.UiText

/**
 * Unlike the other icons here, this one has a contentDescription, so screen readers announce it;
 * nothing in this lambda labels it.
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

/**
 * A null description makes screen readers skip this icon as decoration.
 */
private val lockIcon: @Composable () -> Unit = {
    UiIcon(Icons.Outlined.Lock, contentDescription = null)
}

private val unlockButtonText: @Composable RowScope.() -> Unit = {
    UiText("Unlock")
}

/**
 * The RowScope receiver makes this fit a row-shaped content slot. The icon's description is null
 * because the text after it already names the action; the spacer keeps 8.dp between them.
 */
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
