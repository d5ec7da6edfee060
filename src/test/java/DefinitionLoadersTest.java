import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Definitions decoded from the config archive through the loaders the client calls, and the models they build. */
class DefinitionLoadersTest {

	/**
	 * Tests swap these statics for in-memory archives, and they are put back after each one.
	 */
	private final AbstractArchive[] saved = {ArchiveRegistry.configArchive, ConfigArchives.configArchive, ClanSetMemberNameEffect.modelArchive, FrameArchives.frames,
			BaseArchives.bases, AnimationArchives.skeletalAnimations, SpotAnimationDefinition.configStore, ObjectDefinition5.configStore,
			UrlResource.sharedHandler, VarbitDefinition.archive};

	@AfterEach
	void restoreArchives() {
		ArchiveRegistry.configArchive = saved[0];
		ConfigArchives.configArchive = saved[1];
		ClanSetMemberNameEffect.modelArchive = saved[2];
		FrameArchives.frames = saved[3];
		BaseArchives.bases = saved[4];
		AnimationArchives.skeletalAnimations = saved[5];
		SpotAnimationDefinition.configStore = saved[6];
		ObjectDefinition5.configStore = saved[7];
		UrlResource.sharedHandler = saved[8];
		VarbitDefinition.archive = saved[9];
		emptyCaches();
	}

	/**
	 * The caches keep decoded definitions by id, so an entry left over from one test's archive
	 * would be served in the next. They are emptied before each test and again after restoring.
	 */
	@BeforeEach
	void emptyCaches() {
		ObjectTypes.cache.clear();
		ItemDefinition.definitionCache.clear();
		SequenceDef.sequenceCache.clear();
		SequenceDef.frameSetCache.clear();
		SpotAnimationDefinition.objectCache.clear();
		SpotAnimationDefinition.modelCache.clear();
		ObjectDefinition5.definitionCache.clear();
		ObjectDefinition5.modelCache.clear();
		VarbitDefinition.cache.clear();
		SequenceDef.frameCache.clear();
		KitDefinition.cache.clear();
		PlayerAppearance.modelCache.clear();
	}

	static ByteBuffer out() {
		return new ByteBuffer(512);
	}

	/**
	 * A model file in ModelBuilder's layout: vertices {x, y, z}, faces {a, b, c, colour}, and
	 * when labels is given, a vertex label per vertex.
	 */
	static byte[] model(int[][] vertices, int[][] faces, int[] labels) {
		ByteBuffer out = out();
		out.writeShort(vertices.length, 0);
		out.writeShort(faces.length, 0);
		// The flag byte 4 says a label byte follows for each vertex.
		out.writeByte(labels == null ? 0 : 4, 0);
		for (int[] v : vertices) {
			for (int c : v) {
				out.writeShort(c, 0);
			}
		}
		for (int[] f : faces) {
			for (int c : f) {
				out.writeShort(c, 0);
			}
		}
		if (labels != null) {
			for (int label : labels) {
				out.writeByte(label, 0);
			}
		}
		return SceneDrawingTest.bytes(out);
	}

	/**
	 * The asserts compare colours >> 7, so the low 7 bits are never checked. RED >> 7 is 47 and
	 * BLUE >> 7 is 167.
	 */
	static final int RED = 5 << 10 | 7 << 7 | 64;
	static final int BLUE = 20 << 10 | 7 << 7 | 64;

	static byte[] triangleModel() {
		// Only vertex 0 has label 1, so the frames below move only that vertex.
		return model(new int[][] {{4, -8, 2}, {0, 0, 20}, {0, 0, 0}}, new int[][] {{0, 1, 2, RED}}, new int[] {1, 0, 0});
	}

	static void assertVertex(Model2 model, int index, float x, float y, float z) {
		assertEquals(x, model.verticesX[index], 0.01F, "x");
		assertEquals(y, model.verticesY[index], 0.01F, "y");
		assertEquals(z, model.verticesZ[index], 0.01F, "z");
	}

