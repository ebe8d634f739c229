package favorites

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast

internal class MoveChannelClickListener(private val input: EditText, private val fragment: FavoritesFragment, private val fromPosition: Int) : DialogInterface.OnClickListener {

    /**
     * The dialog shows 1-based numbers; an input of 3 moves the channel to index 2.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        val b = fragment
        val number = input.text.toString().toIntOrNull()
        val toPosition = if (number != null && number in 1..b.favoriteChannels.size) {
            number - 1
        } else {
            Toast.makeText(b.requireContext(), "Posición inválida", Toast.LENGTH_SHORT).show()
            di.dismiss()
            b.scrollFavoritesTo(fromPosition)
            return
        }
        // Guards against the list having shrunk since the dialog opened.
        if (fromPosition < b.favoriteChannels.size) {
            val moved = b.favoriteChannels.removeAt(fromPosition)
            // Index 0 is inserted after the removal, so it is valid even when the item moved to
            // the last slot.
            b.favoriteChannels.add(toPosition, moved)
            b.favoritesAdapter.notifyDataSetChanged()
        }
        di.dismiss()
        b.scrollFavoritesTo(toPosition)
    }

}
