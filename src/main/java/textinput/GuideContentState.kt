package textinput

/**
 * State of the guide's content, passed to CyneRenFragment.applyFilter: NoTransformation while the
 * guide data is rebuilt, NoFilter once it is ready.
 */
abstract class GuideContentState
