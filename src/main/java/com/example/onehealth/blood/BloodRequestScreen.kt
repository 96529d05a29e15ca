/*
 * Runs a four-step blood request wizard. Its fields live in Compose state, and after every change
 * they are written to a private SharedPreferences draft, so a recreated screen comes back at the
 * same step with the same answers. The hospital list comes from a CSV master: refreshDirectory
 * copies it from assets into the files dir on first use, then parses it off the main thread into a
 * CareDirectory held in shared state. HospitalPicker filters that list in a bottom sheet and can
 * mark the hospital closest to the device's last known location. The Review step shows the whole
 * draft and can clear it after a confirmation.
 */
package com.example.onehealth.blood

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.onehealth.Brand
import com.example.onehealth.blood.ComposableSingletonsBloodRequestScreen as L
import com.example.onehealth.core.i18n.UiText
import com.example.onehealth.facilities.CareDirectory
import com.example.onehealth.facilities.HospitalOption
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fixed choices for BloodGroupField, whose filter matches any substring, so typing "ab" leaves
 * only AB+ and AB-.
 */
private val bloodGroups = listOf("A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-")

/** Slots whose text varies; the fixed ones stand in [L]. */
private fun label(text: String): @Composable () -> Unit = { UiText(text = text) }

/**
 * Works like label but fits Button content, which takes a RowScope receiver; it is used where the
 * button text is computed, such as Next and the chosen hospital's name.
 */
private fun buttonText(text: String): @Composable RowScope.() -> Unit = { UiText(text = text) }

