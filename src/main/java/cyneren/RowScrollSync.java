/*
 * Keeps guide rows in step horizontally. When a watched RecyclerView scrolls sideways, the
 * fragment's row offsets are synced first and then each row in the fragment's row container is
 * scrolled by the same dx.
 */
package cyneren;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.tdtspain.R;

public final class RowScrollSync extends RecyclerView.OnScrollListener {

  public final CyneRenFragment presenter;

  public RowScrollSync(CyneRenFragment cyneRenFragment) {
    this.presenter = cyneRenFragment;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
  }

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    // A scroll with no horizontal part needs no syncing.
    if (dx == 0) {
      return;
    }
    CyneRenFragment cyneRenFragment = this.presenter;
    CyneRenFragment.syncRowOffsets(cyneRenFragment);
    ViewGroup rowContainer = cyneRenFragment.getRowContainer();
    int childCount = rowContainer.getChildCount();
    for (int childIndex = 0; childIndex < childCount; childIndex++) {
      // Every child of the container is expected to hold a view with id row.
      View rowGrid = rowContainer.getChildAt(childIndex)
          .findViewById(R.id.row);
      rowGrid.scrollBy(dx, 0);
    }
  }
}
