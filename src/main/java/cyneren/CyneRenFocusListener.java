/*
 * Turns global focus changes into selection callbacks for a CyneRenGridView. Unless the newly
 * focused view is the one the grid marked as pending, the grid is first told about it, and then
 * the view's parents are walked to check it sits inside the grid. An item view reports its program
 * schedule, a channel container reports the channel of its sibling row grid, and focus outside the
 * grid reports a null program. Program callbacks cast the listener to CyneRenFragment.
 */
package cyneren;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.tv.tdtspain.R;
import com.tv.tdtspain.cyneren.CyneRenGridView;
import com.tv.tdtspain.cyneren.item.CyneRenItemView;
import com.tv.tdtspain.cyneren.row.CyneRenRowGridView;

import guidemodel.GuideChannel;
import guidemodel.ProgramEntry;

public final class CyneRenFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {

  public final CyneRenGridView grid;

  public CyneRenFocusListener(CyneRenGridView cyneRenGridView) {
    this.grid = cyneRenGridView;
  }

  @Override
  public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
    CyneRenGridView gridView = this.grid;
    if (newFocus != gridView.pendingFocus) {
      gridView.updateFocus(newFocus);
    }
    // pendingFocus is cleared on every change, so it skips updateFocus at most once.
    gridView.pendingFocus = null;
    if (newFocus != null) {
      ViewParent parent = newFocus.getParent();
      View rowView = null;
      // Reaching the grid means newFocus is inside it, and each branch there returns. Running out
      // of parents falls through to the null-program report at the end.
      while (parent != null) {
        if (parent != gridView) {
          parent = parent.getParent();
        } else {
          gridView.focusedView = newFocus;
          if (newFocus instanceof CyneRenItemView) {
            View scrollTarget = gridView.scrollTarget;
            // When a scroll target is set and is not this item, no program is reported. Control
            // moves on to the container check and then clears the target.
            if (scrollTarget == null || scrollTarget.equals(newFocus)) {
              ChannelSelectionListener channelSelectionListener =
                  gridView.selectionListener;
              if (channelSelectionListener != null) {
                ProgramEntry schedule =
                    ((CyneRenItemView) newFocus).getSchedule();
                ((CyneRenFragment) channelSelectionListener).onProgramSelected(
                    schedule);
              }
              gridView.scrollTarget = null;
              return;
            }
          }
          // Any other view inside the grid, such as an item skipped above, reports nothing and
          // only clears the scroll target.
          if (newFocus.getId() == R.id.cyneren_channel_container) {
            ViewParent containerParent = newFocus.getParent();
            ViewGroup viewGroup = containerParent instanceof ViewGroup ? (ViewGroup) containerParent : null;
            if (viewGroup != null) {
              // Picks the first CyneRenRowGridView among the container's siblings. A null child
              // throws IndexOutOfBoundsException.
              for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View next = viewGroup.getChildAt(index);
                if (next == null) {
                  throw new IndexOutOfBoundsException();
                }
                if (next instanceof CyneRenRowGridView) {
                  rowView = next;
                  break;
                }
              }
            }
            CyneRenRowGridView rowGridView =
                rowView instanceof CyneRenRowGridView ? (CyneRenRowGridView) rowView : null;
            GuideChannel channel = rowGridView != null ? rowGridView.getChannel() : null;
            if (channel != null) {
              ChannelSelectionListener listener = gridView.selectionListener;
              if (listener != null) {
                listener.onChannelSelected(channel);
              }
            } else {
              // If there is no row grid or no channel, the error is logged and a null program is
              // reported instead.
              Log.e(CyneRenGridView.TAG,
                  "Unable to determine channel for current selection!");
              ChannelSelectionListener listener =
                  gridView.selectionListener;
              if (listener != null) {
                ((CyneRenFragment) listener).onProgramSelected(null);
              }
            }
          }
          gridView.scrollTarget = null;
          return;
        }
      }
    }
    // Reached when newFocus is null or lies outside the grid.
    ChannelSelectionListener fallbackListener =
        gridView.selectionListener;
    if (fallbackListener != null) {
      ((CyneRenFragment) fallbackListener).onProgramSelected(null);
    }
  }
}
