package favorites

import android.content.DialogInterface

/**
 * "Cancelar" in the move dialog: closes it and gives the focus back to the favorite that was
 * going to move.
 */
internal class CancelMoveClickListener(
    private val fragment: FavoritesFragment,
    private val index: Int
) : DialogInterface.OnClickListener {
    /**
     * index is where the favorite stood when the dialog opened, since nothing has moved.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.scrollFavoritesTo(index)
    }
}