	// Guards object (loc) definitions: ObjectTypes reads size, interaction and models from the config archive, and getModel (as LockedSlot calls it) recolours and turns the model for its rotation.
	@Test
	void objectTypeDecodesAndBuildsItsModel() {
		ByteBuffer def = out();
		// Opcode 1 gives one model, 30, of type 10. Opcodes 3, 4 and 5 give the sizes 2 and 3 and
		// interaction 1, and 40 recolours RED to BLUE.
		def.writeByte(1, 0);
		def.writeByte(1, 0);
		def.writeShort(30, 0);
		def.writeByte(10, 0);
		def.writeByte(3, 0);
		def.writeByte(2, 0);
		def.writeByte(4, 0);
		def.writeByte(3, 0);
		def.writeByte(5, 0);
		def.writeByte(1, 0);
		def.writeByte(40, 0);
		def.writeByte(1, 0);
		def.writeShort(RED, 0);
		def.writeShort(BLUE, 0);
		def.writeByte(0, 0);
		ArchiveRegistry.configArchive = new SceneDrawingTest.Archive().put(6, 1234, SceneDrawingTest.bytes(def)).seal();
		ClanSetMemberNameEffect.modelArchive = new SceneDrawingTest.Archive().put(30, 0, triangleModel()).seal();
		ObjectType type = ObjectTypes.get(1234, (byte) 1);
		assertSame(type, ObjectTypes.get(1234, (byte) 1));
		assertEquals(2, type.sizeX * 1197286811);
		assertEquals(3, type.sizeY * 322030947);
		assertEquals(1, type.interactType * 942524167);
		assertTrue(type.isLoaded((byte) 111));
		Model2 model = type.getModel(10, 1, null, 0, 0, 0, -558852235);
		// Rotation 1 turns (x, z) into (z, -x), so (4, -8, 2) becomes (2, -8, -4).
		assertVertex(model, 0, 2, -8, -4);
		assertEquals(BLUE >> 7, model.faceColors1[0] >> 7);
		// Type 11 is not one of the definition's model types, so there is no model.
		assertNull(type.getModel(11, 0, null, 0, 0, 0, -558852235));
		// An id absent from the archive still gives a definition with defaults: size 1,
		// interaction 2.
		ObjectType missing = ObjectTypes.get(99, (byte) 1);
		assertEquals(1, missing.sizeX * 1197286811);
		assertEquals(2, missing.interactType * 942524167);
	}

	// Guards item definitions: lookupItem reads the worn slots that PlayerAppearance.equipItem uses, and getModel merges the worn models with the item's colour replacement.
	@Test
	void itemDefinitionDecodesSlotsAndWornModels() {
		ByteBuffer def = out();
		def.writeByte(1, 0);
		def.writeByte(3, 0);
		def.writeByte(2, 0);
		def.writeByte(5, 0);
		def.writeByte(4, 0);
		def.writeByte(2, 0);
		def.writeShort(30, 0);
		def.writeShort(31, 0);
		def.writeByte(40, 0);
		def.writeByte(1, 0);
		def.writeShort(RED, 0);
		def.writeShort(BLUE, 0);
		def.writeByte(0, 0);
		ArchiveRegistry.configArchive = new SceneDrawingTest.Archive().put(10, 4151, SceneDrawingTest.bytes(def)).seal();
		ClanSetMemberNameEffect.modelArchive = new SceneDrawingTest.Archive().put(30, 0, triangleModel())
				.put(31, 0, model(new int[][] {{1, 1, 1}, {2, 2, 2}, {3, 3, 3}}, new int[][] {{0, 1, 2, RED}, {2, 1, 0, 7}}, null)).seal();
		ItemDefinition item = ItemDefinition.lookupItem(4151, (short) 800);
		assertEquals(3, 1880382793 * item.slot);
		assertEquals(5, item.altSlotA * -2102249853);
		assertEquals(-1, -1173982593 * item.altSlotB);
		ModelBuilder worn = item.getModel(0, null, 0);
		// The merged model has 3 + 3 vertices and 1 + 2 faces. The second model's faces are offset
		// by 3, which is why faceA[1] is 3.
		assertEquals(6, worn.vertexCount);
		assertEquals(3, worn.faceCount);
		assertEquals(3, worn.faceA[1]);
		assertEquals(BLUE, worn.faceColors[0]);
		assertEquals(BLUE, worn.faceColors[1]);
		// Colour 7 is not in the replacement list, so it stays unchanged.
		assertEquals(7, worn.faceColors[2]);
		assertNull(item.getModel(1, null, 0));
	}

