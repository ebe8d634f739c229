/*
 * Routes a click to one of eight actions picked by key, with the three Object fields holding
 * whatever that action needs. Keys 0 to 6 forward a clicked item and a position read from its view
 * holder to the owning adapter's callback. Key 7 and every other key open a single-choice dialog
 * of DaySelectorItem labels, with the fragment's current day or day-time index checked and a
 * DialogClickListener handling the pick.
 */
package com.tv.tdtspain.vod.seguirviendo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.tv.tdtspain.R;
import com.tv.tdtspain.tv.DialogClickListener;
import com.tv.tdtspain.vod.series.ChannelAdapter;
import com.tv.tdtspain.vod.series.ChannelViewHolder;
import com.tv.tdtspain.vod.series.SeriesAdapter;
import com.tv.tdtspain.vod.series.SeriesChapterViewHolder;
import com.tv.tdtspain.vod.series.SeriesChapterAdapter;
import com.tv.tdtspain.vod.catchup.ProgramAdapter;
import com.tv.tdtspain.vod.catchup.ProgramViewHolder;

import app.catalog.Serie;
import app.catalog.U7dChannel;
import app.catalog.U7dEvent;

import kotlin.collections.CollectionsKt;

import cyneren.CyneRenFragment;

import dayselector.DaySelectorItem;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// One listener class serves several adapters and dialogs; the key selects the action.
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 7 have their own case, and any other value falls to the
     * default day-time dialog.
     */
    public final int key;
    /**
     * The adapter for keys 0 to 6, or the DaySelectorItem list for the dialog branches.
     */
    public final Object what;
    /**
     * The view holder for keys 0 to 6, or the view the dialogs pass on as anchor.
     */
    public final Object where;
    /**
     * The clicked item for keys 0 to 6, or the CyneRenFragment for the dialog branches.
     */
    public final Object which;

    /**
     * Parameters come as what, key, which, where, not in field order; a key that does not match
     * the object types makes onClick throw ClassCastException.
     */
    public ClickActionListener(final Object what, final int key, final Object which, final Object where) {
        this.key = key;
        this.what = what;
        this.which = which;
        this.where = where;
    }

    @Override
    public final void onClick(final View view) {
        // The default label sits between cases, which a Java switch allows, so it catches every
        // key outside 0 to 7.
        switch (key) {
            case 7: {
                final ArrayList<DaySelectorItem> days = (ArrayList<DaySelectorItem>) what;
                final CyneRenFragment fragment = (CyneRenFragment) which;
                final View anchorView = (View) where;
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.cyneren_day_selector_title);
                // For a Collection this is its size, so the list is sized to the number of days;
                // 10 applies only to a non-Collection.
                final int capacity = CollectionsKt.collectionSizeOrDefault(days, 10);
                final List labels = new ArrayList(capacity);
                final Iterator<DaySelectorItem> iterator = days.iterator();
                while (iterator.hasNext()) {
                    final DaySelectorItem item = iterator.next();
                    labels.add(item.label);
                }
                // Copying into a String array means every label must be a String, or toArray
                // throws ArrayStoreException; String[] passes as CharSequence[] because Java
                // arrays are covariant.
                final CharSequence[] items = (CharSequence[]) labels.toArray(new String[0]);
                // An index of -1 shows the dialog with no day checked.
                final int checkedItem = fragment.selectedDayIndex;
                // Mode 1 takes fragment, anchor view and days in that order; the default branch's
                // mode 2 passes the days first.
                final DialogClickListener onClickListener = new DialogClickListener(1, fragment, anchorView, days);
                builder.setSingleChoiceItems(items, checkedItem, onClickListener);
                builder.show();
                break;
            }default: {
                final List days = (List) what;
                final CyneRenFragment fragment = (CyneRenFragment) which;
                final View anchorView = (View) where;
                final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.cyneren_day_time_selector_title);
                final int capacity = CollectionsKt.collectionSizeOrDefault(days, 10);
                final List labels = new ArrayList(capacity);
                final Iterator iterator = days.iterator();
                while (iterator.hasNext()) {
                    labels.add(((DaySelectorItem) iterator.next()).label);
                }
                final CharSequence[] items = (CharSequence[]) labels.toArray(new String[0]);
                // Reads the day-time index, not the day index that key 7 uses.
                final int checkedItem = fragment.selectedDayTimeIndex;
                final DialogClickListener onClickListener = new DialogClickListener(2, days, fragment, anchorView);
                builder.setSingleChoiceItems(items, checkedItem, onClickListener);
                builder.show();
                break;
            }case 4: {
                final ChannelAdapter adapter = (ChannelAdapter) what;
                final U7dChannel channel = (U7dChannel) which;
                final ChannelViewHolder holder = (ChannelViewHolder) where;
                // Unlike the other keys, this passes one less than the display position: a holder
                // at display position 3 reports index 2.
                adapter.getCallback().invoke(channel, holder.getDisplayPosition() - 1);
                break;
            }case 5: {
                // Key 5 uses the catch-up package's ChannelAdapter and holder, while key 4 uses
                // the series package's classes of the same names.
                final com.tv.tdtspain.vod.catchup.ChannelAdapter adapter = (com.tv.tdtspain.vod.catchup.ChannelAdapter) what;
                final U7dChannel channel = (U7dChannel) which;
                final com.tv.tdtspain.vod.catchup.ChannelViewHolder holder = (com.tv.tdtspain.vod.catchup.ChannelViewHolder) where;
                adapter.getClickHandler().invoke(channel, holder.getBoundPosition());
                break;
            }case 6: {
                final ProgramAdapter adapter = (ProgramAdapter) what;
                final U7dEvent program = (U7dEvent) which;
                final ProgramViewHolder holder = (ProgramViewHolder) where;
                adapter.getCallback().invoke(program, holder.getBoundPosition());
                break;
            }case 0: {
                final HorizontalSeriesAdapter adapter = (HorizontalSeriesAdapter) what;
                final Serie serie = (Serie) which;
                final SerieViewHolder holder = (SerieViewHolder) where;
                adapter.getClickHandler().invoke(serie, holder.getBoundPosition());
                break;
            }case 1: {
                final U7dAdapter adapter = (U7dAdapter) what;
                final U7dEvent event = (U7dEvent) which;
                final U7dViewHolder holder = (U7dViewHolder) where;
                adapter.getClickHandler().invoke(event, holder.getCurrentPosition());
                break;
            }case 2: {
                final SeriesChapterAdapter adapter = (SeriesChapterAdapter) what;
                final U7dEvent event = (U7dEvent) which;
                final SeriesChapterViewHolder holder = (SeriesChapterViewHolder) where;
                adapter.getListener().invoke(event, holder.getBoundPosition());
                break;
            }case 3: {
                final SeriesAdapter adapter = (SeriesAdapter) what;
                final Serie serie = (Serie) which;
                // Key 3 uses the series package's SerieViewHolder, while key 0 uses the one in
                // this package.
                final com.tv.tdtspain.vod.series.SerieViewHolder holder = (com.tv.tdtspain.vod.series.SerieViewHolder) where;
                adapter.getItemCallback().invoke(serie, holder.getItemPosition());
                break;
            }
        }
    }
}
