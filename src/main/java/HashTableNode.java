/**
 * A table of the scripts: a key type, a value type, int keys with their string or int values,
 * and the default value for keys not in it. length is stored times -1845641069 and read times
 * 224222619; defaultInt is stored times -520107957 and read times -232799901.
 */
public class HashTableNode extends Node {
   char keyType;
   char valueType;
   /**
    * Without opcode 3 the default is the four-letter text "null", not a null reference.
    */
   String defaultString = "null";
   int defaultInt;
   int length;
   int[] keys;
   String[] stringValues;
   int[] intValues;

   HashTableNode() {
   }

   /** Reads the table: opcode bytes, each followed by its value, until opcode 0. */
   void decode(ByteBuffer buffer) {
      while(true) {
         // Values are read only for opcodes 1 to 6; any other opcode reads nothing more.
         int opcode = buffer.readUnsignedByte(0);
         if(opcode == 0) {
            return;
         }

         if(opcode == 1) {
            this.keyType = (char)buffer.readUnsignedByte(0);
         } else if(opcode == 2) {
            this.valueType = (char)buffer.readUnsignedByte(0);
         } else if(opcode == 3) {
            this.defaultString = buffer.readString(0);
         } else if(opcode == 4) {
            this.defaultInt = buffer.readInt(0) * -520107957;
         } else if(opcode == 5 || opcode == 6) {
            // A count is an unsigned short, 0 to 65535. Opcode 5 gives string values, 6 int
            // values; a later 5 or 6 replaces the keys.
            int count = buffer.readUnsignedShort(0);
            this.length = count * -1845641069;
            this.keys = new int[count];
            if(opcode == 5) {
               this.stringValues = new String[count];
            } else {
               this.intValues = new int[count];
            }

            // Each key is followed directly by its value.
            for(int i = 0; i < count; ++i) {
               this.keys[i] = buffer.readInt(0);
               if(opcode == 5) {
                  this.stringValues[i] = buffer.readString(0);
               } else {
                  this.intValues[i] = buffer.readInt(0);
               }
            }
         }
      }
   }

   /** Number of keys in the table. */
   int size(byte guard) {
      // The read factor undoes the scaling applied in decode.
      return this.length * 224222619;
   }
}