	// Guards the player model as PlayerEntity draws it (PlayerAppearance.buildModel): the worn kit and
	// item merge into one model, the appearance's colour choice recolours its part's colour through
	// the part's palette, and there is no model while a worn model is not in the archive.
	@Test
	void appearanceBuildsItsModelFromKitAndItem() {
		ArchiveRegistry.configArchive = new SceneDrawingTest.Archive().put(3, 0, new byte[] {2, 1, 0, 30, 0})
				.put(10, 5, new byte[] {4, 1, 0, 31, 0}).put(10, 6, new byte[] {4, 1, 0, 32, 0}).seal();
		ClanSetMemberNameEffect.modelArchive = new SceneDrawingTest.Archive().put(30, 0, model(new int[][] {{0, 0, 0}, {8, 0, 0}, {0, -8, 0}},
				new int[][] {{0, 1, 2, PlayerAppearance.RECOLOR_FROM[1] & 0xffff}}, null)).put(31, 0, triangleModel()).seal();
		int[] worn = new int[12];
		// 2048 + 5 wears item 5 and 256 wears kit 0. Slot 0 merges first, so the item's face is
		// face 0.
		worn[0] = 2048 + 5;
		worn[4] = 256;
		PlayerAppearance appearance = new PlayerAppearance();
		// Colour choice 2 for part 1 maps RECOLOR_FROM[1] to palettes[1][2].
		appearance.setAppearance(worn, worn.clone(), null, false, new int[] {0, 2, 0, 0, 0}, 0, -1, 1);
		Model2 model = appearance.buildModel(null, -1, null, -1, 1682499015);
		assertEquals(6, model.vertexCount);
		assertEquals(BodyColorPalettes.palettes[1][2] >> 7, model.faceColors1[1] >> 7);
		assertEquals(RED >> 7, model.faceColors1[0] >> 7);
		// Item 6 uses model 32, which is not in the model archive.
		worn[0] = 2048 + 6;
		PlayerAppearance missing = new PlayerAppearance();
		missing.setAppearance(worn, worn.clone(), null, false, new int[5], 0, -1, 1);
		assertNull(missing.buildModel(null, -1, null, -1, 1682499015));
	}

	/** Frame set 5 (frames archive) over base 9 (bases archive), and sequence 7 (config group 12) playing its two frames. */
	static void sequenceArchives() {
		ByteBuffer base = out();
		base.writeByte(1, 0);
		base.writeByte(1, 0);
		base.writeByte(1, 0);
		base.writeByte(1, 0);
		ByteBuffer frame0 = out();
		frame0.writeShort(9, 0);
		frame0.writeByte(1, 0);
		frame0.writeByte(3, 0);
		// Frame values are stored plus 64. Frame 0 moves x by 10 and y by -5 (flags 3), and frame
		// 1 moves z by 7 (flags 4).
		frame0.writeByte(10 + 64, 0);
		frame0.writeByte(-5 + 64, 0);
		ByteBuffer frame1 = out();
		frame1.writeShort(9, 0);
		frame1.writeByte(1, 0);
		frame1.writeByte(4, 0);
		frame1.writeByte(7 + 64, 0);
		ByteBuffer sequence = out();
		// Opcode 1 gives two frames: lengths 3 and 5, low ids 0 and 1, then frame set 5 for both.
		sequence.writeByte(1, 0);
		sequence.writeShort(2, 0);
		sequence.writeShort(3, 0);
		sequence.writeShort(5, 0);
		sequence.writeShort(0, 0);
		sequence.writeShort(1, 0);
		sequence.writeShort(5, 0);
		sequence.writeShort(5, 0);
		sequence.writeByte(0, 0);
		BaseArchives.bases = new SceneDrawingTest.Archive().put(9, 0, SceneDrawingTest.bytes(base)).seal();
		FrameArchives.frames = new SceneDrawingTest.Archive().put(5, 0, SceneDrawingTest.bytes(frame0)).put(5, 1, SceneDrawingTest.bytes(frame1)).seal();
		ConfigArchives.configArchive = new SceneDrawingTest.Archive().put(12, 7, SceneDrawingTest.bytes(sequence)).seal();
	}

