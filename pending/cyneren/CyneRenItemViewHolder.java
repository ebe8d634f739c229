package cyneren;

import android.view.View;

import androidx.recyclerview.widget.a1_2;

import com.tv.tdtspain.cyneren.item.CyneRenItemView;

public final class CyneRenItemViewHolder extends a1_2 {

  /**
   * Not set by the constructor; it stays null until assigned.
   */
  public CyneRenItemView item;

  public CyneRenItemViewHolder(View view) {
    super(view);
  }
}
