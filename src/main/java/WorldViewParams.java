/**
 * The kind of a world view: DEFAULT for the top-level view and the views of world entities.
 */
public class WorldViewParams {
   /**
    * The one shared DEFAULT instance; its id is 0.
    */
   static final WorldViewParams DEFAULT = new WorldViewParams(0);

   final int id;

   WorldViewParams(int id) {
      this.id = id;
   }
}
