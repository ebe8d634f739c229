/*
 * On a long-click of a favorite, opens a dialog that asks for a numeric target position using a
 * number-only field. The field and the pressed position go to MoveChannelClickListener, which
 * performs the move, and Cancel hands the same position to CancelMoveClickListener.
 */
package favorites

import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import app.catalog.Channel

internal class FavoriteLongClickRef(private val receiver: FavoritesFragment) : (Any?, Any?) -> Any {

    fun invoke(index: Int, channel: Channel) {
        val builder = AlertDialog.Builder(receiver.requireContext())
        builder.setTitle("Mover elemento")
        val input = EditText(receiver.requireContext())
        input.inputType = InputType.TYPE_CLASS_NUMBER
        builder.setView(input)
        builder.setPositiveButton("Mover", MoveChannelClickListener(input, receiver, index))
        builder.setNegativeButton("Cancelar", CancelMoveClickListener(receiver, index))
        builder.show()
    }

    override fun invoke(o: Any?, o1: Any?): Any {
        invoke((o as Number).toInt(), o1 as Channel)
        return Unit
    }

}
