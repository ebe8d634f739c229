/*
 * Groups the image variants an A3Media item may offer, each read from its own upper-case JSON key
 * into a camel-case property.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * All ten variants are nullable, so any key missing from the response reads as null, and a caller
 * wanting an image must check each variant it tries.
 */
data class ImageTypesA3Media(
    @SerializedName("HORIZONTAL")
    val horizontal: ImageVariant?,
    @SerializedName("HORIZONTAL_CLEAN")
    val horizontalClean: ImageVariant?,
    @SerializedName("HORIZONTAL_CLEAN_LEFT_MARGIN")
    val horizontalCleanLeftMargin: ImageVariant?,
    @SerializedName("HORIZONTAL_HIGHLIGHTED")
    val horizontalHighlighted: ImageVariant?,
    @SerializedName("VERTICAL")
    val vertical: ImageVariant?,
    @SerializedName("VERTICAL_CLEAN")
    val verticalClean: ImageVariant?,
    @SerializedName("VERTICAL_HIGHLIGHTED")
    val verticalHighlighted: ImageVariant?,
    @SerializedName("HORIZONTAL_CLEAN_ALTERNATE")
    val horizontalCleanAlternate: ImageVariant?,
    @SerializedName("HORIZONTAL_CLEAN_LEFT_MARGIN_ALTERNATE")
    val horizontalCleanLeftMarginAlternate: ImageVariant?,
    @SerializedName("VERTICAL_CLEAN_ALTERNATE")
    val verticalCleanAlternate: ImageVariant?
)
