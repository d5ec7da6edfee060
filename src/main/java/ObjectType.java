/**
 * An object (loc) definition: the models the object is drawn with for each shape it can be placed
 * as, their colour and texture replacements, its size in tiles, how it takes part in play and
 * whether it stays in low detail. ObjectTypes reads and caches the definitions. The int fields
 * are stored times odd constants and read times their inverses: sizeX (read times 1197286811),
 * sizeY (322030947), interactType (942524167) and lowDetailMode (-172941467).
 *
 * Layout (stand-in): opcode 1 the models with their shapes (a count byte, then an unsigned-short
 * model id and a shape byte each), 2 models that serve every shape (a count byte, then unsigned
 * shorts), 3 size x and 4 size y (a byte each), 5 the interact type and 6 the low-detail mode (a
 * byte each), 7 keep in low detail and 8 contour to the ground (no value), 9 the animation (an
 * unsigned short, 65535 for none), 10 the ambient sound (an unsigned-short sound id, then the
 * distances in tiles it is heard and fades over, a byte each), 40 colour and 41
 * texture replacements (a count byte, then pairs of unsigned shorts); 0 ends the definition.
 *
 * Its id, its size in tiles before it is turned (sizeX, sizeY) and its ambient sound are the
 * AreaDefinition part of the same loc definition.
 */
public class ObjectType extends AreaDefinition {

	/** Model ids, and the shape each serves (null when every model serves every shape). */
	int[] models;
	int[] modelShapes;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	/** 0 the object cannot be used, 1 it can be used but does not block, 2 it blocks and can be used. */
	int interactType = 2 * -1639254345;
	/** Non-zero keeps a ground decoration of this object in low detail. */
	int lowDetailMode;
	/** Keeps a ground decoration of this object in low detail whatever lowDetailMode says. */
	boolean keepInLowDetail;
	/** Bends the model to the ground heights under it where it is placed. */
	boolean contourGround;
	/** The animation the object plays where it stands, -1 for none; animated tells whether it has one. */
	int animationId = -1;
	boolean animated;

	ObjectType(int id) {
		super(id);
	}

