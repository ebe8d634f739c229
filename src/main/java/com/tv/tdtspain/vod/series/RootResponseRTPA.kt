/*
 * Gson root for a response whose VOD key holds nested arrays, read as a list of lists of
 * ProgramaRTPA.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class RootResponseRTPA(
	@SerializedName("fecha_creacion") val fechaCreacion: String,
	@SerializedName("VOD") val vod: List<List<ProgramaRTPA>>
){
	
	override fun toString(): String {
		return "RootResponseRTPA(fechaCreacion=$fechaCreacion, vod=$vod)"
	}
	
}
