package app.ads

import android.util.Log
import com.vungle.ads.VungleError as f2_2
import com.vungle.ads.InitializationListener as l0_2

class VungleInitCallback (private val owner: VungleAdLoader) : l0_2
{
	override fun onSuccess ()
	{
		// Only marks the loader as loaded; it does not show an ad.
		owner.loaded = true
	}

	override fun onError (vungleError: f2_2)
	{
		// Errors are only logged; loaded stays false.
		Log.d("TDT Spain", "onError(): " + vungleError.localizedMessage)
	}
}
