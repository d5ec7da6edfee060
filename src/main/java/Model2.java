import net.runelite.api.Model;

/**
 * A lit model, ready to be posed and drawn: vertex positions, triangles with their lit corner
 * colours, and the label groups that frame animations move. Posing works on a copy (copy), so the
 * shared lit model stays in its rest pose.
 */
public class Model2 implements Model {

	/** Origin of the rotation and scale transforms of the frame being applied. */
	static float originX;
	static float originY;
	static float originZ;

	public int vertexCount;
	public float[] verticesX;
	public float[] verticesY;
	public float[] verticesZ;
	public int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	short[] faceTextures;
	byte[] faceTransparencies;
	byte[] facePriorities;
	/** Vertex indices of each vertex label, used by frame transforms of types 0 to 3. */
	int[][] vertexGroups;
	/** Face indices of each face label, used by frame transforms of type 5. */
	int[][] faceGroups;
	/**
	 * The face groups whose transparency frames change (faceGroups), as the graphics objects
	 * test it: null when no frame can fade any face of the model.
	 */
	public int[][] overlay;
	/** The face count, as the users of the shared transparency buffer read it. */
	public int size;
	int[][] vertexBones;
	int[][] vertexWeights;
	/** Height above the model origin: the largest -y of the vertices. */
	public int modelHeight;

	Model2() {
	}

