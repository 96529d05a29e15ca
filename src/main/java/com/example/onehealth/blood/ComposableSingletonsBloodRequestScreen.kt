/*
 * Holds fixed pieces of the blood request screen's UI as composable lambda values: icons, button
 * labels, dialog texts, search placeholders and empty-result messages. Each value is created once,
 * when the object is first initialised. Each is built by passing a block through
 * composableLambdaInstance, which returns the block itself, so callers receive exactly the lambda
 * written here. No lambda takes arguments or captures a local value, so the screen can hand the
 * same instance to a slot on every recomposition. The receiver type decides where each fits: plain
 * lambdas for icon and text slots, RowScope ones for row content such as button labels, and a
 * LazyItemScope one for a lazy list item.
 */
package com.example.onehealth.blood

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.onehealth.Brand
import com.example.onehealth.core.i18n.UiIcon
import com.example.onehealth.core.i18n.UiText

// Stateless composable lambdas shared by the blood request screen.
internal object ComposableSingletonsBloodRequestScreen {

/** The compiler already makes each block below a composable lambda, so it is kept as it is. */
@Suppress("UNUSED_PARAMETER")
private fun <T> composableLambdaInstance(key: Int, tracked: Boolean, block: T): T = block

/**
 * The lambda takes no parameters and holds no click handler, so the current unit count and the tap
 * action must come from whatever hosts this icon. Its content description is what screen readers
 * announce.
 */
internal val decreaseUnitsIcon: @Composable () -> Unit = composableLambdaInstance(
    key = 738084271,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Remove, contentDescription = "Decrease units")
    },
)
internal val increaseUnitsIcon: @Composable () -> Unit = composableLambdaInstance(
    key = -1868073370,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Add, contentDescription = "Increase units")
    },
)
/**
 * The seven-day cancellation is only stated in this text; nothing in this object enforces it. The
 * 12dp padding is applied inside the lambda, so any host's own padding adds to it.
 */
internal val urgentNote: @Composable () -> Unit = composableLambdaInstance(
    key = -1309801623,
    tracked = false,
    block = @Composable { UiText(text = "Urgent request. If there is no donor response, the request is automatically cancelled after 7 days.", modifier = Modifier.padding(12.dp), color = Brand.red, style = MaterialTheme.typography.bodySmall)
    },
)
/**
 * The RowScope receiver lets this lambda be passed where row content is expected, such as a
 * button's label slot. A plain () -> Unit value would not fit there.
 */
internal val backToPatientButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = 445330406,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Back to patient") },
)
internal val refreshMasterButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = 732683048,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Refresh local hospital master") },
)
internal val backToBloodDetailsButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = 1489118375,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Back to blood details") },
)
internal val backToHospitalButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = -1762060952,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Back to hospital") },
)
internal val editFromBeginningButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = -179059877,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Edit from beginning") },
)
/**
 * The icon has a null description because the text after it already names the action. Icon, the
 * 6dp gap and text share the theme's error colour, so a theme change recolours all three together.
 */
internal val deleteDraftButtonContent: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = 683515176,
    tracked = false,
    block = @Composable fun RowScope.() { UiIcon(imageVector = Icons.Outlined.DeleteOutline, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.error)
        Spacer(modifier = Modifier.width(6.dp))
        UiText(text = "Delete draft", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold)
    },
)
/**
 * The title and body are plain lambdas, while the two buttons below use RowScope, matching the
 * slots each is meant to fill.
 */
internal val deleteDraftTitle: @Composable () -> Unit = composableLambdaInstance(
    key = 1189305538,
    tracked = false,
    block = @Composable { UiText(text = "Delete draft?") },
)
/**
 * The text separates deleting a local draft from cancelling a submitted request, which happens
 * elsewhere.
 */
internal val deleteDraftText: @Composable () -> Unit = composableLambdaInstance(
    key = 152295137,
    tracked = false,
    block = @Composable { UiText(text = "This removes the unsent draft from this device. A submitted blood request must be cancelled from Request Details instead.") },
)
/**
 * Uses the error colour, like the delete button above, so the destructive choice stands out from
 * "Keep draft".
 */
