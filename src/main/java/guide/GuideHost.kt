package guide

/**
 * Implemented by the guide fragment that the guide cells report their clicks to.
 */
interface GuideHost