	Model2(ModelBuilder builder) {
		this.vertexCount = builder.vertexCount;
		this.verticesX = new float[this.vertexCount];
		this.verticesY = new float[this.vertexCount];
		this.verticesZ = new float[this.vertexCount];
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = builder.verticesX[i];
			this.verticesY[i] = builder.verticesY[i];
			this.verticesZ[i] = builder.verticesZ[i];
		}
		this.faceCount = builder.faceCount;
		this.indices1 = builder.faceA.clone();
		this.indices2 = builder.faceB.clone();
		this.indices3 = builder.faceC.clone();
		this.faceColors1 = new int[this.faceCount];
		this.faceColors2 = new int[this.faceCount];
		this.faceColors3 = new int[this.faceCount];
		this.faceTextures = builder.faceTextures == null ? null : builder.faceTextures.clone();
		this.faceTransparencies = builder.faceTransparencies == null ? null : builder.faceTransparencies.clone();
		this.facePriorities = builder.facePriorities == null ? null : builder.facePriorities.clone();
		this.vertexGroups = groupsOf(builder.vertexLabels);
		this.faceGroups = groupsOf(builder.faceLabels);
		this.overlay = this.faceGroups;
		this.size = this.faceCount;
		this.vertexBones = builder.vertexBones;
		this.vertexWeights = builder.vertexWeights;
		this.invalidate();
	}

	/** Turns one label per element into the element indices of each label. */
	static int[][] groupsOf(int[] labels) {
		if (labels == null) {
			return null;
		}
		int max = -1;
		for (int label : labels) {
			if (label > max) {
				max = label;
			}
		}
		int[] counts = new int[max + 1];
		for (int label : labels) {
			++counts[label];
		}
		int[][] groups = new int[max + 1][];
		for (int label = 0; label <= max; ++label) {
			groups[label] = new int[counts[label]];
			counts[label] = 0;
		}
		for (int i = 0; i < labels.length; ++i) {
			int label = labels[i];
			groups[label][counts[label]++] = i;
		}
		return groups;
	}

	/**
	 * A copy whose vertex positions can be changed without touching this model. The face
	 * transparencies are shared when shareAlpha is true and copied otherwise (for frames that
	 * change transparency).
	 */
	public Model2 copy(boolean shareAlpha) {
		Model2 copy = new Model2();
		copy.vertexCount = this.vertexCount;
		copy.verticesX = this.verticesX.clone();
		copy.verticesY = this.verticesY.clone();
		copy.verticesZ = this.verticesZ.clone();
		copy.faceCount = this.faceCount;
		copy.indices1 = this.indices1;
		copy.indices2 = this.indices2;
		copy.indices3 = this.indices3;
		copy.faceColors1 = this.faceColors1;
		copy.faceColors2 = this.faceColors2;
		copy.faceColors3 = this.faceColors3;
		copy.faceTextures = this.faceTextures;
		if (shareAlpha || this.faceTransparencies == null) {
			copy.faceTransparencies = this.faceTransparencies;
		} else {
			copy.faceTransparencies = this.faceTransparencies.clone();
		}
		copy.facePriorities = this.facePriorities;
		copy.vertexGroups = this.vertexGroups;
		copy.faceGroups = this.faceGroups;
		copy.overlay = this.overlay;
		copy.size = this.size;
		copy.vertexBones = this.vertexBones;
		copy.vertexWeights = this.vertexWeights;
		copy.modelHeight = this.modelHeight;
		return copy;
	}

	/** copy, for posing with a sequence frame. */
	public Model2 copySequenceModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, for posing with a spot animation frame. */
	public Model2 copySpotAnimModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, for posing between two frames. */
	public Model2 copyInterpolatedModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, for posing with a frame that does not loop. */
	public Model2 copyStaticModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, as the base of a layered pose. */
	public Model2 copyBaseModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, left unposed. */
	public Model2 copyEmptyModel(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** copy, as the garbled spot-animation copy path calls it. */
	public Model2 duplicate(boolean shareAlpha) {
		return this.copy(shareAlpha);
	}

	/** Scales by x/128, y/128 and z/128 about the origin. */
	public void scale(int x, int y, int z) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = this.verticesX[i] * x / 128.0F;
			this.verticesY[i] = this.verticesY[i] * y / 128.0F;
			this.verticesZ[i] = this.verticesZ[i] * z / 128.0F;
		}
		this.invalidate();
	}

	/** Turns the model a quarter turn about the vertical axis: x takes z and z takes -x. */
	public void rotateY90() {
		for (int i = 0; i < this.vertexCount; ++i) {
			float x = this.verticesX[i];
			this.verticesX[i] = this.verticesZ[i];
			this.verticesZ[i] = -x;
		}
		this.invalidate();
	}

	/** rotateY90, as the interpolating pose paths call it. */
	public void rotateInterpolated90() {
		this.rotateY90();
	}

	public void rotateInterpolated180() {
		this.rotateY180();
	}

	public void rotateInterpolated270() {
		rotateY270(this);
	}

	/** rotateY90, as the spot-animation definitions call it. */
	public static void rotateQuarterTurn(Model2 model) {
		model.rotateY90();
	}

	/** Turns the model half a turn about the vertical axis. */
	public void rotateY180() {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.verticesX[i] = -this.verticesX[i];
			this.verticesZ[i] = -this.verticesZ[i];
		}
		this.invalidate();
	}

	/** Turns the model three quarters about the vertical axis, undoing rotateY90. */
	public static void rotateY270(Model2 model) {
		for (int i = 0; i < model.vertexCount; ++i) {
			float z = model.verticesZ[i];
			model.verticesZ[i] = model.verticesX[i];
			model.verticesX[i] = -z;
		}
		model.invalidate();
	}

	/** scale, as the garbled spot-animation copy path calls it. */
	public void resize(int x, int y, int z) {
		this.scale(x, y, z);
	}

	/** Recomputes modelHeight after the vertices moved. */
	public void invalidate() {
		float top = 0.0F;
		for (int i = 0; i < this.vertexCount; ++i) {
			if (-this.verticesY[i] > top) {
				top = -this.verticesY[i];
			}
		}
		this.modelHeight = (int) top;
	}

	/** Called after a pose made of several passes is complete. */
	public void updateAfterAnimation() {
		this.invalidate();
	}

	/** Poses the model with frame file of a frame set. */
	public void animate(AnimationFrames frames, int file) {
		if (frames == null || file == -1 || this.vertexGroups == null) {
			return;
		}
		AnimationFrame frame = frames.frames[file];
		originX = originY = originZ = 0.0F;
		for (int i = 0; i < frame.transformCount; ++i) {
			int group = frame.transformGroups[i];
			this.transform(frame.base.transformTypes[group], frame.base.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
		}
		this.invalidate();
	}

	/**
	 * Poses the model between frame file and frame nextFile: each value of the first frame moves
	 * toward the value the second frame gives the same group, by progress out of length (angles
	 * the short way round). With no second frame it is the first frame alone.
	 */
	public void interpolateFrames(AnimationFrames frames, int file, AnimationFrames nextFrames, int nextFile, int progress, int length) {
		if (frames == null || file == -1) {
			return;
		}
		if (nextFrames == null || nextFile == -1 || length <= 0) {
			this.animate(frames, file);
			return;
		}
		if (this.vertexGroups == null) {
			return;
		}
		AnimationFrame frame = frames.frames[file];
		AnimationFrame next = nextFrames.frames[nextFile];
		originX = originY = originZ = 0.0F;
		for (int i = 0; i < frame.transformCount; ++i) {
			int group = frame.transformGroups[i];
			int type = frame.base.transformTypes[group];
			int x = frame.transformX[i];
			int y = frame.transformY[i];
			int z = frame.transformZ[i];
			for (int j = 0; j < next.transformCount; ++j) {
				if (next.transformGroups[j] == group) {
					x = blend(type, x, next.transformX[j], progress, length);
					y = blend(type, y, next.transformY[j], progress, length);
					z = blend(type, z, next.transformZ[j], progress, length);
					break;
				}
			}
			this.transform(type, frame.base.labels[group], x, y, z);
		}
		this.invalidate();
	}

	static int blend(int type, int from, int to, int progress, int length) {
		int change = to - from;
		if (type == 2) {
			change = (change + 1024 & 2047) - 1024;
		}
		return from + change * progress / length;
	}

	/**
	 * Poses the model with two frames at once: the transform groups listed in groups come from
	 * the second frame and all others from the first. Origin transforms come from both.
	 */
	public void animateInterleaved(AnimationFrames frames, int file, AnimationFrames otherFrames, int otherFile, int[] groups) {
		if (groups == null || otherFile == -1) {
			this.animate(frames, file);
			return;
		}
		if (frames == null || file == -1) {
			return;
		}
		animateMasked(this, frames, file, groups, false);
		if (otherFrames != null) {
			animateMasked(this, otherFrames, otherFile, groups, true);
		}
		this.invalidate();
	}

	/**
	 * Applies only the transforms of frame file whose group is (selected true) or is not
	 * (selected false) in groups; origin transforms always apply.
	 */
	public static void animateMasked(Model2 model, AnimationFrames frames, int file, int[] groups, boolean selected) {
		if (frames == null || file == -1 || model.vertexGroups == null) {
			return;
		}
		AnimationFrame frame = frames.frames[file];
		originX = originY = originZ = 0.0F;
		for (int i = 0; i < frame.transformCount; ++i) {
			int group = frame.transformGroups[i];
			int type = frame.base.transformTypes[group];
			boolean listed = false;
			for (int g : groups) {
				if (g == group) {
					listed = true;
					break;
				}
			}
			if (type == 0 || listed == selected) {
				model.transform(type, frame.base.labels[group], frame.transformX[i], frame.transformY[i], frame.transformZ[i]);
			}
		}
		model.invalidate();
	}

	/**
	 * One transform over the vertices (or faces, for type 5) of the given labels: 0 sets the
	 * origin to their centre plus (x, y, z), 1 moves them, 2 turns them about the origin by z, x
	 * then y in 2048ths of a turn, 3 scales them about the origin by x/128, y/128, z/128, and 5
	 * adds x * 8 to the transparency of the faces.
	 */
	void transform(int type, int[] labels, int x, int y, int z) {
		if (type == 0) {
			float sumX = 0.0F;
			float sumY = 0.0F;
			float sumZ = 0.0F;
			int count = 0;
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int v : this.vertexGroups[label]) {
						sumX += this.verticesX[v];
						sumY += this.verticesY[v];
						sumZ += this.verticesZ[v];
						++count;
					}
				}
			}
			if (count > 0) {
				originX = sumX / count + x;
				originY = sumY / count + y;
				originZ = sumZ / count + z;
			} else {
				originX = x;
				originY = y;
				originZ = z;
			}
		} else if (type == 1) {
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int v : this.vertexGroups[label]) {
						this.verticesX[v] += x;
						this.verticesY[v] += y;
						this.verticesZ[v] += z;
					}
				}
			}
		} else if (type == 2) {
			double angleX = (x & 2047) * Math.PI / 1024.0;
			double angleY = (y & 2047) * Math.PI / 1024.0;
			double angleZ = (z & 2047) * Math.PI / 1024.0;
			float sinX = (float) Math.sin(angleX);
			float cosX = (float) Math.cos(angleX);
			float sinY = (float) Math.sin(angleY);
			float cosY = (float) Math.cos(angleY);
			float sinZ = (float) Math.sin(angleZ);
			float cosZ = (float) Math.cos(angleZ);
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int v : this.vertexGroups[label]) {
						float px = this.verticesX[v] - originX;
						float py = this.verticesY[v] - originY;
						float pz = this.verticesZ[v] - originZ;
						float t = px * cosZ - py * sinZ;
						py = px * sinZ + py * cosZ;
						px = t;
						t = py * cosX - pz * sinX;
						pz = py * sinX + pz * cosX;
						py = t;
						t = px * cosY + pz * sinY;
						pz = pz * cosY - px * sinY;
						px = t;
						this.verticesX[v] = px + originX;
						this.verticesY[v] = py + originY;
						this.verticesZ[v] = pz + originZ;
					}
				}
			}
		} else if (type == 3) {
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int v : this.vertexGroups[label]) {
						this.verticesX[v] = (this.verticesX[v] - originX) * x / 128.0F + originX;
						this.verticesY[v] = (this.verticesY[v] - originY) * y / 128.0F + originY;
						this.verticesZ[v] = (this.verticesZ[v] - originZ) * z / 128.0F + originZ;
					}
				}
			}
		} else if (type == 5) {
			if (this.faceGroups == null || this.faceTransparencies == null) {
				return;
			}
			for (int label : labels) {
				if (label < this.faceGroups.length) {
					for (int f : this.faceGroups[label]) {
						int alpha = (this.faceTransparencies[f] & 255) + x * 8;
						if (alpha < 0) {
							alpha = 0;
						} else if (alpha > 255) {
							alpha = 255;
						}
						this.faceTransparencies[f] = (byte) alpha;
					}
				}
			}
		}
	}

	/** Poses every bone of a skeletal animation at frame and moves the vertices with them. */
	public void animateSkeletal(SkeletalAnimation animation, int frame) {
		if (animation == null) {
			return;
		}
		this.animateSkeletalMasked(animation.header, animation, frame, null, false, true);
	}

	/** animateSkeletal, as the masked static pose path calls it. */
	public void applySkeletalFrame(SkeletalAnimation animation, int frame) {
		this.animateSkeletal(animation, frame);
	}

	/**
	 * Poses the bones of base's skeleton whose mask entry equals masked (all bones without a
	 * mask) at frame, then, when skin is set, moves every weighted vertex by its bones' pose
	 * matrices blended by weight (weights out of 255).
	 */
	public void animateSkeletalMasked(AnimHeader base, SkeletalAnimation animation, int frame, boolean[] mask, boolean masked, boolean skin) {
		if (base == null || base.skeleton == null || animation == null) {
			return;
		}
		Skeleton skeleton = base.skeleton;
		int bones = skeleton.getSize();
		for (int b = 0; b < bones; ++b) {
			if (mask == null || b < mask.length && mask[b] == masked) {
				animation.applyPose(frame, skeleton.getSlotAt(b), b, 0, (short) 0);
			}
		}
		if (!skin || this.vertexBones == null) {
			return;
		}
		int pose = SkeletalAnimation.getAnimId(animation, 0);
		float[] point = new float[3];
		for (int v = 0; v < this.vertexCount; ++v) {
			int[] vertexBones = this.vertexBones[v];
			if (vertexBones == null) {
				continue;
			}
			float x = this.verticesX[v];
			float y = this.verticesY[v];
			float z = this.verticesZ[v];
			float newX = 0.0F;
			float newY = 0.0F;
			float newZ = 0.0F;
			for (int i = 0; i < vertexBones.length; ++i) {
				SkeletonBone bone = skeleton.getSlotAt(vertexBones[i]);
				if (bone == null) {
					continue;
				}
				float weight = this.vertexWeights[v][i] / 255.0F;
				SkeletonBone.getCombined(bone, pose, 1094778946).transformPoint(x, y, z, point, 0);
				newX += point[0] * weight;
				newY += point[1] * weight;
				newZ += point[2] * weight;
			}
			this.verticesX[v] = newX;
			this.verticesY[v] = newY;
			this.verticesZ[v] = newZ;
		}
		this.invalidate();
	}

	@Override
	public int getVerticesCount() {
		return this.vertexCount;
	}

	@Override
	public int[] getVerticesX() {
		return toInts(this.verticesX, this.vertexCount);
	}

	@Override
	public int[] getVerticesY() {
		return toInts(this.verticesY, this.vertexCount);
	}

	@Override
	public int[] getVerticesZ() {
		return toInts(this.verticesZ, this.vertexCount);
	}

	static int[] toInts(float[] values, int count) {
		int[] ints = new int[count];
		for (int i = 0; i < count; ++i) {
			ints[i] = (int) values[i];
		}
		return ints;
	}

	/** Per-vertex results of the last projection (ProjectionUtil.projectPoint), by vertex index. */
	static int[] depth = new int[6500];
	static int[] rawX = new int[6500];
	static int[] rawY = new int[6500];
	static int[] rawZ = new int[6500];
	static float[] screenX = new float[6500];
	static float[] screenY = new float[6500];
	static float[] viewDepth = new float[6500];

	/** The kind of the node drawing this model, set around each draw (ModelNode). */
	ObjectKind callback = ObjectKind.DEFAULT_KIND;
	/**
	 * Bounds cache: minX, maxX, minY, maxY, minZ, maxZ of the vertices once cachedCount is 6,
	 * rebuilt when cachedCount is 0.
	 */
	int cachedCount;
	int[] cachedData;

	public void setKind(ObjectKind kind) {
		this.callback = kind;
	}

	public byte[] getFaceTransparencies() {
		return this.faceTransparencies;
	}

	/** Drops the cached bounds and recomputes modelHeight. */
	public void refresh() {
		this.cachedCount = 0;
		this.cachedData = null;
		this.invalidate();
	}

	int[] bounds() {
		if (this.cachedCount != 6 || this.cachedData == null) {
			int[] b = new int[] {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE};
			for (int i = 0; i < this.vertexCount; ++i) {
				int x = (int) this.verticesX[i];
				int y = (int) this.verticesY[i];
				int z = (int) this.verticesZ[i];
				b[0] = Math.min(b[0], x);
				b[1] = Math.max(b[1], x);
				b[2] = Math.min(b[2], y);
				b[3] = Math.max(b[3], y);
				b[4] = Math.min(b[4], z);
				b[5] = Math.max(b[5], z);
			}
			if (this.vertexCount == 0) {
				b = new int[6];
			}
			this.cachedData = b;
			this.cachedCount = 6;
		}
		return this.cachedData;
	}

	/**
	 * The box around the model turned by orientation (0 to 2047) about the y axis: the corners of
	 * the unturned bounds are turned and boxed again.
	 */
	public Tile getTile(int orientation) {
		int[] b = this.bounds();
		int sin = TrigTable.sinTable[orientation & 2047];
		int cos = TrigTable.cosTable[orientation & 2047];
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxZ = Integer.MIN_VALUE;
		for (int corner = 0; corner < 4; ++corner) {
			int x = (corner & 1) == 0 ? b[0] : b[1];
			int z = (corner & 2) == 0 ? b[4] : b[5];
			int turnedX = z * sin + x * cos >> 16;
			int turnedZ = z * cos - x * sin >> 16;
			minX = Math.min(minX, turnedX);
			maxX = Math.max(maxX, turnedX);
			minZ = Math.min(minZ, turnedZ);
			maxZ = Math.max(maxZ, turnedZ);
		}
		return Tile.ofRange(minX, b[2], minZ, maxX, b[3], maxZ);
	}

	/**
	 * Draws the model with its origin at (x, y, z) relative to the camera: turned by orientation
	 * about its y axis, then seen through the camera's yaw and pitch (2048 steps per turn).
	 * Vertices are projected with ProjectionUtil about the centre of the clip; faces are drawn
	 * through FaceRasterizer.rasterizer. While picking is on (SceneMath.setOrigin), a model whose
	 * box the frame's pick ray crosses (SceneMath.isPointVisible) is recorded under its tag, a tag
	 * of -1 standing for none, with the depth of its origin (SceneMath.recordFrame).
	 */
	public void render(int orientation, int pitch, int yaw, int x, int y, int z, long tag) {
		int sinO = TrigTable.sinTable[orientation & 2047];
		int cosO = TrigTable.cosTable[orientation & 2047];
		int sinP = TrigTable.sinTable[pitch & 2047];
		int cosP = TrigTable.cosTable[pitch & 2047];
		int sinY = TrigTable.sinTable[yaw & 2047];
		int cosY = TrigTable.cosTable[yaw & 2047];
		int centerX = (Rasterizer2.clipLeft + Rasterizer2.clipRight) / 2;
		int centerY = (Rasterizer2.clipTop + Rasterizer2.clipBottom) / 2;
		for (int i = 0; i < this.vertexCount; ++i) {
			int vx = (int) this.verticesX[i];
			int vy = (int) this.verticesY[i];
			int vz = (int) this.verticesZ[i];
			if (orientation != 0) {
				int turned = vz * sinO + vx * cosO >> 16;
				vz = vz * cosO - vx * sinO >> 16;
				vx = turned;
			}
			vx += x;
			vy += y;
			vz += z;
			int viewX = vz * sinY + vx * cosY >> 16;
			vz = vz * cosY - vx * sinY >> 16;
			int viewY = vy * cosP - vz * sinP >> 16;
			int viewZ = vy * sinP + vz * cosP >> 16;
			ProjectionUtil.projectPoint(this, i, (float) viewX, (float) viewY, (float) viewZ, 0, centerX, centerY, false);
		}
		this.drawProjected(tag);
		if (SceneMath.active && tag != -1L && SceneMath.isPointVisible(this, orientation, x, y, z)) {
			SceneMath.recordFrame(tag, y * sinP + (z * cosY - x * sinY >> 16) * cosP >> 16);
		}
	}

	/**
	 * Draws the model turned by orientation and moved by (x, y, z), then carried into view space
	 * by matrix; projected and drawn as render does.
	 */
	public void drawBuffered(int orientation, Mat4 matrix, int x, int y, int z, long tag) {
		int sinO = TrigTable.sinTable[orientation & 2047];
		int cosO = TrigTable.cosTable[orientation & 2047];
		int centerX = (Rasterizer2.clipLeft + Rasterizer2.clipRight) / 2;
		int centerY = (Rasterizer2.clipTop + Rasterizer2.clipBottom) / 2;
		float[] point = new float[3];
		for (int i = 0; i < this.vertexCount; ++i) {
			int vx = (int) this.verticesX[i];
			int vy = (int) this.verticesY[i];
			int vz = (int) this.verticesZ[i];
			if (orientation != 0) {
				int turned = vz * sinO + vx * cosO >> 16;
				vz = vz * cosO - vx * sinO >> 16;
				vx = turned;
			}
			matrix.transformPoint((float) (vx + x), (float) (vy + y), (float) (vz + z), point, 0);
			ProjectionUtil.projectPoint(this, i, point[0], point[1], point[2], 0, centerX, centerY, false);
		}
		this.drawProjected(tag);
	}

	/**
	 * Draws every face whose three corners were projected (none nearer than the near plane) and
	 * that is not fully transparent. tag names the drawn object to the caller's picking; it is
	 * not used in drawing.
	 */
	void drawProjected(long tag) {
		FaceRasterizer face = (FaceRasterizer) FaceRasterizer.rasterizer;
		for (int f = 0; f < this.faceCount; ++f) {
			int a = this.indices1[f];
			int b = this.indices2[f];
			int c = this.indices3[f];
			if (screenX[a] == -5000.0F || screenX[b] == -5000.0F || screenX[c] == -5000.0F) {
				continue;
			}
			if (this.faceTransparencies != null && (this.faceTransparencies[f] & 0xff) == 255) {
				continue;
			}
			FaceRasterizer.drawFaceMappedSafe(face, screenX[a], screenX[b], screenX[c], screenY[a], screenY[b], screenY[c], viewDepth[a], viewDepth[b], viewDepth[c], this.faceColors1[f], this.faceColors2[f], this.faceColors3[f]);
		}
	}

	/** Shared transparency buffer of the copies finish makes without their own alphas array. */
	static byte[] scratch = new byte[1];
	/** Shared buffer the callers hand to finish with scratch. */
	static int[] scratchInts = new int[1];

	/**
	 * A copy to pose for one draw. With shareAlpha the face transparencies are this model's;
	 * otherwise they are copied into alphas (a shared buffer at least size long, reused from
	 * draw to draw) so that posing changes neither this model nor allocates. ints is the
	 * callers' shared int buffer, which this float model does not need.
	 */
	public Model2 finish(boolean shareAlpha, int[] ints, byte[] alphas) {
		Model2 copy = this.copy(true);
		if (!shareAlpha && this.faceTransparencies != null) {
			if (alphas == null || alphas.length < this.faceCount) {
				alphas = new byte[this.faceCount];
			}
			System.arraycopy(this.faceTransparencies, 0, alphas, 0, this.faceCount);
			copy.faceTransparencies = alphas;
		}
		return copy;
	}

	/** Makes sure the cached bounds (and modelHeight) are current. */
	public void validate() {
		if (this.cachedCount != 6 || this.cachedData == null) {
			this.refresh();
			this.bounds();
		}
	}

	/** validate, recomputing the bounds even when they are cached when force is set. */
	public void validate(boolean force) {
		if (force) {
			this.cachedCount = 0;
		}
		this.validate();
	}

	/** Turns every vertex by rotation (RecordComparator.transformVertices). */
	public void transform(Quaternion rotation) {
		RecordComparator.transformVertices(this, rotation);
	}
}
