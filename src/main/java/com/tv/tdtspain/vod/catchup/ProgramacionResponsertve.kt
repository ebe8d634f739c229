/*
 * Maps an RTVE channel schedule: the day, a current-item number, the channel name and id, and the
 * "items" array of programs.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ProgramacionResponsertve(
    @SerializedName("diahoy") val diaHoy: String,
    @SerializedName("itemahora") val itemAhora: Int,
    @SerializedName("nombreCanal") val nombreCanal: String,
    @SerializedName("uidCanal") val uidCanal: String,
    @SerializedName("items") val programas: List<Programartve>
)
