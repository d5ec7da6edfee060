/**
 * Represents one add-member command inside a clan channel update. It reads a display name, a
 * numeric value and a rank byte from a ByteBuffer, and later turns them into a new
 * ClanChannelMemberImpl added to a ClanChannelImpl. readEntry, readHeader and readFooter share one
 * field layout, and every apply method builds the member the same way. A read must therefore come
 * before any apply, or the member is built from default field values. A static helper also gates a
 * chat append on client state and an access check.
 */
public class ClanChannelAddMemberOp extends ClanChannelAction {
   final ClanChannelUpdate owner;

   /**
    * Holds the unsigned short read from the buffer multiplied by a fixed constant; the apply
    * methods multiply it by a second constant to get joinTime.
    */
   int index;
   byte flags;

   String label;

   static final int OPCODE_TAG = 74;

   public static final String INVALID_DATE_MESSAGE = "Date not valid.";

   public static final int MODE_ID = 90;

   static final int EPOCH_STAMP = 1076101600;

   static final int DEFAULT_LIMIT = 100;

   /**
    * Returns -1 when client.interactionDisabled is set or AccessChecker.isPermitted refuses this
    * permission and id. Otherwise every argument goes to client.chatChannel.append and its result
    * is returned. With interaction disabled and a guard of 152 or more, it throws
    * IllegalStateException instead of returning -1.
    */
   static final int resolveDateStatus(String primary, String secondary, int id, int param0, int param1, int identifier, int entryFlags, boolean flag, int permission, short guard) {
      try {
         if (client.interactionDisabled) {
            if (guard >= 152) {
               throw new IllegalStateException();
            }

            return -1;
         } else if (!AccessChecker.isPermitted(permission, id, 9280197)) {
            return -1;
         } else {
            return client.chatChannel.append(primary, secondary, id, param0, param1, identifier, entryFlags, flag, permission, -1754840576);
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "ga.mx(" + ')');
      }
   }

   @Override
   void readEntry(ByteBuffer buffer, int guard) {
      try {
         // A marker of 255 means the name follows at once. Any other byte makes the reader step
         // position back by a fixed amount and read a long before the name.
         int marker = buffer.readUnsignedByte(-197943857);
         if (marker != 255) {
            buffer.position -= 715532833;
            buffer.readLong((byte)0);
         }

         this.label = buffer.readNullableString(-613640337);
         this.index = buffer.readUnsignedShort((short)-4342) * 426238327;
         this.flags = buffer.readByteAlt2(-1966601522);
         // The trailing long is read and dropped so the position lands on the next opcode, which
         // ClanChannelUpdate reads straight after this method returns.
         buffer.readLong((byte)0);
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "ga.ab(" + ')');
      }
   }

   @Override
   void writeFrame(ClanChannelImpl channel, int guard) {
      try {
         // A new ClanChannelMemberImpl is built on every call, so entries already added to the channel are
         // never reused or changed here.
         ClanChannelMemberImpl entry = new ClanChannelMemberImpl();
         entry.displayName = new NamedEntry(this.label);
         entry.joinTime = this.index * 1230018865;
         entry.rank = this.flags;
         channel.addMemberAndNotify(entry, -308501089);
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "ga.at(" + ')');
      }
   }

   /**
    * readHeader and readFooter repeat readEntry's field layout step for step, but with no try
    * block, so failures propagate without NodeFactory.wrapError.
    */
   @Override
   void readHeader(ByteBuffer buffer) {
      int marker = buffer.readUnsignedByte(245948988);
      if (marker != 255) {
         buffer.position -= 715532833;
         buffer.readLong((byte)0);
      }

      this.label = buffer.readNullableString(320855574);
      this.index = buffer.readUnsignedShort((short)19866) * 426238327;
      this.flags = buffer.readByteAlt2(-1993548502);
      buffer.readLong((byte)0);
   }

   ClanChannelAddMemberOp(ClanChannelUpdate owner) {
      this.owner = owner;
   }

   @Override
   void readFooter(ByteBuffer buffer) {
      int marker = buffer.readUnsignedByte(-830921365);
      if (marker != 255) {
         buffer.position -= 715532833;
         buffer.readLong((byte)0);
      }

      this.label = buffer.readNullableString(859748401);
      this.index = buffer.readUnsignedShort((short)19531) * 426238327;
      this.flags = buffer.readByteAlt2(-2129686976);
      buffer.readLong((byte)0);
   }

   /**
    * writeFooter, writeBody, writeChecksum and writeEntry each build the same member as
    * writeFrame; only the last argument to addMemberAndNotify differs.
    */
   @Override
   void writeFooter(ClanChannelImpl channel) {
      ClanChannelMemberImpl entry = new ClanChannelMemberImpl();
      entry.displayName = new NamedEntry(this.label);
      entry.joinTime = this.index * 1230018865;
      entry.rank = this.flags;
      channel.addMemberAndNotify(entry, -319780623);
   }

   @Override
   void writeBody(ClanChannelImpl channel) {
      ClanChannelMemberImpl entry = new ClanChannelMemberImpl();
      entry.displayName = new NamedEntry(this.label);
      entry.joinTime = this.index * 1230018865;
      entry.rank = this.flags;
      channel.addMemberAndNotify(entry, 524330276);
   }

   @Override
   void writeChecksum(ClanChannelImpl channel) {
      ClanChannelMemberImpl entry = new ClanChannelMemberImpl();
      entry.displayName = new NamedEntry(this.label);
      entry.joinTime = this.index * 1230018865;
      entry.rank = this.flags;
      channel.addMemberAndNotify(entry, -1159475333);
   }

   @Override
   void writeEntry(ClanChannelImpl channel) {
      ClanChannelMemberImpl entry = new ClanChannelMemberImpl();
      entry.displayName = new NamedEntry(this.label);
      entry.joinTime = this.index * 1230018865;
      entry.rank = this.flags;
      channel.addMemberAndNotify(entry, 1033312011);
   }
}
