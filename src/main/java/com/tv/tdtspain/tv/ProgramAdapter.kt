/*
 * Lists a channel's events as cards in a RecyclerView and can insert one banner ad as the second
 * row. The ad slot exists only on the mobile device type, with the network available and
 * wideLayout set. hasAdSlot is checked again on every call, so changing those values changes the
 * row count and view types. Bind maps each row position back to a program index that skips the ad.
 * Each card gets CardFocusListener kind 0 for its highlight and scrolling, and
 * ClampedIndexListener for clicks.
 */
package com.tv.tdtspain.tv

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.DeviceType
import app.catalog.Event
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import images.ImageLoader

class ProgramAdapter(
    val recycledView: RecyclerView,
    val programs: ArrayList<Event>,
    val listener: ProgramListener?):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var wideLayout = false
    var adLoaded = false
    /**
     * Starts as a default Channel; its logo is only the image fallback when an event has no image.
     */
    var channel: Channel = Channel()


    fun hasAdSlot(): Boolean {
        return AppState.deviceType == DeviceType.Moviles && AppState.networkAvailable && wideLayout
    }

    override fun getItemCount(): Int {
        // The ad row is added only when there are at least two programs: 5 programs give 6 rows,
        // while 1 program gives 1 row and no ad.
        return if (hasAdSlot()) if (programs.size > 1) programs.size + 1 else programs.size
            else programs.size
    }

    override fun getItemViewType(position: Int): Int {
        // With an ad slot, row 1 is always the ad (type 1); every other row is a program card
        // (type 0).
        return if (hasAdSlot() && position == 1) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 1) {
            val context = parent.context
            val adView = AdView(context)
            adView.setAdSize(AdSize.FULL_BANNER)
            adView.setAdUnitId(AppState.bannerAdUnitId)
            return AdViewHolder(adView)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.program_item, parent, false)
        return ProgramViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgramViewHolder) {
            // With an ad slot, rows 0, 2 and 3 map to programs 0, 1 and 2; row 1 is the ad.
            val programIndex = if (position > 1 && hasAdSlot()) position - 1 else position
            val program = programs[programIndex]

            holder.programTitle.text = program.title
            holder.programTime.text = AppUtils.formatTime("EEEE, dd/MM/yyyy HH:mm", program.startTime) + "-" +
                                      AppUtils.formatTime("HH:mm", program.endTime)
            holder.programDescription.text = program.description
            val context = holder.logoProgram.context

            // Uses the horizontal or the vertical image first, depending on horizontalLogos, then
            // falls back to the other, then to the channel logo.
            val url: String? = if (AppState.horizontalLogos) program.imageHorizontal ?: program.imageVertical else program.imageVertical ?: program.imageHorizontal
            ImageLoader.loadImage(context, url ?: channel.logo, holder.logoProgram, -1)

            // The raw row position, ad included, is passed on, so the scroll targets the row as it
            // is displayed.
            holder.cardView.setOnFocusChangeListener((CardFocusListener(0, position, holder, this)))
            // The click listener also gets the raw row position, not programIndex.
            holder.itemView.setOnClickListener((ClampedIndexListener(position, this)))
            ImageLoader.loadImage(holder.iconBackGround.context, program.imageHorizontal ?: "", holder.iconBackGround, -1)
        } else if (holder is AdViewHolder) {
            // The banner is requested only once per adapter.
            if (!adLoaded) {
                val adRequest = AdRequest.Builder().build()
                // The flag is set before loadAd, so a failed load is not requested again by this
                // adapter.
                adLoaded = true
                holder.adView.loadAd(adRequest)
            }
        }
    }
}
