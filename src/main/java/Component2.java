/**
 * What a click on the minimap does in a world view: nothing (NONE), walk to the clicked tile
 * (FIRST) or turn to face the clicked direction (SECOND). ComponentMaps keeps one per view.
 */
public class Component2 implements Keyed {
   static final Component2 NONE = new Component2(0);
   static final Component2 FIRST = new Component2(1);
   static final Component2 SECOND = new Component2(2);

   final int id;

   Component2(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }

   public int getKey() {
      return this.id;
   }

   public int getSlot() {
      return this.id;
   }

   public int getCode(int unused) {
      return this.id;
   }
}
