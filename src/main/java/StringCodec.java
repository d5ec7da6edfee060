/**
 * Reads and writes String values through a ByteBuffer. Every write path casts the object to String
 * and hands it to ByteBuffer.writeStringStaticChecked, and every read path returns
 * buffer.readString. The entry points differ only in the constant they pass and in whether runtime
 * errors are wrapped by NodeFactory.wrapError.
 */
final class StringCodec implements Codec {

   @Override
   public void writeObject(Object value, ByteBuffer buffer) {
      // The cast happens before writeString's try, so a value that is not a String throws an
      // unwrapped ClassCastException.
      writeString((String)value, buffer, (short)11);
   }

   void writeString(String value, ByteBuffer buffer, short check) {
      try {
         ByteBuffer.writeStringStaticChecked(buffer, value, 714252175);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wl.ae(" + ')');
      }
   }

   @Override
   public Object readObject(ByteBuffer buffer) {
      return buffer.readString(-1257925527);
   }

   @Override
   public void writeValue(Object value, ByteBuffer buffer, int check) {
      try {
         // Here the cast is inside the try, so a ClassCastException comes back wrapped with this
         // method's tag.
         this.writeString((String)value, buffer, (short)7166);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wl.ab(" + ')');
      }
   }

   @Override
   public void writeObjectPlain(Object value, ByteBuffer buffer) {
      this.writeString((String)value, buffer, (short)18516);
   }

   @Override
   public Object readValue(ByteBuffer buffer, short check) {
      try {
         return buffer.readString(-3825141);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "wl.at(" + ')');
      }
   }

   void writeStringRaw(String value, ByteBuffer buffer) {
      ByteBuffer.writeStringStaticChecked(buffer, value, 1565785772);
   }

   void writePrefixedString(String value, ByteBuffer buffer) {
      ByteBuffer.writeStringStaticChecked(buffer, value, 682695796);
   }

   @Override
   public Object readString(ByteBuffer buffer) {
      return buffer.readString(-1042770906);
   }

   void writeStringBody(String value, ByteBuffer buffer) {
      ByteBuffer.writeStringStaticChecked(buffer, value, 718487107);
   }

   /**
    * For a non-null codec only the static write runs; the codec object itself is not used.
    */
   public static void writeStringStatic(StringCodec codec, String value, ByteBuffer buffer) {
      if (codec == null) {
         codec.writeStringDirect(value, buffer);
      }

      ByteBuffer.writeStringStaticChecked(buffer, value, 819136204);
   }

   void writeStringDirect(String value, ByteBuffer buffer) {
      ByteBuffer.writeStringStaticChecked(buffer, value, 819136204);
   }
}
