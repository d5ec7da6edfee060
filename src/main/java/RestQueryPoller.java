/*
 * Waits on a RestQuery and returns either its result or a RestQueryError. It also builds
 * client-to-server packets from widget actions, one-byte actions and, above all, menu clicks.
 * handleMenuOptionClick finds or recreates the clicked entry in client.chatChannel, posts a
 * MenuOptionClicked event and runs the entry's callback. Unless the event was consumed, it then
 * re-reads the entry's parameters before routing on the opcode. Most opcodes first record the
 * click in shared static client fields, then write fields into a Packet payload in a fixed order
 * and hand it to PacketWriter2.enqueue on client.packetWriter. Other opcodes change local var
 * values, select a scene actor or pass the click to a dispatcher.
 */
import java.io.IOException;
import java.util.concurrent.Callable;

import net.runelite.api.events.MenuOptionClicked;

/**
 * Callable that waits on a RestQuery query and returns its result. Each polling method below
 * runs the same loop: check isPending, sleep ten ticks, check again. An IOException while polling
 * is not thrown. It becomes a RestQueryError holding the message, so callers must expect either a
 * result or a RestQueryError.
 */
public class RestQueryPoller implements Callable {
   static final int limitCount = 70;
   static final int retryLimit = 58;
   static ReferenceResolver pendingOp;
   static final int pollInterval = 1006;
   public static final int reservedCode = 13;
   static final int dataSize = 24;
   final RestClientOwner owner;
   /**
    * The query every polling method checks with isPending and then reads with takeResult once
    * isPending returns false. The constructor sets it and nothing here replaces it.
    */
   final RestQuery query;

   /**
    * Blocks the calling thread until the query stops reporting pending, then returns takeResult.
    * The catch covers only the wait loop. An exception thrown by takeResult itself, and any
    * RuntimeException from the loop, reach the caller as thrown.
    */
   public Object pollUntilDone() throws Exception {
      try {
         while (this.query.isPending((byte)-26)) {
            ObjectComparator.advanceTicks(10L);
         }
      } catch (IOException e) {
         return new RestQueryError("Error servicing REST query: " + e.getMessage());
      }

      return this.query.takeResult(839338768);
   }

   /**
    * Static form of the same wait for a given task. The task must be non-null, because its query
    * field is read before anything else. The value returned, a result or a RestQueryError carrying
    * the IOException message, is the same as from the instance methods.
    */
   public static Object pollUntilDoneOf(RestQueryPoller task) throws Exception {
      try {
         while (task.query.isPending((byte)-3)) {
            ObjectComparator.advanceTicks(10L);
         }
      } catch (IOException e) {
         return new RestQueryError("Error servicing REST query: " + e.getMessage());
      }

      return task.query.takeResult(740408844);
   }

