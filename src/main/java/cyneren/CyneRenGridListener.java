/*
 * Links a CyneRenGridView to GridCallback: onDetach passes null to the grid's updateFocus.
 */
package cyneren;

import com.tv.tdtspain.cyneren.CyneRenGridView;

public final class CyneRenGridListener implements GridCallback {

  public final CyneRenGridView grid;

  public CyneRenGridListener(CyneRenGridView cyneRenGridView) {
    this.grid = cyneRenGridView;
  }

  @Override
  public final void onDetach() {
    this.grid.updateFocus(null);
  }

  /**
   * Left empty, so refresh has no effect here.
   */
  @Override
  public final void onRefresh() {
  }
}
