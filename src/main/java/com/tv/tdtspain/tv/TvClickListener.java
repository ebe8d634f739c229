/*
 * Sends a click to one of four handlers, chosen by mode. Mode 0 passes a Channel to the list
 * adapter's onChannelClick. Mode 1 passes it to the player adapter's click handler. Mode 2 selects
 * a guide program, and any other mode selects a schedule entry. The target and item must have the
 * types each mode casts to, or the click throws ClassCastException.
 */
package com.tv.tdtspain.tv;

import android.view.View;


import app.catalog.Channel;
import guide.GuideHost;
import cyneren.CyneRenFragment;
import guidemodel.ProgramEntry;
import state.GuideState;

/**
 * mode 0: canal de la lista, 1: canal del reproductor,
 * 2: programa de la guía, otro valor: horario de la guía.
 */
public final class TvClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object item;

    public TvClickListener(Object target, Object item, int mode) {
        this.mode = mode;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ChannelAdapter adapter = (ChannelAdapter) target;
                Channel channel = (Channel) item;
                adapter.onChannelClick.invoke(channel);
                return;
            }
            case 1: {
                com.tv.tdtspain.videoplayer.ChannelAdapter adapter = (com.tv.tdtspain.videoplayer.ChannelAdapter) target;
                Channel channel = (Channel) item;
                adapter.getClickHandler().invoke(channel);
                return;
            }
            case 2: {
                // For modes 2 and above, the target must be both a GuideHost and a
                // CyneRenFragment.
                GuideHost host = (GuideHost) target;
                ProgramEntry program = (ProgramEntry) item;
                CyneRenFragment fragment = (CyneRenFragment) host;
                // The shared GuideState is set before the fragment is told, so code run by
                // onProgramSelected already sees the new program.
                GuideState.selectedProgram = program;
                fragment.onProgramSelected(program);
                return;
            }
            default: {
                GuideHost host = (GuideHost) target;
                ProgramEntry schedule = (ProgramEntry) item;
                CyneRenFragment fragment = (CyneRenFragment) host;
                // Unlike mode 2, a schedule click leaves GuideState.selectedProgram unchanged.
                fragment.onScheduleSelected(schedule);
                return;
            }
        }
    }
}