internal val confirmDeleteButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = -129703319,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Delete draft", color = MaterialTheme.colorScheme.error) },
)
internal val keepDraftButtonText: @Composable RowScope.() -> Unit = composableLambdaInstance(
    key = 2091243175,
    tracked = false,
    block = @Composable fun RowScope.() { UiText(text = "Keep draft") },
)
/**
 * Unlike the other icons here, its tint is a fixed colour literal rather than a Brand or theme
 * colour, so theme changes do not affect it.
 */
internal val backIcon: @Composable () -> Unit = composableLambdaInstance(
    key = 2129964861,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.ArrowBack, contentDescription = "Back", modifier = Modifier.size(22.dp), tint = Color(0xFF0B4F63))
    },
)
/**
 * Wraps Material3's stock drag handle, so a bottom sheet using it gets the library's default look.
 */
internal val dragHandle: @Composable () -> Unit = composableLambdaInstance(
    key = -1943252191,
    tracked = false,
    block = @Composable { BottomSheetDefaults.DragHandle()
    },
)
/**
 * maxLines = 1 with softWrap = false keeps a long placeholder on one line, clipping it instead of
 * growing the field's height.
 */
internal val hospitalSearchPlaceholder: @Composable () -> Unit = composableLambdaInstance(
    key = -1373018281,
    tracked = false,
    block = @Composable { UiText(text = "Search by hospital name or township", maxLines = 1, softWrap = false)
    },
)
/**
 * Has a null description because the placeholder text already tells the user what the field is
 * for.
 */
internal val hospitalSearchIcon: @Composable () -> Unit = composableLambdaInstance(
    key = -1511803688,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(21.dp), tint = Brand.teal)
    },
)
/**
 * Has a content description, unlike the search icon, so screen readers can name it as an action.
 */
internal val clearSearchIcon: @Composable () -> Unit = composableLambdaInstance(
    key = 950458449,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Close, contentDescription = "Clear", modifier = Modifier.size(19.dp), tint = Brand.muted)
    },
)
/**
 * Has its own description, so it is announced apart from the clear icon that shares its 19dp size.
 */
internal val refreshLocationIcon: @Composable () -> Unit = composableLambdaInstance(
    key = 761997329,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Refresh, contentDescription = "Refresh location", modifier = Modifier.size(19.dp), tint = Brand.teal)
    },
)
/**
 * The LazyItemScope receiver lets this serve as an item body inside a lazy list. Vertical padding
 * of 30dp on each side, plus the 32dp icon, the 8dp gap and the text, gives the empty state a
 * fixed, centred block.
 */
internal val noMatchingHospitals: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
    key = -1698640889,
    tracked = false,
    block = @Composable fun LazyItemScope.() { Column(modifier = Modifier.fillMaxWidth().padding(vertical = 30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            UiIcon(imageVector = Icons.Outlined.SearchOff, contentDescription = null, modifier = Modifier.size(32.dp), tint = Brand.muted)
            Spacer(modifier = Modifier.height(8.dp))
            UiText(text = "No matching hospitals", color = Brand.muted, fontWeight = FontWeight.Medium)
        }
    },
)
/**
 * Matches the hospital placeholder's single-line, non-wrapping settings so both search fields
 * behave the same when text is long.
 */
internal val optionSearchPlaceholder: @Composable () -> Unit = composableLambdaInstance(
    key = 2081334236,
    tracked = false,
    block = @Composable { UiText(text = "Search options", maxLines = 1, softWrap = false)
    },
)
/**
 * Sized 20dp with no tint, so it takes the host's default content colour, unlike the teal hospital
 * search icon.
 */
internal val optionSearchIcon: @Composable () -> Unit = composableLambdaInstance(
    key = -1120847778,
    tracked = false,
    block = @Composable { UiIcon(imageVector = Icons.Outlined.Search, contentDescription = null, modifier = Modifier.size(20.dp))
    },
)
/**
 * A plain text line at 13sp, lighter than the hospital empty state, which adds an icon and muted
 * colour.
 */
internal val noMatchingOptions: @Composable () -> Unit = composableLambdaInstance(
    key = -754789788,
    tracked = false,
    block = @Composable { UiText(text = "No matching options", fontSize = 13.sp) },
)
}