   /**
    * Entry point when the poller runs as a Callable. It performs the same wait, but a
    * RuntimeException from the loop or from takeResult is passed to NodeFactory.wrapError with the
    * tag "ax.call()", and the value that returns is what gets thrown.
    */
   @Override
   public Object call() throws Exception {
      try {
         try {
            while (this.query.isPending((byte)96)) {
               ObjectComparator.advanceTicks(10L);
            }
         } catch (IOException e) {
            // The IOException becomes a returned value here, so the outer RuntimeException handler
            // never sees it.
            return new RestQueryError("Error servicing REST query: " + e.getMessage());
         }

         return this.query.takeResult(1763344068);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ax.call(" + ')');
      }
   }

   /**
    * Stores both references without checking them, so a null query only fails later, at the first
    * isPending call.
    */
   RestQueryPoller(RestClientOwner owner, RestQuery query) {
      this.owner = owner;
      this.query = query;
   }

   /**
    * The same blocking wait as pollUntilDone, differing only in the byte given to isPending and
    * the int given to takeResult. Callers get the result or a RestQueryError.
    */
   public Object fetchResult() throws Exception {
      try {
         while (this.query.isPending((byte)39)) {
            ObjectComparator.advanceTicks(10L);
         }
      } catch (IOException e) {
         return new RestQueryError("Error servicing REST query: " + e.getMessage());
      }

      return this.query.takeResult(1353880883);
   }

   /**
    * Points the iterator at the given table, then resets it. The assignment comes before reset, so
    * reset runs with the new table already in place.
    */
   public static void attachQuery(NodeIterator iterator, IterableNodeDeque table) {
      if (iterator == null) {
         iterator.hasNext();
      }

      iterator.table = table;
      iterator.reset();
   }

   /**
    * The same wait again. A query that is not pending on the first check is read at once, without
    * any sleep.
    */
   public Object fetchResultAfterWait() throws Exception {
      try {
         while (this.query.isPending((byte)-21)) {
            ObjectComparator.advanceTicks(10L);
         }
      } catch (IOException e) {
         return new RestQueryError("Error servicing REST query: " + e.getMessage());
      }

      return this.query.takeResult(243944659);
   }

   /**
    * Builds one WIDGET_ACTION packet and enqueues it. The write order is the payload layout: byte
    * 18, y plus the active view's base Y, a modifier byte, x plus base X, firstByte, secondByte,
    * client.menuGroup, byte 57, two zero bytes, byte 89, the cached definition's x and y, then
    * byte 63. Reordering any write changes what each position of the payload holds.
    */
   static void sendWidgetAction(int x, int y, int firstByte, int secondByte, byte check) {
      try {
         Packet packet = PacketFactory.create(PacketType.WIDGET_ACTION, client.packetWriter.outputStream, 901280626);
         packet.payload.writeByte(18, 2046431953);
         packet.payload.writeShortValue(GameEngine.activeDm.baseY * 267347979 + y, -1614678578);
         WriteBuffer buffer = packet.payload;
         int modifier;
         // The modifier comes from held keys: 0 when key 82 is up, 1 when key 82 is held without
         // key 81, and 2 when both are held. Key 81 is only tested once key 82 is held.
         if (client.inputHandler.isHeld(82, (byte)-67)) {
            if (check == 50) {
               throw new IllegalStateException();
            }

            if (client.inputHandler.isHeld(81, (byte)-53)) {
               if (check == 50) {
                  throw new IllegalStateException();
               }

               modifier = 2;
            } else {
               modifier = 1;
            }
         } else {
            modifier = 0;
         }

         buffer.writeByte(modifier, 1976206570);
         packet.payload.writeByteOffset(x + 1409092661 * GameEngine.activeDm.baseX, (byte)-121);
         packet.payload.writeByte(firstByte, 1800996447);
         packet.payload.writeByte(secondByte, 2015462774);
         packet.payload.writeIntValue(client.menuGroup * -2134462057, -1338790696);
         packet.payload.writeByte(57, 1915823855);
         packet.payload.writeByte(0, 2083458314);
         packet.payload.writeByte(0, 1953789965);
         packet.payload.writeByte(89, 1611629345);
         packet.payload.writeIntValue(ClanSetNameEffect.cachedDef.x * 685317211, 694818120);
         packet.payload.writeIntValue(846066717 * ClanSetNameEffect.cachedDef.y, -304715505);
         packet.payload.writeByte(63, 1562631871);
         // The packet is enqueued before the target fields are updated. An exception during
         // building or enqueueing therefore leaves targetParam0 and targetParam1 at their old
         // values.
         PacketWriter2.enqueue(client.packetWriter, packet, -1945258106);
         // Like the menu-click branches, targetParam0 and targetParam1 keep x and y without the
         // base offsets.
         client.targetParam0 = x * 631129405;
         client.targetParam1 = 1447551785 * y;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ax.ix(" + ')');
      }
   }

   /**
    * Sends a SIMPLE_ACTION packet whose payload is the single byte value. It is the same packet
    * type that menu opcode 60 sends with its target id, but no click state is recorded here. A
    * RuntimeException is rethrown through wrapError tagged "ax.it()".
    */
   static void sendSimplePacket(int value, byte check) {
      try {
         Packet packet = PacketFactory.create(PacketType.SIMPLE_ACTION, client.packetWriter.outputStream, -2127155624);
         packet.payload.writeByte(value, 1944041858);
         PacketWriter2.enqueue(client.packetWriter, packet, -1269494359);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "ax.it(" + ')');
      }
   }

   /**
    * Main menu-click handler. param0, param1 and identifier can be replaced by the matching
    * MenuEntry's values before routing. opcode, option, target, flags and world are used as
    * passed. clickX and clickY become the recorded mouse position in the packet branches.
    */
   public static final void handleMenuOptionClick(int param0, int param1, int opcode, int identifier, int flags, int world, String option, String target, int clickX, int clickY, int reserved) {
      // Looks up an existing entry in client.chatChannel for these arguments. A null result sends
      // control to the cache comparison below.
      MenuEntry entry = client.buildMenuEntry(client.chatChannel, param0, param1, opcode, identifier, flags, world, option, target);
      boolean matches = false;
      // worldCache holds one remembered entry. matches is true only when all eight of its fields
      // equal the click's arguments. option and target are compared with ==, so they must be the
      // same String objects, not just equal text.
      if (WorldListEntry.worldCache != null) {
         matches = WorldListEntry.worldCache.getCount() == opcode && WorldListEntry.worldCache.getIndex() == identifier && WorldListEntry.worldCache.getName() == option && WorldListEntry.worldCache.getLabel() == target && WorldListEntry.worldCache.getOffset() == param0 && WorldListEntry.worldCache.getDepth() == param1 && WorldListEntry.worldCache.getSize() == flags && WorldListEntry.worldCache.getTimeOffset() == world;
      }

      // When the lookup failed but the click equals the remembered entry, the entry is written
      // back into chatChannel. The rest of the method then has a MenuEntry to post and to take a
      // callback from.
      if (entry == null && matches) {
         int slot;
         // Slot choice. Below 500 entries, the current count is the slot and count + 1 is stored
         // back: a count of 3 gives slot 3 and leaves 4. At 500 or more, slot 0 is overwritten and
         // the count does not change.
         if (client.chatChannel.count * -1139806751 < 500) {
            ContextMenu channel = client.chatChannel;
            int current = channel.count * -1139806751;
            channel.count = (current + 1) * -375319007;
            slot = current;
         } else {
            slot = 0;
         }

         client.chatChannel.ops[slot] = opcode;
         client.chatChannel.ids[slot] = identifier;
         client.chatChannel.options[slot] = option;
         client.chatChannel.targets[slot] = target;
         client.chatChannel.param0s[slot] = param0;
         client.chatChannel.param1s[slot] = param1;
         client.chatChannel.flagsArr[slot] = flags;
         client.chatChannel.worlds[slot] = world;
         // The recreated slot starts disabled and with no per-slot callback. The entry's callback
         // is taken from worldCache a few lines below instead.
         client.chatChannel.enabled[slot] = false;
         client.chatChannel.callbacks[slot] = null;
         // An existing MenuEntry object at this slot is reused. A new one is only allocated the
         // first time the slot is filled, and it is stored back into entries so later lookups find
         // it.
         entry = client.chatChannel.entries[slot];
         if (entry == null) {
            entry = client.chatChannel.entries[slot] = new MenuEntry(client.chatChannel, slot);
         }

         entry.callback = WorldListEntry.worldCache.callback;
      }

      // When entry is still null, nothing returns early. Routing below runs with the original
      // arguments, just without an event or callback.
      if (entry == null) {
         // A failed lookup is logged only when at least one of clickX and clickY is not -1.
         if (clickX != -1 || clickY != -1) {
            client.logger.warn("Unable to find clicked menu op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, opcode, identifier, param0, param1, world);
         }
      } else {
         client.logger.trace("Menu click op {} targ {} action {} id {} p0 {} p1 {} world {}", option, target, opcode, identifier, param0, param1, world);
         // The order here matters. The event is posted first, then the entry's own callback runs,
         // and only afterwards is consumption checked. The callback therefore runs even when a
         // subscriber consumed the event.
         MenuOptionClicked clicked = new MenuOptionClicked(entry);
         GameEngine.mainClient.getCallbacks().post(clicked);
         if (entry.callback != null) {
            try {
               // An exception from the callback is logged and swallowed, so a failing callback
               // cannot stop the click from being routed.
               entry.callback.accept(entry);
            } catch (Exception e) {
               client.logger.warn("exception in menu callback", e);
            }
         }

         // A consumed event ends the method here: no packet, no click state and no local var
         // changes.
         if (clicked.isConsumed()) {
            return;
         }

         // Whatever the entry holds after the event and callback replaces these three values. For
         // example, if the entry's param0 is now 12, every packet below uses 12. Opcode, option,
         // target, flags and world are not refreshed.
         param0 = entry.getParam0();
         param1 = entry.getParam1();
         identifier = entry.getIdentifier();
      }

      // Local copies used by every branch below. menuParam0, menuParam1 and targetId already carry
      // any values taken from the entry.
      int mouseY = clickY;
      int mouseX = clickX;
      String optionText = option;
      int flagValue = flags;
      int targetId = identifier;
      int action = opcode;
      int menuParam1 = param1;
      int menuParam0 = param0;
      int guard = -277637373;
      // Looks up the world view for the click's world id. With no view for that id, the method
      // ends without a packet, click state or closing resets.
      WorldView2 worldView = client.worldViews.getWorldView(world, 65196876);
      if (null != worldView) {
         // World base index and offset. Coordinates sent to the packet writer are menuParam0 + baseX and
         // menuParam1 + baseY. Only the unoffset menuParam0 and menuParam1 are kept in targetParam0 and
         // targetParam1.
         int baseX = 1409092661 * worldView.baseX;
         int baseY = worldView.baseY * 267347979;
         // The view's npcs and players tables. Branches that need an entity look targetId up here
         // and do nothing when it is absent.
         NodeHashTable listenerMap = worldView.npcs;
         NodeHashTable sinkMap = worldView.players;
         // Opcodes offset by 2000 fold onto their base: 2001 becomes 1 and 2020 becomes 20. Only
         // one subtraction is made, so 4001 becomes 2001. That matches no opcode branch, though
         // the closing block for every opcode other than 25 still runs.
         if (action >= 2000) {
            action -= 2000;
         }

         // Opcode 26 only runs housekeeping. No other branch tests 26, so apart from the closing
         // block nothing else happens.
         if (26 == action) {
            Housekeeping.runHousekeeping(-365885718);
         }

         if (action == 1001) {
            if (guard >= 1313911797) {
               return;
            }

            // The shared click prelude, repeated in most packet branches. It stores the mouse
            // position in lastClickX and lastClickY, sets lastClickFlag, clears clickState, and
            // keeps the unoffset menu parameters in targetParam0 and targetParam1.
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = 1447551785 * menuParam1;
            // MOVE_PLAYER carries targetId, offset Y, offset X and a key-82 flag, in that order.
            // No entity check applies.
            Packet packet = PacketFactory.create(PacketType.MOVE_PLAYER, client.packetWriter.outputStream, -886970352);
            packet.payload.writeShortLE(targetId, (byte)29);
            packet.payload.writeShortValue(menuParam1 + baseY, -1752975688);
            packet.payload.writeShortLE(menuParam0 + baseX, (byte)-92);
            // Key 82 is read when the packet is built and written as 1 or 0. The same pattern
            // recurs, with different write methods, in most packets below.
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-117) ? 1 : 0, (byte)-1);
            PacketWriter2.enqueue(client.packetWriter, packet, -1305293921);
         }

         // Opcode 60 departs from the prelude. It sets a different lastClickFlag, stores targetId
         // in pendingTargetId with pendingFlag, and leaves targetParam0 and targetParam1 unchanged
         // before sending targetId as one byte.
         if (action == 60) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = -1185305111;
            client.clickState = 0;
            client.pendingTargetId = 810459237 * targetId;
            client.pendingFlag = -1497496018;
            Packet packet = PacketFactory.create(PacketType.SIMPLE_ACTION, client.packetWriter.outputStream, -612925817);
            packet.payload.writeByte(targetId, 1864395974);
            PacketWriter2.enqueue(client.packetWriter, packet, -2098845096);
         }

         if (24 == action) {
            // Opcode 24 needs an actor resolved from menuParam1. When the actor's contentType
            // check is positive, AnimationDefs.isReady must also agree, or no packet goes out. No
            // click state is recorded.
            Actor actor = Cache.sceneHolder.resolveEntry(menuParam1, -1884609767);
            if (actor != null) {
               boolean ready = true;
               if (actor.contentType * -90114151 > 0) {
                  ready = AnimationDefs.isReady(actor, 1998629561);
               }

               if (ready) {
                  Packet packet = PacketFactory.create(PacketType.TOGGLE_VAR, client.packetWriter.outputStream, -129907939);
                  packet.payload.writeByteSigned(menuParam1, (byte)6);
                  PacketWriter2.enqueue(client.packetWriter, packet, -1539732525);
               }
            }
         }

         if (action == 29) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 29 sends menuParam1 before touching local state, so the packet goes out even
            // when no actor or script is found.
            Packet packet = PacketFactory.create(PacketType.TOGGLE_VAR, client.packetWriter.outputStream, 821176058);
            packet.payload.writeByteSigned(menuParam1, (byte)-26);
            PacketWriter2.enqueue(client.packetWriter, packet, -1586226339);
            Actor actor = Cache.sceneHolder.resolveEntry(menuParam1, -1884609767);
            // The local mirror only applies when the actor's first script starts with 5. The var
            // index then comes from scripts[0][1]. The write, refresh and applyConfig only happen
            // when actor.values[0] differs: a values[0] of 3 against a stored 3 does nothing more.
            if (actor != null && (null != actor.scripts && actor.scripts[0][0] == 5)) {
               int varpIndex = actor.scripts[0][1];
               if (actor.values[0] != VarpTable.values[varpIndex]) {
                  VarpTable.values[varpIndex] = actor.values[0];
                  client.refreshVarp(varpIndex);
                  KeyboardInput.applyConfig(varpIndex, (short)-28855);
               }
            }
         }