	/** Reads opcodes until opcode 0. */
	void decode(ByteBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			// decodeEntry reads no bytes for an opcode it has no case for, so the bytes after such
			// an opcode are read as the next opcode.
			this.decodeEntry(buffer, opcode);
		}
	}

	void decodeEntry(ByteBuffer buffer, int opcode) {
		if (opcode == 1) {
			int count = buffer.readUnsignedByte(0);
			// Opcode 1 replaces both arrays. A count of 0 leaves them empty, so getModel finds no
			// parts and returns null.
			this.models = new int[count];
			this.modelShapes = new int[count];
			for (int i = 0; i < count; ++i) {
				this.models[i] = buffer.readUnsignedShort(0);
				this.modelShapes[i] = buffer.readUnsignedByte(0);
			}
		} else if (opcode == 2) {
			this.models = NpcDefinition.readShorts(buffer);
			// With no shapes, every model serves every shape; whichever of opcodes 1 and 2 comes
			// last wins.
			this.modelShapes = null;
		} else if (opcode == 3) {
			// Stored times -1120618349, so reading it times 1197286811 gives back the byte.
			this.sizeX = buffer.readUnsignedByte(0) * -1120618349;
		} else if (opcode == 4) {
			this.sizeY = buffer.readUnsignedByte(0) * 770055243;
		} else if (opcode == 5) {
			this.interactType = buffer.readUnsignedByte(0) * -1639254345;
		} else if (opcode == 6) {
			this.lowDetailMode = buffer.readUnsignedByte(0) * -118883731;
		} else if (opcode == 7) {
			this.keepInLowDetail = true;
		} else if (opcode == 8) {
			this.contourGround = true;
		} else if (opcode == 9) {
			int animation = buffer.readUnsignedShort(0);
			// 65535 means none and becomes -1, which leaves animated false.
			this.animationId = animation == 65535 ? -1 : animation;
			this.animated = this.animationId != -1;
		} else if (opcode == 10) {
			// These three fields belong to AreaDefinition and use its multipliers.
			this.ambientSoundId = buffer.readUnsignedShort(0) * 284266617;
			this.soundDistance = buffer.readUnsignedByte(0) * 1132673167;
			this.fadeDistance = buffer.readUnsignedByte(0) * -2032458319;
		} else if (opcode == 40) {
			short[][] pairs = NpcDefinition.readPairs(buffer);
			// Entry i of the first array is replaced by entry i of the second.
			this.recolorFrom = pairs[0];
			this.recolorTo = pairs[1];
		} else if (opcode == 41) {
			short[][] pairs = NpcDefinition.readPairs(buffer);
			this.retextureFrom = pairs[0];
			this.retextureTo = pairs[1];
		}
	}

	/** True when every model of the object is in the model archive. */
	boolean isLoaded(byte guard) {
		return ItemDefinition.modelsReady(this.models);
	}

	/**
	 * The lit model of the object placed as shape, turned rotation quarter turns, for the fine
	 * position (x, y) whose ground height is height; a definition that asks for it is bent to the
	 * ground heights (the plane's corner heights, a tile to an entry) around that position. Null
	 * when the object has no model for the shape or a model is not loaded yet.
	 */
	Model2 getModel(int shape, int rotation, int[][] heights, int x, int height, int y, int guard) {
		if (this.models == null) {
			return null;
		}
		int count = 0;
		// The array is sized for every model, but only the first count entries are filled.
		ModelBuilder[] parts = new ModelBuilder[this.models.length];
		for (int i = 0; i < this.models.length; ++i) {
			if (this.modelShapes != null && this.modelShapes[i] != shape) {
				continue;
			}
			ModelBuilder part = ModelBuilder.load(ClanSetMemberNameEffect.modelArchive, this.models[i], 0);
			if (part == null) {
				// One missing model gives null for the whole object rather than a model with parts
				// left out.
				return null;
			}
			parts[count++] = part;
		}
		if (count == 0) {
			return null;
		}
		// A single part is used as it is, and several are merged. The replacement arrays are null
		// when opcode 40 or 41 never came.
		ModelBuilder builder = ModelBuilder.replaceAll(count == 1 ? parts[0] : new ModelBuilder(parts, count), this.recolorFrom, this.recolorTo, this.retextureFrom, this.retextureTo);
		// Masking keeps the turn count in 0 to 3: 5 becomes 1 and -1 becomes 3.
		rotate(builder, rotation & 3);
		Model2 model = builder.toModel();
		if (this.contourGround && heights != null) {
			for (int i = 0; i < model.vertexCount; ++i) {
				// Vertex x and z are offsets from the placed position, so adding them gives the
				// fine position under that vertex.
				int ground = groundHeight(heights, x + (int) model.verticesX[i], y + (int) model.verticesZ[i], height);
				// Each vertex moves by its own ground height less the origin's: ground 40 at
				// origin height 32 adds 8.
				model.verticesY[i] += ground - height;
			}
			// The vertices were changed in place, so the model is invalidated after them.
			model.invalidate();
		}
		return model;
	}

	/** Turns the vertices quarter turns about the vertical axis, as Model2.rotateY90 does. */
	static void rotate(ModelBuilder builder, int quarters) {
		for (int turn = 0; turn < quarters; ++turn) {
			for (int i = 0; i < builder.vertexCount; ++i) {
				// x must be saved first because it is overwritten. (x, z) becomes (z, -x), so (10,
				// 3) turns to (3, -10).
				int vx = builder.verticesX[i];
				builder.verticesX[i] = builder.verticesZ[i];
				builder.verticesZ[i] = -vx;
			}
		}
	}

	/**
	 * Ground height at a fine position, interpolated between the corner heights of its tile;
	 * outside the grid, the fallback.
	 */
	static int groundHeight(int[][] heights, int x, int y, int fallback) {
		// An arithmetic shift rounds down, so -1 gives tile -1 and the fallback.
		int tileX = x >> 7;
		int tileY = y >> 7;
		// The next corner in each direction is read too, so the last row and column of the grid
		// give the fallback.
		if (tileX < 0 || tileY < 0 || tileX + 1 >= heights.length || tileY + 1 >= heights[tileX].length) {
			return fallback;
		}
		int fineX = x & 127;
		int fineY = y & 127;
		// * and + bind before >>. Corners 0 and 128 at fineX 64 give (0 * 64 + 128 * 64) >> 7 =
		// 64.
		int south = heights[tileX][tileY] * (128 - fineX) + heights[tileX + 1][tileY] * fineX >> 7;
		int north = heights[tileX][tileY + 1] * (128 - fineX) + heights[tileX + 1][tileY + 1] * fineX >> 7;
		// This blends the two edge heights across y, making the whole lookup bilinear.
		return south * (128 - fineY) + north * fineY >> 7;
	}
}
