/*
 * Holds an activity result code and an optional Intent so they can cross process boundaries as a
 * Parcelable. The Intent may be null, so the code is written first, then a presence marker, then
 * the Intent only when one exists.
 */
package app.intent

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult (val resultCode: Int, val data: Intent?) : Parcelable
{
	override fun describeContents (): Int = 0

	override fun writeToParcel (dest: Parcel, flags: Int)
	{
		dest.writeInt(resultCode)

		if ( data != null )
		{
			// A 1 marks a following Intent and 0 marks none; createFromParcel reads the same
			// marker to decide whether to read one.
			dest.writeInt(1)
			data.writeToParcel(dest, flags)
		}
		else dest.writeInt(0)
	}

	override fun toString (): String
	{
		val sb = StringBuilder("ActivityResult{")

		sb.append("resultCode=").append(
			when ( resultCode )
			{
				// Only these two codes get names; any other code, such as 5, prints as its number.
				RESULT_CANCELED -> "RESULT_CANCELED"
				RESULT_OK -> "RESULT_OK"
				else -> "$resultCode"
			}
		)

		sb.append(", data=").append(data)

		return sb.append('}').toString()
	}

	companion object CREATOR : Parcelable.Creator<ActivityResult>
	{
		override fun createFromParcel (source: Parcel): ActivityResult
		{
			val resCode = source.readInt()

			val intent =
				if ( source.readInt() != 0 ) Intent.CREATOR.createFromParcel(source)
				else null

			return ActivityResult(resCode, intent)
		}

		override fun newArray (size: Int): Array<ActivityResult?> = arrayOfNulls(size)
	}
}
