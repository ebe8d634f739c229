/*
 * Rebuilds a registrar's component list in the same order: each component with a non-null name is
 * replaced by a new ComponentInfo whose factory is an i_2 made from that name and the original
 * component, while unnamed components pass through unchanged.
 */
package components;

import androidx.media3.cast.i_2;

import com.google.firebase.components.ComponentRegistrar;

import componentmodel.ComponentInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentWrapper {

  public final List wrapComponents(ComponentRegistrar componentRegistrar) {
    ArrayList arrayList = new ArrayList();
    Iterator it = componentRegistrar.getComponents().iterator();
    while (it.hasNext()) {
      ComponentInfo component = (ComponentInfo) it.next();
      String name = component.name;
      if (name != null) {
        i_2 factory = new i_2(name, component, 19);
        // Every field except the factory is copied from the original component.
        component = new ComponentInfo(name, component.interfaces, component.type, component.instantiation, component.dependencies, factory, component.eager);
      }
      arrayList.add(component);
    }
    return arrayList;
  }
}
