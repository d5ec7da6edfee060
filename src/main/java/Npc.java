/**
 * An NPC standing in a world view, drawn from its definition.
 */
public final class Npc extends MovingEntity {
   /** The NPC's definition; a transforming NPC resolves it further with transform. */
   NpcDefinition definition;

   /** Overhead icons: sprite archive ids and sprite indexes, set by the NPC update. */
   int[] headIconArchiveIds;
   short[] headIconSpriteIndexes;

   // Read * 758028645.
   int state;

   // Combat level shown instead of the definition's, read * 1881321705; 0 for none, -1 for the
   // definition's.
   int combatLevelOverride;

   // Options (bit per option slot) the NPC has switched off.
   int disabledOptions;

   // What the NPC is linked to as a target; IndexUtils.clearTarget drops it.
   Object link;

   // Name shown instead of the definition's; null for none.
   String nameOverride;

   Npc() {
   }

   boolean isReady(int unused) {
      // Ready only once a definition is set.
      return this.definition != null;
   }

   int[] getHeadIconArchiveIds(int unused) {
      return this.headIconArchiveIds;
   }

   short[] getHeadIconSpriteIndexes(int unused) {
      return this.headIconSpriteIndexes;
   }

   NpcDefinition getComposition() {
      return this.definition;
   }

   // The names the NPC pass of the player update decoder (EntitySync) uses.
   boolean isActive(int unused) {
      return this.isReady(unused);
   }

   int getHeight(int unused) {
      return this.getSize(unused);
   }

   int getOffset(int unused) {
      return this.getBaseHeight(unused);
   }

   /**
    * Reads one component of a transform delta: mask bits (2 per component, from shift) choose no
    * value, a signed byte, a signed short or an int.
    */
   static int readMasked(ByteBuffer stream, byte mask, int shift, short unused) {
      // Two bits per component. For example, mask 12 with shift 2 gives kind 3, an int.
      int kind = mask >> shift & 3;
      if(kind == 3) {
         return stream.readInt(0);
      } else if(kind == 2) {
         return stream.readShort(0);
      } else if(kind == 1) {
         return stream.readByte(0);
      } else {
         return 0;
      }
   }

   static int readDelta(ByteBuffer stream, byte mask, int shift, short unused) {
      return readMasked(stream, mask, shift, unused);
   }

   /**
    * False for an option slot (0 to 4) the NPC has switched off.
    */
   boolean isOptionEnabled(int slot, short unused) {
      // For example, disabledOptions 4 switches off slot 2.
      return (this.disabledOptions & 1 << slot) == 0;
   }

   /**
    * The name shown for the NPC: its own override, else its (transformed) definition's name.
    */
   static String getDisplayName(Npc npc, byte unused) {
      if(npc.nameOverride != null) {
         return npc.nameOverride;
      }

      NpcDefinition definition = npc.definition;
      if(definition != null && definition.transforms != null) {
         // A transform id of -1 gives null, and the name then shows as "null".
         definition = definition.transform((byte)0);
      }

      return definition == null ? "null" : definition.name;
   }

   /** Saved values that PageLoader.copyState restores onto the fields below; null when none. */
   SavedActorState source;

   // Movement and combat values restored by PageLoader.copyState, each stored with the
   // multiplier of its line there.
   int baseFrame;
   int frameCount;
   int turnSpeed;
   int posX;
   int posY;
   int targetX;
   int targetY;
   int stepDelay;
   int health;
   int maxHealth;
   int walkSpeed;
   int runSpeed;
   int facing;
   int moveTimer;
   int attackDelay;
   int idleTimer;
   int pathIndex;

   /** The entity the NPC is fighting, or null (see ConfigSlot.setOwner). */
   MovingEntity combatTarget;

   /**
    * The combat level shown for the NPC: its override, or its (transformed) definition's level
    * when the override is -1; 0 means none is shown.
    */
   int getCombatLevel() {
      // Only the read value -1 defers to the definition; 0 and any other value are returned as
      // they are.
      if(this.combatLevelOverride * 1881321705 != -1) {
         return this.combatLevelOverride * 1881321705;
      }

      NpcDefinition definition = this.definition;
      if(definition != null && definition.transforms != null) {
         definition = definition.transform((byte)0);
      }

      // A transform to none gives 0, so no level is shown.
      return definition == null ? 0 : definition.combatLevel * -560977649;
   }
}
