/**
 * A body kit: the models of one body part (hair, jaw, torso, arms, hands, legs or feet) that a
 * player's appearance can wear, with the colour and texture replacements applied to them and the
 * head models shown in chat. Kits are files of group 3 of the config archive.
 */
public class KitDefinition {
   static final int CONFIG_GROUP = 3;

   /** Decoded kits by id. */
   static DefinitionCacheRegistry cache = new DefinitionCacheRegistry(64);

   // Number of kits in the archive, stored * -1556497507, read * -138829131.
   static int count;

   // Body part id: 0 to 6 for the first gender, 7 to 13 for the second; -1 when unset.
   int bodyPartId = -1;

   int[] modelIds;

   short[] recolorFrom;
   short[] recolorTo;
   short[] retextureFrom;
   short[] retextureTo;

   /**
    * -1 marks an empty head slot, which isValid and buildModelDefault both skip.
    */
   int[] headModelIds = new int[] {-1, -1, -1, -1, -1};

   /** A hidden kit is never picked as a default. */
   boolean hidden = false;

   KitDefinition() {
   }

   /**
    * Reads the kit: opcode 1 the body part byte, 2 a model count byte and the model ids (shorts),
    * 3 hidden, 40 and 41 colour and texture replacement pairs (a count byte, then from/to shorts),
    * 60 to 69 the head model ids; 0 ends.
    */
   void decode(ByteBuffer buffer, int unused) {
      while(true) {
         // An opcode that decodeOpcode does not list reads nothing more, so the next byte is taken
         // as an opcode.
         int opcode = buffer.readUnsignedByte(0);
         if(opcode == 0) {
            return;
         }

         this.decodeOpcode(buffer, opcode);
      }
   }

   void decodeOpcode(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.bodyPartId = buffer.readUnsignedByte(0);
      } else if(opcode == 2) {
         this.modelIds = NpcDefinition.readShorts(buffer);
      } else if(opcode == 3) {
         this.hidden = true;
      } else if(opcode == 40) {
         short[][] pairs = NpcDefinition.readPairs(buffer);
         this.recolorFrom = pairs[0];
         this.recolorTo = pairs[1];
      } else if(opcode == 41) {
         short[][] pairs = NpcDefinition.readPairs(buffer);
         this.retextureFrom = pairs[0];
         this.retextureTo = pairs[1];
      } else if(opcode >= 60 && opcode < 70) {
         // Each head model id is an unsigned short from 0 to 65535, so a -1 can only come from the
         // initial fill.
         this.headModelIds[opcode - 60] = buffer.readUnsignedShort(0);
      }

   }

   /**
    * True when the kit is for that body part (0 to 6) of that gender (0 or 1).
    */
   boolean matches(int part, int gender, byte unused) {
      // Second-gender parts sit 7 above the first; for example, part 2 with gender 1 matches
      // bodyPartId 9.
      return this.bodyPartId == part + (gender == 1 ? 7 : 0);
   }

   /**
    * True when every body model is in the model archive, so buildModel can run.
    */
   boolean isEmpty(int unused) {
      return ItemDefinition.modelsReady(this.modelIds);
   }

   /**
    * True when every head model is in the model archive, so buildModelDefault can run.
    */
   static boolean isValid(KitDefinition kit, int unused) {
      for(int i = 0; i < 5; ++i) {
         // Empty slots are not checked, so a kit without head models is always valid.
         if(kit.headModelIds[i] != -1 && !ClanSetMemberNameEffect.modelArchive.isFileReady(kit.headModelIds[i], 0)) {
            return false;
         }
      }

      return true;
   }

   /**
    * The body models merged, with the replacements applied; null without models.
    */
   ModelBuilder buildModel(int unused) {
      // A kit whose data had no opcode 2 has no body models.
      if(this.modelIds == null) {
         return null;
      }

      ModelBuilder[] parts = new ModelBuilder[this.modelIds.length];

      for(int i = 0; i < this.modelIds.length; ++i) {
         parts[i] = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, this.modelIds[i], 0);
      }

      // A single model is used as it is; several are merged into one builder first.
      return this.replace(parts.length == 1 ? parts[0] : new ModelBuilder(parts, parts.length));
   }

   /**
    * The head models merged, with the replacements applied.
    */
   ModelBuilder buildModelDefault(byte unused) {
      ModelBuilder[] parts = new ModelBuilder[5];
      int count = 0;

      for(int i = 0; i < 5; ++i) {
         if(this.headModelIds[i] != -1) {
            // count packs the set slots to the front, so the merge sees no gaps; slots 0 and 3 set
            // give count 2.
            parts[count++] = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, this.headModelIds[i], 0);
         }
      }

      // When every slot is -1, count is 0 and an empty merge is built.
      return this.replace(new ModelBuilder(parts, count));
   }

   ModelBuilder replace(ModelBuilder builder) {
      return ModelBuilder.replaceAll(builder, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
   }
}
