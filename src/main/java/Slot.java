/**
 * A node held for a parent: parent names the holder while the slot is attached.
 */
public class Slot extends Node {
   /**
    * Typed Object, so a holder of any kind can be stored here.
    */
   Object parent;
}
