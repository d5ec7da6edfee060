/**
 * Defines eighteen SessionState instances held in static final fields and used as identity
 * constants. The class has no instance fields, so instances differ only by reference.
 */
public class SessionState {

   static final SessionState SEVENTH;

   static final SessionState FOURTEENTH;

   static final SessionState THIRD;

   static final SessionState FOURTH;

   static final SessionState FIFTH;

   static final SessionState NINTH;

   static final SessionState FIFTEENTH;

   /**
    * FIRST and SECOND are created in their declarations, before the static block creates the other
    * sixteen, following textual order.
    */
   static final SessionState FIRST = new SessionState();

   static final SessionState TWELFTH;

   static final SessionState ELEVENTH;

   static final SessionState SIXTH;

   static final SessionState EIGHTH;

   static final SessionState THIRTEENTH;

   static final SessionState SECOND = new SessionState();

   static final SessionState TENTH;

   static final SessionState SIXTEENTH;

   static final SessionState SEVENTEENTH;

   static final SessionState EIGHTEENTH;

   static BuildType cacheLoader;

   static final int CAPACITY = 512;

   static {
      THIRD = new SessionState();
      FOURTH = new SessionState();
      FIFTH = new SessionState();
      SIXTH = new SessionState();
      SEVENTH = new SessionState();
      EIGHTH = new SessionState();
      NINTH = new SessionState();
      TENTH = new SessionState();
      ELEVENTH = new SessionState();
      TWELFTH = new SessionState();
      THIRTEENTH = new SessionState();
      FOURTEENTH = new SessionState();
      FIFTEENTH = new SessionState();
      SIXTEENTH = new SessionState();
      SEVENTEENTH = new SessionState();
      EIGHTEENTH = new SessionState();
   }

   /**
    * Package-private, so new instances can only be made from code in the same package.
    */
   SessionState() {
   }
}
