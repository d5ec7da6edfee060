/*
 * Static client helpers: read a tile flag, find a player across world views, send a two-field
 * message packet, move a clan-settings selection, store the archives and session values, refresh a
 * fire palette before rendering, and build a colour tag. The constructor throws, so callers use
 * the class only through its static methods.
 */
import java.util.Arrays;

public class ClientUtil {
   static final int MAX_BITS = 31;
   public static final int ZERO = 0;

   /**
    * Rows are 64 wide, so x must be 0..63: x=5, y=2 reads flags[133].
    */
   public static int getTileFlag(TileFlagGrid grid, int x, int y) {
      return grid.flags[64 * y + x];
   }

   /**
    * Scans views in order. A hit in a view whose id reads back as -1 is kept, but the scan goes
    * on. A hit in any other view ends the scan at once. So a hit in a view with another id wins;
    * otherwise the last hit in a -1 view is returned, or null.
    */
   public static PlayerEntity lookupPrimary(int id, WorldViewManager maps) {
      PlayerEntity found = null;

      for(WorldView2 view : (Iterable<WorldView2>)maps) {
         PlayerEntity listener = (PlayerEntity)view.listeners.get(id);
         if(listener != null) {
            if(-1 == 342219453 * view.id) {
               found = listener;
            } else {
               found = listener;
               break;
            }
         }
      }

      return found;
   }

   /**
    * Follows the same rule as lookupPrimary.
    */
   public static PlayerEntity lookupSecondary(int id, WorldViewManager maps) {
      PlayerEntity found = null;

      for(WorldView2 view : (Iterable<WorldView2>)maps) {
         PlayerEntity listener = (PlayerEntity)view.listeners.get(id);
         if(listener != null) {
            if(-1 == 342219453 * view.id) {
               found = listener;
            } else {
               found = listener;
               break;
            }
         }
      }

      return found;
   }

   /**
    * Writes first as a short, then second as an int, the reverse of the parameter order, and
    * queues the packet on the client writer.
    */
   static void sendMessage(int second, int first, int check) {
      try {
         Packet packet = PacketFactory.create(PacketType.MESSAGE, client.packetWriter.outputStream, -2058693172);
         packet.buffer.writeShort(first, (byte) 51);
         packet.buffer.writeInt(second, 1008918747);
         PacketWriter2.enqueue(client.packetWriter, packet, -1236941877);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tr.ll(" + ')');
      }
   }

   /**
    * Fails if slot is already selected or its state is 126. Otherwise it marks the old slot 125,
    * records it as previous, marks slot 126 and selects it. With slot 2 selected and slot=5,
    * slotStates[2] becomes 125 and slotStates[5] becomes 126.
    */
   public static boolean swapSlot(ClanSettings table, int slot) {
      if(table.selectedIndex * -285017711 == slot) {
         return false;
      } else if(table.slotStates[slot] == 126) {
         return false;
      } else {
         table.slotStates[-285017711 * table.selectedIndex] = 125;
         table.previousIndex = -391923539 * table.selectedIndex;
         table.slotStates[slot] = 126;
         table.selectedIndex = -1180768399 * slot;
         return true;
      }
   }

   ClientUtil() throws Throwable {
      throw new Error();
   }

   /**
    * Stores the three archives in their holders. It then sets the session checksum from the hash
    * of the canvas class's signers and the assertion flag, and takes the next marker.
    */
   public static void initClientState(AbstractArchive archiveStore, AbstractArchive indexStore, AbstractArchive tableStore, int check) {
      try {
         ArchiveHolder.archive = archiveStore;
         TableHolder.index = indexStore;
         TableHolder.table = tableStore;
         SessionInfo session = DiskArchive.session;
         session.checksum = (Arrays.hashCode(((Object)GameEngine.mainClient.canvas).getClass().getSigners()) >> 2) * -992178176 - 1991103520 + ((GameApplet.$assertionsOff?1:0) - 1) * 1537753088;
         session.marker = client.nextMarker();
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "tr.ab(" + ')');
      }
   }

   /**
    * The secondary palette takes priority when both timers are positive. The base palette is
    * copied only when both timers are zero or below.
    */
   public static void resetBuffer(FireEffect buffer, int value) {
      if(buffer == null) {
         buffer.draw(value, value, value);
      }

      int length = buffer.currentPalette.length;
      if(buffer.secondaryTimer * -91231125 > 0) {
         FireEffect.blendPalette(buffer, buffer.secondaryTimer * -91231125, buffer.secondaryPalette, (byte) 41);
      } else if(buffer.tertiaryTimer * -329618131 > 0) {
         FireEffect.blendPalette(buffer, -329618131 * buffer.tertiaryTimer, buffer.tertiaryPalette, (byte) 9);
      } else {
         System.arraycopy(buffer.basePalette, 0, buffer.currentPalette, 0, length);
      }

      buffer.render(value, 1500808304);
   }

	/**
	 * Markup that draws the text after it in the given 24-bit RGB colour, in the same tag form as
	 * the icon tag "<img=n>": colour 0xff0000 gives "<col=ff0000>".
	 */
	static String colorTag(int color, short guard) {
		// toHexString drops leading zeros, so 0x0000ff gives "<col=ff>".
		return "<col=" + Integer.toHexString(color) + ">";
	}
}
