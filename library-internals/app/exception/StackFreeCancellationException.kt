package app.exception

import java.util.concurrent.CancellationException

/**
 * Cancellation exception that skips capturing a stack trace.
 */
abstract class StackFreeCancellationException (message: String? = null) : CancellationException(message)
{
	/**
	 * Replaces the captured trace with a shared empty array, so creating these exceptions skips
	 * the stack walk.
	 */
	override fun fillInStackTrace (): Throwable
	{
		stackTrace = EmptyStackTrace.elements
		return this
	}
}
