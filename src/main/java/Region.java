/**
 * The pass of the scene update in which an NPC is added (see NpcDefinition.region and
 * EntitySync.updateViewObjects): most NPCs in the first, some after the players.
 */
public class Region {
   /**
    * Id 0 is the first pass and id 1 the later one. Only the id tells the two apart.
    */
   static final Region PRIMARY = new Region(0);
   static final Region SECONDARY = new Region(1);

   final int id;

   Region(int id) {
      this.id = id;
   }
}