/** The request in steps: Patient, Blood details, Hospital, Review; each change is kept as the draft. */
@Composable
fun BloodRequestScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The draft store: the keys written by the effect below must match the keys read into the
    // initial states, and the delete dialog removes them all at once.
    val draft = remember { context.getSharedPreferences("blood_draft", Context.MODE_PRIVATE) }
    // Each field starts from the saved draft. On the first run the defaults give the first step,
    // blank text, one unit and not urgent.
    var step by remember { mutableIntStateOf(draft.getInt("step", 0)) }
    var patient by remember { mutableStateOf(draft.getString("patient", "")!!) }
    var bloodGroup by remember { mutableStateOf(draft.getString("bloodGroup", "")!!) }
    var units by remember { mutableIntStateOf(draft.getInt("units", 1)) }
    var urgent by remember { mutableStateOf(draft.getBoolean("urgent", false)) }
    var hospitalCode by remember { mutableStateOf(draft.getString("hospitalCode", "")!!) }
    // Shows the delete confirmation while true; it is not saved to the draft, so a recreation
    // closes the dialog.
    var deleting by remember { mutableStateOf(false) }
    // Kept as MutableState objects rather than delegated vars, so that refreshDirectory can assign
    // them from a coroutine.
    val directory = remember { mutableStateOf(CareDirectory()) }
    val directoryMessage = remember { mutableStateOf("") }
    refreshDirectoryEffect(context, directory, directoryMessage)
    // Restarts whenever any keyed field changes and writes the whole draft in one apply, so every
    // edit is kept, including the step reached.
    LaunchedEffect(step, patient, bloodGroup, units, urgent, hospitalCode) {
        draft.edit().putInt("step", step).putString("patient", patient).putString("bloodGroup", bloodGroup)
            .putInt("units", units).putBoolean("urgent", urgent).putString("hospitalCode", hospitalCode).apply()
    }

    /** Next waits until the step is filled in. */
    @Composable
    fun StepButtons(back: (@Composable RowScope.() -> Unit)?, nextEnabled: Boolean) = Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Back and Next change only the step number and leave the fields alone, so stepping back
        // never loses input.
        if (back != null) OutlinedButton(onClick = { step-- }, content = back)
        Button(onClick = { step++ }, enabled = nextEnabled, content = buttonText("Next"))
    }

    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // On the first step the arrow leaves the screen; on any later step it acts like Back.
            IconButton(onClick = { if (step == 0) onBack() else step-- }, content = L.backIcon)
            UiText(text = "Blood request", style = MaterialTheme.typography.titleLarge)
        }
        // Any step above 2 is drawn as Review. Next on step 2 leads to 3, and Review has no Next.
        when (step) {
            0 -> {
                OutlinedTextField(value = patient, onValueChange = { patient = it }, label = label("Patient name"))
                // isNotBlank keeps Next disabled for a name made only of spaces.
                StepButtons(back = null, nextEnabled = patient.isNotBlank())
            }
            1 -> {
                BloodGroupField(bloodGroup = bloodGroup, onChoose = { bloodGroup = it })
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Disabled at 1, so this button can never take the count below one.
                    IconButton(onClick = { units-- }, enabled = units > 1, content = L.decreaseUnitsIcon)
                    UiText(text = "Units: $units")
                    IconButton(onClick = { units++ }, content = L.increaseUnitsIcon)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    UiText(text = "Urgent")
                    Switch(checked = urgent, onCheckedChange = { urgent = it })
                }
                // The note shows only while the switch is on, and the red is cut to 8% opacity so
                // it serves as a background tint.
                if (urgent) Surface(color = Brand.red.copy(alpha = 0.08f), content = L.urgentNote)
                // Next needs a chosen group. The group field is read-only, so only a listed value
                // can fill it.
                StepButtons(back = L.backToPatientButtonText, nextEnabled = bloodGroup.isNotEmpty())
            }
            2 -> {
                // The list is whatever the directory holds at this moment, and it is empty before
                // the master is read.
                HospitalPicker(hospitals = directory.value.hospitals, selectedCode = hospitalCode, onSelect = { hospitalCode = it })
                // Rereads the master on demand, so a file replaced in the files dir is picked up
                // without restarting the app.
                OutlinedButton(onClick = { scope.launch { refreshDirectory(context, directory, directoryMessage) } }, content = L.refreshMasterButtonText)
                // Shows either the loaded count or the read error set by refreshDirectory.
                UiText(text = directoryMessage.value, color = Brand.muted)
                StepButtons(back = L.backToBloodDetailsButtonText, nextEnabled = hospitalCode.isNotEmpty())
            }
            else -> {
                // Falls back to the raw code when the saved code is not in the current master, for
                // example after a refresh that dropped it.
                val hospital = directory.value.hospitals.find { it.code == hospitalCode }?.name ?: hospitalCode
                UiText(text = "Patient: $patient\nBlood group: $bloodGroup\nUnits: $units\nUrgent: ${if (urgent) "Yes" else "No"}\nHospital: $hospital")
                OutlinedButton(onClick = { step-- }, content = L.backToHospitalButtonText)
                // Jumps back to Patient without clearing anything; the draft keeps every field.
                TextButton(onClick = { step = 0 }, content = L.editFromBeginningButtonText)
                TextButton(onClick = { deleting = true }, content = L.deleteDraftButtonContent)
            }
        }
    }
    // Confirming clears the preferences file and resets each state to the same defaults used on a
    // first load. Because the keyed values change, the draft effect then writes those defaults
    // back.
    if (deleting) AlertDialog(
        onDismissRequest = { deleting = false },
        confirmButton = {
            TextButton(
                onClick = {
                    draft.edit().clear().apply()
                    step = 0; patient = ""; bloodGroup = ""; units = 1; urgent = false; hospitalCode = ""; deleting = false
                },
                content = L.confirmDeleteButtonText,
            )
        },
        dismissButton = { TextButton(onClick = { deleting = false }, content = L.keepDraftButtonText) },
        title = L.deleteDraftTitle,
        text = L.deleteDraftText,
    )
}

/** Chooses one of [bloodGroups], filtered as the user types. */
@Composable
private fun BloodGroupField(bloodGroup: String, onChoose: (String) -> Unit) {
    // filter is not reset when an option is chosen, so the next time the menu opens it keeps the
    // last search.
    var expanded by remember { mutableStateOf(false) }
    var filter by remember { mutableStateOf("") }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // Read-only: typing goes into the search field inside the menu, and the shown value
        // changes only through onChoose.
        OutlinedTextField(value = bloodGroup, onValueChange = {}, readOnly = true, label = label("Blood group"), modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable))
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            OutlinedTextField(value = filter, onValueChange = { filter = it }, placeholder = L.optionSearchPlaceholder, leadingIcon = L.optionSearchIcon)
            // Case-insensitive substring match, so an empty filter keeps all eight groups.
            val options = bloodGroups.filter { it.contains(filter, ignoreCase = true) }
            // Passes the choice up first, then closes the menu.
            options.forEach { option -> DropdownMenuItem(text = label(option), onClick = { onChoose(option); expanded = false }) }
            // A disabled row, so an empty result still shows a line rather than an empty menu.
            if (options.isEmpty()) DropdownMenuItem(text = L.noMatchingOptions, onClick = {}, enabled = false)
        }
    }
}

