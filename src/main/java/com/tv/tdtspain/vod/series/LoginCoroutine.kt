/*
 * Logs a user in with a username and password, then either plays the chosen chapter or reopens the
 * login dialog. run sends the credentials through FetchTokenCoroutine on the IO dispatcher. That
 * class writes the session cookie into AppState.currentToken and any failure text into a Ref
 * holder that both classes share. Once withContext returns, run checks the token. A non-empty one
 * plays the event with index -1, and an empty one shows the dialog again with the stored message.
 */
package com.tv.tdtspain.vod.series

import app.catalog.AppState
import app.catalog.U7dEvent
import com.tv.tdtspain.utilidades.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class LoginCoroutine(
    private val owner: SeriesChaptersFragment,
    private val event: U7dEvent,
    private val username: String,
    private val password: String
) : suspend (CoroutineScope) -> Unit {
    // Lets the login dialog launch the login as a coroutine block.
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val client = OkHttpClient()
        // Starts with a generic message, so the dialog still has text to show when the fetch
        // throws before setting one of its own.
        val error = Ref.ObjectRef<String>().also {
            it.element = "Error validando"
        }
        withContext(Dispatchers.IO) {
            FetchTokenCoroutine(username, password, client, owner, error).run()
        }
        if (AppState.currentToken.length > 0) {
            owner.playChapter(event, -1)
        } else {
            owner.showLoginDialog(event, error.element)
        }
    }

    class FetchTokenCoroutine(
        private val username: String,
        private val password: String,
        private val client: OkHttpClient,
        private val owner: SeriesChaptersFragment,
        private val error: Ref.ObjectRef<String>
    ) {
        /**
         * Any exception is printed and swallowed, which leaves AppState.currentToken and the error
         * text as they were before the call.
         */
        suspend fun run() {
            try {
                // Both values are URL-encoded as UTF-8, so characters such as & or = in a password
                // cannot split the form fields.
                val formBody: String = "username=" +
                        URLEncoder.encode(username, StandardCharsets.UTF_8.toString()) +
                        "&password=" +
                        URLEncoder.encode(password, StandardCharsets.UTF_8.toString())
                val mediaType: MediaType = "application/x-www-form-urlencoded".toMediaType()
                val body: RequestBody = formBody.toRequestBody(mediaType)
                val builder: Request.Builder = Request.Builder()
                builder.url("https://account.atresplayer.com/auth/v1/login")
                builder.method("POST", body)
                val request: Request = builder.build()
                val response: Response = client.newCall(request).execute()
                // Only status 200 counts as accepted, and every other code is reported as a bad
                // username or password.
                if (response.code == 200) {
                    val cookies = response.headers.values("Set-Cookie")
                    // Takes the first Set-Cookie value that starts with A3PSID=, or an empty
                    // string when no header matches.
                    val s2: String = cookies.firstOrNull { it.startsWith("A3PSID=") } ?: ""
                    // Keep only the cookie pair, without its attributes
                    val vals = s2.split(";")
                    // For a header like A3PSID=abc; Path=/; HttpOnly the token becomes A3PSID=abc,
                    // and with no matching cookie it stays empty.
                    AppState.currentToken = vals.get(0)
                    if (AppState.currentToken.length > 0) {
                        // requireContext throws if the fragment is no longer attached, and the
                        // catch below absorbs that, so the token stays in AppState but is not
                        // saved.
                        AppUtils.setPreference(owner.requireContext(), "tokena3media", AppState.currentToken)
                    } else {
                        error.element = "Error recuperando token."
                    }
                } else {
                    error.element = "Usuario o password incorrecto o usuario no registrado."
                }
                response.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
