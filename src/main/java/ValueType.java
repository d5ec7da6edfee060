/**
 * The value types of a TypedArray under the names ChatLineQueue compares them by; the same
 * objects as Flags.intType, longType and stringType.
 */
public class ValueType {
   /**
    * These are read once when ValueType initialises, so a later reassignment of the Flags fields
    * is not seen here.
    */
   static final Flags INT = Flags.intType;
   static final Flags LONG = Flags.longType;
   static final Flags STRING = Flags.stringType;
}
