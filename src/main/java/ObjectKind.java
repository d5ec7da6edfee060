/**
 * Four shared constant kinds, codes 0 to 3, each holding its fixed integer code.
 */
public class ObjectKind {
   final int code;
   static final ObjectKind DEFAULT_KIND = new ObjectKind(0);
   static final ObjectKind KIND_ONE = new ObjectKind(1);
   public static final ObjectKind KIND_TWO = new ObjectKind(2);
   static final ObjectKind KIND_THREE = new ObjectKind(3);


   ObjectKind(int code) {
      this.code = code;
   }
}
