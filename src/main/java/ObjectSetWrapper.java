/*
 * Exposes the world views held by a WorldView2's worldEntities collection as an IndexedObjectSet.
 * Both indexed lookup and iteration map each WorldEntity to its worldView, so callers see only the
 * views.
 */
import com.google.common.collect.Iterators;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

class ObjectSetWrapper implements IndexedObjectSet {
  public final WorldView2 source;

  public WorldView2 getEntry(int index) {
    WorldEntity state = (WorldEntity) this.source.worldEntities.get(index);
    // An index with no entity gives null rather than an exception.
    return (state == null) ? null : state.worldView;
  }

  public Object byIndex(int index) {
    return getEntry(index);
  }

  @Override
  public Iterator iterator() {
    return Iterators.transform(this.source.worldEntities.iterator(), entry -> ((WorldEntity) entry).worldView);
  }

  public static IndexedElement getElement(ElementList array, int index) {
    if (array == null) {
      array.refresh();
    }
    // An index at or beyond the element count gives null instead of reading past the live
    // elements.
    if (index >= array.count((byte) -97)) {
      return null;
    }
    return array.elements[index];
  }

  public ObjectSetWrapper(WorldView2 source) {
    this.source = source;
  }
}
