/**
 * What a click on the minimap does in a world view: nothing (NONE), walk to the clicked tile
 * (FIRST) or turn to face the clicked direction (SECOND). WorldViewManager keeps one per view.
 */
public class MinimapClickMode extends KeyedCode {
   static final MinimapClickMode NONE = new MinimapClickMode(0);
   static final MinimapClickMode FIRST = new MinimapClickMode(1);
   static final MinimapClickMode SECOND = new MinimapClickMode(2);

   MinimapClickMode(int id) {
      super(id);
   }
}
