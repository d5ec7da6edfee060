/**
 * Command that holds one string and copies it into a ClanSettings's text field.
 */
public class ClanSetNameEffect extends Effect {
   static int[] scratchIndices;
   final ClanSettingsUpdate owner;

   String text;

   public static final int MAX_TEXT_LENGTH = 300;

   static PlayerEntity cachedDef;

   static final int TEXT_OPCODE = 93;

   public static final int FLAG_SHIFT_21 = 2097152;

   /**
    * Reads the text, then an int that is dropped, leaving the buffer past both fields.
    */
   void readText(ByteBuffer buffer) {
      this.text = buffer.readString(832156060);
      buffer.readInt((short)256);
   }

   /**
    * Same reads as readText, with failures rewrapped through NodeFactory.wrapError.
    */
   @Override
   void readFields(ByteBuffer buffer, int guard) {
      try {
         this.text = buffer.readString(875412861);
         buffer.readInt((short)256);
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gb.ab(" + ')');
      }
   }

   /**
    * Returns map.baseY multiplied by a fixed constant; no text is involved.
    */
   public static int textSize(CollisionMap map) {
      return map.baseY * 2067336551;
   }

   /**
    * applyText, applyTextAlt and applyStateChecked all overwrite table.text with the held string,
    * replacing any earlier value.
    */
   void applyText(ClanSettings table) {
      table.text = this.text;
   }

   ClanSetNameEffect(ClanSettingsUpdate owner) {
      this.owner = owner;
   }

   void applyTextAlt(ClanSettings table) {
      table.text = this.text;
   }

   @Override
   void applyStateChecked(ClanSettings table, int guard) {
      try {
         table.text = this.text;
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gb.at(" + ')');
      }
   }

   /**
    * Does nothing when NameCodec.display is null. Otherwise it builds a TEXT_MESSAGE packet on the
    * client's writer and writes the measured length ahead of the string. It then queues the packet
    * with PacketWriter2.enqueue.
    */
   static final void sendTextMessage(String message, int guard) {
      try {
         if (NameCodec.display == null) {
            if (guard >= 514044863) {
               throw new IllegalStateException();
            }

            return;
         }

         Packet packet = PacketFactory.create(PacketType.TEXT_MESSAGE, client.packetWriter.outputStream, -488156834);
         packet.payload.writeLength(WorldMapRegion2.measureLength(message, -1571340601), 1928034281);
         ByteBuffer.writeStringStaticChecked(packet.payload, message, 750862773);
         PacketWriter2.enqueue(client.packetWriter, packet, -1276959728);
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gb.ot(" + ')');
      }
   }
}
