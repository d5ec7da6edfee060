/**
 * The three kinds of scene group, in the order SceneGroup.buildTypeArray lists them.
 */
public class GroupType {
   static final GroupType first = new GroupType(0);
   static final GroupType second = new GroupType(1);
   static final GroupType third = new GroupType(2);
   /**
    * id is the position in SceneGroup.buildTypeArray, 0 to 2.
    */
   final int id;

   GroupType(int id) {
      this.id = id;
   }
}
