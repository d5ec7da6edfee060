/**
 * Holds one batch of clan channel changes, a group id, a version and an ordered queue of commands
 * parsed from a ByteBuffer, and applies them in order to a ClanChannelImpl. Each reader takes two
 * longs, then reads opcodes until a 0, turning opcodes 1 to 5 into action objects that read their
 * own fields. The run methods apply the queue only when the channel's hash and joinTime match the
 * stored ids, both sides scaled by constants, then add a fixed step to joinTime; a mismatch
 * throws. Static helpers for typed-array copying, range work, int reversal and digit parsing sit
 * alongside.
 */
public class ClanChannelUpdate {
   static final int SCRIPT_TYPE_A = 2;
   public static final int MAX_ORDER = 65;
   static final int SCRIPT_TYPE_B = 3;
   static final int SCRIPT_TYPE_C = 5;
   /**
    * Stored as the read long times a constant; every run method compares it with channel.hash
    * before touching the channel.
    */
   long groupId;
   /**
    * Stored as the read long times a constant; it must equal the channel's scaled joinTime before
    * any command runs.
    */
   public long versionId = 4245655601208637317L;
   /**
    * Commands in wire order: pushBack keeps the order they were read, and the run methods walk
    * them from firstNode.
    */
   IterableNodeDeque commands = new IterableNodeDeque();
   static final int SCRIPT_TYPE_D = 3;
   static final int SCRIPT_TYPE_E = 1;

