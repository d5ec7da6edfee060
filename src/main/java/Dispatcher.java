/**
 * Defines a fixed set of shared Dispatcher instances, each built from a small integer id that is
 * kept only in scaled form in value. It also has static helpers that read an editor's scroll
 * field, pass a socket to validate, and fetch the client's scene. A RuntimeException in getScene
 * is rethrown through NodeFactory.wrapError with a method tag.
 */
public class Dispatcher {
   public final int value;
   public static final int STATE_LIMIT = 12;
   static final Dispatcher CASTING = new Dispatcher(9);
   static final Dispatcher RUNNING = new Dispatcher(4);
   public static final Dispatcher ATTACKING = new Dispatcher(5);
   public static final Dispatcher WALKING = new Dispatcher(3);
   static final Dispatcher NONE = new Dispatcher(0);
   static final Dispatcher IDLE = new Dispatcher(1);
   static final Dispatcher STUNNED = new Dispatcher(10);
   public static final Dispatcher JUMPING = new Dispatcher(11);
   static final Dispatcher CLIMBING = new Dispatcher(12);
   static final Dispatcher FLYING = new Dispatcher(13);
   static final Dispatcher DEAD = new Dispatcher(6);
   static final Dispatcher HURT = new Dispatcher(2);
   static final Dispatcher SWIMMING = new Dispatcher(7);
   static final Dispatcher FALLING = new Dispatcher(8);

   /**
    * The id is multiplied by a fixed constant and the product wraps in int arithmetic, so value is
    * not the id itself; code comparing states must use value consistently.
    */
   Dispatcher(int id) {
      this.value = id * -69705223;
   }

   /**
    * Returns the editor's scrollX field scaled by a constant; no other state is read or changed.
    */
   public static int readFlags(TextEditor editor) {
      return editor.scrollX * -39205239;
   }

   public static void ensureOpen(TlsSocket sink, boolean flag) {
      if(sink == null) {
         sink.validate();
      }

   }

   /**
    * The argument is ignored; the result is whatever client.scene holds at the time of the call,
    * and may be null.
    */
   public static Scene getScene(int unused) {
      try {
         return client.scene;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ij.jk(" + ')');
      }
   }
}
