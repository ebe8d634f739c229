/*
 * Handles button or row taps in three different dialogs, chosen by kind, with source, target and
 * extra cast to different types in each branch. Kind 0 turns the checked flags of a multi-choice
 * dialog into the list of selected channel groups, saves the filter as JSON in preferences, and
 * then either reapplies the category filter or asks the user to turn it on. Kind 1 switches the
 * program guide to the tapped day and reloads it with selectDate. Any other kind stores the tapped
 * time slot and calls refreshGuide.
 */
package com.tv.tdtspain.tv

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.catalog.AppState
import com.google.gson.Gson
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.MainDialogListener
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import cyneren.CyneRenFragment as ProgramGuideFragment
import dayselector.DaySelectorItem

class DialogClickListener(
    private val kind: Int, // 0: ActivityMainV2 (grupos), 1: ProgramGuideFragment (día), 2: ProgramGuideFragment (franja horaria)
    private val source: Any,
    private val target: Any,
    private val extra: Any
) : DialogInterface.OnClickListener {

    /**
     * Kind 0 ignores which; kinds 1 and 2 treat it as the index of the tapped row.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val groupsString: List<String> = source as List<String>
                val activityMain: ActivityMainV2 = target as ActivityMainV2
                // groupsSelected must be at least as long as groupsString, or the indexing below
                // throws.
                val groupsSelected: BooleanArray = extra as BooleanArray
                val selectedCodes = ArrayList<String>()
                // Example: groups ["A","B","C"] with flags [true,false,true] give selectedCodes
                // ["A","C"].
                for (i in groupsString.indices) {
                    val value = groupsString[i]
                    if (groupsSelected[i]) selectedCodes.add(value)
                }
                (AppState.categoryFilter.getGroups() as MutableList<String>).clear()
                if (selectedCodes.isNotEmpty()) (AppState.categoryFilter.getGroups() as MutableList<String>).addAll(selectedCodes)
                // The whole categoryFilter object is saved under "GruposCanales", not just the group
                // list.
                val groupsJson = Gson().toJson(AppState.categoryFilter)
                AppUtils.setPreference(activityMain, "GruposCanales", groupsJson)
                // An empty selection switches the filter off, so neither the reapply nor the
                // dialog below runs.
                if (AppState.categoryFilter.getGroups().isEmpty()) AppUtils.setCategoriesActivated(activityMain, false)
                // If the filter is already on it is reapplied. Otherwise, when groups were chosen,
                // the user is offered a dialog to enable it, and MainDialogListener code 3 handles
                // the accept button.
                if (AppUtils.isCategoriesActivated(activityMain)) {
                    activityMain.toggleCategoryFilter(true)
                } else {
                    if (AppState.categoryFilter.getGroups().isNotEmpty()) {
                        val builder = AlertDialog.Builder(activityMain)
                        builder.setTitle("Activar filtro por categorías.")
                        builder.setMessage("No tienen activada el filtro de canales por categorías.\r\n¿Desea activarlo ahora?")
                        builder.setPositiveButton("Aceptar", MainDialogListener(activityMain, 3))
                        builder.setNegativeButton("Cancelar", com.tv.tdtspain.DialogClickListener(5))
                        builder.setCancelable(true)
                        builder.show()
                    }
                }
            }
            1 -> {
                val fragment: ProgramGuideFragment<*> = source as ProgramGuideFragment<*>
                val view: View = target as View
                val days: ArrayList<DaySelectorItem> = extra as ArrayList<DaySelectorItem>
                // which is the tapped row, so the day list shown must be in the same order as
                // days.
                fragment.selectedDayIndex = which
                // The dialog closes before the title is updated and the guide reloads.
                dialog?.dismiss()
                view.findViewById<TextView>(R.id.cyneren_filter_title).text = days[fragment.selectedDayIndex].label
                fragment.filterApplied = false
                fragment.setLoading(false)
                // days[which].value must match fragment.formatter, or LocalDate.parse throws.
                fragment.selectDate(org.threeten.bp.LocalDate.parse(days[which].value, fragment.formatter))
            }
            else -> {
                val dayTimes: List<DaySelectorItem> = source as List<DaySelectorItem>
                val fragment: ProgramGuideFragment<*> = target as ProgramGuideFragment<*>
                val view: View = extra as View
                // which must index dayTimes; an out-of-range row throws on the label lookup.
                fragment.selectedDayTimeIndex = which
                view.findViewById<TextView>(R.id.cyneren_filter_title).text = dayTimes[fragment.selectedDayTimeIndex].label
                dialog?.dismiss()
                // Unlike the day branch, this one updates the title before dismissing and reloads
                // with refreshGuide instead of selectDate.
                fragment.refreshGuide()
            }
        }
    }
}
