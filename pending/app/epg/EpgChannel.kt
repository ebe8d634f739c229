package app.epg

import android.text.Spanned
import guidemodel.GuideChannel

/**
 * Guide row. id keys entry lists and headerCache; name holds parsed HTML.
 */
data class EpgChannel(
    val id: String, override val name: Spanned?, val imageUrl: String?
) : GuideChannel