	// Guards sequences: getSequence reads the frames and their lengths, and applyFrame poses a copy of a model with a frame (or between two frames) while the shared model keeps its rest pose.
	@Test
	void sequenceFramesPoseAModel() {
		sequenceArchives();
		SequenceDef sequence = SequenceDef.getSequence(7);
		assertArrayEquals(new int[] {5 << 16, 5 << 16 | 1}, sequence.frameIds);
		// The total length is 3 + 5.
		assertEquals(8, sequence.totalLength * 119184009);
		assertTrue(sequence.isLoaded());
		Model2 model = new ModelBuilder(triangleModel()).toModel();
		Model2 posed = sequence.applyFrame(model, 0, (byte) 112);
		// (4, -8, 2) moved by (10, -5, 0).
		assertVertex(posed, 0, 14, -13, 2);
		assertVertex(posed, 1, 0, 0, 20);
		// The shared model keeps its rest pose.
		assertVertex(model, 0, 4, -8, 2);
		assertVertex(sequence.applyFrame(model, 1, (byte) 112), 0, 4, -8, 9);
		Model2 between = sequence.applyFrame(model, 0x80000000 | 1 << 16, (byte) 112);
		assertVertex(between, 0, 11, -12, 4);
		SequenceDef none = SequenceDef.getSequence(8);
		assertNull(none.frameIds);
		assertEquals(-1, none.frameStep * -1342780677);
	}

	// Guards the priority a sequence definition gives a player's animation request (KeyboardInput.updateSelection): a running sequence stays against a lower one, gives way to a higher one, and the same sequence again keeps playing by its restart mode.
	@Test
	void sequencePriorityDecidesWhichAnimationPlays() {
		SceneDrawingTest.Archive config = new SceneDrawingTest.Archive();
		int[][] priorities = {{30, 5}, {31, 1}, {32, 9}};
		for (int[] sequence : priorities) {
			// Opcode 5 sets the priority and opcode 11 the restart mode of 1.
			config.put(12, sequence[0], new byte[] {5, (byte) sequence[1], 11, 1, 0});
		}
		ConfigArchives.configArchive = config.seal();
		PlayerEntity player = new PlayerEntity(1);
		boolean defer = MovingEntity.deferAnimationEvents;
		MovingEntity.deferAnimationEvents = true;
		try {
			KeyboardInput.updateSelection(player, 30, 0, 1658569677);
			// Priority 1 is below the running 5, so sequence 30 stays.
			KeyboardInput.updateSelection(player, 31, 0, 1658569677);
			assertEquals(30, SequencePlayback.getSequenceIdStatic(player.sequencePlayer, (byte) 9));
			KeyboardInput.updateSelection(player, 32, 4, 1658569677);
			assertEquals(32, SequencePlayback.getSequenceIdStatic(player.sequencePlayer, (byte) 9));
			assertEquals(4, player.pauseTicks * -407050073);
			KeyboardInput.updateSelection(player, 32, 7, 1658569677);
			assertEquals(7, player.pauseTicks * -407050073);
		} finally {
			MovingEntity.deferAnimationEvents = defer;
		}
	}

	// Guards spot animations: getDefinition reads the graphic from config group 13, and buildModelStatic (as ClientGraphicsObject calls it) recolours, poses, scales and turns its model.
	@Test
	void spotAnimationBuildsAPosedScaledTurnedModel() {
		sequenceArchives();
		ByteBuffer def = out();
		def.writeByte(1, 0);
		def.writeShort(30, 0);
		def.writeByte(2, 0);
		def.writeShort(7, 0);
		def.writeByte(4, 0);
		def.writeShort(256, 0);
		def.writeByte(5, 0);
		def.writeShort(64, 0);
		def.writeByte(6, 0);
		def.writeShort(90, 0);
		def.writeByte(40, 0);
		def.writeByte(1, 0);
		def.writeShort(RED, 0);
		def.writeShort(BLUE, 0);
		def.writeByte(0, 0);
		SpotAnimationDefinition.configStore = new SceneDrawingTest.Archive().put(13, 4, SceneDrawingTest.bytes(def)).seal();
		ClanSetMemberNameEffect.modelArchive = new SceneDrawingTest.Archive().put(30, 0, triangleModel()).seal();
		SpotAnimationDefinition graphic = SpotAnimationDefinition.getDefinition(4);
		assertEquals(7, graphic.animationId * 1457259081);
		Model2 model = SpotAnimationDefinition.buildModelStatic(graphic, 0, (byte) -72);
		assertVertex(model, 0, 4, -6.5F, -28);
		assertEquals(BLUE >> 7, model.faceColors1[0] >> 7);
		// Posing and scaling leave the definition's own model at rest.
		assertVertex(graphic.getModelChecked(667506404), 0, 4, -8, 2);
		Model2 still = SpotAnimationDefinition.buildModelStatic(graphic, -1, (byte) -72);
		assertVertex(still, 0, 4, -4, -8);
		// Group 13 has no file 5, so the definition keeps animation -1.
		assertEquals(-1, SpotAnimationDefinition.getDefinition(5).animationId * 1457259081);
	}

