/*
 * RecyclerView holder for guide cells. The constructor does not set item, so it must be assigned
 * separately.
 */
package cyneren;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tv.tdtspain.cyneren.item.CyneRenItemView;

public final class CyneRenItemViewHolder extends RecyclerView.ViewHolder {

  public CyneRenItemView item;

  public CyneRenItemViewHolder(View view) {
    super(view);
  }
}
