/*
 * Two hooks, onDetach and onRefresh. CyneRenGridListener implements both.
 */
package cyneren;

public interface GridCallback {

  void onDetach();

  void onRefresh();
}
