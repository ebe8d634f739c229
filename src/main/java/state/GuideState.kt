package state

import guidemodel.ProgramEntry

/**
 * Guide selection shared across screens.
 */
object GuideState {
    /** The last programme picked in the guide. */
    @JvmField
    var selectedProgram: ProgramEntry<*>? = null
}