   /**
    * Copies length elements from source to target, picking the int, long or object backing array
    * by source.type. Target is expected to share that type, since only source.type is checked. For
    * int and long arrays the copy is skipped unless guard equals 1910947913, while object arrays
    * are copied whatever the guard. Bad offsets or lengths make System.arraycopy throw, and that
    * exception is rewrapped.
    */
   static void copyArrayData(TypedArray source, int sourceOffset, TypedArray target, int targetOffset, int length, int guard) {
      try {
         if (ArrayType.INT == source.type) {
            if (guard != 1910947913) {
               return;
            }

            System.arraycopy(source.intData, sourceOffset, target.intData, targetOffset, length);
         } else if (ArrayType.LONG == source.type) {
            if (guard != 1910947913) {
               return;
            }

            System.arraycopy(source.longData, sourceOffset, target.longData, targetOffset, length);
         } else {
            System.arraycopy(source.objData, sourceOffset, target.objData, targetOffset, length);
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.bj(" + ')');
      }
   }

   /**
    * Parses the whole update at construction. The guard 26035 is above the 2000 threshold that
    * readEntries checks, so parsing goes ahead.
    */
   public ClanChannelUpdate(ByteBuffer buffer) {
      readEntries(this, buffer, (short)26035);
   }

   /**
    * Applies each queued command through writeFrame when both the id and version checks pass, then
    * advances channel.joinTime. A failed check, or a guard of -1098491901 with a matching id,
    * throws. That throw lands in the catch and is rewrapped by NodeFactory.wrapError.
    */
   public void execute(ClanChannelImpl channel, int guard) {
      try {
         if (channel.hash == this.groupId * -6942288683400013351L) {
            if (guard == -1098491901) {
               throw new IllegalStateException();
            }

            if (-7827761027663485443L * channel.joinTime == this.versionId * 7482336616541902515L) {
               for(ClanChannelAction command = (ClanChannelAction)this.commands.firstNode(); null != command; command = (ClanChannelAction)this.commands.pollNext()) {
                  if (guard == -1098491901) {
                     throw new IllegalStateException();
                  }

                  command.writeFrame(channel, 2002767604);
               }

               // The step is added only after every command has run, so a command that throws
               // leaves joinTime unchanged.
               channel.joinTime += -1040068125452116139L;
               return;
            }
         }

         throw new RuntimeException("");
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.at(" + ')');
      }
   }

   /**
    * Same wire layout as readEntries: two header longs, then opcode-tagged commands ending at a 0
    * byte. An unknown opcode throws before anything more is read, and commands read before it stay
    * queued.
    */
   void readCommandsCompact(ByteBuffer buffer) {
      this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
      this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

      // Example: bytes 1, then the add-member fields, then 0 queue one ClanChannelAddMemberOp and
      // stop the loop.
      for(int opcode = buffer.readUnsignedByte(-1004451339); opcode != 0; opcode = buffer.readUnsignedByte(229428755)) {
         ClanChannelAction command;
         if (1 == opcode) {
            command = new ClanChannelAddMemberOp(this);
         } else if (opcode == 4) {
            command = new CubicSolver(this);
         } else if (3 == opcode) {
            command = new ClanMemberUpdateOp(this);
         } else if (opcode == 2) {
            command = new ClanChannelUpdateMemberOp(this);
         } else {
            if (5 != opcode) {
               throw new RuntimeException("");
            }

            command = new ClanChannelRenameMemberOp(this);
         }

         // readEntry must consume exactly this command's bytes, because the loop reads the next
         // opcode right after it.
         command.readEntry(buffer, 1705093869);
         this.commands.pushBack(command);
      }

   }

   /**
    * Identical parse to readCommandsCompact; only the guard values passed to the buffer reads
    * differ.
    */
   void readCommands(ByteBuffer buffer) {
      this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
      this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

      for(int opcode = buffer.readUnsignedByte(725405247); opcode != 0; opcode = buffer.readUnsignedByte(-741099688)) {
         ClanChannelAction command;
         if (1 == opcode) {
            command = new ClanChannelAddMemberOp(this);
         } else if (opcode == 4) {
            command = new CubicSolver(this);
         } else if (3 == opcode) {
            command = new ClanMemberUpdateOp(this);
         } else if (opcode == 2) {
            command = new ClanChannelUpdateMemberOp(this);
         } else {
            if (5 != opcode) {
               throw new RuntimeException("");
            }

            command = new ClanChannelRenameMemberOp(this);
         }

         command.readEntry(buffer, 1602167167);
         this.commands.pushBack(command);
      }

   }

   void readCommandsAlternate(ByteBuffer buffer) {
      this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
      this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

      for(int opcode = buffer.readUnsignedByte(-193251081); opcode != 0; opcode = buffer.readUnsignedByte(2023935724)) {
         ClanChannelAction command;
         if (1 == opcode) {
            command = new ClanChannelAddMemberOp(this);
         } else if (opcode == 4) {
            command = new CubicSolver(this);
         } else if (3 == opcode) {
            command = new ClanMemberUpdateOp(this);
         } else if (opcode == 2) {
            command = new ClanChannelUpdateMemberOp(this);
         } else {
            if (5 != opcode) {
               throw new RuntimeException("");
            }

            command = new ClanChannelRenameMemberOp(this);
         }

         command.readEntry(buffer, 1638835829);
         this.commands.pushBack(command);
      }

   }

   void readCommandsFull(ByteBuffer buffer) {
      this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
      this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

      for(int opcode = buffer.readUnsignedByte(1328067887); opcode != 0; opcode = buffer.readUnsignedByte(1832114920)) {
         ClanChannelAction command;
         if (1 == opcode) {
            command = new ClanChannelAddMemberOp(this);
         } else if (opcode == 4) {
            command = new CubicSolver(this);
         } else if (3 == opcode) {
            command = new ClanMemberUpdateOp(this);
         } else if (opcode == 2) {
            command = new ClanChannelUpdateMemberOp(this);
         } else {
            if (5 != opcode) {
               throw new RuntimeException("");
            }

            command = new ClanChannelRenameMemberOp(this);
         }

         command.readEntry(buffer, 1919613842);
         this.commands.pushBack(command);
      }

   }

   /**
    * Same check, apply and advance sequence as execute, but with no try block, so a mismatch
    * surfaces as a plain RuntimeException with an empty message.
    */
   public void runCommands(ClanChannelImpl channel) {
      if (channel.hash == this.groupId * -6942288683400013351L && -7827761027663485443L * channel.joinTime == this.versionId * 7482336616541902515L) {
         for(ClanChannelAction command = (ClanChannelAction)this.commands.firstNode(); null != command; command = (ClanChannelAction)this.commands.pollNext()) {
            command.writeFrame(channel, 237516826);
         }

         channel.joinTime += -1040068125452116139L;
      } else {
         throw new RuntimeException("");
      }
   }

   void readCommandsLegacy(ByteBuffer buffer) {
      this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
      this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

      for(int opcode = buffer.readUnsignedByte(-805396494); opcode != 0; opcode = buffer.readUnsignedByte(126118383)) {
         ClanChannelAction command;
         if (1 == opcode) {
            command = new ClanChannelAddMemberOp(this);
         } else if (opcode == 4) {
            command = new CubicSolver(this);
         } else if (3 == opcode) {
            command = new ClanMemberUpdateOp(this);
         } else if (opcode == 2) {
            command = new ClanChannelUpdateMemberOp(this);
         } else {
            if (5 != opcode) {
               throw new RuntimeException("");
            }

            command = new ClanChannelRenameMemberOp(this);
         }

         command.readEntry(buffer, 1154019805);
         this.commands.pushBack(command);
      }

   }

   /**
    * Same sequence as runCommands; only the guard passed to writeFrame differs.
    */
   public void runCommandsChecked(ClanChannelImpl channel) {
      if (channel.hash == this.groupId * -6942288683400013351L && -7827761027663485443L * channel.joinTime == this.versionId * 7482336616541902515L) {
         for(ClanChannelAction command = (ClanChannelAction)this.commands.firstNode(); null != command; command = (ClanChannelAction)this.commands.pollNext()) {
            command.writeFrame(channel, 283074253);
         }

         channel.joinTime += -1040068125452116139L;
      } else {
         throw new RuntimeException("");
      }
   }

   public void runCommandsFinal(ClanChannelImpl channel) {
      if (channel.hash == this.groupId * -6942288683400013351L && -7827761027663485443L * channel.joinTime == this.versionId * 7482336616541902515L) {
         for(ClanChannelAction command = (ClanChannelAction)this.commands.firstNode(); null != command; command = (ClanChannelAction)this.commands.pollNext()) {
            command.writeFrame(channel, 1337533068);
         }

         channel.joinTime += -1040068125452116139L;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Does nothing for a null array. For more than one element, it calls Packet.prepareArray and
    * then passes the backing data, size and from/to range to the ArrayRangeOps method for the
    * element type. Arrays of size 0 or 1 are left as they are. A guard of -1379495298 or more
    * throws IllegalStateException on every non-null path.
    */
   public static void renderBlock(TypedArray array, int from, int to, int guard) {
      try {
         if (array != null) {
            if (guard >= -1379495298) {
               throw new IllegalStateException();
            }

            if (TypedArray.getSizeStatic(array, (byte)-16) > 1) {
               Packet.prepareArray(array, null, true, -1928263163);
               if (array.type == ArrayType.INT) {
                  if (guard >= -1379495298) {
                     throw new IllegalStateException();
                  }

                  // The size is fetched again after prepareArray, so the range call sees the size
                  // as it stands after that call.
                  ArrayRangeOps.processInts(TypedArray.getIntData(array, (byte)56), TypedArray.getSizeStatic(array, (byte)-35), from, to);
               } else if (ArrayType.LONG == array.type) {
                  if (guard >= -1379495298) {
                     throw new IllegalStateException();
                  }

                  ArrayRangeOps.processLongs(array.getLongsChecked(1046320152), TypedArray.getSizeStatic(array, (byte)-2), from, to);
               } else {
                  ArrayRangeOps.processObjects(TypedArray.getObjectsStatic(array, 1188562551), TypedArray.getSizeStatic(array, (byte)-56), from, to);
               }

            } else {
               if (guard >= -1379495298) {
                  throw new IllegalStateException();
               }

            }
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.as(" + ')');
      }
   }

   /**
    * Fills parser in place: the two header longs, then commands until a 0 opcode. A guard of 2000
    * or less throws at the first nonzero opcode, before any command is built. Failures, including
    * the empty-message throw for an unknown opcode, are rewrapped through NodeFactory.wrapError.
    */
   public static void readEntries(ClanChannelUpdate parser, ByteBuffer buffer, short guard) {
      if (parser == null) {
         parser.readEntriesChecked(buffer, guard);
      }

      try {
         parser.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
         parser.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

         for(int opcode = buffer.readUnsignedByte(1061655913); opcode != 0; opcode = buffer.readUnsignedByte(-366479931)) {
            if (guard <= 2000) {
               throw new IllegalStateException();
            }

            ClanChannelAction command;
            if (1 == opcode) {
               command = new ClanChannelAddMemberOp(parser);
            } else if (opcode == 4) {
               command = new CubicSolver(parser);
            } else if (3 == opcode) {
               command = new ClanMemberUpdateOp(parser);
            } else if (opcode == 2) {
               if (guard <= 2000) {
                  throw new IllegalStateException();
               }

               command = new ClanChannelUpdateMemberOp(parser);
            } else {
               if (5 != opcode) {
                  throw new RuntimeException("");
               }

               if (guard <= 2000) {
                  return;
               }

               command = new ClanChannelRenameMemberOp(parser);
            }

            command.readEntry(buffer, 2073998337);
            parser.commands.pushBack(command);
         }

      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.ab(" + ')');
      }
   }

   public void runCommands2(ClanChannelImpl channel) {
      if (channel.hash == this.groupId * -6942288683400013351L && -7827761027663485443L * channel.joinTime == this.versionId * 7482336616541902515L) {
         for(ClanChannelAction command = (ClanChannelAction)this.commands.firstNode(); null != command; command = (ClanChannelAction)this.commands.pollNext()) {
            command.writeFrame(channel, 473735203);
         }

         channel.joinTime += -1040068125452116139L;
      } else {
         throw new RuntimeException("");
      }
   }

   /**
    * Reverses values from start to end in place, with end inclusive, swapping the outer pair and
    * moving both ends inward. Example: {1,2,3,4} with start 0 and end 3 becomes {4,3,2,1}. When
    * start >= end, nothing changes. An end past the array throws ArrayIndexOutOfBoundsException,
    * which is rewrapped.
    */
   static void reverseRange(int[] values, int start, int end, byte guard) {
      try {
         while(start < end) {
            int swap = values[start];
            values[start] = values[end];
            values[end] = swap;
            ++start;
            --end;
         }

      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.ay(" + ')');
      }
   }

   // Reads base-36 digits after the prefix up to a ':' into at most 8 bytes; null if malformed.
   static byte[] parseHexBytes(String input, int guard) {
      try {
         // Characters '0' to '9' map to 0 to 9 by subtracting 48, and 'a' to 'z' map to 10 to 35
         // by subtracting 87.
         int digitOffset = 48;
         int letterOffset = 87;
         // Parsing starts right after CommandPrefixes.hexPrefix, so the input must already begin
         // with that prefix; the prefix text itself is not compared.
         int start = CommandPrefixes.hexPrefix.length();
         int count = 0;
         byte[] digits = new byte[8];

         while(true) {
            int position = count + start;
            // Reaching the end of the input without a ':' gives null.
            if (position >= input.length()) {
               if (guard == -1002461036) {
                  throw new IllegalStateException();
               }

               return null;
            }

            char ch = input.charAt(position);
            if (':' == ch) {
               if (guard == -1002461036) {
                  throw new IllegalStateException();
               }

               // A ':' straight after the prefix means no digits, which also gives null.
               if (count == 0) {
                  if (guard == -1002461036) {
                     throw new IllegalStateException();
                  }

                  return null;
               }

               byte[] result = new byte[count];
               System.arraycopy(digits, 0, result, 0, count);
               return result;
            }

            // A ninth character before the ':' gives null, since the buffer holds only 8.
            if (count == digits.length) {
               return null;
            }

            char value;
            if (ch >= '0') {
               if (guard == -1002461036) {
                  throw new IllegalStateException();
               }

               if (ch <= '9') {
                  if (guard == -1002461036) {
                     throw new IllegalStateException();
                  }

                  value = (char)(ch - digitOffset);
                  digits[count++] = (byte)value;
                  continue;
               }
            }

            // Anything below '0', or between '9' and 'a' (uppercase letters included), is rejected
            // here.
            if (ch < 97) {
               return null;
            }

            if (guard == -1002461036) {
               throw new IllegalStateException();
            }

            if (ch > 122) {
               return null;
            }

            if (guard == -1002461036) {
               throw new IllegalStateException();
            }

            // Example: after the prefix, "z9:" gives 'z' 122-87 = 35 and '9' 57-48 = 9, returning
            // {35, 9}.
            value = (char)(ch - letterOffset);
            byte digit = (byte)value;
            digits[count++] = digit;
         }
      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.at(" + ')');
      }
   }

   /**
    * Same layout and guard rule as readEntries, except the first opcode is read with readShort and
    * later ones with readZigZagVarInt. The opcode encoding therefore differs from the byte-based
    * readers.
    */
   void readEntriesChecked(ByteBuffer buffer, short guard) {
      try {
         this.groupId = buffer.readLong((byte)0) * 8797349209977951849L;
         this.versionId = buffer.readLong((byte)0) * -4245655601208637317L;

         for(int opcode = buffer.readShort(1061655913); opcode != 0; opcode = buffer.readZigZagVarInt(-366479931)) {
            if (guard <= 2000) {
               throw new IllegalStateException();
            }

            ClanChannelAction command;
            if (1 == opcode) {
               command = new ClanChannelAddMemberOp(this);
            } else if (opcode == 4) {
               command = new CubicSolver(this);
            } else if (3 == opcode) {
               command = new ClanMemberUpdateOp(this);
            } else if (opcode == 2) {
               if (guard <= 2000) {
                  throw new IllegalStateException();
               }

               command = new ClanChannelUpdateMemberOp(this);
            } else {
               if (5 != opcode) {
                  throw new RuntimeException("");
               }

               if (guard <= 2000) {
                  return;
               }

               command = new ClanChannelRenameMemberOp(this);
            }

            command.readEntry(buffer, 2073998337);
            this.commands.pushBack(command);
         }

      } catch (RuntimeException exception) {
         throw NodeFactory.wrapError(exception, "gc.ab(" + ')');
      }
   }
}