	/** One curve of a skeletal animation: its header, then 22 bytes per key (time, value, in and out tangents). */
	static void curve(ByteBuffer out, int keyCode, boolean bezier, float endValue) {
		out.writeByte(1, 0);
		out.writeByte(64, 0);
		out.writeByte(keyCode, 0);
		out.writeShort(2, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(0, 0);
		out.writeByte(bezier ? 1 : 0, 0);
		// Each key is a short time plus five floats: 2 + 5 * 4 = 22 bytes.
		float[][] keys = {{0, 0, 0, 0, 3, 3}, {4, endValue, 3, 3, 0, 0}};
		for (float[] key : keys) {
			out.writeShort((int) key[0], 0);
			for (int i = 1; i < 6; ++i) {
				out.writeInt(Float.floatToIntBits(key[i]), 0);
			}
		}
	}

	// Guards skeletal sequences: applyFrame loads the sequence's skeletal animation (group 3, file 1) and poses the skeleton's bone with the curves' values at the frame, a cubic one for x and a Bezier one for y.
	@Test
	void skeletalSequencePosesItsBoneFromCurves() throws Exception {
		ByteBuffer base = out();
		base.writeByte(0, 0);
		base.writeShort(1, 0);
		base.writeByte(1, 0);
		base.writeShort(-1, 0);
		for (int i = 0; i < 19; ++i) {
			// Floats 0, 5, 10 and 15 are 1, which gives an identity 4x4 matrix. The last three
			// floats are 0.
			base.writeInt(Float.floatToIntBits(i % 5 == 0 && i < 16 ? 1.0F : 0.0F), 0);
		}
		ByteBuffer animation = out();
		animation.writeByte(0, 0);
		animation.writeShort(11, 0);
		animation.writeShort(0, 0);
		animation.writeShort(0, 0);
		animation.writeByte(0, 0);
		animation.writeShort(2, 0);
		curve(animation, 4, false, 6.0F);
		curve(animation, 5, true, 8.0F);
		ByteBuffer sequence = out();
		sequence.writeByte(13, 0);
		// Opcode 13 points at skeletal animation group 3, file 1.
		sequence.writeInt(3 << 16 | 1, 0);
		sequence.writeByte(0, 0);
		BaseArchives.bases = new SceneDrawingTest.Archive().put(11, 0, SceneDrawingTest.bytes(base)).seal();
		AnimationArchives.skeletalAnimations = new SceneDrawingTest.Archive().put(3, 1, SceneDrawingTest.bytes(animation)).seal();
		ConfigArchives.configArchive = new SceneDrawingTest.Archive().put(12, 20, SceneDrawingTest.bytes(sequence)).seal();
		SequenceDef skeletal = SequenceDef.getSequence(20);
		// The animation loads asynchronously, so this polls for up to 200 * 10 ms until the load
		// state is 0.
		for (int wait = 0; SequenceDef.getAnimationLoadState(3 << 16 | 1) != 0 && wait < 200; ++wait) {
			Thread.sleep(10);
		}
		assertTrue(skeletal.isLoaded());
		Model2 model = new ModelBuilder(triangleModel()).toModel();
		// A fixed fraction keeps the pose from depending on a value left by other code.
		Timing.frameFraction = 0.0;
		skeletal.applyFrame(model, 2, (byte) 112);
		Mat4 pose = SequenceDef.getAnimation(3 << 16 | 1).header.skeleton.getSlotAt(0).current;
		// Frame 2 is halfway from time 0 to time 4, so x reaches 3 of 6 and y reaches 4 of 8.
		assertEquals(3.0F, pose.m12, 0.001F);
		assertEquals(4.0F, pose.m13, 0.001F);
		assertEquals(0.0F, pose.m14, 0.001F);
	}

	/** A hitsplat definition: name, scale (opcode 9, left out when negative) and icon sprite (32767 for none), and a transform. */
	static byte[] hitsplat(String name, int scale, int altSprite, int[] transform) {
		ByteBuffer def = out();
		def.writeByte(8, 0);
		ByteBuffer.writeStringStaticChecked(def, name, 0);
		if (scale >= 0) {
			def.writeByte(9, 0);
			def.writeShort(scale, 0);
		}
		def.writeByte(3, 0);
		def.writeShort(altSprite, 0);
		if (transform != null) {
			def.writeByte(18, 0);
			for (int i = 0; i < 3; ++i) {
				def.writeShort(transform[i], 0);
			}
			// The transform is written as varbit, varp and default child, then a byte holding the
			// child count minus one, then the children.
			def.writeByte(transform.length - 4, 0);
			for (int i = 3; i < transform.length; ++i) {
				def.writeShort(transform[i], 0);
			}
		}
		def.writeByte(0, 0);
		return SceneDrawingTest.bytes(def);
	}

	// Guards hitsplat definitions and varbits: ByteCodec.loadCachedEntry reads the definition as PageChecker asks for it, its transform picks a child by a varbit read through SpriteSize.loadDefinition, and the child's sprite and text come out as PageChecker draws them.
	@Test
	void hitsplatResolvesItsChildByVarbit() {
		ByteBuffer varbit = out();
		varbit.writeByte(1, 0);
		varbit.writeShort(3, 0);
		// Varbit 9 reads bits 4 to 6 of varp 3.
		varbit.writeByte(4, 0);
		varbit.writeByte(6, 0);
		varbit.writeByte(0, 0);
		VarbitDefinition.archive = new SceneDrawingTest.Archive().put(14, 9, SceneDrawingTest.bytes(varbit)).seal();
		UrlResource.sharedHandler = new SceneDrawingTest.Archive()
				.put(32, 1, hitsplat("%1", -1, 32767, new int[] {9, 65535, 77, 50, 65535, 52}))
				.put(32, 52, hitsplat("%1 crit", 100, 41, null)).put(32, 77, hitsplat("x", -1, 32767, null)).seal();
		ObjectDefinition5.configStore = new SceneDrawingTest.Archive().put(41, 0,
				SceneDrawingTest.spriteFile(new int[] {0, 0xff0000}, new int[] {2}, new int[] {0}, new int[] {3}, new int[] {1}, new byte[][] {{1, 1, 0}})).seal();
		VarpTable.values[3] = 0b1010_1111;
		// 0b1010_1111 has 010 in bits 4 to 6, which is 2 and picks child 52.
		assertEquals(2, ClientUtil2.readBits(9, 0));
		ObjectDefinition5 splat = ByteCodec.loadCachedEntry(1, (short) 514);
		// Without opcode 9 the scale is 70.
		assertEquals(70, 296421963 * splat.scale);
		ObjectDefinition5 child = splat.resolveChild(1943550004);
		assertEquals(100, 296421963 * child.scale);
		assertEquals("1234 crit", child.formatName(1234, (byte) -118));
		Sprite icon = ObjectDefinition5.getModelStatic3(child, 570292211);
		assertEquals(3, icon.width);
		assertEquals(2, icon.offsetX);
		assertSame(icon, ObjectDefinition5.getModelStatic3(child, 570292211));
		// 32767 means no icon, so there is no sprite.
		assertNull(ObjectDefinition5.getModelStatic3(splat, 570292211));
		VarpTable.values[3] = 1 << 4;
		// Value 1 picks the child 65535, which gives null.
		assertNull(splat.resolveChild(1943550004));
		VarpTable.values[3] = 6 << 4;
		// Value 6 is past the last child, so the default, 77, is used.
		assertEquals("x", splat.resolveChild(1943550004).formatName(5, (byte) -118));
		VarpTable.values[3] = 0;
	}
}
