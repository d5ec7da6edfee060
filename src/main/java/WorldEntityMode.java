/**
 * How a world entity is shown, sent as an index into PRIMARY, SECONDARY and TERTIARY.
 */
public class WorldEntityMode extends KeyedCode {
   /**
    * Each constant's id, 0, 1 and 2, matches its index in that order.
    */
   static final WorldEntityMode PRIMARY = new WorldEntityMode(0);
   static final WorldEntityMode SECONDARY = new WorldEntityMode(1);
   static final WorldEntityMode TERTIARY = new WorldEntityMode(2);

   WorldEntityMode(int id) {
      super(id);
   }
}
