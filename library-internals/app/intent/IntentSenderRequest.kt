/*
 * Carries an IntentSender plus an optional fill-in Intent and a pair of flag ints as a Parcelable.
 * The four values are written in a fixed order, and createFromParcel must read them back in that
 * same order.
 */
package app.intent

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest (val intentSender: IntentSender,
														 val fillInIntent: Intent?,
														 val flagsMask: Int,
														 val flagsValues: Int) : Parcelable
{
	override fun describeContents (): Int = 0

	override fun writeToParcel (dest: Parcel, flags: Int)
	{
		dest.writeParcelable(intentSender, flags)
		// The fill-in Intent may be null; writeParcelable records the null, and readParcelable
		// then returns null.
		dest.writeParcelable(fillInIntent, flags)

		dest.writeInt(flagsMask)
		dest.writeInt(flagsValues)
	}

	companion object CREATOR : Parcelable.Creator<IntentSenderRequest>
	{
		override fun createFromParcel (source: Parcel): IntentSenderRequest
		{
			// The sender is required, so a null read here throws a NullPointerException.
			val intentSender = source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
			val intent = source.readParcelable<Intent>(Intent::class.java.classLoader)
			val flagsMask = source.readInt()
			val flagsValues = source.readInt()

			return IntentSenderRequest(intentSender, intent, flagsMask, flagsValues)
		}

		override fun newArray (size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
	}
}
