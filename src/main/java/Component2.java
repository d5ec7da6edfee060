/**
 * What a click on the minimap does in a world view: nothing (NONE), walk to the clicked tile
 * (FIRST) or turn to face the clicked direction (SECOND). ComponentMaps keeps one per view.
 */
public class Component2 extends KeyedCode {
   static final Component2 NONE = new Component2(0);
   static final Component2 FIRST = new Component2(1);
   static final Component2 SECOND = new Component2(2);

   Component2(int id) {
      super(id);
   }
}
