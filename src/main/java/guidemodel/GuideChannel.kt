package guidemodel

import android.text.Spanned

/**
 * A channel row of the guide. id keys the channel's entries in the scheduler.
 */
interface GuideChannel {
    /**
     * Must equal the key used in GuideScheduler.channelEntries, or the row shows no entries.
     */
    val id: String
    val name: Spanned?
    val imageUrl: String?
}
