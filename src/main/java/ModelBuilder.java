/**
 * Model data as decoded from the model archive, before lighting: vertices, triangles with their
 * colour (HSL packed as 6 bits hue, 3 bits saturation, 7 bits lightness), texture, transparency
 * and priority, the transform-group label of every vertex and face, and the bone weights of
 * skeletal models. toModel lights it into a Model2.
 *
 * File layout (stand-in, all big-endian): vertex count and face count as unsigned shorts, a flags
 * byte (1 face transparencies, 2 face priorities, 4 vertex labels, 8 face labels, 16 face
 * textures, 32 bone weights), the vertices as three signed shorts each, the faces as three
 * unsigned-short vertex indices and an unsigned-short colour each, then the optional blocks in
 * flag order: a byte per face, a byte per face, a byte per vertex, a byte per face, an unsigned
 * short per face (texture id + 1, 0 for none), and per vertex a byte count of (bone byte, weight
 * byte) pairs.
 */
public class ModelBuilder {

	int vertexCount;
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int faceCount;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceTransparencies;
	byte[] facePriorities;
	int[] vertexLabels;
	int[] faceLabels;
	int[][] vertexBones;
	int[][] vertexWeights;

	/**
	 * Blocks are read strictly in file order, and an optional block is read only when its flag bit
	 * is set. Skipping or reordering a read shifts every later one. An absent block leaves its
	 * array null.
	 */
	ModelBuilder(byte[] data) {
		ByteBuffer buffer = new ByteBuffer(data);
		this.vertexCount = buffer.readUnsignedShort(0);
		this.faceCount = buffer.readUnsignedShort(0);
		int flags = buffer.readUnsignedByte(0);
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = buffer.readShort(0);
			this.verticesY[i] = buffer.readShort(0);
			this.verticesZ[i] = buffer.readShort(0);
		}
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		for (int i = 0; i < this.faceCount; ++i) {
			this.faceA[i] = buffer.readUnsignedShort(0);
			this.faceB[i] = buffer.readUnsignedShort(0);
			this.faceC[i] = buffer.readUnsignedShort(0);
			// The packed HSL value is cast to short, so colours above 32767 are stored negative.
			// Readers mask with 0xffff, as toModel does.
			this.faceColors[i] = (short) buffer.readUnsignedShort(0);
		}
		if ((flags & 1) != 0) {
			this.faceTransparencies = new byte[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				this.faceTransparencies[i] = buffer.readByte(0);
			}
		}
		if ((flags & 2) != 0) {
			this.facePriorities = new byte[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				this.facePriorities[i] = buffer.readByte(0);
			}
		}
		if ((flags & 4) != 0) {
			this.vertexLabels = new int[this.vertexCount];
			for (int i = 0; i < this.vertexCount; ++i) {
				this.vertexLabels[i] = buffer.readUnsignedByte(0);
			}
		}
		if ((flags & 8) != 0) {
			this.faceLabels = new int[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				this.faceLabels[i] = buffer.readUnsignedByte(0);
			}
		}
		if ((flags & 16) != 0) {
			this.faceTextures = new short[this.faceCount];
			for (int i = 0; i < this.faceCount; ++i) {
				// The file stores texture id + 1, so a stored 0 becomes -1 for an untextured face.
				this.faceTextures[i] = (short) (buffer.readUnsignedShort(0) - 1);
			}
		}
		if ((flags & 32) != 0) {
			this.vertexBones = new int[this.vertexCount][];
			this.vertexWeights = new int[this.vertexCount][];
			for (int i = 0; i < this.vertexCount; ++i) {
				// A count of 0 leaves both the bone and the weight entry null for that vertex.
				int count = buffer.readUnsignedByte(0);
				if (count > 0) {
					this.vertexBones[i] = new int[count];
					this.vertexWeights[i] = new int[count];
					for (int j = 0; j < count; ++j) {
						this.vertexBones[i][j] = buffer.readUnsignedByte(0);
						this.vertexWeights[i][j] = buffer.readUnsignedByte(0);
					}
				}
			}
		}
	}

	/**
	 * Joins parts into one model (for example the body and worn items of a player). Null parts
	 * are skipped; the optional blocks are kept when any part has them.
	 */
	public ModelBuilder(ModelBuilder[] parts, int count) {
		// This first pass only sizes the result. It totals the counts and notes which optional
		// blocks any part carries.
		boolean transparencies = false;
		boolean priorities = false;
		boolean vertexLabelled = false;
		boolean faceLabelled = false;
		boolean textured = false;
		boolean skinned = false;
		for (int p = 0; p < count; ++p) {
			ModelBuilder part = parts[p];
			if (part != null) {
				this.vertexCount += part.vertexCount;
				this.faceCount += part.faceCount;
				transparencies |= part.faceTransparencies != null;
				priorities |= part.facePriorities != null;
				vertexLabelled |= part.vertexLabels != null;
				faceLabelled |= part.faceLabels != null;
				textured |= part.faceTextures != null;
				skinned |= part.vertexBones != null;
			}
		}
		this.verticesX = new int[this.vertexCount];
		this.verticesY = new int[this.vertexCount];
		this.verticesZ = new int[this.vertexCount];
		this.faceA = new int[this.faceCount];
		this.faceB = new int[this.faceCount];
		this.faceC = new int[this.faceCount];
		this.faceColors = new short[this.faceCount];
		this.faceTransparencies = transparencies ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		this.vertexLabels = vertexLabelled ? new int[this.vertexCount] : null;
		this.faceLabels = faceLabelled ? new int[this.faceCount] : null;
		this.faceTextures = textured ? new short[this.faceCount] : null;
		this.vertexBones = skinned ? new int[this.vertexCount][] : null;
		// Bones and weights are always allocated together, so the copy below tests only
		// vertexBones.
		this.vertexWeights = skinned ? new int[this.vertexCount][] : null;
		int vertexBase = 0;
		int faceBase = 0;
		for (int p = 0; p < count; ++p) {
			ModelBuilder part = parts[p];
			if (part == null) {
				continue;
			}
			for (int i = 0; i < part.vertexCount; ++i) {
				int v = vertexBase + i;
				this.verticesX[v] = part.verticesX[i];
				this.verticesY[v] = part.verticesY[i];
				this.verticesZ[v] = part.verticesZ[i];
				// When this part lacks a block that another part has, its entries stay at the
				// array default: 0, or null for bones.
				if (this.vertexLabels != null && part.vertexLabels != null) {
					this.vertexLabels[v] = part.vertexLabels[i];
				}
				if (this.vertexBones != null && part.vertexBones != null) {
					// The part's per-vertex arrays are assigned by reference, so the joined model
					// and the part share them.
					this.vertexBones[v] = part.vertexBones[i];
					this.vertexWeights[v] = part.vertexWeights[i];
				}
			}
			for (int i = 0; i < part.faceCount; ++i) {
				int f = faceBase + i;
				// Face indices are shifted past the vertices of earlier parts. For example, after
				// a first part of 100 vertices, vertex 5 of the second part becomes 105.
				this.faceA[f] = part.faceA[i] + vertexBase;
				this.faceB[f] = part.faceB[i] + vertexBase;
				this.faceC[f] = part.faceC[i] + vertexBase;
				this.faceColors[f] = part.faceColors[i];
				if (this.faceTransparencies != null && part.faceTransparencies != null) {
					this.faceTransparencies[f] = part.faceTransparencies[i];
				}
				if (this.facePriorities != null && part.facePriorities != null) {
					this.facePriorities[f] = part.facePriorities[i];
				}
				if (this.faceLabels != null && part.faceLabels != null) {
					this.faceLabels[f] = part.faceLabels[i];
				}
				if (this.faceTextures != null) {
					// Faces of untextured parts get -1, because 0 is texture id 0 after the
					// reader's shift.
					this.faceTextures[f] = part.faceTextures != null ? part.faceTextures[i] : -1;
				}
			}
			// Null parts never reach this point, so they add nothing to either base.
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
		}
	}

	/** The model stored as file of group id in the archive, or null while it is not available. */
	public static ModelBuilder load(AbstractArchive archive, int id, int file) {
		byte[] data = archive.getFile(id, file, 0);
		// Null data gives a null builder rather than an exception.
		return data == null ? null : new ModelBuilder(data);
	}

	/** Replaces every face colour equal to from. */
	public void recolor(short from, short to) {
		for (int i = 0; i < this.faceCount; ++i) {
			// This compares the stored signed short, so from must be passed in the same cast form.
			if (this.faceColors[i] == from) {
				this.faceColors[i] = to;
			}
		}
	}

	/** Replaces every face texture equal to from. */
	public void retexture(short from, short to) {
		// A model without a texture block is left unchanged.
		if (this.faceTextures == null) {
			return;
		}
		for (int i = 0; i < this.faceCount; ++i) {
			if (this.faceTextures[i] == from) {
				this.faceTextures[i] = to;
			}
		}
	}

	/**
	 * Applies a definition's colour and texture replacements (from[i] becomes to[i]; a null from
	 * array means none) to builder, which may be null; returns builder.
	 */
	static ModelBuilder replaceAll(ModelBuilder builder, short[] recolorFrom, short[] recolorTo, short[] retextureFrom, short[] retextureTo) {
		if (builder != null) {
			if (recolorFrom != null) {
				for (int i = 0; i < recolorFrom.length; ++i) {
					// Pairs apply in turn, so a later from equal to an earlier to changes those
					// faces again. recolorTo must be at least as long as recolorFrom, and
					// retextureTo as retextureFrom.
					builder.recolor(recolorFrom[i], recolorTo[i]);
				}
			}
			if (retextureFrom != null) {
				for (int i = 0; i < retextureFrom.length; ++i) {
					builder.retexture(retextureFrom[i], retextureTo[i]);
				}
			}
		}
		return builder;
	}


	/**
	 * Lights the model with a light from direction (lightX, lightY, lightZ): each face corner gets
	 * the face colour with its lightness scaled by (ambient + contrast / 16 times the cosine between
	 * the corner's vertex normal and the light) / 64. Vertex normals are the sums of the normals of the faces that use
	 * the vertex.
	 */
	public static Model2 toModel(ModelBuilder builder, int ambient, int contrast, int lightX, int lightY, int lightZ) {
		int[] normalX = new int[builder.vertexCount];
		int[] normalY = new int[builder.vertexCount];
		int[] normalZ = new int[builder.vertexCount];
		int[] faceNormalX = new int[builder.faceCount];
		int[] faceNormalY = new int[builder.faceCount];
		int[] faceNormalZ = new int[builder.faceCount];
		for (int f = 0; f < builder.faceCount; ++f) {
			int a = builder.faceA[f];
			int b = builder.faceB[f];
			int c = builder.faceC[f];
			int abX = builder.verticesX[b] - builder.verticesX[a];
			int abY = builder.verticesY[b] - builder.verticesY[a];
			int abZ = builder.verticesZ[b] - builder.verticesZ[a];
			int acX = builder.verticesX[c] - builder.verticesX[a];
			int acY = builder.verticesY[c] - builder.verticesY[a];
			int acZ = builder.verticesZ[c] - builder.verticesZ[a];
			// This is the cross product of AB and AC, so its direction follows the winding order
			// a, b, c.
			int nx = abY * acZ - acY * abZ;
			int ny = abZ * acX - acZ * abX;
			int nz = abX * acY - acX * abY;
			// The squares are summed in double so large normals do not overflow int here.
			double length = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
			// A degenerate face has a zero normal, and it adds nothing to its vertices' sums.
			if (length > 0.0) {
				// Scaling to length 256 gives every face the same weight in the vertex sums,
				// whatever its area. For example, (0, 0, 1000) becomes (0, 0, 256).
				nx = (int) (nx * 256 / length);
				ny = (int) (ny * 256 / length);
				nz = (int) (nz * 256 / length);
			}
			faceNormalX[f] = nx;
			faceNormalY[f] = ny;
			faceNormalZ[f] = nz;
			normalX[a] += nx;
			normalY[a] += ny;
			normalZ[a] += nz;
			normalX[b] += nx;
			normalY[b] += ny;
			normalZ[b] += nz;
			normalX[c] += nx;
			normalY[c] += ny;
			normalZ[c] += nz;
		}
		double lightLength = Math.sqrt((double) lightX * lightX + (double) lightY * lightY + (double) lightZ * lightZ);
		// With a zero light vector the dot product is 0, so every corner gets the ambient level
		// alone. The length of 1 only avoids dividing by zero.
		if (lightLength == 0.0) {
			lightLength = 1.0;
		}
		Model2 model = new Model2(builder);
		for (int f = 0; f < builder.faceCount; ++f) {
			// The mask removes the sign left by the short cast, so the hue and saturation bits
			// survive.
			int colour = builder.faceColors[f] & 0xffff;
			model.faceColors1[f] = light(colour, ambient, contrast, normalX[builder.faceA[f]], normalY[builder.faceA[f]], normalZ[builder.faceA[f]], lightX, lightY, lightZ, lightLength);
			model.faceColors2[f] = light(colour, ambient, contrast, normalX[builder.faceB[f]], normalY[builder.faceB[f]], normalZ[builder.faceB[f]], lightX, lightY, lightZ, lightLength);
			model.faceColors3[f] = light(colour, ambient, contrast, normalX[builder.faceC[f]], normalY[builder.faceC[f]], normalZ[builder.faceC[f]], lightX, lightY, lightZ, lightLength);
		}
		return model;
	}

	static int light(int colour, int ambient, int contrast, int nx, int ny, int nz, int lightX, int lightY, int lightZ, double lightLength) {
		double normalLength = Math.sqrt((double) nx * nx + (double) ny * ny + (double) nz * nz);
		// facing is the cosine, in -1..1. A vertex whose normal sums to zero gets 0, which means
		// ambient only.
		double facing = normalLength == 0.0 ? 0.0 : (nx * lightX + ny * lightY + nz * lightZ) / (normalLength * lightLength);
		// For example, ambient 64, contrast 850 and facing 1 give 64 + 53 = 117.
		int shade = ambient + (int) (facing * contrast / 16.0);
		// The 7 lightness bits are scaled by shade / 64. For example, lightness 64 with shade 117
		// gives 7488 >> 6 = 117.
		int lightness = (colour & 127) * shade >> 6;
		// The clamp keeps the result within 2..126, so it never overflows into the saturation
		// bits.
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// The upper nine bits (hue and saturation) are kept and only the lightness is replaced.
		return colour & 0xff80 | lightness;
	}

	/** Lights this model with the default ambient, contrast and light direction. */
	public Model2 toModel() {
		return toModel(this, 64, 850, -30, -50, -30);
	}
}