/** Reads the master off the main thread; the bundled one seeds the files dir, where a newer one may go. */
internal suspend fun refreshDirectory(context: Context, directory: MutableState<CareDirectory>, directoryMessage: MutableState<String>) {
    // The message is the value of the whole try: a count on success, or the exception's message on
    // any failure.
    directoryMessage.value = try {
        // File copying and parsing run on the IO dispatcher; the state writes below happen back in
        // the caller's context.
        val hospitals = withContext(Dispatchers.IO) {
            val file = File(context.filesDir, "hospitals.csv")
            // Copies the bundled asset only when no local file exists, so a file already in the
            // files dir is never overwritten.
            if (!file.exists()) context.assets.open("hospitals.csv").use { input -> file.outputStream().use { input.copyTo(it) } }
            file.readLines().drop(1).map { line ->
                val (code, name, township, latitude, longitude) = line.split(",")
                HospitalOption(code, name, township, latitude.toDouble(), longitude.toDouble())
            }
        }
        // The list is replaced only after every row has parsed, so a failed read leaves the
        // previous list in place.
        directory.value = CareDirectory(hospitals)
        "Loaded ${hospitals.size} hospitals"
    } catch (e: Exception) {
        "Could not read the hospital master: ${e.message}"
    }
}

/**
 * Draws one picker row: the name in semibold when it is the selected one, the township in muted
 * colour, and a teal Nearest mark only when the code equals nearestCode.
 */
@Composable
internal fun HospitalOptionLabel(selected: Boolean, option: HospitalOption, nearestCode: String) = Column(modifier = Modifier.padding(12.dp)) {
    UiText(text = option.name, fontWeight = if (selected) FontWeight.SemiBold else null)
    UiText(text = option.township, color = Brand.muted)
    if (option.code == nearestCode) UiText(text = "Nearest", color = Brand.teal)
}

/** Chooses the hospital in a sheet searched by name or township; marks the one nearest the device. */
@Composable
private fun HospitalPicker(hospitals: List<HospitalOption>, selectedCode: String, onSelect: (String) -> Unit) {
    val context = LocalContext.current
    // A MutableState object rather than a delegated var, so it can be handed to each row's content
    // along with onSelect.
    val openState = remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    // Empty until a location is found, and held with remember only, so it is lost when the
    // activity is recreated.
    var nearestCode by remember { mutableStateOf("") }
    // When permission is granted, the first enabled provider that has a last known fix is used. No
    // new fix is requested, so nothing is marked when no provider has one or when permission is
    // refused.
    val locate = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val manager = context.getSystemService(LocationManager::class.java)!!
        val here = if (granted) manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) } else null
        // Picks the hospital at the smallest straight-line distance from the device, building a
        // throwaway Location from each row's coordinates; an empty list leaves nearestCode
        // unchanged.
        if (here != null) nearestCode = hospitals.minByOrNull { here.distanceTo(Location("").apply { latitude = it.latitude; longitude = it.longitude }) }?.code ?: ""
    }
    // Shows the selected hospital's name, or the prompt when no code is chosen or the code is not
    // in the current list.
    OutlinedButton(onClick = { openState.value = true }, content = buttonText(hospitals.find { it.code == selectedCode }?.name ?: "Choose hospital"))
    if (openState.value) ModalBottomSheet(onDismissRequest = { openState.value = false }, dragHandle = L.dragHandle) {
        Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The clear icon appears only while there is a query.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.weight(1f),
                placeholder = L.hospitalSearchPlaceholder,
                leadingIcon = L.hospitalSearchIcon,
                trailingIcon = if (query.isEmpty()) null else ({ IconButton(onClick = { query = "" }, content = L.clearSearchIcon) }),
            )
            // Asks for coarse location on every tap. When the permission is already held, the
            // callback still receives true, so each tap works out the nearest hospital again.
            IconButton(onClick = { locate.launch(Manifest.permission.ACCESS_COARSE_LOCATION) }, content = L.refreshLocationIcon)
        }
        // The query matches name or township as a case-insensitive substring, so an empty query
        // keeps every hospital.
        val list = hospitals.filter { it.name.contains(query, ignoreCase = true) || it.township.contains(query, ignoreCase = true) }
        LazyColumn(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The key lambda reads the hospital code, and LazyColumn needs its keys to be unique,
            // so codes in the master must not repeat.
            if (list.isEmpty()) item(content = L.noMatchingHospitals)
            else items(list.size, key = ItemKeyAdapter({ (it as HospitalOption).code }, list), contentType = ItemContentTypeAdapter(DefaultItemKey, list)) {
                HospitalItemContent(it, list, selectedCode, onSelect, openState, nearestCode)
            }
        }
    }
}
