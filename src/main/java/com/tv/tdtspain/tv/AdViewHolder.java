/*
 * Makes a Google Mobile Ads AdView the item view of a RecyclerView row and keeps a typed reference
 * to it.
 */
package com.tv.tdtspain.tv;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

/**
 * ViewHolder para el slot publicitario.
 */
public final class AdViewHolder extends RecyclerView.ViewHolder {

    public final AdView adView;

    public AdViewHolder(AdView adView) {
        super(adView);
        this.adView = adView;
    }
}
