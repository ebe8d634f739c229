package app.epg

import android.text.Spanned
import guidemodel.GuideChannel

/**
 * Guide row. id keys entry lists and channelsById; name holds parsed HTML.
 */
data class EpgChannel(
    override val id: String, override val name: Spanned?, override val imageUrl: String?
) : GuideChannel
