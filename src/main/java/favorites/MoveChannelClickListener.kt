/*
 * Applies the Move dialog, where the typed number is a 1-based target. A non-number or a value
 * outside 1..size shows a toast, closes the dialog and refocuses the original entry; otherwise the
 * channel is moved to that position.
 */
package favorites

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

internal class MoveChannelClickListener(private val input: EditText, private val fragment: FavoritesFragment, private val fromPosition: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val number = input.text.toString().toIntOrNull()
        val toPosition = if (number != null && number in 1..fragment.favoriteChannels.size) {
            number - 1
        } else {
            Toast.makeText(fragment.requireContext(), "Posición inválida", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            fragment.scrollFavoritesTo(fromPosition)
            return
        }
        if (fromPosition < fragment.favoriteChannels.size) {
            val moved = fragment.favoriteChannels.removeAt(fromPosition)
            // For [A,B,C,D], moving from 0 with input 3 gives [B,C,D] after the removal, then
            // [B,C,A,D] after inserting at index 2.
            fragment.favoriteChannels.add(toPosition, moved)
            fragment.favoritesAdapter.notifyDataSetChanged()
        }
        dialog.dismiss()
        fragment.scrollFavoritesTo(toPosition)
    }

}
