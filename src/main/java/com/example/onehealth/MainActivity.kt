/*
 * Hosts the single Compose tree: the Material theme wraps AppLock, which wraps the blood request
 * screen, so the lock decides when the request appears.
 */
package com.example.onehealth

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.example.onehealth.blood.BloodRequestScreen
import com.example.onehealth.core.security.AppLock

/** The app's one screen: the blood request, behind the app lock. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing finish means the back arrow on the first step closes the activity.
        setContent { MaterialTheme { AppLock { BloodRequestScreen(onBack = ::finish) } } }
    }
}
