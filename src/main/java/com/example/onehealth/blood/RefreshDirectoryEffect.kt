/*
 * Starts refreshDirectory once when this composable enters composition, passing it both states.
 */
package com.example.onehealth.blood

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.example.onehealth.facilities.CareDirectory

/**
 * Because the effect is keyed on Unit, recomposition never restarts it, and leaving composition
 * cancels it.
 */
@Composable
internal fun refreshDirectoryEffect(context: Context, directory: MutableState<CareDirectory>, directoryMessage: MutableState<String>) { LaunchedEffect(Unit) { refreshDirectory(context, directory, directoryMessage) } }
