/**
 * How an entity got to its new tile in an update: by a walking, running or crawling step, or
 * placed there at once (SECONDARY, sent as 127). Looked up by id with DefinitionLoader.findById.
 */
public class MoveType extends KeyedCode {
   /**
    * Wire ids do not follow speed order: 0 is slow, 1 normal, 2 fast and 127 placed.
    */
   static final MoveType PRIMARY = new MoveType(1, MoveSpeed.NORMAL);
   /**
    * Of these four, only SECONDARY has no speed, so it is the only one for which isTeleport is
    * true.
    */
   static final MoveType SECONDARY = new MoveType(127, null);
   static final MoveType TERTIARY = new MoveType(2, MoveSpeed.FAST);
   static final MoveType QUATERNARY = new MoveType(0, MoveSpeed.SLOW);

   /** Speed of the step; null when the entity is placed without walking. */
   final MoveSpeed speed;

   MoveType(int id, MoveSpeed speed) {
      super(id);
      this.speed = speed;
   }

   boolean isTeleport() {
      return this.speed == null;
   }
}
