/*
 * Loads varbit definitions by id from group 14 of the archive. Each one is decoded from an opcode
 * stream in which opcode 1 carries an unsigned short index and two unsigned bytes for the low and
 * high bit, and 0 ends the stream. Decoded definitions are kept in a 64-slot cache registry until
 * it is cleared. Each field is stored multiplied by a constant, and its getter multiplies by
 * another constant before returning it. The class also holds helpers that send player option
 * packets, run one script opcode, set shared archive references and pop typed values from the
 * script stacks.
 */
import java.util.ArrayList;

import net.runelite.api.VarbitComposition;

/**
 * Exposes an index and a bit range through VarbitComposition; leastSignificantBit and
 * mostSignificantBit bound the range.
 */
public class VarbitDefinition extends BaseDefinition implements VarbitComposition {
   public int leastSignificantBit;
   static AbstractArchive archive;
   static DefinitionCacheRegistry cache;
   public int index;
   static final int constantSeed = 1076101438;
   /**
    * Filled once by the static block with low-bit masks: entry i has the lowest i + 1 bits set, so
    * entry 3 is 15.
    */
   static final int[] powersOfTwo;
   static int counter;
   public static final int bitWidth = 9;
   public int mostSignificantBit;

   /**
    * Only opcode 1 reads from the buffer: two bytes for the index, then one byte each for the low
    * and high bit, four bytes in all. Any other opcode reads nothing.
    */
   void readField(ByteBuffer buffer, int opcode, int ignored) {
      try {
         if (1 == opcode) {
            // The third argument only causes a throw when it is at most -402299024; every caller
            // in this class passes a larger value.
            if (ignored <= -402299024) {
               throw new IllegalStateException();
            }
            this.index = buffer.readUnsignedShort((short)-2297) * -490450613;
            this.leastSignificantBit = buffer.readUnsignedByte(-423931089) * -369587811;
            this.mostSignificantBit = buffer.readUnsignedByte(-663964107) * 951286321;
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.ah(" + ')');
      }
   }

   public static void setArchive(AbstractArchive store) {
      VarbitDefinition.archive = store;
   }

   /**
    * Reads opcodes until a 0 and hands each one to readField. The check value throws only if it
    * equals -919679249, which none of the lookups pass.
    */
   void readRecords(ByteBuffer buffer, int check) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(1386049892);
            if (0 == opcode) {
               if (check == -919679249) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readField(buffer, opcode, -347454728);
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.aj(" + ')');
      }
   }

   /**
    * Same loop as readRecords but without the check argument; readTail and readOptional repeat it
    * exactly.
    */
   void readUntilEnd(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(43481266);
         if (0 == opcode) {
            return;
         }

         this.readField(buffer, opcode, 1598148399);
      }
   }

   /**
    * A null def fails at once with a NullPointerException from getIndex, before any byte is read.
    */
   public static void readInto(VarbitDefinition def, ByteBuffer buffer) {
      if (def == null) {
         def.getIndex();
      }

      while(true) {
         int opcode = buffer.readUnsignedByte(-1084731179);
         if (0 == opcode) {
            return;
         }

         def.readField(buffer, opcode, 1199069455);
      }
   }

   public static void setArchiveSource(AbstractArchive store) {
      VarbitDefinition.archive = store;
   }

   /**
    * Cache first, then the archive. When the file is missing, a definition with every field still
    * zero is cached anyway, so later calls for that id return it without reading the archive
    * again.
    */
   public static VarbitDefinition getById(int id) {
      VarbitDefinition def = (VarbitDefinition)cache.get(id);
      if (null != def) {
         return def;
      } else {
         byte[] data = archive.getFile(14, id, -920895954);
         def = new VarbitDefinition();
         if (null != data) {
            def.readRecords(new ByteBuffer(data), 935090346);
         }

         DefinitionCacheRegistry.put(cache, def, id);
         return def;
      }
   }

   @Override
   public int getIndex() {
      return this.index * 83079267;
   }

   public static void setArchiveLoader(AbstractArchive store) {
      VarbitDefinition.archive = store;
   }

   @Override
   public int getLeastSignificantBit() {
      return this.leastSignificantBit * 214779061;
   }

   VarbitDefinition() {}

   /**
    * Same steps as getById, differing only in the constant arguments.
    */
   public static VarbitDefinition fetchById(int id) {
      VarbitDefinition def = (VarbitDefinition)cache.get(id);
      if (null != def) {
         return def;
      } else {
         byte[] data = archive.getFile(14, id, -1121149147);
         def = new VarbitDefinition();
         if (null != data) {
            def.readRecords(new ByteBuffer(data), 1180545263);
         }

         DefinitionCacheRegistry.put(cache, def, id);
         return def;
      }
   }

   /**
    * Same steps as getById, differing only in the constant arguments.
    */
   public static VarbitDefinition lookupById(int id) {
      VarbitDefinition def = (VarbitDefinition)cache.get(id);
      if (null != def) {
         return def;
      } else {
         byte[] data = archive.getFile(14, id, -316489162);
         def = new VarbitDefinition();
         if (null != data) {
            def.readRecords(new ByteBuffer(data), 773595501);
         }

         DefinitionCacheRegistry.put(cache, def, id);
         return def;
      }
   }

   /**
    * After clearing, the next lookup of any id decodes it again from the archive.
    */
   public static void clearCache() {
      cache.clear();
   }

   public static boolean isFlagged(ClientPreferences holder) {
      return holder.muted;
   }

   void readTail(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1632667448);
         if (0 == opcode) {
            return;
         }

         this.readField(buffer, opcode, 626743645);
      }
   }

   void readOptional(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(700878352);
         if (0 == opcode) {
            return;
         }

         this.readField(buffer, opcode, 1438612381);
      }
   }

   @Override
   public int getMostSignificantBit() {
      return this.mostSignificantBit * 1044356817;
   }

   /**
    * Decodes opcode 1 like readField, but has no guard argument.
    */
   void readHeader(ByteBuffer buffer, int opcode) {
      if (1 == opcode) {
         this.index = buffer.readUnsignedShort((short)-12621) * -490450613;
         this.leastSignificantBit = buffer.readUnsignedByte(2128306303) * -369587811;
         this.mostSignificantBit = buffer.readUnsignedByte(-1185114087) * 951286321;
      }

   }

   void readHeaderAlt(ByteBuffer buffer, int opcode) {
      if (1 == opcode) {
         this.index = buffer.readUnsignedShort((short)-25789) * -490450613;
         this.leastSignificantBit = buffer.readUnsignedByte(1333997309) * -369587811;
         this.mostSignificantBit = buffer.readUnsignedByte(958921707) * 951286321;
      }

   }

   /**
    * Sends one player option packet to the first visible player whose name matches, skipping
    * ClanSetNameEffect.cachedDef. A null world or no match posts a chat message instead.
    */
   static void sendFriendAction(int action, String name, byte check) {
      try {
         // The active player count is stored scaled and multiplied back here; indices holds the
         // slot ids that count covers.
         int count = 1188562551 * client.players.activeCount;
         int[] indices = client.players.activeIds;
         boolean found = false;
         // The name is wrapped with the default table so it can be compared against each player's
         // username with equals.
         NamedEntry target = new NamedEntry(name, CacheDirectory.defaultTable);
         WorldView2 worldView = client.worldViews.getClientWorldViewChecked(-71975085);
         // With no world view, a check of 0 throws; any other check posts the not-found message
         // that notes the null world.
         if (worldView == null) {
            if (check == 0) {
               throw new IllegalStateException();
            }

            ChatMessages.addMessage(4, "", CommandPrefixes.playerNotFoundPrefix + name + ", " + "current world null.", -186822531);
         } else {
            for(int i = 0; i < count; ++i) {
               PlayerEntity player = (PlayerEntity)worldView.players.get(indices[i]);
               if (player != null) {
                  // A check of 0 returns at the first non-null player, so a search only runs when
                  // check is non-zero.
                  if (check == 0) {
                     return;
                  }

                  if (ClanSetNameEffect.cachedDef != player && player.username != null) {
                     if (check == 0) {
                        throw new IllegalStateException();
                     }

                     if (player.username.equals(target)) {
                        if (check == 0) {
                           throw new IllegalStateException();
                        }

                        // Each action writes the slot index and a zero byte in its own order and
                        // encoding: OP1 writes the byte then a plain short, OP4 the byte then
                        // writeShortEx, OP6 writeShortEx then writeByteOffset, OP7 writeByteOffset
                        // then a plain short.
                        if (1 == action) {
                           if (check == 0) {
                              throw new IllegalStateException();
                           }

                           Packet packet = PacketFactory.create(PacketType.PLAYER_OP1, client.packetWriter.outputStream, 1959151322);
                           packet.buffer.writeByte(0, 1638424224);
                           packet.buffer.writeShort(indices[i], -401105192);
                           PacketWriter2.enqueue(client.packetWriter, packet, -1375067636);
                        } else if (action == 4) {
                           if (check == 0) {
                              throw new IllegalStateException();
                           }

                           Packet packet = PacketFactory.create(PacketType.PLAYER_OP4, client.packetWriter.outputStream, -392011409);
                           packet.buffer.writeByte(0, 1665240230);
                           packet.buffer.writeShortEx(indices[i], -1702164399);
                           PacketWriter2.enqueue(client.packetWriter, packet, -1956778114);
                        } else if (action == 6) {
                           if (check == 0) {
                              return;
                           }

                           Packet packet = PacketFactory.create(PacketType.PLAYER_OP6, client.packetWriter.outputStream, -1093677876);
                           packet.buffer.writeShortEx(indices[i], -1816367964);
                           packet.buffer.writeByteOffset(0, (byte)-1);
                           PacketWriter2.enqueue(client.packetWriter, packet, -1527470869);
                        } else if (action == 7) {
                           if (check == 0) {
                              throw new IllegalStateException();
                           }

                           Packet packet = PacketFactory.create(PacketType.PLAYER_OP7, client.packetWriter.outputStream, -2044338123);
                           packet.buffer.writeByteOffset(0, (byte)-1);
                           packet.buffer.writeShort(indices[i], -77812935);
                           PacketWriter2.enqueue(client.packetWriter, packet, -1710092175);
                        }

                        // Set for any matching player, even when the action is not 1, 4, 6 or 7
                        // and nothing was sent, so the not-found message is skipped then as well.
                        found = true;
                        break;
                     }
                  }
               }
            }

            if (!found) {
               if (check == 0) {
                  return;
               }

               ChatMessages.addMessage(4, "", CommandPrefixes.playerNotFoundPrefix + name, -186822531);
            }

         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.ls(" + ')');
      }
   }

   /**
    * Returns 2 for any opcode other than 7463 without touching the stacks. For 7463 with check 1
    * it pops one int, sets the client flag to true only if that int is 1, and returns 1. The
    * context and flag arguments do not affect the result.
    */
   static int executeIntOp(int opcode, ClientScript context, boolean flag, byte check) {
      try {
         if (opcode == 7463) {
            if (check != 1) {
               throw new IllegalStateException();
            } else {
               boolean popped;
               // Lowers the scaled stack pointer before indexing, so the read takes the top value
               // and removes it from the stack.
               if (ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597] == 1) {
                  if (check != 1) {
                     throw new IllegalStateException();
                  }

                  popped = true;
               } else {
                  popped = false;
               }

               AnimationCurve.setClientFlag(popped, (byte)-60);
               return 1;
            }
         } else {
            return 2;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.ci(" + ')');
      }
   }

   /**
    * Stores the three archives and the list in static fields of other classes and returns true
    * whenever no exception occurs.
    */
   public static boolean initArchives(AbstractArchive first, AbstractArchive second, AbstractArchive third, ArrayList list, int check) {
      try {
         Pair.sharedCache = first;
         Underlay.archiveStore = second;
         Playlist.archive = third;
         Playlist.entries = list;
         return true;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.ab(" + ')');
      }
   }

   /**
    * Type id 1 pops the object stack and 2 pops the int stack, each by lowering its pointer first;
    * any other id throws. A null type always throws, and carries the message only when check is
    * 1871787849.
    */
   static Object popStackValue(Flags type, int check) {
      try {
         if (type == null) {
            if (check != 1871787849) {
               throw new IllegalStateException();
            } else {
               throw new IllegalStateException("popValueOfType() failure - null baseVarType");
            }
         } else {
            switch(-813455077 * type.typeId) {
            case 1:
               return ScriptStacks.objectStack[(ChatMessage.idCounter -= -2035776463) * -825469743];
            case 2:
               return ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597];
            default:
               throw new IllegalStateException("popValueOfType() failure - unsupported type");
            }
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "hb.ct(" + ')');
      }
   }

   static {
      // The registry is created with a capacity of 64 for decoded definitions.
      cache = new DefinitionCacheRegistry(64);
      powersOfTwo = new int[32];
      int value = 2;

      // each entry is a mask with the lowest (i + 1) bits set
      for(int i = 0; i < 32; ++i) {
         // Starting at 2 and doubling: i = 0 gives 1, i = 1 gives 3, i = 3 gives 15. At i = 30
         // value has overflowed to Integer.MIN_VALUE, so value - 1 is 0x7FFFFFFF. Doubling again
         // gives 0, so at i = 31 the entry is -1, with all 32 bits set.
         VarbitDefinition.powersOfTwo[i] = value - 1;
         value += value;
      }

   }
}
