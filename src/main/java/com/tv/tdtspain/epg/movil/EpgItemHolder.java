/*
 * Pairs an EPGMovilFragment with one item view and is tagged by EpgItemMarker; it has no
 * behaviour.
 */
package com.tv.tdtspain.epg.movil;

import android.view.View;

public final class EpgItemHolder implements EpgItemMarker {

    public final EPGMovilFragment fragment;
    public final View itemView;

    public EpgItemHolder(EPGMovilFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }
}
