/*
 * Keeps a cached copy of a remote file in step with a version string published on a server.
 * checkVersionAndUpdate compares the stored version preference with the server's, records the new
 * one and calls downloadFile, restoring the old value if the download reports failure.
 * downloadFile writes the body into the cache directory and unpacks names ending in .gz beside the
 * original. readCachedContent later reads that unpacked copy. All network calls are synchronous.
 */
package com.tv.tdtspain.utilidades

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.catalog.AppState
import app.catalog.Version
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

class CachedFileDownloader(
		val versionPrefKey: String,
		val versionUrl: String,
		val downloadUrl: String,
		val fileName: String,
		val context: Context
) {
	// --- PROCESO PRINCIPAL ---
	fun checkVersionAndUpdate() {
		// 1. Obtener versión guardada
		val saved = AppUtils.getPreference(context, versionPrefKey, "") as String

		try {
			// 2. Consultar servidor (Usando OkHttp)
			// Configuración para timeout rápido en consulta de texto
			val client = OkHttpClient.Builder().callTimeout(2, TimeUnit.SECONDS).build()

			val builder = Request.Builder()
			builder.url(versionUrl)
			// A timeout or a failed parse is only logged, before the preference is touched, so the
			// stored version stays as it was.
			val json = client.newCall(builder.build()).execute()

			if (json.isSuccessful) {
				val result = json.body.string()

				val gson = Gson()
				val type = object : TypeToken<Version>() {}.type
				val version = gson.fromJson<Version>(result, type)

				// Si la versión es diferente, actualizamos
				if (saved != version.version) {
					AppUtils.setPreference(context, versionPrefKey, version.version)

					// Descargamos el archivo (si falla, revertimos la versión guardada)
					if (!downloadFile(saved)) {
						AppUtils.setPreference(context, versionPrefKey, saved)
					}
				}
			} else {
				json.close()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// --- DESCARGA DE ARCHIVO ---
	fun downloadFile(oldVersion: String): Boolean {
		val outputFile = File(context.getCacheDir(), fileName)
		val needsUnzip = fileName.endsWith(".gz")

		// Si la versión anterior está vacía, usamos 0
		val versionParam = if (oldVersion.isEmpty()) "0" else oldVersion
		// The query sends the version the client still holds, not the new one; with nothing stored
		// it sends version=0.
		val fullUrl = "$downloadUrl?version=$versionParam&disp=${AppState.deviceType}"

		// Configuración para timeout en descarga
		val client = OkHttpClient.Builder()
				.connectTimeout(2, TimeUnit.SECONDS)
				.readTimeout(5, TimeUnit.SECONDS)
				.build()

		try {
			val builder = Request.Builder()
			builder.url(fullUrl)

			// Ejecutamos la descarga de forma síncrona
			client.newCall(builder.build()).execute().use() { response ->
				if (!response.isSuccessful) return false
				response.body?.byteStream()?.use { input ->
					outputFile.outputStream().use { output -> input.copyTo(output) }
				}
				if (needsUnzip) {
					// Example: data.json.gz is saved under that name and unpacked to data.json in
					// the same cache folder, and the .gz copy is kept.
					decompressGzip(outputFile, File(context.cacheDir, fileName.replace(".gz", "")))
				}

				return true
			}
		} catch (e: IOException) {
			e.printStackTrace()
			return false
		}
	}

	// --- AUXILIARES ---
	fun readCachedContent(): String {
		try {
			val cacheDir = context.cacheDir
			// Uses the name without .gz, so a gzip download is read in its decompressed form; a
			// missing or unreadable file gives an empty string.
			val file = File(cacheDir, fileName.replace(".gz", ""))
			if (file.exists()) {
				return file.readText()
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		return ""
	}

	companion object {
		@JvmStatic
		@Throws(IOException::class)
		fun decompressGzip(inputFile: File, outputFile: File) {
			// Rejects a missing input or an existing read-only output before any stream is opened.
			if ( !inputFile.exists() ) throw IllegalArgumentException("El archivo de entrada no existe")
			if ( outputFile.exists() && !outputFile.canWrite() ) throw IllegalArgumentException("No se puede escribir en el archivo de salida")

			inputFile.inputStream().use { input ->
				GZIPInputStream(input).use { gzipInput ->
					outputFile.outputStream().use { output ->
						gzipInput.copyTo(output)
					}
				}
			}
		}
	}
}
