/*
 * Vungle initialization listener that only sets its loader's loaded flag on success and logs
 * errors, without showing an ad.
 */
package app.ads

import android.util.Log
import com.vungle.ads.VungleError
import com.vungle.ads.InitializationListener

class VungleInitCallback (private val owner: VungleAdLoader) : InitializationListener
{
	override fun onSuccess ()
	{
		owner.loaded = true
	}

	override fun onError (vungleError: VungleError)
	{
		Log.d("TDT Spain", "onError(): " + vungleError.localizedMessage)
	}
}
