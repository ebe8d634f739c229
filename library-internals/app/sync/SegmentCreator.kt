/*
 * Function object that builds a SemaphoreSegment from an id and previous segment, with 0 as third
 * argument.
 */
package app.sync

import kotlinx.coroutines.sync.SemaphoreSegment

internal object SegmentCreator : (Long, SemaphoreSegment?) -> SemaphoreSegment
{
	override operator fun invoke (segmentId: Long, previous: SemaphoreSegment?): SemaphoreSegment
	{
		return SemaphoreSegment(segmentId, previous, 0)
	}
}
