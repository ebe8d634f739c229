/*
 * Holds the logo, name, index and card views, looked up once when a favorites cell is created,
 * plus the position the adapter sets on every bind.
 */
package favorites

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.tv.tdtspain.R

class FavoriteChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val logoView: ImageView = view.findViewById(R.id.favoritechannelLogo)
    val nameView: TextView = view.findViewById(R.id.favoritechannelName)
    val indexView: TextView = view.findViewById(R.id.channelindex)
    val cardView: CardView = view.findViewById(R.id.favoritecardViewRoot)
    var boundPosition: Int = 0
}
