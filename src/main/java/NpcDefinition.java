/**
 * An NPC definition, decoded from group 9 of the config archive: its models, colours, size,
 * animations, options, combat level, head icons and the ids it transforms into by a varbit or
 * varp. Decoded definitions are kept in cacheA and built models in cacheB.
 */
public class NpcDefinition {
   /**
    * The group of the config archive holding NPC definitions; each file id there is an NPC id.
    */
   static final int CONFIG_GROUP = 9;

   static AbstractArchive configStore;

   /**
    * Keyed by id; resetAll clears both caches.
    */
   static DefinitionCacheRegistry cacheA = new DefinitionCacheRegistry(64);

   static DefinitionCacheRegistry cacheB = new DefinitionCacheRegistry(50);

   int id;

   /**
    * "null" stays until opcode 2 sets a name.
    */
   String name = "null";

   int size = 1;

   int[] modelIds;

   int[] headModelIds;

   int standAnim = -1;
   int walkAnim = -1;
   int walkBackAnim = -1;
   int walkLeftAnim = -1;
   int walkRightAnim = -1;
   int runAnim = -1;

   short[] recolorFrom;
   short[] recolorTo;
   short[] retextureFrom;
   short[] retextureTo;

   /**
    * Five option slots, set by opcodes 30 to 34; null means no option.
    */
   String[] actions = new String[5];

   // Read * -560977649.
   int combatLevel = 0;

   // combatLevel under the name the script ops (VorbisDecoder) read.
   int count = 0;

   boolean interactable = true;

   /** Drawn and clickable only for the player it follows. */
   boolean isFollower = false;

   /** Its options go below the others in the menu. */
   boolean lowPriority = false;

   /** Moves faster on long paths and slower while turning. */
   boolean adjustsSpeed = true;

   /** Keeps its tile in the scene (see EntitySync.updateViewObjects). */
   boolean isFixed = true;

   /** The pass of the scene update that draws it. */
   Region region = Region.PRIMARY;

   /** Head icons: sprite archive ids and the sprite indexes in them. */
   int[] headIconArchiveIds;
   short[] shorts;

   int transformVarbit = -1;
   int transformVarp = -1;
   int[] transforms;

   NpcDefinition() {
   }

   /**
    * The definition with that id, decoded on first use.
    */
   static NpcDefinition lookup(int id, int unused) {
      NpcDefinition cached = (NpcDefinition)cacheA.get((long)id);
      if(cached != null) {
         return cached;
      }

      NpcDefinition definition = new NpcDefinition();
      definition.id = id;
      // Without a store or a file the definition keeps its defaults and is still cached, so later
      // lookups don't read again.
      byte[] data = configStore == null ? null : configStore.getFile(CONFIG_GROUP, id, 0);
      if(data != null) {
         definition.decode(new ByteBuffer(data));
      }

      DefinitionCacheRegistry.put(cacheA, definition, (long)id);
      return definition;
   }

   static void resetAll(int unused) {
      cacheA.clear();
      cacheB.clear();
   }

   /**
    * Reads the definition: opcode 1 the models (count byte, shorts), 2 the name, 12 the size,
    * 13 the stand animation, 14 the walk, walk-back, walk-left and walk-right animations, 15 the
    * run animation, 30 to 34 the options ("hidden" for none), 40 and 41 colour and texture pairs,
    * 60 the head models, 95 the combat level, 102 the head icons (count byte, then an int archive
    * id and a short sprite index each), 106 the transforms (varbit, varp, count byte, ids; 65535
    * for none), 107 not interactable, 109 no speed adjustment, 110 not fixed, 111 follower, 112
    * drawn in the second pass, 122 low priority options; 0 ends.
    */
   void decode(ByteBuffer buffer) {
      while(true) {
         int opcode = buffer.readUnsignedByte(0);
         if(opcode == 0) {
            return;
         }

         // An opcode not handled here reads no bytes, so its data would be taken as opcodes. Every
         // opcode in the data must be handled.
         this.decodeOpcode(buffer, opcode);
      }
   }

