/*
 * Loads a skeletal animation from two archives and turns its keyframe channels into per-bone
 * transform matrices. create checks both archives and builds one shared thread pool on first use;
 * the constructor reads the header and submits parseData to that pool, which fills flat
 * per-channel arrays of key ranges, times and five-float key records. Callers poll isLoaded or
 * isFinished until the parse task and any submitted CurveLoadTask futures are done, then call
 * applyPose, which evaluates rotation, scale and position channels through evaluateCurve into a
 * pooled Mat4. A second family of methods reads AnimationCurve tables into boneTracks and
 * typeTracks and applies those per integer frame instead. Evaluation updates searchCursor and the
 * coefficient caches, and the static scratchCoefs and solveRoots buffers are shared by all
 * instances.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SkeletalAnimation extends BaseDefinition {
	/**
	 * Futures from CurveLoadTask submissions; the constructor creates the list, and the poll
	 * methods remove finished futures and set it to null once none are left.
	 */
	List			pendingTasks;
	/**
	 * Per channel, the start offset of its six floats in curveCoefs, or -1 when its tangent flag
	 * byte was zero; flags on channels 0 and 2 give 0, -1 and 6.
	 */
	public int[]			tangentIndex;
	/**
	 * Set in create from the processor count and read only through its product with 249705995,
	 * which sizes the pool and the number of load ranges.
	 */
	static int			threadCount;
	/**
	 * Curve slots for tracks whose type is not ModelType.ONE, indexed by track and sized by the
	 * header's track count.
	 */
	public AnimationCurve[][]	typeTracks;
	/**
	 * Six floats per tangent channel: [0..3] the value cubic in the curve parameter, [4] the
	 * segment end time, and [5] 1 when time is linear in the parameter.
	 */
	public float[]			curveCoefs;
	/**
	 * Two bytes per channel: the mode used before the first key, then the mode used after the last
	 * key; evaluateCurve treats 0 as holding the end value and sends any other value to
	 * extrapolate.
	 */
	public byte[]			extrapModes;
	/**
	 * Root output for solveCubic; static, so every instance writes the same array.
	 */
	public static final float[]	solveRoots	= new float[5];
	/**
	 * Per-bone curve slots: the apply methods read 0-2 as rotation, 3-5 as translation and 6-8 as
	 * scale.
	 */
	AnimationCurve[][]		boneTracks;
	public AnimHeader		header;
	/**
	 * For channels not of type 1, the 1-based channel index per track; 0 means no channel.
	 */
	public int[]			singleKeyIndex;
	int				dataId;
	boolean				flagged;
	/**
	 * Smallest float step above 1.0, used as a margin when clamping tangent handles.
	 */
	public static final float	epsilon		= Math.ulp(1.0F);
	/**
	 * Time of every key, all channels back to back in the ranges given by keyRanges.
	 */
	public short[]			keyTimes;
	/**
	 * Nine slots per bone, each a 1-based channel index or 0: 0-2 rotation, 3-5 position, 6-8
	 * scale.
	 */
	public int[]			keyIndexByNode;
	/**
	 * Per channel, the index of the key that starts the segment found last time, or -1 before the
	 * first search.
	 */
	public int[]			searchCursor;
	Future				loadTask;
	public static final float[]	scratchCoefs	= new float[4];
	public static final String	emptyString	= "";
	static final int		keyStride	= 5;
	/**
	 * Five floats per key: [0] value, [1] and [2] incoming handle time and value offsets, [3] and
	 * [4] outgoing handle time and value offsets.
	 */
	public float[]			keyValues;
	/**
	 * Two ints per channel, first key inclusive and last key exclusive; channels of 3 and 2 keys
	 * give 0, 3, 3, 5.
	 */
	public int[]			keyRanges;
	/**
	 * Five floats per channel: [4] holds the segment start time; [0..3] hold the time cubic in the
	 * curve parameter for tangent channels, or the value polynomial in time since segment start
	 * for the others.
	 */
	public float[]			bezierTerms;
	int				animId;
	static final int		blockSize	= 64;

	public boolean isFlagged() {
		return flagged;
	}

	/**
	 * Runs on the pool thread in two passes: the first reads each channel's header, records its
	 * key range and data position, and skips its keys; the second allocates the key arrays at
	 * their final sizes and reads the keys back.
	 */
	public void parseData(ByteBuffer buffer) {
		try {
			buffer.readUnsignedShort();
			buffer.readUnsignedShort();
			animId = buffer.readUnsignedByte() * 184654153;
			keyIndexByNode = new int[header.skeleton.getSize() * 9];
			singleKeyIndex = new int[header.trackCount * 857920721 * 1];
			int count = buffer.readUnsignedShort();
			int[] dataIds = new int[count];
			keyRanges = new int[count * 2];
			searchCursor = new int[count];
			// -1 makes updateCursor search in full the first time each channel is evaluated.
			Arrays.fill(searchCursor, -1);
			tangentIndex = new int[count];
			bezierTerms = new float[count * 5];
			extrapModes = new byte[count * 2];
			int i = 0;
			int tangentCount = 0;
			for (int i2 = 0; i2 < count; i2++) {
				int type = buffer.readUnsignedByte();
				int track = buffer.readSmartSigned();
				int key = buffer.readUnsignedByte();
				int keyCount = buffer.readUnsignedShort();
				buffer.readUnsignedByte();
				extrapModes[i2 * 2] = buffer.readByteDefault();
				extrapModes[i2 * 2 + 1] = buffer.readByteDefault();
				int i3 = buffer.readUnsignedByte() != 0 ? 1 : 0;
				// Each flagged channel takes six curveCoefs slots in order of appearance, so
				// tangentCount ends as the number of flagged channels.
				tangentIndex[i2] = i3 != 0 ? 6 * tangentCount++ : -1;
				dataIds[i2] = buffer.readPosition();
				// Key ranges are laid out back to back, so i ends as the total key count across
				// channels.
				keyRanges[i2 * 2] = i;
				keyRanges[i2 * 2 + 1] = i + keyCount;
				i += keyCount;
				// skip the key data for now; it is read in the second pass
				buffer.setPosition(buffer.readPosition() + 22 * keyCount);
				int[] target;
				int stride;
				// Type 1 channels go into the nine-slot per-bone table and all other types into
				// the one-slot table, stored 1-based so that 0 stays free to mean no channel.
				if (type == 1) {
					target = keyIndexByNode;
					stride = 9;
				} else {
					target = singleKeyIndex;
					stride = 1;
				}
				int slot = decodeKeyIndex(key);
				// Codes whose slot falls outside the table's stride are dropped; with stride 1
				// only codes 1, 10 and 16 map to slot 0.
				if (slot >= 0 && slot < stride)
					target[track * stride + slot] = i2 + 1;
				if (type == 4)
					flagged = true;
			}
			// Sized only now because the tangent and key totals are known only after the first
			// pass.
			curveCoefs = new float[6 * tangentCount];
			keyTimes = new short[i];
			keyValues = new float[i * 5];
			for (int i2 = 0; i2 < count; i2++) {
				// Seeks back to the position saved for this channel in the first pass.
				buffer.setPosition(dataIds[i2]);
				int i3 = keyRanges[i2 * 2];
				int i4 = keyRanges[i2 * 2 + 1];
				for (; i3 < i4; i3++) {
					keyTimes[i3] = (short) buffer.readShort(0);
					for (int i5 = 0; i5 < 5; i5++)
						keyValues[i3 * 5 + i5] = buffer.readFloatDefault();
				}
			}
		} catch (Exception e) {
			// Logs with the data id and rethrows, so the submitted future completes with the
			// exception.
			client.logger.error("AnimMaya{}", Integer.valueOf(dataId * 855384109), e);
			throw e;
		}
	}

	/**
	 * Starts from the model's bind values and replaces each axis that has a channel in slots 6-8
	 * with its value at time f, then multiplies matrix by a scale matrix taken from and returned
	 * to the pool.
	 */
	public void applyScale(Mat4 matrix, int i, SkeletonBone model,
			float f) {
		float[] values
				= model.getBindPositionAt(animId * 839559417);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		int i1 = keyIndexByNode[i * 9 + 6];
		int i2 = keyIndexByNode[i * 9 + 7];
		int i3 = keyIndexByNode[i * 9 + 8];
		if (i1 != 0)
			x = evaluateChannel(i1, f);
		if (i2 != 0)
			y = evaluateChannel(i2, f);
		if (i3 != 0)
			z = evaluateChannel(i3, f);
		Mat4 scratch = Mat4.obtain();
		scratch.scaleXyz(x, y, z);
		matrix.multiplyBy(scratch);
		scratch.recycleThis();
	}

	/**
	 * Forwards to CubicSolver; evaluateCurve passes degree 3 and the range 0 to 1, uses the return
	 * value as the root count, and reads the first root from out.
	 */
	public static int solveCubic(float[] coefs, int i, float f, boolean z, float f1, boolean z1, float[] out) {
		return CubicSolver.solve(coefs, i, f, z, f1, z1, out, (byte) 1);
	}

	/**
	 * Reads every track binding first so that all curve slot arrays exist before any CurveLoadTask
	 * runs, then splits the bindings into contiguous ranges and submits one task per non-empty
	 * range.
	 */
	void loadTracks(ByteBuffer buffer, int i, int i1) {
		try {
			buffer.readUnsignedShortAlt((short) 12245);
			buffer.readUnsignedShortAlt((short) 12601);
			animId = buffer.readUnsignedByteAlt(-27019818) * 184654153;
			int trackCount = buffer.readUnsignedShortAlt((short) -3913);
			this.boneTracks = new AnimationCurve[header.getSkeleton((byte) 7).size((byte) 89)][];
			typeTracks = new AnimationCurve[AnimHeader.getTrackCount(header, -1225850290)][];
			TrackBinding[] bindings = new TrackBinding[trackCount];
			for (int i2 = 0; i2 < trackCount; i2++) {
				if (i1 != 597158814) throw new IllegalStateException();
				int typeCode = buffer.readUnsignedByteAlt(-653038056);
				// Unknown type codes fall back to ModelType.EMPTY and unknown interpolation codes
				// to Interpolation.FIRST, so one bad code does not stop the load.
				ModelType type = (ModelType) DefinitionLoader.findById(new ModelType[] { ModelType.EMPTY, ModelType.ONE, ModelType.TWO, ModelType.THREE, ModelType.FOUR, ModelType.FIVE }, typeCode, (byte) 1);
				if (type == null) {
					if (i1 != 597158814) throw new IllegalStateException();
					type = ModelType.EMPTY;
				}
				int track = buffer.readSmartSignedAlt(2127314483);
				int interpCode = buffer.readUnsignedByteAlt(-915799100);
				Interpolation interp = (Interpolation) DefinitionLoader.findById(new Interpolation[]{ Interpolation.FIRST, Interpolation.SECOND, Interpolation.THIRD, Interpolation.FOURTH, Interpolation.FIFTH, Interpolation.SIXTH, Interpolation.SEVENTH, Interpolation.EIGHTH, Interpolation.NINTH, Interpolation.TENTH, Interpolation.ELEVENTH, Interpolation.TWELFTH, Interpolation.THIRTEENTH, Interpolation.FOURTEENTH, Interpolation.FIFTEENTH, Interpolation.SIXTEENTH, Interpolation.SEVENTEENTH }, interpCode, (byte) 1);
				if (interp == null) {
					if (i1 != 597158814) throw new IllegalStateException();
					interp = Interpolation.FIRST;
				}
				AnimationCurve table = new AnimationCurve();
				table.readNodes(buffer, i, (byte) 89);
				bindings[i2] = new TrackBinding(this, table, type, interp, track);
				int size = ModelType.getSizeOf(type, (short) -12173);
				AnimationCurve[][] trackType;
				if (ModelType.ONE == type) {
					if (i1 != 597158814) return;
					trackType = this.boneTracks;
				} else
					trackType = typeTracks;
				// The slot array for a track is created once, on its first binding, with the size
				// ModelType gives for that type.
				if (trackType[track] == null) {
					if (i1 != 597158814) throw new IllegalStateException();
					trackType[track] = new AnimationCurve[size];
				}
				if (type == ModelType.FOUR)
					flagged = true;
			}
			// split the bindings evenly across the worker threads
			int i2 = trackCount / (249705995 * SkeletalAnimation.threadCount);
			int i3 = trackCount % (249705995 * SkeletalAnimation.threadCount);
			int i4 = 0;
			int i5 = 0;
			// Each range takes the base share plus one while the remainder lasts: 10 bindings over
			// 4 workers give 0-3, 3-6, 6-8 and 8-10; with 2 bindings the loop stops at the first
			// empty range after 0-1 and 1-2.
			while (i5 < 249705995 * SkeletalAnimation.threadCount) {
				if (i1 != 597158814) throw new IllegalStateException();
				int i6 = i4;
				i4 += i2;
				if (i3 > 0) {
					if (i1 != 597158814) return;
					i4++;
					i3--;
				}
				if (i6 != i4) {
					// pendingTasks must still hold the list from the constructor; after a poll
					// method sets it to null this add throws.
					pendingTasks.add(Movement.executor.submit(new CurveLoadTask(this, i6, i4, bindings)));
					i5++;
				} else {
					if (i1 != 597158814) throw new IllegalStateException();
					break;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.ag(" + ')');
		}
	}

	public boolean isAnimFlagged() {
		return flagged;
	}

	/**
	 * Writes translation straight into m12-m14, replacing rather than multiplying, with the
	 * model's values as defaults for axes without a curve in slots 3-5.
	 */
	void applyTranslation(Mat4 matrix, int i, SkeletonBone model,
			int i1) {
		float[] values = SkeletonBone.boundsOf(model, animId * 839559417, -1061669095);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (boneTracks[i] != null) {
			AnimationCurve tx = boneTracks[i][3];
			AnimationCurve ty = boneTracks[i][4];
			AnimationCurve tz = boneTracks[i][5];
			if (tx != null)
				x = tx.getValue(i1, (byte) -124);
			if (null != ty)
				y = ty.getValue(i1, (byte) -108);
			if (null != tz)
				z = tz.getValue(i1, (byte) 6);
		}
		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	public static int getAnimId(SkeletalAnimation anim, int i) {
		if (anim == null)
			anim.getDataId(i);
		try {
			return anim.animId * 839559417;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.ah(" + ')');
		}
	}

	/**
	 * Defaults come from the model, and axes with channels in slots 3-5 are replaced by their
	 * value at f; applyPose calls this after the rotation and scale multiplications, so nothing
	 * later changes these entries.
	 */
	public void applyPosition(Mat4 matrix, int i, SkeletonBone model,
				  float f) {
		float[] values = model.getBoundsOf(animId * 839559417);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		int i1 = keyIndexByNode[i * 9 + 3];
		int i2 = keyIndexByNode[i * 9 + 4];
		int i3 = keyIndexByNode[i * 9 + 5];
		if (i1 != 0)
			x = evaluateChannel(i1, f);
		if (i2 != 0)
			y = evaluateChannel(i2, f);
		if (i3 != 0)
			z = evaluateChannel(i3, f);
		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	public boolean checkFlag(byte b) {
		try {
			return flagged;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.af(" + ')');
		}
	}

	/**
	 * Each axis angle defaults to the model value unless slots 0-2 have a channel, and the angles
	 * are chained about z, then x, then y before being turned into a matrix and multiplied in.
	 */
	public void applyRotation(Mat4 matrix, int i, SkeletonBone model,
			float f) {
		float[] values = model.getPositionsAt(animId * 839559417);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		int i1 = keyIndexByNode[i * 9 + 0];
		int i2 = keyIndexByNode[i * 9 + 1];
		int i3 = keyIndexByNode[i * 9 + 2];
		if (i1 != 0)
			x = evaluateChannel(i1, f);
		if (i2 != 0)
			y = evaluateChannel(i2, f);
		if (i3 != 0)
			z = evaluateChannel(i3, f);
		Quaternion qx = Quaternion.obtainNew();
		Quaternion qTmp = Quaternion.obtainNew();
		qTmp.setAxisAngle(0.0F, 0.0F, 1.0F, z);
		GameEngine.chain(qx, qTmp);
		qTmp.setAxisAngle(1.0F, 0.0F, 0.0F, x);
		GameEngine.chain(qx, qTmp);
		qTmp.setAxisAngle(0.0F, 1.0F, 0.0F, y);
		GameEngine.chain(qx, qTmp);
		Mat4 scratch = Mat4.obtain();
		scratch.setFromQuaternion(qx);
		matrix.multiplyBy(scratch);
		scratch.recycleThis();
		qx.recycleSelf();
		qTmp.recycleSelf();
	}

	/**
	 * Adds Timing.frameFraction to frame i, so channels are evaluated between frames; i1 selects
	 * the bone, and the finished matrix goes to model.queuePart before it returns to the pool.
	 */
	public void applyPose(int i, SkeletonBone model, int i1, int i2,
			short s) {
		float f = (float) i + (float) Timing.frameFraction;
		Mat4 matrix = Mat4.obtain();
		applyRotation(matrix, i1, model, f);
		applyScale(matrix, i1, model, f);
		applyPosition(matrix, i1, model, f);
		model.queuePart(matrix);
		matrix.recycleThis();
	}

	void applyTranslationTrack(Mat4 matrix, int i, SkeletonBone model,
				   int i1, int i2) {
		try {
			float[] values = SkeletonBone.boundsOf(model, animId * 839559417, 199729367);
			float x = values[0];
			float y = values[1];
			float z = values[2];
			if (boneTracks[i] != null) {
				AnimationCurve tx = boneTracks[i][3];
				AnimationCurve ty = boneTracks[i][4];
				AnimationCurve tz = boneTracks[i][5];
				if (tx != null) {
					if (i2 == 1263500261) return;
					x = tx.getValue(i1, (byte) -88);
				}
				if (null != ty) {
					if (i2 == 1263500261) throw new IllegalStateException();
					y = ty.getValue(i1, (byte) -40);
				}
				if (null != tz) {
					if (i2 == 1263500261) throw new IllegalStateException();
					z = tz.getValue(i1, (byte) -22);
				}
			}
			matrix.m12 = x;
			matrix.m13 = y;
			matrix.m14 = z;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.ac(" + ')');
		}
	}

	/**
	 * Returns null when the id is missing from either archive or the constructor throws; the first
	 * call creates the shared pool with no core threads and a bounded queue, so a submit against a
	 * full queue throws in the constructor and also yields null.
	 */
	public static SkeletalAnimation create(AbstractArchive store, AbstractArchive store1, int i) {
		if (!ClientPreferences.isDefinedInBoth(store, store1, i, (byte) -15))
			return null;
		if (null == Movement.executor) {
			threadCount = Runtime.getRuntime().availableProcessors() * -579328605;
			Movement.executor = new ThreadPoolExecutor(0, 249705995 * threadCount, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(100 + threadCount * -528479937), new AnimLoadThreadFactory());
		}
		try {
			return new SkeletalAnimation(store, store1, i);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Evaluates channel i, 0-based, at time f: before the first key or after the last it holds the
	 * end value under mode 0 and calls extrapolate otherwise; inside the range it finds the
	 * segment, rebuilds cached coefficients only when the segment changed, and evaluates them.
	 */
	public float evaluateCurve(int i, float f) {
		int i1 = keyRanges[i * 2];
		int i2 = keyRanges[i * 2 + 1];
		short s = keyTimes[i1];
		short s1 = keyTimes[i2 - 1];
		if (f < s)
			return extrapModes[i * 2] == 0 ? keyValues[i1 * 5 + 0] : extrapolate(i, f, true);
		if (f > s1)
			return extrapModes[i * 2 + 1] == 0 ? keyValues[(i2 - 1) * 5 + 0] : extrapolate(i, f, false);
		// The search uses the truncated time, so f = 12.7 picks the segment whose start key time
		// is 12 or less.
		boolean sn = updateCursor(i, (int) f, i1, i2);
		int i3 = searchCursor[i];
		int i4 = tangentIndex[i];
		if (i2 - i1 <= 0)
			return 0.0F;
		float f1 = keyValues[i3 * 5 + 3];
		float f2 = keyValues[i3 * 5 + 4];
		int i5 = 0;
		int i6 = 0;
		// The segment start key's outgoing handle chooses the shape: offsets of 0 and 0 hold its
		// value, two Float.MAX_VALUE offsets step to the next key, and the last key of a range
		// always holds.
		if (0.0F == f1 && 0.0F == f2)
			i5 = 1;
		else if (Float.MAX_VALUE == f1 && Float.MAX_VALUE == f2)
			i6 = 1;
		else if (i3 + 1 < i2) {
			// the segment changed: rebuild its cached coefficients
			if (sn) {
				// The four control points are the start key, the start plus a third of its
				// outgoing offsets, the next key minus a third of its incoming offsets, and the
				// next key.
				float f3 = keyTimes[i3];
				float f4 = keyValues[i3 * 5 + 0];
				float f5 = f3 + 0.33333334F * f1;
				float f6 = f2 * 0.33333334F + f4;
				float f7 = keyTimes[i3 + 1];
				float f8 = keyValues[(i3 + 1) * 5 + 0];
				float f9 = f7 - 0.33333334F * keyValues[i3 * 5 + 6];
				float f10 = f8 - keyValues[(i3 + 1) * 5 + 2] * 0.33333334F;
				if (i4 != -1) {
					float f11 = f7 - f3;
					if (f11 != 0.0F) {
						float f12 = f5 - f3;
						float f13 = f9 - f3;
						float f14 = f12 / f11;
						float f15 = f13 / f11;
						// Handles at exactly one third and two thirds of the span make time linear
						// in the parameter, which lets evaluation skip the cubic solve.
						curveCoefs[i4 + 5] = f14 == 0.33333334F && f15 == 0.6666667F ? 1.0F : 0.0F;
						float f16 = f14;
						float f17 = f15;
						// Keeps the normalized handle times in a region, bounded by the roots of a
						// quadratic with epsilon margin, where the time curve cannot fold back, so
						// each time maps to one parameter.
						if (f14 < 0.0F)
							f14 = 0.0F;
						if (f15 > 1.0F)
							f15 = 1.0F;
						if (f14 > 1.0F || f15 < -1.0F) {
							float f18 = 1.0F - f15;
							if (f18 < 0.0F)
								f18 = 0.0F;
							if ((f14 > 1.0F || f18 > 1.0F) && 1.0F + f14 * (f14 - 2.0F + f18) + (f18 - 2.0F) * f18 + epsilon > 0.0F) {
								if (epsilon + f14 < 1.3333334F) {
									float f19 = f14 - 2.0F;
									float f20 = f14 - 1.0F;
									float f21 = (float) Math.sqrt(f19 * f19 - f20 * 4.0F * f20);
									float f22 = (-f19 + f21) * 0.5F;
									if (f18 + epsilon > f22)
										f18 = f22 - epsilon;
									else {
										float f23 = 0.5F * (-f19 - f21);
										if (f18 < f23 + epsilon)
											f18 = f23 + epsilon;
									}
								} else {
									f14 = 1.3333334F - epsilon;
									f18 = 0.33333334F - epsilon;
								}
							}
							f15 = 1.0F - f18;
						}
						// When a handle time was moved, its value offset is scaled by the same
						// ratio: a handle at 1.5 clamped to 1.2 keeps 0.8 of its offset.
						if (f14 != f16 && f16 != 0.0F)
							f6 = f4 + (f6 - f4) * f14 / f16;
						if (f15 != f17 && f17 != 0.0F)
							f10 = f8 - (f8 - f10) * (1.0F - f15) / (1.0F - f17);
						// Power-basis form of a Bezier from control points p0..p3: c0 = p0, c1 =
						// 3(p1 - p0), c2 = 3(p2 - 2p1 + p0), c3 = p3 - 3p2 + 3p1 - p0; for time p0
						// is 0 and p3 is 1.
						bezierTerms[i * 5 + 4] = f3;
						curveCoefs[i4 + 4] = f7;
						float f18 = f14 - 0.0F;
						float f19 = f15 - f14;
						float f20 = 1.0F - f15;
						float f21 = f19 - f18;
						bezierTerms[i * 5 + 3] = f20 - f19 - f21;
						bezierTerms[i * 5 + 2] = f21 + f21 + f21;
						bezierTerms[i * 5 + 1] = f18 + f18 + f18;
						bezierTerms[i * 5 + 0] = 0.0F;
						float f22 = f6 - f4;
						float f23 = f10 - f6;
						float f24 = f8 - f10;
						float f25 = f23 - f22;
						curveCoefs[i4 + 3] = f24 - f23 - f25;
						curveCoefs[i4 + 2] = f25 + f25 + f25;
						curveCoefs[i4 + 1] = f22 + f22 + f22;
						curveCoefs[i4 + 0] = f4;
					}
				} else {
					// Hermite cubic in local time d = f - start with slopes from the handle
					// offsets; keys at values 0 and 10 ten units apart with both slopes 1 give a =
					// 0, b = 0, c = 1, a straight line.
					bezierTerms[i * 5 + 4] = f3;
					float f11 = f7 - f3;
					float f12 = f8 - f4;
					float f13 = f5 - f3;
					float f14 = 0.0F;
					float f15 = 0.0F;
					// A handle with zero time offset gives slope 0 instead of dividing by zero.
					if (f13 != 0.0F)
						f14 = (f6 - f4) / f13;
					float f16 = f7 - f9;
					if (f16 != 0.0F)
						f15 = (f8 - f10) / f16;
					float f17 = 1.0F / (f11 * f11);
					float f18 = f11 * f14;
					float f19 = f11 * f15;
					bezierTerms[i * 5 + 0] = f17 * (f18 + f19 - f12 - f12) / f11;
					bezierTerms[i * 5 + 1] = (f12 + f12 + f12 - f18 - f18 - f19) * f17;
					bezierTerms[i * 5 + 2] = f14;
					bezierTerms[i * 5 + 3] = f4;
				}
			}
		} else
			i5 = 1;
		if (i5 != 0)
			return keyValues[i3 * 5 + 0];
		if (i6 == 0) {
			if (i4 != -1) {
				// Bezier segment: find the curve parameter for time f, then evaluate the value
				float f3;
				// Exact segment endpoints set the ratio to 0 or 1 directly; other times use the
				// linear ratio of the segment span.
				if (bezierTerms[i * 5 + 4] == f)
					f3 = 0.0F;
				else if (f == curveCoefs[i4 + 4])
					f3 = 1.0F;
				else
					f3 = (f - bezierTerms[i * 5 + 4]) / (curveCoefs[i4 + 4] - bezierTerms[i * 5 + 4]);
				float f4;
				if (curveCoefs[i4 + 5] != 0.0F)
					f4 = f3;
				else {
					// Subtracting the ratio from the constant term turns time(parameter) = ratio
					// into a root search on 0 to 1; anything other than exactly one root falls
					// back to parameter 0.
					scratchCoefs[3] = bezierTerms[i * 5 + 3];
					scratchCoefs[2] = bezierTerms[i * 5 + 2];
					scratchCoefs[1] = bezierTerms[i * 5 + 1];
					scratchCoefs[0] = bezierTerms[i * 5 + 0] - f3;
					Arrays.fill(solveRoots, 0.0F);
					if (solveCubic(scratchCoefs, 3, 0.0F, true, 1.0F, true, solveRoots) == 1)
						f4 = solveRoots[0];
					else
						f4 = 0.0F;
				}
				// Horner evaluation of the value cubic at the parameter.
				return f4 * (curveCoefs[i4 + 1] + (f4 * curveCoefs[i4 + 3] + curveCoefs[i4 + 2]) * f4) + curveCoefs[i4 + 0];
			}
			float f3 = f - bezierTerms[i * 5 + 4];
			return bezierTerms[i * 5 + 3] + f3 * (bezierTerms[i * 5 + 2] + (bezierTerms[i * 5 + 1] + f3 * bezierTerms[i * 5 + 0]) * f3);
		}
		// Step-to-next segments return the next key's value except exactly at the start key's
		// time.
		return keyTimes[i3] != f && i3 + 1 < i2 ? keyValues[(i3 + 1) * 5 + 0] : keyValues[i3 * 5 + 0];
	}

	/**
	 * Keeps the cursor when its key time is at most t and the next key's time is above t, or when
	 * it is the last key; otherwise binary searches for that key. With times 0, 10, 20 and t = 15
	 * the first probe is index 1, which qualifies. Returns true only when the cursor moved.
	 */
	public boolean updateCursor(int i, int i1, int i2, int i3) {
		int i4 = searchCursor[i];
		if (i4 < 0 || keyTimes[i4] > i1 || i4 + 1 < i3 && keyTimes[i4 + 1] <= i1) {
			if (i3 - i2 > 0) {
				int i5 = i2;
				int i6 = i3 - 1;
				do {
					int i7 = i6 + i5 >> 1;
					if (i1 < keyTimes[i7]) {
						if (i1 > keyTimes[i7 - 1]) {
							i4 = i7 - 1;
							break;
						}
						i6 = i7 - 1;
					} else {
						if (i1 <= keyTimes[i7] || i1 < keyTimes[i7 + 1]) {
							i4 = i7;
							break;
						}
						i5 = i7 + 1;
					}
				} while (i5 <= i6);
			}
			assert i4 != -1;
			if (i4 != searchCursor[i]) {
				searchCursor[i] = i4;
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	SkeletalAnimation(AbstractArchive store, AbstractArchive store1, int i) {
		dataId = i * -145543259;
		ByteBuffer buffer = new ByteBuffer(store.loadData(dataId * 855384109 >> 16 & 0xFFFF, dataId * 855384109 & 0xFFFF));
		buffer.readUnsignedByte();
		int rv = buffer.readUnsignedShort();
		byte[] bs = store1.getFile(rv, 0);
		header = new AnimHeader(rv, bs);
		// The lambda captures the buffer, so parsing runs on the pool while the caller continues;
		// isLoaded reports whether it has finished.
		loadTask = Movement.executor.submit(() -> {
			parseData(buffer);
		});
		pendingTasks = new ArrayList();
	}

	/**
	 * Same binding read and range split as loadTracks, without the argument checks.
	 */
	void applyFullPoseIndexed(ByteBuffer buffer, int i) {
		buffer.readUnsignedShortAlt((short) -22543);
		buffer.readUnsignedShortAlt((short) 3005);
		animId = buffer.readUnsignedByteAlt(343051853) * 184654153;
		int trackCount = buffer.readUnsignedShortAlt((short) -21186);
		this.boneTracks = new AnimationCurve[header.getSkeleton((byte) 7).size((byte) -5)][];
		typeTracks = new AnimationCurve[AnimHeader.getTrackCount(header, 1174113152)][];
		TrackBinding[] bindings = new TrackBinding[trackCount];
		for (int i1 = 0; i1 < trackCount; i1++) {
			int typeCode = buffer.readUnsignedByteAlt(746679463);
			ModelType type = (ModelType) DefinitionLoader.findById(new ModelType[] { ModelType.EMPTY, ModelType.ONE, ModelType.TWO, ModelType.THREE, ModelType.FOUR, ModelType.FIVE }, typeCode, (byte) 1);
			if (type == null)
				type = ModelType.EMPTY;
			int track = buffer.readSmartSignedAlt(2127314483);
			int interpCode = buffer.readUnsignedByteAlt(-116618744);
			Interpolation interp = (Interpolation) DefinitionLoader.findById(new Interpolation[]{ Interpolation.FIRST, Interpolation.SECOND, Interpolation.THIRD, Interpolation.FOURTH, Interpolation.FIFTH, Interpolation.SIXTH, Interpolation.SEVENTH, Interpolation.EIGHTH, Interpolation.NINTH, Interpolation.TENTH, Interpolation.ELEVENTH, Interpolation.TWELFTH, Interpolation.THIRTEENTH, Interpolation.FOURTEENTH, Interpolation.FIFTEENTH, Interpolation.SIXTEENTH, Interpolation.SEVENTEENTH }, interpCode, (byte) 1);
			if (interp == null)
				interp = Interpolation.FIRST;
			AnimationCurve table = new AnimationCurve();
			table.readNodes(buffer, i, (byte) 123);
			bindings[i1] = new TrackBinding(this, table, type, interp, track);
			int size = ModelType.getSizeOf(type, (short) -19049);
			AnimationCurve[][] trackType;
			if (ModelType.ONE == type)
				trackType = this.boneTracks;
			else
				trackType = typeTracks;
			if (trackType[track] == null)
				trackType[track] = new AnimationCurve[size];
			if (type == ModelType.FOUR)
				flagged = true;
		}
		int i1 = trackCount / (249705995 * SkeletalAnimation.threadCount);
		int i2 = trackCount % (249705995 * SkeletalAnimation.threadCount);
		int i3 = 0;
		for (int i4 = 0; i4 < 249705995 * SkeletalAnimation.threadCount; i4++) {
			int i5 = i3;
			i3 += i1;
			if (i2 > 0) {
				i3++;
				i2--;
			}
			if (i5 == i3)
				break;
			pendingTasks.add(Movement.executor.submit(new CurveLoadTask(this, i5, i3, bindings)));
		}
	}

	/**
	 * Takes a 1-based index as stored in keyIndexByNode; callers skip 0, which means no channel.
	 */
	public float evaluateChannel(int i, float f) {
		return evaluateCurve(i - 1, f);
	}

	/**
	 * Clears loadTask once it is done, then drops finished futures, stepping the index back after
	 * each removal to stay aligned; it returns true only when both are gone, leaving pendingTasks
	 * null so later calls return at once.
	 */
	public boolean isFinishedAlt() {
		if (null == loadTask && pendingTasks == null)
			return true;
		if (null != loadTask) {
			if (!loadTask.isDone())
				return false;
			loadTask = null;
		}
		int i = 1;
		for (int i1 = 0; i1 < pendingTasks.size(); i1++) {
			if (!((Future) pendingTasks.get(i1)).isDone())
				i = 0;
			else {
				pendingTasks.remove(i1);
				i1--;
			}
		}
		if (i == 0)
			return false;
		pendingTasks = null;
		return true;
	}

	/**
	 * True only when the key file exists and the header file it names through bytes 1 and 2 is
	 * present in store1.
	 */
	static boolean canLoad(AbstractArchive store, AbstractArchive store1, int i) {
		byte[] bs = AbstractArchive.findFile(store, i >> 16 & 0xffff, i & 0xffff, -1373079332);
		if (bs == null)
			return false;
		if (null == AbstractArchive.findFile(store1, (bs[1] & 0xff) << 8 | bs[2] & 0xff, 0, -1328037930))
			return false;
		return true;
	}

	/**
	 * Same polling as isFinishedAlt: a false result leaves the unfinished futures for the next
	 * call.
	 */
	public boolean isLoaded() {
		if (null == loadTask && pendingTasks == null)
			return true;
		if (null != loadTask) {
			if (!loadTask.isDone())
				return false;
			loadTask = null;
		}
		int i = 1;
		for (int i1 = 0; i1 < pendingTasks.size(); i1++) {
			if (!((Future) pendingTasks.get(i1)).isDone())
				i = 0;
			else {
				pendingTasks.remove(i1);
				i1--;
			}
		}
		if (i == 0)
			return false;
		pendingTasks = null;
		return true;
	}

	public int getAnimKeyAlt() {
		return animId * 839559417;
	}

	public int getAnimKey() {
		return animId * 839559417;
	}

	/**
	 * Euler angles from curve slots 0-2 at integer frame i1, defaulting to model values,
	 * multiplied into one quaternion in z, x, y order, then into matrix.
	 */
	void applyRotationXYZ(Mat4 matrix, int i, SkeletonBone model,
			      int i1) {
		float[] values = model.getPositions(animId * 839559417, 1075927473);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (null != boneTracks[i]) {
			AnimationCurve tx = boneTracks[i][0];
			AnimationCurve ty = boneTracks[i][1];
			AnimationCurve tz = boneTracks[i][2];
			if (null != tx)
				x = tx.getValue(i1, (byte) -89);
			if (ty != null)
				y = ty.getValue(i1, (byte) -63);
			if (tz != null)
				z = tz.getValue(i1, (byte) -81);
		}
		Quaternion qx = Quaternion.obtain();
		qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, 514199761);
		Quaternion qy = Quaternion.obtain();
		qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, -1937512873);
		Quaternion qz = Quaternion.obtain();
		qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, 1954555033);
		Quaternion qAll = Quaternion.obtain();
		qAll.multiply(qz, -1830887508);
		qAll.multiply(qx, -1665760655);
		qAll.multiply(qy, -2084656430);
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 3);
		scratch.setFromQuaternionC(qAll, -2060525532);
		matrix.multiply(scratch, (short) -25392);
		qx.recycle(371963210);
		qy.recycle(1329793334);
		qz.recycle(-1731307200);
		qAll.recycle(-1791863398);
		Mat4.returnToPool(scratch, 538901207);
	}

	/**
	 * Scale from curve slots 6-8 at frame i1, defaulting to bind values, multiplied into matrix
	 * through a pooled scratch matrix.
	 */
	void applyScaleOffsets(Mat4 matrix, int i, SkeletonBone model,
			       int i1) {
		float[] values = model.getBindPositionChecked(animId * 839559417, (byte) 27);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (boneTracks[i] != null) {
			AnimationCurve tx = boneTracks[i][6];
			AnimationCurve ty = boneTracks[i][7];
			AnimationCurve tz = boneTracks[i][8];
			if (tx != null)
				x = tx.getValue(i1, (byte) -108);
			if (null != ty)
				y = ty.getValue(i1, (byte) -51);
			if (tz != null)
				z = tz.getValue(i1, (byte) -50);
		}
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 41);
		Mat4.setScaleXyz(scratch, x, y, z, -1552764157);
		matrix.multiply(scratch, (short) -2909);
		Mat4.returnToPool(scratch, 1776818228);
	}

	/**
	 * Same binding read and range split as loadTracks, without the argument checks.
	 */
	void applyScaleTrackNode(ByteBuffer buffer, int i) {
		buffer.readUnsignedShortAlt((short) -24072);
		buffer.readUnsignedShortAlt((short) -1583);
		animId = buffer.readUnsignedByteAlt(662818309) * 184654153;
		int trackCount = buffer.readUnsignedShortAlt((short) -2239);
		this.boneTracks = new AnimationCurve[header.getSkeleton((byte) 7).size((byte) -63)][];
		typeTracks = new AnimationCurve[AnimHeader.getTrackCount(header, 1920371387)][];
		TrackBinding[] bindings = new TrackBinding[trackCount];
		for (int i1 = 0; i1 < trackCount; i1++) {
			int typeCode = buffer.readUnsignedByteAlt(175432819);
			ModelType type = (ModelType) DefinitionLoader.findById(new ModelType[] { ModelType.EMPTY, ModelType.ONE, ModelType.TWO, ModelType.THREE, ModelType.FOUR, ModelType.FIVE }, typeCode, (byte) 1);
			if (type == null)
				type = ModelType.EMPTY;
			int track = buffer.readSmartSignedAlt(2127314483);
			int interpCode = buffer.readUnsignedByteAlt(-325740061);
			Interpolation interp = (Interpolation) DefinitionLoader.findById(new Interpolation[]{ Interpolation.FIRST, Interpolation.SECOND, Interpolation.THIRD, Interpolation.FOURTH, Interpolation.FIFTH, Interpolation.SIXTH, Interpolation.SEVENTH, Interpolation.EIGHTH, Interpolation.NINTH, Interpolation.TENTH, Interpolation.ELEVENTH, Interpolation.TWELFTH, Interpolation.THIRTEENTH, Interpolation.FOURTEENTH, Interpolation.FIFTEENTH, Interpolation.SIXTEENTH, Interpolation.SEVENTEENTH }, interpCode, (byte) 1);
			if (interp == null)
				interp = Interpolation.FIRST;
			AnimationCurve table = new AnimationCurve();
			table.readNodes(buffer, i, (byte) 119);
			bindings[i1] = new TrackBinding(this, table, type, interp, track);
			int size = ModelType.getSizeOf(type, (short) 4635);
			AnimationCurve[][] trackType;
			if (ModelType.ONE == type)
				trackType = this.boneTracks;
			else
				trackType = typeTracks;
			if (trackType[track] == null)
				trackType[track] = new AnimationCurve[size];
			if (type == ModelType.FOUR)
				flagged = true;
		}
		int i1 = trackCount / (249705995 * SkeletalAnimation.threadCount);
		int i2 = trackCount % (249705995 * SkeletalAnimation.threadCount);
		int i3 = 0;
		for (int i4 = 0; i4 < 249705995 * SkeletalAnimation.threadCount; i4++) {
			int i5 = i3;
			i3 += i1;
			if (i2 > 0) {
				i3++;
				i2--;
			}
			if (i5 == i3)
				break;
			pendingTasks.add(Movement.executor.submit(new CurveLoadTask(this, i5, i3, bindings)));
		}
	}

	/**
	 * Per-frame variant of applyPose: integer frame i, bone i1, rotation then scale then
	 * translation, handed to model.applyPart.
	 */
	public void applyFullPose(int i, SkeletonBone model, int i1,
			int i2) {
		Mat4 matrix = AbstractArchive.obtainMatrix((byte) 64);
		applyRotationTrack(this, matrix, i1, model, i, 1321885240);
		applyScaleTrack(this, matrix, i1, model, i, -1789558006);
		applyTranslationTrack(matrix, i1, model, i, -469866464);
		model.applyPart(matrix, (byte) 102);
		Mat4.returnToPool(matrix, 3833927);
	}

	/**
	 * Static form of the curve-slot rotation; the returns and throws above the evaluations depend
	 * only on i2, and applyFullPose passes values that take none of them.
	 */
	public static void applyRotationTrack(SkeletalAnimation anim, Mat4 matrix, int i,
		 SkeletonBone model, int i1, int i2) {
		if (anim == null)
			anim.applyRotationAxisAngleAlt(matrix, i, model, i, i);
		try {
			float[] values = model.getPositions(anim.animId * 839559417, 364425918);
			float x = values[0];
			float y = values[1];
			float z = values[2];
			if (null != anim.boneTracks[i]) {
				if (i2 <= 196654513) return;
				AnimationCurve tx = anim.boneTracks[i][0];
				AnimationCurve ty = anim.boneTracks[i][1];
				AnimationCurve tz = anim.boneTracks[i][2];
				if (null != tx) {
					if (i2 <= 196654513) throw new IllegalStateException();
					x = tx.getValue(i1, (byte) -65);
				}
				if (ty != null) {
					if (i2 <= 196654513) return;
					y = ty.getValue(i1, (byte) -20);
				}
				if (tz != null) {
					if (i2 <= 196654513) throw new IllegalStateException();
					z = tz.getValue(i1, (byte) -111);
				}
			}
			Quaternion qx = Quaternion.obtain();
			qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, 570722594);
			Quaternion qy = Quaternion.obtain();
			qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, -811020891);
			Quaternion qz = Quaternion.obtain();
			qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, -2141103035);
			Quaternion qAll = Quaternion.obtain();
			qAll.multiply(qz, -2012071770);
			qAll.multiply(qx, -1636336786);
			qAll.multiply(qy, -2008492442);
			Mat4 scratch = AbstractArchive.obtainMatrix((byte) 90);
			scratch.setFromQuaternionC(qAll, -1614302548);
			matrix.multiply(scratch, (short) -13749);
			qx.recycle(-607092767);
			qy.recycle(-1627703221);
			qz.recycle(584896189);
			qAll.recycle(-189933994);
			Mat4.returnToPool(scratch, -1220545000);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.aq(" + ')');
		}
	}

	/**
	 * Same sequence as applyFullPose.
	 */
	public void applyFullPoseIndexedAlt(int i, SkeletonBone model, int i1,
		      int i2) {
		Mat4 matrix = AbstractArchive.obtainMatrix((byte) 36);
		applyRotationTrack(this, matrix, i1, model, i, 1570792560);
		applyScaleTrack(this, matrix, i1, model, i, -1789558006);
		applyTranslationTrack(matrix, i1, model, i, -512401378);
		model.applyPart(matrix, (byte) 26);
		Mat4.returnToPool(matrix, -1103392761);
	}

	/**
	 * Scale from curve slots 6-8 at frame i1; the argument checks pass only for -1789558006, the
	 * value both full-pose callers use.
	 */
	public static void applyScaleTrack(SkeletalAnimation anim, Mat4 matrix, int i,
				    SkeletonBone model, int i1, int i2) {
		if (anim == null)
			anim.applyRotationAxesAlt(matrix, i, model, i, i);
		try {
			float[] values = model.getBindPositionChecked(anim.animId * 839559417, (byte) 73);
			float x = values[0];
			float y = values[1];
			float z = values[2];
			if (anim.boneTracks[i] != null) {
				if (i2 != -1789558006) return;
				AnimationCurve tx = anim.boneTracks[i][6];
				AnimationCurve ty = anim.boneTracks[i][7];
				AnimationCurve tz = anim.boneTracks[i][8];
				if (tx != null) {
					if (i2 != -1789558006) throw new IllegalStateException();
					x = tx.getValue(i1, (byte) -48);
				}
				if (null != ty) {
					if (i2 != -1789558006) throw new IllegalStateException();
					y = ty.getValue(i1, (byte) -119);
				}
				if (tz != null) {
					if (i2 != -1789558006) throw new IllegalStateException();
					z = tz.getValue(i1, (byte) -27);
				}
			}
			Mat4 scratch = AbstractArchive.obtainMatrix((byte) 117);
			Mat4.setScaleXyz(scratch, x, y, z, -203137013);
			matrix.multiply(scratch, (short) -13932);
			Mat4.returnToPool(scratch, 1911149495);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.aa(" + ')');
		}
	}

	/**
	 * Same scale step as applyScaleOffsets.
	 */
	void applyScaleNode(Mat4 matrix, int i, SkeletonBone model,
			    int i1) {
		float[] values = model.getBindPositionChecked(animId * 839559417, (byte) 45);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (boneTracks[i] != null) {
			AnimationCurve tx = boneTracks[i][6];
			AnimationCurve ty = boneTracks[i][7];
			AnimationCurve tz = boneTracks[i][8];
			if (tx != null)
				x = tx.getValue(i1, (byte) -116);
			if (null != ty)
				y = ty.getValue(i1, (byte) -26);
			if (tz != null)
				z = tz.getValue(i1, (byte) -64);
		}
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 19);
		Mat4.setScaleXyz(scratch, x, y, z, -1361349779);
		matrix.multiply(scratch, (short) -16882);
		Mat4.returnToPool(scratch, -544862159);
	}

	/**
	 * Same rotation step as applyRotationXYZ.
	 */
	void applyRotationNode(Mat4 matrix, int i, SkeletonBone model,
			       int i1) {
		float[] values = model.getPositions(animId * 839559417, -1236261502);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (null != boneTracks[i]) {
			AnimationCurve tx = boneTracks[i][0];
			AnimationCurve ty = boneTracks[i][1];
			AnimationCurve tz = boneTracks[i][2];
			if (null != tx)
				x = tx.getValue(i1, (byte) -45);
			if (ty != null)
				y = ty.getValue(i1, (byte) 0);
			if (tz != null)
				z = tz.getValue(i1, (byte) -11);
		}
		Quaternion qx = Quaternion.obtain();
		qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, 1669102846);
		Quaternion qy = Quaternion.obtain();
		qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, 2128121012);
		Quaternion qz = Quaternion.obtain();
		qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, -214613370);
		Quaternion qAll = Quaternion.obtain();
		qAll.multiply(qz, -1875577991);
		qAll.multiply(qx, -2077969486);
		qAll.multiply(qy, -1501839148);
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 121);
		scratch.setFromQuaternionC(qAll, -1576272800);
		matrix.multiply(scratch, (short) -32727);
		qx.recycle(-1243677430);
		qy.recycle(1294942739);
		qz.recycle(1904702048);
		qAll.recycle(-800590817);
		Mat4.returnToPool(scratch, 696386746);
	}

	/**
	 * z selects the side: true before the first key, using the first mode byte, and false after
	 * the last, using the second; an empty range returns 0 and a zero-length span returns the
	 * first value.
	 */
	public float extrapolate(int i, float f, boolean z) {
		byte b = extrapModes[i * 2];
		byte b1 = extrapModes[i * 2 + 1];
		int i1 = keyRanges[i * 2];
		int i2 = keyRanges[i * 2 + 1];
		float f1 = 0.0F;
		if (i2 - i1 != 0) {
			float f2 = keyTimes[i1];
			float f3 = keyTimes[i2 - 1];
			float f4 = f3 - f2;
			if (0.0F == f4)
				return keyValues[i1 * 5 + 0];
			float f5;
			if (f > f3)
				f5 = (f - f3) / f4;
			else
				f5 = (f2 - f) / f4;
			// f6 is the whole number of spans, truncated toward zero, and f7 is the distance into
			// the current span. Example: keys at 10 and 30 with f = 75 give f5 = 2.25, f6 = 2, f7
			// = 5, abs = 3; mode 2 evaluates at 15, and mode 3 also adds 3 times (last - first).
			// With f = 5: f5 = 0.25, f6 = 0, f7 = 5, and mode 2 evaluates at 25.
			float f6 = (int) f5;
			float f7 = Math.abs(f5 - f6) * f4;
			float abs = Math.abs(f6 + 1.0F);
			float f8 = abs / 2.0F;
			// f9 is nonzero when abs is odd, which decides the mirror direction for mode 4: with
			// keys at 10 and 30, f = 5 gives abs 1 and evaluates at 15, the reflection of 5 about
			// 10.
			float f9 = f8 - (int) f8;
			if (z) {
				if (b == 4) {
					if (0.0F != f9)
						f7 += f2;
					else
						f7 = f3 - f7;
				} else if (b == 2 || b == 3)
					f7 = f3 - f7;
				else if (b == 1) {
					// Mode 1 continues the line of the first key's incoming handle: value minus
					// handle value offset times distance over handle time offset.
					float f10 = f2 - f;
					float f11 = keyValues[i1 * 5 + 1];
					float f12 = keyValues[i1 * 5 + 2];
					float f13 = keyValues[i1 * 5 + 0];
					if (0.0F != f11)
						f13 -= f12 * f10 / f11;
					return f13;
				}
			} else if (b1 == 4) {
				if (f9 != 0.0F)
					f7 = f3 - f7;
				else
					f7 += f2;
			} else if (b1 == 2 || b1 == 3)
				f7 += f2;
			else if (b1 == 1) {
				// Mode 1 after the end continues the line of the last key's outgoing handle.
				float f10 = f - f3;
				float f11 = keyValues[(i2 - 1) * 5 + 3];
				float f12 = keyValues[(i2 - 1) * 5 + 4];
				float f13 = keyValues[(i2 - 1) * 5 + 0];
				if (0.0F != f11)
					f13 += f12 * f10 / f11;
				return f13;
			}
			// Wrapped times fall inside the key range, so this call does not extrapolate again.
			float eb = evaluateCurve(i, f7);
			// Before the start the offset is subtracted, so each earlier cycle sits one value
			// change lower.
			if (z && b == 3)
				eb -= abs * (keyValues[(i2 - 1) * 5 + 0] - keyValues[i1 * 5 + 0]);
			else if (!z && b1 == 3)
				eb += (keyValues[(i2 - 1) * 5 + 0] - keyValues[i1 * 5 + 0]) * abs;
			return eb;
		}
		return f1;
	}

	/**
	 * Same rotation step as applyRotationXYZ.
	 */
	void applyRotationAxesOffset(Mat4 matrix, int i, SkeletonBone model,
				     int i1) {
		float[] values = model.getPositions(animId * 839559417, -615376259);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (null != boneTracks[i]) {
			AnimationCurve tx = boneTracks[i][0];
			AnimationCurve ty = boneTracks[i][1];
			AnimationCurve tz = boneTracks[i][2];
			if (null != tx)
				x = tx.getValue(i1, (byte) -109);
			if (ty != null)
				y = ty.getValue(i1, (byte) -84);
			if (tz != null)
				z = tz.getValue(i1, (byte) -110);
		}
		Quaternion qx = Quaternion.obtain();
		qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, -1442555864);
		Quaternion qy = Quaternion.obtain();
		qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, -1760712843);
		Quaternion qz = Quaternion.obtain();
		qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, 1172563294);
		Quaternion qAll = Quaternion.obtain();
		qAll.multiply(qz, -2084145894);
		qAll.multiply(qx, -1574234097);
		qAll.multiply(qy, -2052953875);
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 123);
		scratch.setFromQuaternionC(qAll, -2039228071);
		matrix.multiply(scratch, (short) -6274);
		qx.recycle(-1347279407);
		qy.recycle(1760988740);
		qz.recycle(634803030);
		qAll.recycle(1878023955);
		Mat4.returnToPool(scratch, 1155752207);
	}

	/**
	 * Same direct translation write as applyTranslation.
	 */
	void applyTranslationNode(Mat4 matrix, int i, SkeletonBone model,
				  int i1) {
		float[] values = SkeletonBone.boundsOf(model, animId * 839559417, -2064018421);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (boneTracks[i] != null) {
			AnimationCurve tx = boneTracks[i][3];
			AnimationCurve ty = boneTracks[i][4];
			AnimationCurve tz = boneTracks[i][5];
			if (tx != null)
				x = tx.getValue(i1, (byte) -63);
			if (null != ty)
				y = ty.getValue(i1, (byte) -59);
			if (null != tz)
				z = tz.getValue(i1, (byte) -40);
		}
		matrix.m12 = x;
		matrix.m13 = y;
		matrix.m14 = z;
	}

	/**
	 * Same polling as isLoaded, but every branch first checks that b is 8.
	 */
	public boolean isFinished(byte b) {
		try {
			if (null == loadTask) {
				if (b != 8) throw new IllegalStateException();
				if (pendingTasks == null) {
					if (b != 8) throw new IllegalStateException();
					return true;
				}
			}
			if (null != loadTask) {
				if (b != 8) throw new IllegalStateException();
				if (!loadTask.isDone()) {
					if (b != 8) throw new IllegalStateException();
					return false;
				}
				loadTask = null;
			}
			int i = 1;
			for (int i1 = 0; i1 < pendingTasks.size(); i1++) {
				if (b != 8) throw new IllegalStateException();
				if (!((Future) pendingTasks.get(i1)).isDone()) {
					if (b != 8) throw new IllegalStateException();
					i = 0;
				} else {
					pendingTasks.remove(i1);
					i1--;
				}
			}
			if (i == 0) {
				if (b != 8) throw new IllegalStateException();
				return false;
			}
			pendingTasks = null;
			return true;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.aj(" + ')');
		}
	}

	/**
	 * Same scale step as applyScaleOffsets.
	 */
	void applyScaleOffsetsAlt(Mat4 matrix, int i, SkeletonBone model,
				  int i1) {
		float[] values = model.getBindPositionChecked(animId * 839559417, (byte) 58);
		float x = values[0];
		float y = values[1];
		float z = values[2];
		if (boneTracks[i] != null) {
			AnimationCurve tx = boneTracks[i][6];
			AnimationCurve ty = boneTracks[i][7];
			AnimationCurve tz = boneTracks[i][8];
			if (tx != null)
				x = tx.getValue(i1, (byte) -62);
			if (null != ty)
				y = ty.getValue(i1, (byte) -37);
			if (tz != null)
				z = tz.getValue(i1, (byte) -108);
		}
		Mat4 scratch = AbstractArchive.obtainMatrix((byte) 73);
		Mat4.setScaleXyz(scratch, x, y, z, -874211015);
		matrix.multiply(scratch, (short) -7166);
		Mat4.returnToPool(scratch, -650339845);
	}

	/**
	 * Rotation step like applyRotationTrack, reading defaults through getPositionsAlt.
	 */
	void applyRotationAxisAngleAlt(Mat4 matrix, int i, SkeletonBone model,
				       int i1, int i2) {
		try {
			float[] values = model.getPositionsAlt(animId * 839559417, 364425918);
			float x = values[0];
			float y = values[1];
			float z = values[2];
			if (null != boneTracks[i]) {
				if (i2 <= 196654513) return;
				AnimationCurve tx = boneTracks[i][0];
				AnimationCurve ty = boneTracks[i][1];
				AnimationCurve tz = boneTracks[i][2];
				if (null != tx) {
					if (i2 <= 196654513) throw new IllegalStateException();
					x = tx.getValue(i1, (byte) -65);
				}
				if (ty != null) {
					if (i2 <= 196654513) return;
					y = ty.getValue(i1, (byte) -20);
				}
				if (tz != null) {
					if (i2 <= 196654513) throw new IllegalStateException();
					z = tz.getValue(i1, (byte) -111);
				}
			}
			Quaternion qx = Quaternion.obtain();
			qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, 570722594);
			Quaternion qy = Quaternion.obtain();
			qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, -811020891);
			Quaternion qz = Quaternion.obtain();
			qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, -2141103035);
			Quaternion qAll = Quaternion.obtain();
			qAll.multiply(qz, -2012071770);
			qAll.multiply(qx, -1636336786);
			qAll.multiply(qy, -2008492442);
			Mat4 scratch = AbstractArchive.obtainMatrix((byte) 90);
			scratch.setFromQuaternionC(qAll, -1614302548);
			matrix.multiply(scratch, (short) -13749);
			qx.recycle(-607092767);
			qy.recycle(-1627703221);
			qz.recycle(584896189);
			qAll.recycle(-189933994);
			Mat4.returnToPool(scratch, -1220545000);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.aq(" + ')');
		}
	}

	// maps a channel code to its slot within a track, -1 if none
	public static int decodeKeyIndex(int i) {
		// Codes 1 to 9 give slots 0 to 8, code 0 gives -1 and is dropped, 10 to 15 give 0 to 5,
		// and 16 gives 0.
		if (i >= 0 && i <= 9)
			return i - 1;
		if (i >= 10 && i <= 15)
			return i - 10;
		if (i == 16)
			return 0;
		return -1;
	}

	/**
	 * Same body as applyRotationAxisAngleAlt.
	 */
	void applyRotationAxesAlt(Mat4 matrix, int i, SkeletonBone model,
				  int i1, int i2) {
		try {
			float[] values = model.getPositionsAlt(animId * 839559417, 364425918);
			float x = values[0];
			float y = values[1];
			float z = values[2];
			if (null != boneTracks[i]) {
				if (i2 <= 196654513) return;
				AnimationCurve tx = boneTracks[i][0];
				AnimationCurve ty = boneTracks[i][1];
				AnimationCurve tz = boneTracks[i][2];
				if (null != tx) {
					if (i2 <= 196654513) throw new IllegalStateException();
					x = tx.getValue(i1, (byte) -65);
				}
				if (ty != null) {
					if (i2 <= 196654513) return;
					y = ty.getValue(i1, (byte) -20);
				}
				if (tz != null) {
					if (i2 <= 196654513) throw new IllegalStateException();
					z = tz.getValue(i1, (byte) -111);
				}
			}
			Quaternion qx = Quaternion.obtain();
			qx.setAxisAngleRaw(1.0F, 0.0F, 0.0F, x, 570722594);
			Quaternion qy = Quaternion.obtain();
			qy.setAxisAngleRaw(0.0F, 1.0F, 0.0F, y, -811020891);
			Quaternion qz = Quaternion.obtain();
			qz.setAxisAngleRaw(0.0F, 0.0F, 1.0F, z, -2141103035);
			Quaternion qAll = Quaternion.obtain();
			qAll.multiply(qz, -2012071770);
			qAll.multiply(qx, -1636336786);
			qAll.multiply(qy, -2008492442);
			Mat4 scratch = AbstractArchive.obtainMatrix((byte) 90);
			scratch.setFromQuaternionC(qAll, -1614302548);
			matrix.multiply(scratch, (short) -13749);
			qx.recycle(-607092767);
			qy.recycle(-1627703221);
			qz.recycle(584896189);
			qAll.recycle(-189933994);
			Mat4.returnToPool(scratch, -1220545000);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.aq(" + ')');
		}
	}

	public int getDataId(int i) {
		try {
			return dataId * 839559417;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "fz.ah(" + ')');
		}
	}
}
