/*
 * Shows a notice dialog once each time the notice version published for this device type changes.
 * run fetches the version JSON, stores the new version under versionavisos and chooses the text.
 * On the first run it uses built-in defaults, otherwise it fetches an InfoText. The dialog is
 * built on the UI thread only when the chosen title is non-empty. Its positive button takes focus
 * and answers the Enter key, so a remote can press it.
 */
package com.tv.tdtspain.utilidades

import android.content.DialogInterface
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.catalog.AppState
import app.catalog.DeviceType
import app.catalog.InfoText
import app.catalog.Version

class VersionNoticeTask(private val app: AppCompatActivity) {

	fun run() {
		val versionUrl: String
		if (AppState.deviceType == DeviceType.FireTV) {
			versionUrl = "https://www.appinfo.example/info/fire/version.json"
		} else {
			versionUrl = "https://www.appinfo.example/info/google/version.json"
		}
		// An empty stored value means no notice version has been recorded yet.
		val version = AppUtils.getPreference(app, "versionavisos", "") as String
		val jsonData = HttpUtils.fetchText(versionUrl)
		var avis = InfoText()

		try {
			if (jsonData.isNotEmpty()) {
				var gson = Gson()
				var type = object : TypeToken<Version>() {}.type
				val params = gson.fromJson<Version>(jsonData, type)

				if (version != params.version) {
					// The version is recorded before the info request, so each version's notice is
					// attempted once even if that request fails.
					AppUtils.setPreference(app, "versionavisos", params.version)
					if (version.isEmpty()) {
						avis.setDefaultTitle()
						avis.setDefaultMessage()
					} else {
						val infoUrl: String
						if (AppState.deviceType == DeviceType.FireTV) {
							infoUrl = "https://www.appinfo.example/info/fire/info.json"
						} else {
							infoUrl = "https://www.appinfo.example/info/google/info.json"
						}
						val infoPrefs = HttpUtils.fetchText(infoUrl)
						type = object : TypeToken<InfoText>() {}.type
						avis = gson.fromJson(infoPrefs, type)
					}
				}
			}
		} catch (e: Exception) {
		}

		if (avis.title.isNotEmpty()) {
			app.runOnUiThread(Runnable { showNoticeDialog(app, avis) })
		}
	}

	private fun showNoticeDialog(app: AppCompatActivity, avis: InfoText) {
		try {
			// A closing or destroyed activity can no longer host a dialog window, so nothing is
			// shown then.
			if (!app.isFinishing && !app.isDestroyed) {
				// Usar Html para soportar <b> (bold) y <i> (cursiva)
				val message: Spanned
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					message = Html.fromHtml(avis.message, Html.FROM_HTML_MODE_LEGACY)
				} else {
					@Suppress("DEPRECATION")
					message = Html.fromHtml(avis.message)
				}

				val txt = TextView(app)
				txt.text = message
				txt.setPadding(50, 30, 50, 30)
				txt.textSize = 14f

				val sv = ScrollView(app)
				sv.addView(txt)

				// 3. Construir el Dialog (AlertDialog)
				val dialogBuilder = AlertDialog.Builder(app)
						.setTitle(avis.title)
						.setView(sv)
						.setPositiveButton("Aceptar") { di, which -> onDialogButtonClick(di, which) }

				// The show listener is set before show() so it fires for this showing; getButton
				// only returns the button once the dialog is shown.
				val dialog = dialogBuilder.create()

				// 4. Al mostrarse, da el foco al botón Aceptar
				dialog.setOnShowListener { di -> onNoticeDialogShow(dialog, di) }

				// 5. Mostrar el Dialog
				dialog.show()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	companion object {
	@JvmStatic
	fun onNoticeDialogShow(dialog: AlertDialog, di: DialogInterface?) {
		val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
		button.requestFocus()
		button.setOnKeyListener { v, keyCode, event -> onNoticeButtonKey(button, v, keyCode, event) }
	}

	@JvmStatic
	fun onNoticeButtonKey(button: Button, v: View?, keyCode: Int, event: KeyEvent): Boolean {
		// Only the key release triggers the click, so one press fires it once.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
			button.performClick()
			return true
		}
		return false
	}

	@Suppress("UNUSED_PARAMETER", "UNUSED_EXPRESSION")
	@JvmStatic
	fun onDialogButtonClick(di: DialogInterface, which: Int) {
	}
	}
}