   void decodeOpcode(ByteBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.modelIds = readShorts(buffer);
      } else if(opcode == 2) {
         this.name = buffer.readString(0);
      } else if(opcode == 12) {
         this.size = buffer.readUnsignedByte(0);
      } else if(opcode == 13) {
         this.standAnim = readId(buffer);
      } else if(opcode == 14) {
         this.walkAnim = readId(buffer);
         this.walkBackAnim = readId(buffer);
         this.walkLeftAnim = readId(buffer);
         this.walkRightAnim = readId(buffer);
      } else if(opcode == 15) {
         this.runAnim = readId(buffer);
      } else if(opcode >= 30 && opcode < 35) {
         String action = buffer.readString(0);
         // Any casing of "hidden" clears the slot.
         this.actions[opcode - 30] = action.equalsIgnoreCase("hidden") ? null : action;
      } else if(opcode == 40) {
         short[][] pairs = readPairs(buffer);
         this.recolorFrom = pairs[0];
         this.recolorTo = pairs[1];
      } else if(opcode == 41) {
         short[][] pairs = readPairs(buffer);
         this.retextureFrom = pairs[0];
         this.retextureTo = pairs[1];
      } else if(opcode == 60) {
         this.headModelIds = readShorts(buffer);
      } else if(opcode == 95) {
         this.combatLevel = buffer.readUnsignedShort(0) * 1977460207;
         this.count = this.combatLevel;
      } else if(opcode == 102) {
         int icons = buffer.readUnsignedByte(0);
         this.headIconArchiveIds = new int[icons];
         this.shorts = new short[icons];

         for(int i = 0; i < icons; ++i) {
            this.headIconArchiveIds[i] = buffer.readInt(0);
            // The cast to short turns sprite indexes above 32767 negative; for example, 40000 is
            // stored as -25536.
            this.shorts[i] = (short)buffer.readUnsignedShort(0);
         }
      } else if(opcode == 106) {
         // 65535 reads as -1, meaning no varbit or no varp.
         this.transformVarbit = readId(buffer);
         this.transformVarp = readId(buffer);
         int count = buffer.readUnsignedByte(0);
         this.transforms = new int[count];

         for(int i = 0; i < count; ++i) {
            // An entry may be -1, which transform turns into null.
            this.transforms[i] = readId(buffer);
         }
      } else if(opcode == 107) {
         this.interactable = false;
      } else if(opcode == 109) {
         this.adjustsSpeed = false;
      } else if(opcode == 110) {
         this.isFixed = false;
      } else if(opcode == 111) {
         this.isFollower = true;
      } else if(opcode == 112) {
         this.region = Region.SECONDARY;
      } else if(opcode == 122) {
         this.lowPriority = true;
      }

   }

   static int readId(ByteBuffer buffer) {
      int id = buffer.readUnsignedShort(0);
      // 65535 is the no-id marker.
      return id == 65535 ? -1 : id;
   }

   static int[] readShorts(ByteBuffer buffer) {
      int[] values = new int[buffer.readUnsignedByte(0)];

      for(int i = 0; i < values.length; ++i) {
         values[i] = buffer.readUnsignedShort(0);
      }

      return values;
   }

   /**
    * Replacement pairs as the definitions store them (opcodes 40 and 41 here and in KitDefinition,
    * ItemDefinition and ObjectType): a count byte, then from and to as shorts, pair by pair.
    * Returns {from, to}.
    */
   static short[][] readPairs(ByteBuffer buffer) {
      int pairs = buffer.readUnsignedByte(0);
      // values[0] holds the from values and values[1] the to values, both of the same length.
      short[][] values = new short[2][pairs];

      for(int i = 0; i < pairs; ++i) {
         values[0][i] = (short)buffer.readUnsignedShort(0);
         // The cast stores values above 32767 as negative shorts.
         values[1][i] = (short)buffer.readUnsignedShort(0);
      }

      return values;
   }

   /**
    * The definition the NPC shows now: the transform picked by the value of its varbit (or
    * varp), the last transform for a value past the list, or null for -1.
    */
   final NpcDefinition transform(byte unused) {
      int id = transformId(this.transformVarbit, this.transformVarp, this.transforms);
      return id != -1 ? lookup(id, 0) : null;
   }

   /**
    * The id of the transform picked by the value of the varbit (or, without one, of the varp):
    * the last transform for a value past the list or for -1 (AreaDefinition's variants too).
    */
   static int transformId(int varbit, int varp, int[] transforms) {
      // With neither a varbit nor a varp, value stays -1 and the last transform is chosen.
      int value = -1;
      if(varbit != -1) {
         value = ClientUtil2.readBits(varbit, 0);
      } else if(varp != -1) {
         value = VarpTable.values[varp];
      }

      // For example, with 4 transforms the values 0 to 2 pick their own entry, while 3, 7 or -1
      // pick transforms[3].
      return value >= 0 && value < transforms.length - 1 ? transforms[value] : transforms[transforms.length - 1];
   }

   /**
    * True when every body model is in the model archive.
    */
   boolean isReady(byte unused) {
      return ItemDefinition.modelsReady(this.modelIds);
   }

   /**
    * True when the definition has head icons.
    */
   boolean isPresent(int unused) {
      return this.headIconArchiveIds != null;
   }

   /** Archive id of head icon index (script ops). */
   int getFirstValue(int index, byte unused) {
      // headIconArchiveIds is null without head icons; callers check isPresent first.
      return this.headIconArchiveIds[index];
   }

   /** Sprite index of head icon index (script ops). */
   int getSecondValue(int index, byte unused) {
      return this.shorts[index];
   }

   static int[] readIds(NpcDefinition definition, int unused) {
      return definition.headIconArchiveIds;
   }

   static short[] readFlags(NpcDefinition definition, int unused) {
      return definition.shorts;
   }

   ModelBuilder replace(ModelBuilder builder) {
      return ModelBuilder.replaceAll(builder, this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
   }

   static ModelBuilder merge(int[] ids) {
      ModelBuilder[] parts = new ModelBuilder[ids.length];

      for(int i = 0; i < ids.length; ++i) {
         // Null while any part is missing; nothing is cached then.
         parts[i] = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, ids[i], 0);
         if(parts[i] == null) {
            return null;
         }
      }

      // A single part is used as it is; several are combined into one builder.
      return parts.length == 1 ? parts[0] : new ModelBuilder(parts, parts.length);
   }

   /**
    * The head model with the colour replacements, or null while a head model is missing or the
    * definition has none.
    */
   static ModelBuilder fromList(NpcDefinition definition, Object unused, byte unused2) {
      if(definition == null) {
         return null;
      } else if(definition.transforms != null) {
         // A transform that transforms again is resolved again, and a null transform gives null.
         return fromList(definition.transform((byte)0), unused, unused2);
      } else {
         return definition.headModelIds == null ? null : definition.replace(merge(definition.headModelIds));
      }
   }

   /**
    * The NPC's model posed by the sequences (either may be null), or null while a model is
    * missing. The lit model is cached per definition.
    */
   final Model2 build(SequenceDef primary, int primaryFrame, SequenceDef secondary, int secondaryFrame, Object unused, int unused2) {
      if(this.transforms != null) {
         NpcDefinition transformed = this.transform((byte)0);
         return transformed == null ? null : transformed.build(primary, primaryFrame, secondary, secondaryFrame, unused, unused2);
      }

      // Cached under this definition's own id; a transforming NPC caches under the id it resolves
      // to.
      Model2 model = (Model2)cacheB.get((long)this.id);
      if(model == null) {
         if(this.modelIds == null) {
            return null;
         }

         ModelBuilder builder = this.replace(merge(this.modelIds));
         if(builder == null) {
            // Nothing is cached while a model is missing, so the next call tries again.
            return null;
         }

         model = ModelBuilder.toModel(builder, 64, 850, -30, -50, -30);
         DefinitionCacheRegistry.put(cacheB, model, (long)this.id);
      }

      // With both sequences their frames are blended; with one, only that one applies.
      if(primary != null && secondary != null) {
         return primary.applyBlendedFrames(model, primaryFrame, secondary, secondaryFrame, -1187798677);
      } else if(primary != null) {
         return primary.applyFrame(model, primaryFrame, (byte)0);
      } else if(secondary != null) {
         return secondary.applyFrame(model, secondaryFrame, (byte)0);
      } else {
         return model.copy(true);
      }
   }
}
