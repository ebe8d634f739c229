/*
 * Vungle initialization listener. On success it marks its loader as loaded and immediately asks it
 * to build and load an ad. On error it logs the message and hides the adContainer view.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.vungle.ads.VungleError
import com.vungle.ads.InitializationListener

class VungleAdCallback (private val owner: VungleAdLoader, private val activity: ActivityMainV2) : InitializationListener
{
	override fun onSuccess ()
	{
		owner.loaded = true
		owner.showVungleAd(activity)
	}

	override fun onError (vungleError: VungleError)
	{
		Log.d("TDT Spain", "onError(): " + vungleError.localizedMessage)
		// The adContainer frame is hidden so no empty ad area stays on screen after a failed
		// initialization.
		val progressBar = activity.findViewById<FrameLayout>(R.id.adContainer)
		progressBar.setVisibility(View.GONE)
	}
}