         if (45 == action) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 45 needs targetId in the players table. Without it, nothing is sent and no
            // click state changes, the same as opcodes 47 and 48, which test the entry in their
            // condition.
            if ((PlayerEntity)sinkMap.get(targetId) != null) {
               client.lastClickX = -1163742725 * mouseX;
               client.lastClickY = 1467057881 * mouseY;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = menuParam0 * 631129405;
               client.targetParam1 = 1447551785 * menuParam1;
               Packet packet = PacketFactory.create(PacketType.ITEM_ACTION, client.packetWriter.outputStream, -1323020602);
               packet.payload.writeIntValue(targetId, -511181942);
               packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-94) ? 1 : 0, 932710025);
               PacketWriter2.enqueue(client.packetWriter, packet, -1863015307);
            }
         }

         if (20 == action) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 20 has no entity check. ACTOR_ACTION is sent for any targetId, with the
            // key-82 byte first, then offset Y, targetId and offset X as an int.
            Packet packet = PacketFactory.create(PacketType.ACTOR_ACTION, client.packetWriter.outputStream, -1949028153);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-121) ? 1 : 0, 1756730118);
            packet.payload.writeShortValue(baseY + menuParam1, -2019386446);
            packet.payload.writeShortLE(targetId, (byte)-28);
            packet.payload.writeIntValue(baseX + menuParam0, -1871589767);
            PacketWriter2.enqueue(client.packetWriter, packet, -1465039616);
         }

         if (51 == action) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 51, like 45, requires a player entry for targetId. It sends targetId as a
            // short value followed by the key flag.
            if ((PlayerEntity)sinkMap.get(targetId) != null) {
               client.lastClickX = -1163742725 * mouseX;
               client.lastClickY = mouseY * 1467057881;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = 631129405 * menuParam0;
               client.targetParam1 = menuParam1 * 1447551785;
               Packet packet = PacketFactory.create(PacketType.CAST_SPELL, client.packetWriter.outputStream, -479381437);
               packet.payload.writeShortValue(targetId, -1791657533);
               packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-106) ? 1 : 0, 667063241);
               PacketWriter2.enqueue(client.packetWriter, packet, -1534140454);
            }
         }

         // Opcode 7 requires targetId in the npcs table, and the test sits in the condition, so a
         // missing NPC leaves the click state untouched.
         if (7 == action && null != (Npc)listenerMap.get(targetId)) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.OBJECT_ACTION, client.packetWriter.outputStream, -1332617123);
            // Besides targetId and key 82, this payload carries three globals read at send time:
            // ArchiveLoader.sequence, HealthBarUpdate.instanceCount and
            // ChatLineQueue.scrollOffset. The same three also appear in opcodes 1, 14, 16 and 61.
            packet.payload.writeByteOffset(ArchiveLoader.sequence * 1984505983, (byte)-5);
            packet.payload.writeShortValue(targetId, -1744032310);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-100) ? 1 : 0, 364297949);
            packet.payload.writeByteSigned(-1977504741 * HealthBarUpdate.instanceCount, (byte)-10);
            packet.payload.writeShortValue(1361905301 * ChatLineQueue.scrollOffset, -2075683647);
            PacketWriter2.enqueue(client.packetWriter, packet, -1425421978);
         }

         if (action == 1) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 1 has no entity check. Its payload interleaves the three globals with offset
            // X, targetId, the key-82 byte and offset Y. The key byte is computed between writes,
            // so it lands after targetId.
            Packet packet = PacketFactory.create(PacketType.WALK_TO, client.packetWriter.outputStream, 850843017);
            packet.payload.writeShortLE(ChatLineQueue.scrollOffset * 1361905301, (byte)-8);
            packet.payload.writeIntLE(HealthBarUpdate.instanceCount * -1977504741, (byte)-25);
            packet.payload.writeIntValue(menuParam0 + baseX, -868402137);
            packet.payload.writeByteOffset(1984505983 * ArchiveLoader.sequence, (byte)-102);
            packet.payload.writeIntValue(targetId, 348742388);
            WriteBuffer buffer = packet.payload;
            int shiftBit;
            if (client.inputHandler.isHeld(82, (byte)-33)) {
               if (guard >= 1313911797) {
                  return;
               }

               shiftBit = 1;
            } else {
               shiftBit = 0;
            }

            buffer.writeByte(shiftBit, 1920100860);
            packet.payload.writeByteOffset(baseY + menuParam1, (byte)-73);
            PacketWriter2.enqueue(client.packetWriter, packet, -1301925590);
         }

         if (action == 17) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 17 carries the current selection, namely selectedWidget,
            // VersionedTask.activeCount and selectedItemSlot, together with targetId and both
            // offset coordinates. The selection therefore has to be set before this click is
            // handled.
            Packet packet = PacketFactory.create(PacketType.PICK_UP, client.packetWriter.outputStream, -750644819);
            packet.payload.writeShortLE(client.selectedWidget * 1640977507, (byte)-44);
            packet.payload.writeShortLE(targetId, (byte)70);
            packet.payload.writeIntLE(379518741 * VersionedTask.activeCount, (byte)-4);
            packet.payload.writeIntValue(menuParam1 + baseY, 606783122);
            packet.payload.writeByteOffset(client.selectedItemSlot * 1692131643, (byte)-94);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-53) ? 1 : 0, 961978251);
            packet.payload.writeShortLE(baseX + menuParam0, (byte)-30);
            PacketWriter2.enqueue(client.packetWriter, packet, -1586917186);
         }

         if (action == 19) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 19 has no entity check. Offset Y is written first and offset X last, with
            // targetId as an int between them.
            Packet packet = PacketFactory.create(PacketType.USE_ON, client.packetWriter.outputStream, -1139354596);
            packet.payload.writeShortLE(menuParam1 + baseY, (byte)-51);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-86) ? 1 : 0, 1898943282);
            packet.payload.writeIntValue(targetId, 461216632);
            packet.payload.writeShortLE(baseX + menuParam0, (byte)1);
            PacketWriter2.enqueue(client.packetWriter, packet, -2016736235);
         }

         // Opcode 47 tests the player entry in its condition, so without it no click state is
         // recorded.
         if (action == 47 && (PlayerEntity)sinkMap.get(targetId) != null) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.DROP_ITEM, client.packetWriter.outputStream, -975303808);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-22) ? 1 : 0, 1589515208);
            packet.payload.writeShortValue(targetId, -1774479586);
            PacketWriter2.enqueue(client.packetWriter, packet, -1980947055);
         }

         if (action == 28) {
            // Opcode 28 always sends menuParam1, whether or not an actor is found.
            Packet packet = PacketFactory.create(PacketType.TOGGLE_VAR, client.packetWriter.outputStream, 177013980);
            packet.payload.writeByteSigned(menuParam1, (byte)-10);
            PacketWriter2.enqueue(client.packetWriter, packet, -1298747910);
            Actor actor = Cache.sceneHolder.resolveEntry(menuParam1, -1884609767);
            if (null != actor && actor.scripts != null) {
               if (guard >= 1313911797) {
                  return;
               }

               if (5 == actor.scripts[0][0]) {
                  int varpIndex = actor.scripts[0][1];
                  // Flips the local var: 1 - value turns 0 into 1 and 1 into 0, while any other
                  // value, such as 5, becomes -4. Unlike opcode 29, refresh and applyConfig run
                  // every time, since 1 - value never equals value for an int.
                  VarpTable.values[varpIndex] = 1 - VarpTable.values[varpIndex];
                  client.refreshVarp(varpIndex);
                  KeyboardInput.applyConfig(varpIndex, (short)-12208);
               }
            }
         }

         // Opcode 30 only acts while pendingSelect is null. A second click while one is pending is
         // ignored until something clears it.
         if (30 == action && null == client.pendingSelect) {
            ClientUtil.sendMessage(menuParam1, menuParam0, -770680993);
            // sendMessage runs before the actor at (menuParam1, menuParam0) is stored in
            // pendingSelect and then invalidated. No packet or click prelude is involved.
            client.pendingSelect = Cache.sceneHolder.getChildAt(menuParam1, menuParam0, (byte)-78);
            ActorUpdater.invalidate(client.pendingSelect, -1921956070);
         }

         // Opcode 13 requires an NPC entry. The key flag is written with writeNegatedByte before
         // targetId.
         if (13 == action && (Npc)listenerMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            Packet packet = PacketFactory.create(PacketType.INTERACT, client.packetWriter.outputStream, 1000945601);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-51) ? 1 : 0, (byte)0);
            packet.payload.writeShortLE(targetId, (byte)37);
            PacketWriter2.enqueue(client.packetWriter, packet, -1844481916);
         }

         if (18 == action) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 18 has no entity check. CAST_SPELL_AT carries the key flag, offset Y, offset
            // X and targetId as an int, in that order.
            Packet packet = PacketFactory.create(PacketType.CAST_SPELL_AT, client.packetWriter.outputStream, 666965206);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-53) ? 1 : 0, (byte)-1);
            packet.payload.writeShortValue(baseY + menuParam1, -1785450050);
            packet.payload.writeShortLE(menuParam0 + baseX, (byte)-24);
            packet.payload.writeIntValue(targetId, 622099528);
            PacketWriter2.enqueue(client.packetWriter, packet, -1930488068);
         }

         if (5 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 5 writes offset X, the negated key byte and targetId, then offset Y through
            // writeByteOffset.
            Packet packet = PacketFactory.create(PacketType.ATTACK, client.packetWriter.outputStream, -1640361774);
            packet.payload.writeShortValue(baseX + menuParam0, -1830585612);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-120) ? 1 : 0, (byte)0);
            packet.payload.writeShortValue(targetId, -1833954040);
            packet.payload.writeByteOffset(baseY + menuParam1, (byte)-87);
            PacketWriter2.enqueue(client.packetWriter, packet, -2133024854);
         }

         // Opcode 11 requires an NPC entry and has the same layout as opcode 13: negated key byte,
         // then targetId through writeShortLE.
         if (action == 11 && null != (Npc)listenerMap.get(targetId)) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.EXAMINE, client.packetWriter.outputStream, -1812921582);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-45) ? 1 : 0, (byte)0);
            packet.payload.writeShortLE(targetId, (byte)-45);
            PacketWriter2.enqueue(client.packetWriter, packet, -1892272015);
         }

         if (66 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 66 writes targetId through writeByteOffset and then the key flag. There is no
            // entity check.
            Packet packet = PacketFactory.create(PacketType.LOOK_AT, client.packetWriter.outputStream, 2095223769);
            packet.payload.writeByteOffset(targetId, (byte)-39);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-91) ? 1 : 0, 1638587458);
            PacketWriter2.enqueue(client.packetWriter, packet, -1961933752);
         }

         if (4 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 4 sends targetId, offset Y, the key flag and offset X, with both coordinates
            // written as int values.
            Packet packet = PacketFactory.create(PacketType.TALK, client.packetWriter.outputStream, 708780904);
            packet.payload.writeShortLE(targetId, (byte)-31);
            packet.payload.writeIntValue(baseY + menuParam1, 817304874);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-45) ? 1 : 0, (byte)-1);
            packet.payload.writeIntValue(baseX + menuParam0, 802681396);
            PacketWriter2.enqueue(client.packetWriter, packet, -1745802120);
         }

         // Opcodes 1013, 1002 and 1004 run only the mouse half of the prelude. targetParam0 and
         // targetParam1 keep whatever the previous click stored.
         if (1013 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            Packet packet = PacketFactory.create(PacketType.CLOSE_DIALOG, client.packetWriter.outputStream, -1966372847);
            packet.payload.writeShortValue(targetId, -2019733624);
            PacketWriter2.enqueue(client.packetWriter, packet, -1812300876);
         }

         // Handled locally by StringHasher, and only when an actor is at (menuParam1, menuParam0). No packet
         // is built here, and the click prelude is not run.
         if ((action == 57 || 1007 == action) && Cache.sceneHolder.getChildAt(menuParam1, menuParam0, (byte)-16) != null) {
            if (guard >= 1313911797) {
               return;
            }

            StringHasher.handleAction(targetId, menuParam1, menuParam0, flagValue, target, (byte)-53);
         }

         // Opcode 46 requires a player entry. Its payload is targetId followed by a plain key
         // byte.
         if (action == 46 && null != (PlayerEntity)sinkMap.get(targetId)) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            Packet packet = PacketFactory.create(PacketType.USE_TARGET, client.packetWriter.outputStream, 1756069453);
            packet.payload.writeShortLE(targetId, (byte)88);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-3) ? 1 : 0, 2000930116);
            PacketWriter2.enqueue(client.packetWriter, packet, -1505665946);
         }

         if (action == 65) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 65 writes targetId through writeByteOffset and the key state as a negated
            // byte. There is no entity check.
            Packet packet = PacketFactory.create(PacketType.MAGIC_ON, client.packetWriter.outputStream, 268102427);
            packet.payload.writeByteOffset(targetId, (byte)-6);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-34) ? 1 : 0, (byte)0);
            PacketWriter2.enqueue(client.packetWriter, packet, -1677944676);
         }

         if (64 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 64 sends targetId as an int and the key flag. There is no entity check.
            Packet packet = PacketFactory.create(PacketType.BUTTON_PRESS, client.packetWriter.outputStream, -370057824);
            packet.payload.writeIntValue(targetId, -2001211200);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-95) ? 1 : 0, 82814999);
            PacketWriter2.enqueue(client.packetWriter, packet, -1344185575);
         }

         if (21 == action) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 21 writes the key flag first, then offset Y, targetId and offset X as an int.
            Packet packet = PacketFactory.create(PacketType.OPEN_MENU, client.packetWriter.outputStream, -1699556788);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-64) ? 1 : 0, (byte)-1);
            packet.payload.writeShortValue(menuParam1 + baseY, -1675868644);
            packet.payload.writeShortValue(targetId, -1655592164);
            packet.payload.writeIntValue(baseX + menuParam0, -1164170239);
            PacketWriter2.enqueue(client.packetWriter, packet, -1559191058);
         }

         if (63 == action) {
            if (guard >= 1313911797) {
               return;
            }

            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 63 has no entity check. It sends a plain key byte before targetId.
            Packet packet = PacketFactory.create(PacketType.CHOOSE_OPTION, client.packetWriter.outputStream, -1740712320);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-59) ? 1 : 0, 1762516570);
            packet.payload.writeShortLE(targetId, (byte)60);
            PacketWriter2.enqueue(client.packetWriter, packet, -1754820068);
         }

         // Opcode 50 requires a player entry. The key state is written as a boolean flag before
         // targetId.
         if (50 == action && (PlayerEntity)sinkMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.TOGGLE_PREF, client.packetWriter.outputStream, -434433795);
            WriteBuffer buffer = packet.payload;
            int shiftBit;
            if (client.inputHandler.isHeld(82, (byte)-121)) {
               if (guard >= 1313911797) {
                  return;
               }

               shiftBit = 1;
            } else {
               shiftBit = 0;
            }

            buffer.writeBooleanFlag(shiftBit, (byte)-1);
            packet.payload.writeIntValue(targetId, -1981766913);
            PacketWriter2.enqueue(client.packetWriter, packet, -2020511097);
         }

         // When the actor has a handler, a Request with the handler as arguments is dispatched
         // before the MENU_CLICK packet is built. The packet is sent whether or not a handler
         // exists. Here menuParam0 and menuParam1 go out without the base offsets.
         if (action == 58) {
            // Without an actor at (menuParam1, menuParam0), opcode 58 does nothing: no request, no
            // packet and no click prelude.
            Actor actor = Cache.sceneHolder.getChildAt(menuParam1, menuParam0, (byte)64);
            if (null != actor) {
               if (actor.handler != null) {
                  Request request = new Request();
                  request.source = actor;
                  request.op = targetId * 1425344845;
                  request.opbase = target;
                  request.arguments = actor.handler;
                  Dispatcher.getScene(880371731).dispatch(request);
               }

               Packet packet = PacketFactory.create(PacketType.MENU_CLICK, client.packetWriter.outputStream, -2025250793);
               // The payload order is raw menuParam0, selectedWidget, activeCount, raw menuParam1,
               // selectedItemSlot and flagValue. No key-82 state is included.
               packet.payload.writeShortLE(menuParam0, (byte)67);
               packet.payload.writeIntValue(1640977507 * client.selectedWidget, 182588844);
               packet.payload.writeByteSigned(VersionedTask.activeCount * 379518741, (byte)-51);
               packet.payload.writeIntLE(menuParam1, (byte)-14);
               packet.payload.writeShortValue(client.selectedItemSlot * 1692131643, -1934489776);
               packet.payload.writeByteOffset(flagValue, (byte)-3);
               PacketWriter2.enqueue(client.packetWriter, packet, -1677473269);
            }
         }

         // Opcode 48 requires a player entry. It sends the key byte followed by targetId as an
         // int.
         if (action == 48 && (PlayerEntity)sinkMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            Packet packet = PacketFactory.create(PacketType.MENU_SELECT, client.packetWriter.outputStream, -436407328);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-100) ? 1 : 0, 1740851784);
            packet.payload.writeIntValue(targetId, -252011763);
            PacketWriter2.enqueue(client.packetWriter, packet, -1670278477);
         }

         if (action == 1002) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            // Opcode 1002 sends only targetId, and there is no entity check.
            Packet packet = PacketFactory.create(PacketType.SET_WIDGET, client.packetWriter.outputStream, -1751283859);
            packet.payload.writeShortLE(targetId, (byte)86);
            PacketWriter2.enqueue(client.packetWriter, packet, -1287897386);
         }

         if (44 == action) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 44 requires a player entry. The check is inside the block, so a missing
            // player changes no state.
            if (null != (PlayerEntity)sinkMap.get(targetId)) {
               client.lastClickX = -1163742725 * mouseX;
               client.lastClickY = 1467057881 * mouseY;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = 631129405 * menuParam0;
               client.targetParam1 = 1447551785 * menuParam1;
               Packet packet = PacketFactory.create(PacketType.USE_ITEM, client.packetWriter.outputStream, -1703059128);
               packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-98) ? 1 : 0, 1958932562);
               packet.payload.writeIntValue(targetId, -1225062441);
               PacketWriter2.enqueue(client.packetWriter, packet, -2138127520);
            }
         }

         // Opcode 9 requires an NPC entry. It sends targetId as an int and then the key flag.
         if (action == 9 && (Npc)listenerMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            Packet packet = PacketFactory.create(PacketType.DIALOG_CONTINUE, client.packetWriter.outputStream, -247738313);
            packet.payload.writeIntValue(targetId, -370894765);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)1) ? 1 : 0, (byte)-1);
            PacketWriter2.enqueue(client.packetWriter, packet, -2011383764);
         }

         if (action == 15) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 15 requires a player entry. Its payload mixes the selection state,
            // selectedItemSlot, activeCount and selectedWidget, with the key flag and targetId.
            if ((PlayerEntity)sinkMap.get(targetId) != null) {
               client.lastClickX = mouseX * -1163742725;
               client.lastClickY = mouseY * 1467057881;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = menuParam0 * 631129405;
               client.targetParam1 = 1447551785 * menuParam1;
               Packet packet = PacketFactory.create(PacketType.DIALOG_BACK, client.packetWriter.outputStream, -281629059);
               packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-100) ? 1 : 0, 59267682);
               packet.payload.writeShortLE(client.selectedItemSlot * 1692131643, (byte)24);
               packet.payload.writeShortValue(targetId, -1719716308);
               packet.payload.writeByteSigned(VersionedTask.activeCount * 379518741, (byte)67);
               packet.payload.writeIntValue(client.selectedWidget * 1640977507, -587209278);
               PacketWriter2.enqueue(client.packetWriter, packet, -1824886703);
            }
         }

         // Opcode 23 sends nothing. It flushes the view's world handler in debug mode and enables
         // it otherwise.
         if (action == 23) {
            if (client.debugMode) {
               worldView.worldHandler.flush();
            } else {
               worldView.worldHandler.setEnabled(true);
            }
         }

         // Opcode 12 requires an NPC entry. It sends the negated key byte and targetId as a short
         // value.
         if (action == 12 && (Npc)listenerMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.DIALOG_OPTION, client.packetWriter.outputStream, -981216601);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-110) ? 1 : 0, (byte)0);
            packet.payload.writeShortValue(targetId, -1634097859);
            PacketWriter2.enqueue(client.packetWriter, packet, -1613412905);
         }

         if (1004 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            // Opcode 1004 sends offset X, offset Y and targetId, with no entity check.
            Packet packet = PacketFactory.create(PacketType.CHAT_LINE, client.packetWriter.outputStream, -69699056);
            packet.payload.writeShortValue(baseX + menuParam0, -1919104995);
            packet.payload.writeShortLE(baseY + menuParam1, (byte)21);
            packet.payload.writeIntValue(targetId, -1520092958);
            PacketWriter2.enqueue(client.packetWriter, packet, -1841264047);
         }

         // Opcode 1003 records the mouse position even when the NPC is missing, but the packet
         // needs the NPC.
         if (1003 == action) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            Npc npc = (Npc)listenerMap.get(targetId);
            if (null != npc) {
               if (guard >= 1313911797) {
                  return;
               }

               // A definition with transforms is replaced by transform's result. When that is
               // null, no packet is sent.
               NpcDefinition definition = npc.definition;
               if (definition.transforms != null) {
                  definition = definition.transform((byte)-79);
               }

               if (null != definition) {
                  Packet packet = PacketFactory.create(PacketType.LOGIN_ACTION, client.packetWriter.outputStream, 760030780);
                  // The definition id is what goes out, so for a transformed NPC the transformed
                  // id is sent, not the base one.
                  packet.payload.writeShortValue(-1897471001 * definition.id, -2008789246);
                  PacketWriter2.enqueue(client.packetWriter, packet, -1994096132);
               }
            }
         }

         // Opcodes 1008 to 1012 all go to the shared dispatcher, which receives menuParam0 and menuParam1
         // wrapped as PackedCoord. Every other opcode leaves this block without dispatching.
         dispatchCheck: {
            if (action != 1008) {
               if (guard >= 1313911797) {
                  return;
               }

               if (1009 != action) {
                  if (guard >= 1313911797) {
                     return;
                  }

                  if (action != 1010 && 1011 != action && 1012 != action) {
                     break dispatchCheck;
                  }
               }
            }

            ClickTarget.dispatcher.dispatch(action, targetId, new PackedCoord(menuParam0), new PackedCoord(menuParam1), 1987338579);
         }

         if (14 == action) {
            if (guard >= 1313911797) {
               return;
            }

            // Opcode 14 requires a player entry. Its payload is the three globals around targetId,
            // with the key state written last as a negated byte.
            if ((PlayerEntity)sinkMap.get(targetId) != null) {
               client.lastClickX = mouseX * -1163742725;
               client.lastClickY = mouseY * 1467057881;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = menuParam0 * 631129405;
               client.targetParam1 = menuParam1 * 1447551785;
               Packet packet = PacketFactory.create(PacketType.REPORT, client.packetWriter.outputStream, 1451809570);
               packet.payload.writeByteSigned(-1977504741 * HealthBarUpdate.instanceCount, (byte)-106);
               packet.payload.writeIntValue(ArchiveLoader.sequence * 1984505983, -267773578);
               packet.payload.writeIntValue(targetId, 687715041);
               packet.payload.writeIntValue(ChatLineQueue.scrollOffset * 1361905301, -1844431670);
               WriteBuffer buffer = packet.payload;
               int shiftBit;
               if (client.inputHandler.isHeld(82, (byte)-125)) {
                  if (guard >= 1313911797) {
                     return;
                  }

                  shiftBit = 1;
               } else {
                  shiftBit = 0;
               }

               buffer.writeNegatedByte(shiftBit, (byte)0);
               PacketWriter2.enqueue(client.packetWriter, packet, -1601735644);
            }
         }

         if (action == 6) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = 1447551785 * menuParam1;
            // Opcode 6 sends targetId through writeByteOffset, the key flag, then offset X and
            // offset Y through writeShortLE. There is no entity check.
            Packet packet = PacketFactory.create(PacketType.SHOP_BUY, client.packetWriter.outputStream, -1130583664);
            packet.payload.writeByteOffset(targetId, (byte)-109);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-66) ? 1 : 0, 130136429);
            packet.payload.writeShortLE(menuParam0 + baseX, (byte)-70);
            packet.payload.writeShortLE(baseY + menuParam1, (byte)107);
            PacketWriter2.enqueue(client.packetWriter, packet, -1377063091);
         }

         // Opcode 49 requires a player entry. It writes targetId before the key flag.
         if (action == 49 && null != (PlayerEntity)sinkMap.get(targetId)) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = 1447551785 * menuParam1;
            Packet packet = PacketFactory.create(PacketType.BANK_ACTION, client.packetWriter.outputStream, -291031619);
            packet.payload.writeShortValue(targetId, -1767188699);
            WriteBuffer buffer = packet.payload;
            int shiftBit;
            if (client.inputHandler.isHeld(82, (byte)-81)) {
               if (guard >= 1313911797) {
                  return;
               }

               shiftBit = 1;
            } else {
               shiftBit = 0;
            }

            buffer.writeBooleanFlag(shiftBit, (byte)-1);
            PacketWriter2.enqueue(client.packetWriter, packet, -1661302612);
         }

         if (2 == action) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 2 has no entity check. It carries targetId, both offset coordinates,
            // selectedWidget, the negated key byte, activeCount and selectedItemSlot.
            Packet packet = PacketFactory.create(PacketType.CLAN_ACTION, client.packetWriter.outputStream, -1227311315);
            packet.payload.writeShortValue(targetId, -2100607860);
            packet.payload.writeByteOffset(menuParam0 + baseX, (byte)-53);
            packet.payload.writeIntValue(client.selectedWidget * 1640977507, -256453863);
            packet.payload.writeShortValue(menuParam1 + baseY, -1845363757);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-37) ? 1 : 0, (byte)0);
            packet.payload.writeIntLE(VersionedTask.activeCount * 379518741, (byte)-3);
            packet.payload.writeByteOffset(1692131643 * client.selectedItemSlot, (byte)-127);
            PacketWriter2.enqueue(client.packetWriter, packet, -1380284161);
         }

         // Opcode 62 checks the view's worldEntities table rather than npcs or players. Without an
         // entry for targetId, nothing happens.
         if (62 == action && (WorldEntity)worldView.worldEntities.get(targetId) != null) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = 631129405 * menuParam0;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.CONTAINER_ACTION, client.packetWriter.outputStream, -1908014052);
            packet.payload.writeShortValue(1692131643 * client.selectedItemSlot, -1894275703);
            WriteBuffer buffer = packet.payload;
            int shiftBit;
            if (client.inputHandler.isHeld(82, (byte)-53)) {
               if (guard >= 1313911797) {
                  return;
               }

               shiftBit = 1;
            } else {
               shiftBit = 0;
            }

            buffer.writeNegatedByte(shiftBit, (byte)0);
            packet.payload.writeShortLE(client.selectedWidget * 1640977507, (byte)63);
            packet.payload.writeShortLE(targetId, (byte)6);
            packet.payload.writeIntLE(379518741 * VersionedTask.activeCount, (byte)-14);
            PacketWriter2.enqueue(client.packetWriter, packet, -1665093731);
         }

         if (22 == action) {
            client.lastClickX = -1163742725 * mouseX;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            // Opcode 22 sends offset X, the key byte, targetId and offset Y, with no entity check.
            Packet packet = PacketFactory.create(PacketType.DEPOSIT, client.packetWriter.outputStream, -1449535654);
            packet.payload.writeShortValue(baseX + menuParam0, -2029775754);
            packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-61) ? 1 : 0, 1651329676);
            packet.payload.writeShortValue(targetId, -1637445624);
            packet.payload.writeShortValue(menuParam1 + baseY, -1639220128);
            PacketWriter2.enqueue(client.packetWriter, packet, -1976516581);
         }

         // Opcode 8 requires an NPC entry. It carries activeCount, selectedWidget, the key flag,
         // targetId and selectedItemSlot.
         if (action == 8 && (Npc)listenerMap.get(targetId) != null) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = mouseY * 1467057881;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.TRADE_ACTION, client.packetWriter.outputStream, 1857414403);
            packet.payload.writeShortEx(379518741 * VersionedTask.activeCount, 1008918747);
            packet.payload.writeShortLE(client.selectedWidget * 1640977507, (byte)33);
            packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-64) ? 1 : 0, 2055205634);
            packet.payload.writeIntValue(targetId, 197835962);
            packet.payload.writeIntValue(client.selectedItemSlot * 1692131643, -1100104851);
            PacketWriter2.enqueue(client.packetWriter, packet, -1544183952);
         }

         // Opcode 61, like 62, needs a world entity for targetId. It carries targetId, the negated
         // key byte and the three globals.
         if (action == 61 && null != (WorldEntity)worldView.worldEntities.get(targetId)) {
            client.lastClickX = mouseX * -1163742725;
            client.lastClickY = 1467057881 * mouseY;
            client.lastClickFlag = 1924357074;
            client.clickState = 0;
            client.targetParam0 = menuParam0 * 631129405;
            client.targetParam1 = menuParam1 * 1447551785;
            Packet packet = PacketFactory.create(PacketType.SELL, client.packetWriter.outputStream, 1715650281);
            packet.payload.writeIntValue(targetId, 396836786);
            packet.payload.writeNegatedByte(client.inputHandler.isHeld(82, (byte)-42) ? 1 : 0, (byte)0);
            packet.payload.writeIntValue(ArchiveLoader.sequence * 1984505983, -1875721651);
            packet.payload.writeIntValue(1361905301 * ChatLineQueue.scrollOffset, 470961267);
            packet.payload.writeByteSigned(-1977504741 * HealthBarUpdate.instanceCount, (byte)3);
            PacketWriter2.enqueue(client.packetWriter, packet, -1252088048);
         }

         // Opcode 25 is the only opcode that skips the closing block below. It sets local
         // selection and status text instead of sending a packet.
         if (action == 25) {
            if (guard < 1313911797) {
               // Nothing changes unless an actor is found at (menuParam1, menuParam0).
               Actor actor = Cache.sceneHolder.getChildAt(menuParam1, menuParam0, (byte)53);
               if (actor != null && guard < 1313911797) {
                  // endSession runs first. setPlacement then records (menuParam1, menuParam0) with
                  // an opcode taken from the actor's flags and with flagValue, and item selection
                  // is cleared.
                  SessionControl.endSession((byte)7);
                  Flags.setPlacement(menuParam1, menuParam0, PacketFlags.getOpcode(SampleRecorder.getActorFlags(actor, 1186943551)), flagValue, 1561482848);
                  client.itemSelectionState = 0;
                  // statusLabel falls back to CommandPrefixes.defaultPrefix when readStringSetting
                  // yields null, so it is not left null after this branch.
                  client.statusLabel = ClientPreferences.readStringSetting(actor, (byte)0);
                  if (null == client.statusLabel) {
                     client.statusLabel = CommandPrefixes.defaultPrefix;
                  }

                  // Named actors get nameText followed by one colour tag. Unnamed ones get name
                  // placed between two colour tags.
                  if (actor.isNamed) {
                     client.statusText = actor.nameText + ClientUtil.colorTag(16777215, (short)4372);
                  } else {
                     client.statusText = ClientUtil.colorTag(65280, (short)-5386) + actor.name + ClientUtil.colorTag(16777215, (short)-3363);
                  }
               }
            }
         } else {
            // Every opcode except 25 reaches this block, including those already handled above.
            // Only opcodes 3, 67, 16 and 10 send packets here, and the two resets after them run
            // for all of these opcodes.
            if (action == 3) {
               client.lastClickX = mouseX * -1163742725;
               client.lastClickY = mouseY * 1467057881;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = 631129405 * menuParam0;
               client.targetParam1 = menuParam1 * 1447551785;
               // Opcode 3 writes offset X and targetId through writeByteOffset, then the key flag
               // and offset Y as an int.
               Packet packet = PacketFactory.create(PacketType.EXCHANGE, client.packetWriter.outputStream, 1439776522);
               packet.payload.writeByteOffset(menuParam0 + baseX, (byte)-8);
               packet.payload.writeByteOffset(targetId, (byte)-78);
               packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-69) ? 1 : 0, (byte)-1);
               packet.payload.writeIntValue(baseY + menuParam1, -1011854432);
               PacketWriter2.enqueue(client.packetWriter, packet, -1794537689);
            }

            if (action == 67) {
               client.lastClickX = -1163742725 * mouseX;
               client.lastClickY = 1467057881 * mouseY;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = 631129405 * menuParam0;
               client.targetParam1 = menuParam1 * 1447551785;
               // Opcode 67 sends targetId as an int and the key flag, with no entity check.
               Packet packet = PacketFactory.create(PacketType.BUY_BACK, client.packetWriter.outputStream, 2020043530);
               packet.payload.writeIntValue(targetId, -387237162);
               packet.payload.writeBooleanFlag(client.inputHandler.isHeld(82, (byte)-57) ? 1 : 0, -126120548);
               PacketWriter2.enqueue(client.packetWriter, packet, -2025512370);
            }

            if (16 == action) {
               client.lastClickX = mouseX * -1163742725;
               client.lastClickY = mouseY * 1467057881;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = menuParam0 * 631129405;
               client.targetParam1 = menuParam1 * 1447551785;
               // Opcode 16 carries the key byte, the three globals, offset X, targetId and offset
               // Y, in that order.
               Packet packet = PacketFactory.create(PacketType.STORE_ACTION, client.packetWriter.outputStream, -614676244);
               packet.payload.writeByte(client.inputHandler.isHeld(82, (byte)-128) ? 1 : 0, 1705022698);
               packet.payload.writeShortEx(-1977504741 * HealthBarUpdate.instanceCount, 1008918747);
               packet.payload.writeByteOffset(1361905301 * ChatLineQueue.scrollOffset, (byte)-72);
               packet.payload.writeShortLE(ArchiveLoader.sequence * 1984505983, (byte)-42);
               packet.payload.writeIntValue(baseX + menuParam0, 618440304);
               packet.payload.writeByteOffset(targetId, (byte)-105);
               packet.payload.writeShortLE(menuParam1 + baseY, (byte)104);
               PacketWriter2.enqueue(client.packetWriter, packet, -1389983514);
            }

            // Opcode 10 requires an NPC entry. The key byte comes before targetId.
            if (action == 10 && null != (Npc)listenerMap.get(targetId)) {
               client.lastClickX = -1163742725 * mouseX;
               client.lastClickY = 1467057881 * mouseY;
               client.lastClickFlag = 1924357074;
               client.clickState = 0;
               client.targetParam0 = menuParam0 * 631129405;
               client.targetParam1 = menuParam1 * 1447551785;
               Packet packet = PacketFactory.create(PacketType.PARTY, client.packetWriter.outputStream, -1112004072);
               WriteBuffer buffer = packet.payload;
               int shiftBit;
               if (client.inputHandler.isHeld(82, (byte)-9)) {
                  if (guard >= 1313911797) {
                     return;
                  }

                  shiftBit = 1;
               } else {
                  shiftBit = 0;
               }

               buffer.writeByte(shiftBit, 1636426704);
               packet.payload.writeByteOffset(targetId, (byte)-124);
               PacketWriter2.enqueue(client.packetWriter, packet, -1885089621);
            }

            // Any click other than opcode 25 cancels an item selection: the state is zeroed and
            // the entry resolved from HealthBarUpdate.instanceCount is invalidated. For example,
            // an opcode 1 click while itemSelectionState is set sends WALK_TO and then clears the
            // selection.
            if (0 != client.itemSelectionState * 202116745) {
               client.itemSelectionState = 0;
               ActorUpdater.invalidate(Cache.sceneHolder.resolveEntry(-1977504741 * HealthBarUpdate.instanceCount, -1884609767), -1853355222);
            }

            // With a spell selected, endSession runs after every opcode except 25. Opcode 25 calls
            // it itself, but only when an actor is found.
            if (client.spellSelected) {
               SessionControl.endSession((byte)7);
            }
         }
      }
   }
}
