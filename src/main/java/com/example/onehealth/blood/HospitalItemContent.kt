/*
 * Draws one row of a lazy hospital list as a clickable card. The row whose code matches
 * selectedCode is highlighted. A click passes the row's code to onSelect and then closes the
 * picker by setting openState to false.
 */
package com.example.onehealth.blood

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.onehealth.Brand
import com.example.onehealth.facilities.HospitalOption

@Composable
internal fun LazyItemScope.HospitalItemContent(
    index: Int,
    items: List<Any?>,
    selectedCode: String,
    onSelect: (String) -> Unit,
    openState: MutableState<Boolean>,
    nearestCode: String,
) {
    // Every entry at this index must be a HospitalOption, or the cast throws ClassCastException.
    val option = items[index] as HospitalOption
    // Selection is by code equality, and both the tint and the border below follow this flag.
    val selected = option.code == selectedCode
    Surface(
        onClick = {
            onSelect(option.code)
            // Close the picker once a hospital is chosen
            openState.value = false
        },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(15.dp),
        color = if (selected) Brand.teal.copy(alpha = 0.08f) else MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, if (selected) Brand.teal.copy(alpha = 0.35f) else Color(0xFFE2EAEC)),
    ) {
        // nearestCode is passed through for the label to use.
        HospitalOptionLabel(selected, option, nearestCode)
    }
}
