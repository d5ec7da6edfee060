/**
 * An NPC standing in a world view, drawn from its definition.
 */
public final class Actor2 extends ProtocolMessage {
   /** The NPC's definition; a transforming NPC resolves it further with transform. */
   ArrayReader definition;

   /** Overhead icons: sprite archive ids and sprite indexes, set by the NPC update. */
   int[] headIconArchiveIds;
   short[] headIconSpriteIndexes;

   // Read * 758028645.
   int state;

   Actor2() {
   }

   boolean isReady(int unused) {
      return this.definition != null;
   }

   int[] getHeadIconArchiveIds(int unused) {
      return this.headIconArchiveIds;
   }

   short[] getHeadIconSpriteIndexes(int unused) {
      return this.headIconSpriteIndexes;
   }

   ArrayReader getComposition() {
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
}
