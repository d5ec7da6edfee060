/*
 * Decodes animation sequence definitions from opcode streams in config archive group 12, caches
 * them, and turns a sequence frame into an animated copy of a model. A loader first checks
 * sequenceCache; on a miss it reads the bytes, runs readOpcodes and then calculateTotalLength, and
 * caches the result even when the archive returned no data. Keyframe sequences store each frame as
 * a frame-set id in the upper 16 bits and a file id in the lower 16, resolved through getFrameSet
 * and frameSetCache; sequences whose mayaAnimId reads as non-negative go through getAnimation and
 * frameCache instead. The apply methods copy the model, may rotate it, animate it with one frame,
 * two blended sequences or an interpolation between neighbouring frames, then undo the rotation.
 * Static helpers for scrollbar input, sprite canvas expansion and script dispatch also live here.
 */
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.runelite.api.Animation;
import net.runelite.api.Model;

/**
 * Holds one decoded sequence and implements the Animation interface; instances are shared through
 * sequenceCache, and the apply methods leave the definition's fields untouched and work on copies
 * of the model.
 */
public class SequenceDef extends BaseDefinition implements Animation
{

	/**
	 * Shared by all three sequence loaders, mapping a sequence id to its decoded SequenceDef;
	 * created with size 64 in the static block.
	 */
	public static DefinitionCacheRegistry sequenceCache;

	/**
	 * Maps a frame-set id to its AnimationFrames; getFrameSet and its twins add an entry only when
	 * every file of the set and its base file were present and construction succeeded.
	 */
	public static DefinitionCacheRegistry frameSetCache;

	/**
	 * Maps a skeletal animation id to its SkeletalAnimation; filled by getAnimationLoadState and
	 * by the getAnimation family of lookups.
	 */
	public static DefinitionCacheRegistry frameCache;

	/**
	 * Starts at -1 and no method here assigns it; getId returns it, and the interpolation paths
	 * test it against noLoopIds.
	 */
	public int animationId = -1;

	/**
	 * Set by opcode 2; when interpolation runs past the last frame, applyFrame and
	 * applyOrientedFrame move the next index back by this many frames.
	 */
	public int frameStep;

	/**
	 * Per-frame durations from opcode 1, parallel to frameIds; summed into totalLength and passed
	 * to interpolateFrames as the length of the current frame.
	 */
	public int[] frameLengths;

	/**
	 * Packed frame references from opcode 1: frame-set id in the upper 16 bits, file within that
	 * set in the lower 16. Set 5 with file 12 is stored as (5 << 16) + 12 = 327692.
	 */
	public int[] frameIds;

	/**
	 * Index list from opcode 3, ended by an extra 9999999 entry; passed as the mask to
	 * animateMasked and animateInterleaved, and whether it exists decides if applyBlendedFrames
	 * blends at all.
	 */
	int[] frameIndices;

	/**
	 * Set by opcode 4, which carries no payload bytes.
	 */
	public boolean looping;

	public int precedenceAnimating;

	public int priority;

	public int replyMode;

	public int blendIn;

	public int blendOut;

	/**
	 * Sum of frameLengths computed after decoding by calculateTotalLength; stays 0 when opcode 1
	 * never appeared.
	 */
	public int totalLength;

	public int animSpeed;

	public boolean interruptible;

	/**
	 * Set by opcode 9; if it still reads as -1 after decoding, calculateTotalLength replaces it
	 * with a value chosen by whether frameIndices or boneMask is present.
	 */
	public int chainedFrameA;

	/**
	 * Set by opcode 10 and resolved the same way as chainedFrameA.
	 */
	public int chainedFrameB;

	/**
	 * Second-layer frame for each frame index from opcode 12, packed like frameIds; the layered
	 * apply methods animate it on top of the base frame.
	 */
	int[] alternateFrames;

	/**
	 * Opcode 14 records grouped by a 16-bit key; each key maps to an ArrayList of WeightedEntry,
	 * created when its first valid record arrives.
	 */
	public Map groupedEntries;

	/**
	 * 256 flags from opcode 17, one per index readable as a byte; used as the mask for skeletal
	 * blending in applyBlendedFrames.
	 */
	boolean[] boneMask;

	/**
	 * Opcode 15 reads frameStart and then frameEnd; getFrameRange derives the skeletal frame count
	 * from the pair.
	 */
	int frameStart;

	int frameEnd;

	/**
	 * Skeletal animation id from opcode 13; when it reads as zero or more the sequence is skeletal
	 * and most apply paths use getAnimation instead of frameIds.
	 */
	public int mayaAnimId;

	/**
	 * Archive id handed to the loader, stored multiplied by a constant and read back by
	 * getSequenceId and getDefinitionId.
	 */
	int definitionId;

	static final int OPCODE_FRAME_IDS = 1;

	public static final int OPCODE_STEP_COPY = 2;

	static final int OPCODE_FRAME_STEP = 2;

	static final int OPCODE_FRAME_INDICES = 3;

	static final int OPCODE_END = 0;

	static final int OPCODE_ANIM_SPEED = 5;

	static final int OPCODE_BLEND_IN = 6;

	static final int OPCODE_RESTART_MODE = 11;

	static final int OPCODE_ALT_GROUPS = 13;

	/**
	 * Animation ids whose interpolation never wraps from the last frame to an earlier one; the set
	 * is immutable once the static block builds it.
	 */
	public static final Set noLoopIds;

	static final int DEFAULT_HASH = 1076101519;

	/**
	 * When true, applyBlendedFrames sends a pair of keyframe sequences to applyInterleavedFrames
	 * instead of the masked blend; starts false.
	 */
	static boolean forceSplit;

	/**
	 * Builds the three caches and the no-loop set once, before any loader can run.
	 */
	static
	{
		sequenceCache = new DefinitionCacheRegistry(64);
		frameSetCache = new DefinitionCacheRegistry(100);
		frameCache = new DefinitionCacheRegistry(100);
		noLoopIds = ImmutableSet.of(Integer.valueOf(472), Integer.valueOf(1729));
		forceSplit = false;
	}

	/**
	 * Sets the non-zero defaults that the opcode handlers overwrite, in the same multiplied form
	 * those handlers write; a definition with no archive data keeps them.
	 */
	SequenceDef()
	{
		frameStep = -814460979;
		looping = false;
		precedenceAnimating = 195519834;
		priority = 0;
		replyMode = -768342445;
		blendIn = -530421531;
		blendOut = 1344663593;
		animSpeed = -2028013199;
		interruptible = false;
		chainedFrameA = 1979952737;
		chainedFrameB = -1945263567;
		mayaAnimId = 470079961;
		frameStart = 0;
		frameEnd = 0;
	}

	/**
	 * Reads opcodes until a zero byte and hands each other opcode to readOpcode. Reaching the
	 * terminator with any check other than -2121916983 throws IllegalStateException, which the
	 * loaders avoid by passing exactly that value; any RuntimeException is rewrapped by
	 * NodeFactory.wrapError.
	 */
	void readOpcodes(ByteBuffer buffer, int check)
	{
		try
		{
			while (true)
			{
				int opcode = buffer.readUnsignedByte(-976710865);
				if (opcode == 0)
				{
					if (check != -2121916983)
					{
						throw new IllegalStateException();
					}
					break;
				}
				// The check passed is above readOpcode's threshold, so no opcode is returned from
				// early or refused.
				readOpcode(buffer, opcode, 1957496346);
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ah(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Static, checked form of isFrameReady: when blendIn and blendOut both read as zero or less it
	 * reports whether the frame's data has an alpha transform, or the skeletal checkFlag result,
	 * and false when the frame set or animation is not loaded; otherwise it returns true. A check
	 * other than 1590666208 throws on the paths that test it.
	 */
	public static boolean isFrameLoaded(SequenceDef seq, int frame, int check)
	{
		if (seq == null)
		{
			seq.isFrameLoadedAt(frame, frame);
		}
		try
		{
			if (seq.blendIn * 1514728211 <= 0)
			{
				if (check != 1590666208)
				{
					throw new IllegalStateException();
				}
				if (seq.blendOut * -1433447449 <= 0)
				{
					if (!seq.hasMayaData(-1305369943))
					{
						if (check != 1590666208)
						{
							throw new IllegalStateException();
						}
						// Splits the packed id: the upper half selects the frame set, the lower
						// half the file inside it.
						int frameId = seq.frameIds[frame];
						AnimationFrames frameSet = getFrameSet(frameId >> 16);
						int slot = frameId & 0xffff;
						if (null == frameSet)
						{
							if (check != 1590666208)
							{
								throw new IllegalStateException();
							}
							return false;
						}
						return frameSet.hasAlphaTransform(slot, (byte) 6);
					}
					SkeletalAnimation anim = getAnimation(seq.mayaAnimId * 379971991);
					if (null == anim)
					{
						return false;
					}
					return anim.checkFlag((byte) -45);
				}
				if (check != 1590666208)
				{
					throw new IllegalStateException();
				}
			}
			return true;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ac(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Decodes one opcode's payload into fields. Opcodes 4 and 19 carry no payload and only set
	 * flags; an opcode number not handled here, such as 18, reads nothing, so any payload it had
	 * would be read as the next opcode. A check at or below -1863228459 makes the method return
	 * early or throw IllegalStateException, depending on the opcode.
	 */
	void readOpcode(ByteBuffer buffer, int opcode, int check)
	{
		try
		{
			if (opcode == 1)
			{
				if (check <= -1863228459)
				{
					return;
				}
				// Opcode 1 makes three passes over count frames: all lengths first, then the low
				// halves of all frame ids, then all high halves, which are shifted up and added to
				// the low halves.
				int count = buffer.readUnsignedShort((short) 17352);

				frameLengths = new int[count];

				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					frameLengths[index] = buffer.readUnsignedShort((short) 4874);
				}

				frameIds = new int[count];

				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					frameIds[index] = buffer.readUnsignedShort((short) -14740);
				}

				// The high half of each frame id holds the frame set
				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					frameIds[index] = (buffer.readUnsignedShort((short) -7523) << 16) + frameIds[index];
				}
			}
			else if (2 == opcode)
			{
				frameStep = buffer.readUnsignedShort((short) 9651) * 814460979;
			}
			else if (opcode == 3)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				// The count is one byte, so at most 255 indices follow; the array gets one extra
				// slot for the terminator.
				int count = buffer.readUnsignedByte(1558162628);

				frameIndices = new int[count + 1];

				for (int index = 0; index < count; index++)
				{
					frameIndices[index] = buffer.readUnsignedByte(-6799910);
				}

				// Terminator larger than any byte-sized index, placed after the last read entry;
				// with count 2 and bytes 4 and 9 the array becomes [4, 9, 9999999].
				frameIndices[count] = 9999999;
			}
			else if (opcode == 4)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				looping = true;
			}
			else if (opcode == 5)
			{
				if (check <= -1863228459)
				{
					return;
				}
				animSpeed = buffer.readUnsignedByte(-209325152) * -1264596099;
			}
			else if (6 == opcode)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				blendIn = buffer.readUnsignedShort((short) 19867) * 530421531;
			}
			else if (7 == opcode)
			{
				if (check <= -1863228459)
				{
					return;
				}
				blendOut = buffer.readUnsignedShort((short) 24874) * -1344663593;
			}
			else if (8 == opcode)
			{
				if (check <= -1863228459)
				{
					return;
				}
				replyMode = buffer.readUnsignedByte(1339009163) * -224678575;
			}
			else if (9 == opcode)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				chainedFrameA = buffer.readUnsignedByte(-737478752) * -1979952737;
			}
			else if (10 == opcode)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				chainedFrameB = buffer.readUnsignedByte(142846567) * 1945263567;
			}
			else if (opcode == 11)
			{
				precedenceAnimating = buffer.readUnsignedByte(-999086194) * -2049723731;
			}
			else if (12 == opcode)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				// Same two-pass layout as opcode 1's frame ids but without lengths: low halves for
				// all entries first, then high halves.
				int count = buffer.readUnsignedByte(-513452630);

				alternateFrames = new int[count];

				for (int index = 0; index < count; index++)
				{
					alternateFrames[index] = buffer.readUnsignedShort((short) -16124);
				}

				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					alternateFrames[index] = (buffer.readUnsignedShort((short) -21911) << 16) + alternateFrames[index];
				}
			}
			else if (13 == opcode)
			{
				if (check <= -1863228459)
				{
					return;
				}
				mayaAnimId = buffer.readInt((short) 256) * -470079961;
			}
			else if (opcode == 14)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				// Number of records, each a 16-bit key followed by a 16-bit id and four bytes;
				// groupedEntries is created once and reused, so a second opcode 14 adds to the
				// same map.
				int count = buffer.readUnsignedShort((short) 7876);

				if (null == groupedEntries)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					groupedEntries = new HashMap();
				}

				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						throw new IllegalStateException();
					}
					int key = buffer.readUnsignedShort((short) -5884);

					WeightedEntry entry;
					if (buffer != null)
					{
						if (check <= -1863228459)
						{
							throw new IllegalStateException();
						}
						// All five fields are read before the validity test, so the stream stays
						// aligned even when the record is dropped.
						int entryId = buffer.readUnsignedShort((short) 18816);
						int entryType = buffer.readUnsignedByte(1703915116);
						int entryLoops = buffer.readUnsignedByte(-1093620017);
						int entryDelay = buffer.readUnsignedByte(-233479338);
						int entryRange = buffer.readUnsignedByte(398190314);
						// A record is kept only when its id and loop count are at least 1 and its
						// delay and range are not negative; otherwise entry stays null and nothing
						// is stored for the key.
						if (entryId >= 1)
						{
							if (check <= -1863228459)
							{
								throw new IllegalStateException();
							}
							if (entryLoops >= 1)
							{
								if (check <= -1863228459)
								{
									throw new IllegalStateException();
								}
								if (entryDelay >= 0)
								{
									if (check <= -1863228459)
									{
										throw new IllegalStateException();
									}
									if (entryRange >= 0)
									{
										if (check <= -1863228459)
										{
											throw new IllegalStateException();
										}
										entry = new WeightedEntry(entryId, entryType, entryLoops, entryDelay, entryRange);
									}
									else
									{
										entry = null;
									}
								}
								else
								{
									entry = null;
								}
							}
							else
							{
								entry = null;
							}
						}
						else
						{
							entry = null;
						}
					}
					else
					{
						entry = null;
					}

					if (null == entry)
					{
						if (check <= -1863228459)
						{
							throw new IllegalStateException();
						}
					}
					else
					{
						// The first valid record for a key creates its list; later records with
						// the same key append in stream order, so duplicates are kept.
						if (!groupedEntries.containsKey(key))
						{
							groupedEntries.put(key, new ArrayList());
						}

						((ArrayList) groupedEntries.get(key)).add(entry);
					}
				}
			}
			else if (opcode == 15)
			{
				// Two 16-bit values, start then end, each stored multiplied by its own constant;
				// getFrameRange reads them back as a difference.
				frameStart = buffer.readUnsignedShort((short) 1304) * 723505621;
				frameEnd = buffer.readUnsignedShort((short) -424) * -774123533;
			}
			else if (opcode == 16)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				priority = buffer.readShort(-1992841098) * -1297689151;
			}
			else if (opcode == 17)
			{
				if (check <= -1863228459)
				{
					throw new IllegalStateException();
				}
				// A fresh 256-entry mask replaces any earlier one and starts all false, then each
				// listed index is switched on; an index repeated in the list has no further
				// effect.
				boneMask = new boolean[256];

				for (int index = 0; index < boneMask.length; index++)
				{
					if (check <= -1863228459)
					{
						return;
					}
					boneMask[index] = false;
				}

				int count = buffer.readUnsignedByte(1055048555);

				for (int index = 0; index < count; index++)
				{
					if (check <= -1863228459)
					{
						return;
					}
					boneMask[buffer.readUnsignedByte(1007908015)] = true;
				}
			}
			else if (opcode == 19)
			{
				interruptible = true;
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.af(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Finishes a definition after decoding: resolves chainedFrameA and chainedFrameB when they
	 * still read as -1, then sums frameLengths into totalLength. The loaders call it once, after
	 * readOpcodes and before caching, with checks above -1246310952; a value at or below it throws
	 * IllegalStateException.
	 */
	void calculateTotalLength(int check)
	{
		try
		{
			if (-1478325665 * chainedFrameA == -1)
			{
				if (check <= -1246310952)
				{
					throw new IllegalStateException();
				}
				// With neither frameIndices nor boneMask the value becomes 0; if either exists a
				// fixed non-zero stored value is used instead.
				if (frameIndices == null)
				{
					if (check <= -1246310952)
					{
						throw new IllegalStateException();
					}
					if (boneMask == null)
					{
						chainedFrameA = 0;
					}
					else
					{
						if (check <= -1246310952)
						{
							throw new IllegalStateException();
						}
						chainedFrameA = 335061822;
					}
				}
				else
				{
					chainedFrameA = 335061822;
				}
			}
			if (-1591506641 * chainedFrameB == -1)
			{
				if (check <= -1246310952)
				{
					throw new IllegalStateException();
				}
				if (null == frameIndices)
				{
					if (check <= -1246310952)
					{
						throw new IllegalStateException();
					}
					if (boneMask == null)
					{
						chainedFrameB = 0;
					}
					else
					{
						if (check <= -1246310952)
						{
							throw new IllegalStateException();
						}
						chainedFrameB = -404440162;
					}
				}
				else
				{
					chainedFrameB = -404440162;
				}
			}
			if (frameLengths != null)
			{
				if (check <= -1246310952)
				{
					throw new IllegalStateException();
				}
				// Reset before summing, so a repeated call does not add onto an earlier total; an
				// empty frameLengths yields 0.
				totalLength = 0;
				for (int index = 0; index < frameLengths.length; index++)
				{
					if (check <= -1246310952)
					{
						throw new IllegalStateException();
					}
					totalLength += 1840446393 * frameLengths[index];
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ae(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Animates a copy of the model with one frame while it is turned by orientation & 3 quarter
	 * turns. The copy is rotated, animated, then rotated by the complementary angle (90 then 270,
	 * 180 twice, 270 then 90), so the two turns add to a full circle and the frame's transforms
	 * act in the turned space. Negative frames on keyframe sequences take the interpolation path
	 * first.
	 */
	Model2 applyOrientedFrame(Model2 model, int frame, int orientation, int check)
	{
		// A negative frame packs the interpolation progress above the frame index
		if (frame < 0 && !isMayaAnim())
		{
			// Clearing the sign bit leaves progress in bits 16 to 29 and the index in bits 0 to
			// 15; for frame 0x80000000 | (3 << 16) | 7, progress is 3 and the index is 7.
			int packed = frame ^ 0x80000000;
			int progress = packed >> 16 & 0x3fff;
			int frameIndex = packed & 0xffff;
			int nextIndex = frameIndex + 1;
			// Past the last frame the next index is dropped for noLoopIds ids, otherwise moved
			// back by frameStep: with 10 frames, index 9 and frameStep 4 it becomes 6. A frameStep
			// of 0 leaves it at 10, which the bounds check below turns into no next frame.
			if (nextIndex >= frameIds.length)
			{
				if (noLoopIds.contains(animationId))
				{
					nextIndex = -1;
				}
				else
				{
					nextIndex -= frameStep * -1342780677;
				}
			}
			int frameId = frameIds[frameIndex];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			int nextFrameFile = -1;
			AnimationFrames nextFrameSet = null;
			if (nextIndex >= 0 && nextIndex < frameIds.length)
			{
				int nextFrameId = frameIds[nextIndex];
				nextFrameSet = getFrameSet(nextFrameId >> 16);
				nextFrameFile = nextFrameId & 0xffff;
			}
			// With no loaded frame set the copy is returned without animation.
			if (frameSet == null)
			{
				return model.copyInterpolatedModel(true);
			}
			// The flag given to the copy is true only when the current frame has no alpha
			// transform.
			Model2 animated = model.copyInterpolatedModel(!frameSet.frames[frameFile].hasAlphaTransform);
			int rotation = orientation & 3;
			if (rotation == 1)
			{
				animated.rotateInterpolated90();
			}
			else if (rotation == 2)
			{
				animated.rotateInterpolated180();
			}
			else if (rotation == 3)
			{
				animated.rotateInterpolated270();
			}
			// Interpolates from the current frame toward the next by progress over the current
			// frame's length; a null nextFrameSet with file -1 means there is no second frame.
			animated.interpolateFrames(frameSet, frameFile, nextFrameSet, nextFrameFile, progress, frameLengths[frameIndex]);
			if (rotation == 1)
			{
				animated.rotateInterpolated270();
			}
			else if (rotation == 2)
			{
				animated.rotateInterpolated180();
			}
			else if (rotation == 3)
			{
				animated.rotateInterpolated90();
			}
			return animated;
		}
		if (frame < 0)
		{
			// Skeletal sequences can also receive negative frames; only the low 16 bits survive,
			// so 0x80030007 becomes 7.
			frame = (frame ^ 0x80000000) & 0xffff;
		}
		// inlinedCheck is fixed below 1615144958, so none of the throws it guards can fire.
		int inlinedCheck = -1614637295;
		try
		{
			Model2 result;
			// The keyframe path resolves the packed frame id; the skeletal path below passes the
			// raw frame number to animateSkeletal.
			if (!hasMayaData(-1539740159))
			{
				int frameId = frameIds[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (null == frameSet)
				{
					if (inlinedCheck >= 1615144958)
					{
						throw new IllegalStateException();
					}
					result = model.copySequenceModel(true);
				}
				else
				{
					boolean shared;
					if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copySequenceModel(shared);
					int rotation = orientation & 3;
					if (rotation == 1)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						animated.rotateY90();
					}
					else if (2 == rotation)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						animated.rotateY180();
					}
					else if (rotation == 3)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						Model2.rotateY270(animated);
					}
					animated.animate(frameSet, frameFile);
					if (1 == rotation)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						Model2.rotateY270(animated);
					}
					else if (rotation == 2)
					{
						animated.rotateY180();
					}
					else if (rotation == 3)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						animated.rotateY90();
					}
					result = animated;
				}
			}
			else
			{
				SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
				if (null == anim)
				{
					if (inlinedCheck >= 1615144958)
					{
						throw new IllegalStateException();
					}
					result = model.copySequenceModel(true);
				}
				else
				{
					boolean shared;
					if (!anim.checkFlag((byte) -31))
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copySequenceModel(shared);
					int rotation = orientation & 3;
					if (rotation == 1)
					{
						animated.rotateY90();
					}
					else if (2 == rotation)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						animated.rotateY180();
					}
					else if (rotation == 3)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						Model2.rotateY270(animated);
					}
					animated.animateSkeletal(anim, frame);
					if (1 == rotation)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						Model2.rotateY270(animated);
					}
					else if (2 == rotation)
					{
						if (inlinedCheck >= 1615144958)
						{
							throw new IllegalStateException();
						}
						animated.rotateY180();
					}
					else if (rotation == 3)
					{
						animated.rotateY90();
					}
					result = animated;
				}
			}
			return result;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.aa(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Same rotate, animate, rotate-back sequence as applyOrientedFrame for a plain non-negative
	 * frame index, without the interpolation path or the error wrapping.
	 */
	Model2 applyOrientedFrameDirect(Model2 model, int frame, int orientation)
	{
		if (!hasMayaData(-2018847892))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			int rotation = orientation & 3;
			if (rotation == 1)
			{
				animated.rotateY90();
			}
			else if (2 == rotation)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				Model2.rotateY270(animated);
			}
			animated.animate(frameSet, frameFile);
			if (1 == rotation)
			{
				Model2.rotateY270(animated);
			}
			else if (rotation == 2)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				animated.rotateY90();
			}
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
		if (null == anim)
		{
			return model.copySequenceModel(true);
		}
		Model2 animated = model.copySequenceModel(!anim.checkFlag((byte) 40));
		int rotation = orientation & 3;
		if (rotation == 1)
		{
			animated.rotateY90();
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			Model2.rotateY270(animated);
		}
		animated.animateSkeletal(anim, frame);
		if (1 == rotation)
		{
			Model2.rotateY270(animated);
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			animated.rotateY90();
		}
		return animated;
	}

	/**
	 * Layers two sequences onto one copy of the model: this sequence's frame through frameIndices
	 * or boneMask, then other's frame through the same mask with the opposite flag. Both frame
	 * numbers have their packed high bits stripped first. The copy is made with the flag false,
	 * and updateAfterAnimation runs only when both layers went through the masked path; the early
	 * returns hand back a single-layer result.
	 */
	public Model2 applyBlendedFrames(Model2 model, int frame, SequenceDef other, int otherFrame, int check)
	{
		if (frame < 0)
		{
			frame = (frame ^ 0x80000000) & 0xffff;
		}
		if (otherFrame < 0)
		{
			otherFrame = (otherFrame ^ 0x80000000) & 0xffff;
		}
		int inlinedCheck = -1187798677;
		try
		{
			// A pair of keyframe sequences takes the interleaved route only while forceSplit is
			// set.
			if (forceSplit)
			{
				if (inlinedCheck != -1187798677)
				{
					throw new IllegalStateException();
				}
				if (!hasMayaData(-1846752174))
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					if (!other.hasMayaData(-2021396659))
					{
						if (inlinedCheck != -1187798677)
						{
							throw new IllegalStateException();
						}
						return applyInterleavedFrames(model, frame, other, otherFrame, (byte) 1);
					}
				}
			}
			// Made before either layer so that both layers write into the same copy.
			Model2 animated = model.copySequenceModel(false);
			boolean deferBase = false;
			AnimationFrames frameSet = null;
			AnimHeader base = null;
			if (!hasMayaData(-2088734436))
			{
				int frameId = frameIds[frame];
				frameSet = getFrameSet(frameId >> 16);
				// From here on frame holds the file id inside frameSet, not the sequence index.
				frame = frameId & 0xffff;
				if (frameSet == null)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					// If this sequence's frame set is missing, the other sequence alone animates
					// the model.
					return other.applyFrame(model, otherFrame, (byte) 106);
				}
				if (!other.hasMayaData(-1894265802))
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					// Without frameIndices there is no mask, so only this sequence's frame is
					// applied and other is ignored.
					if (frameIndices == null)
					{
						animated.animate(frameSet, frame);
						return animated;
					}
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					if (otherFrame == -1)
					{
						if (inlinedCheck != -1187798677)
						{
							throw new IllegalStateException();
						}
						animated.animate(frameSet, frame);
						return animated;
					}
				}
				if (frameIndices == null)
				{
					animated.animate(frameSet, frame);
					return animated;
				}
				if (inlinedCheck != -1187798677)
				{
					throw new IllegalStateException();
				}
				if (-1 == otherFrame)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					animated.animate(frameSet, frame);
					return animated;
				}
				// With a skeletal second layer the base frames are applied afterwards
				deferBase = other.hasMayaData(-1572713230);
				if (!deferBase)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					// Keyframe base under a keyframe second layer: the masked pass runs now with
					// flag false, and other's pass below uses true.
					Model2.animateMasked(animated, frameSet, frame, frameIndices, false);
				}
			}
			else
			{
				// Skeletal base: a missing animation returns the unanimated copy, and if other is
				// also skeletal with no boneMask the full skeletal frame is applied alone.
				SkeletalAnimation anim = getSkeletalAnimationChecked(-2034197465);
				if (anim == null)
				{
					return animated;
				}
				if (other.hasMayaData(-2025141985))
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					if (null == boneMask)
					{
						if (inlinedCheck != -1187798677)
						{
							throw new IllegalStateException();
						}
						animated.animateSkeletal(anim, frame);
						return animated;
					}
				}
				// This animation's header becomes the base for both masked skeletal passes;
				// applyAll is true only when other is a keyframe sequence.
				base = anim.header;
				boolean applyAll;
				if (!other.hasMayaData(-1868346512))
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					applyAll = true;
				}
				else
				{
					applyAll = false;
				}
				animated.animateSkeletalMasked(base, anim, frame, boneMask, false, applyAll);
			}
			// Second layer: a skeletal other goes through animateSkeletalMasked with both trailing
			// flags true.
			if (other.hasMayaData(-2044639244))
			{
				if (inlinedCheck != -1187798677)
				{
					throw new IllegalStateException();
				}
				SkeletalAnimation otherAnim = other.getSkeletalAnimationChecked(-2133780971);
				if (otherAnim == null)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					return animated;
				}
				// A keyframe base leaves base null, so the other animation's own header is used
				// instead.
				if (null == base)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					base = otherAnim.header;
				}
				animated.animateSkeletalMasked(base, otherAnim, otherFrame, boneMask, true, true);
			}
			else
			{
				// other's packed id is resolved through the same static frame-set cache this
				// sequence uses.
				int otherFrameId = other.frameIds[otherFrame];
				AnimationFrames otherFrameSet = getFrameSet(otherFrameId >> 16);
				int otherFrameFile = otherFrameId & 0xffff;
				if (null == otherFrameSet)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					// If other's frame set is missing, this sequence is applied alone through
					// applyFrame.
					return applyFrame(model, frame, (byte) 13);
				}
				// The mask is this sequence's frameIndices, not other's.
				Model2.animateMasked(animated, otherFrameSet, otherFrameFile, frameIndices, true);
			}
			// Deferred keyframe base: applied after the skeletal second layer, in the same masked
			// form as the non-deferred case.
			if (deferBase)
			{
				if (inlinedCheck != -1187798677)
				{
					throw new IllegalStateException();
				}
				if (null != frameSet)
				{
					if (inlinedCheck != -1187798677)
					{
						throw new IllegalStateException();
					}
					Model2.animateMasked(animated, frameSet, frame, frameIndices, false);
				}
			}
			animated.updateAfterAnimation();
			return animated;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ad(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Same opcode layout and field effects as readOpcode, without the check argument, its early
	 * returns or the error wrapping.
	 */
	void decodeOpcode(ByteBuffer buffer, int opcode)
	{
		if (opcode == 1)
		{
			int count = buffer.readUnsignedShort((short) 7117);
			frameLengths = new int[count];
			for (int index = 0; index < count; index++)
			{
				frameLengths[index] = buffer.readUnsignedShort((short) 13774);
			}
			frameIds = new int[count];
			for (int index = 0; index < count; index++)
			{
				frameIds[index] = buffer.readUnsignedShort((short) 18492);
			}
			for (int index = 0; index < count; index++)
			{
				frameIds[index] = (buffer.readUnsignedShort((short) 6067) << 16) + frameIds[index];
			}
		}
		else if (2 == opcode)
		{
			frameStep = buffer.readUnsignedShort((short) -14361) * 814460979;
		}
		else if (opcode == 3)
		{
			int count = buffer.readUnsignedByte(492348563);
			frameIndices = new int[count + 1];
			for (int index = 0; index < count; index++)
			{
				frameIndices[index] = buffer.readUnsignedByte(1978114040);
			}
			frameIndices[count] = 9999999;
		}
		else if (opcode == 4)
		{
			looping = true;
		}
		else if (opcode == 5)
		{
			animSpeed = buffer.readUnsignedByte(-1231144099) * -1264596099;
		}
		else if (6 == opcode)
		{
			blendIn = buffer.readUnsignedShort((short) 9809) * 530421531;
		}
		else if (7 == opcode)
		{
			blendOut = buffer.readUnsignedShort((short) 2696) * -1344663593;
		}
		else if (8 == opcode)
		{
			replyMode = buffer.readUnsignedByte(193464096) * -224678575;
		}
		else if (9 == opcode)
		{
			chainedFrameA = buffer.readUnsignedByte(1568331365) * -1979952737;
		}
		else if (10 == opcode)
		{
			chainedFrameB = buffer.readUnsignedByte(1806523724) * 1945263567;
		}
		else if (opcode == 11)
		{
			precedenceAnimating = buffer.readUnsignedByte(1416996450) * -2049723731;
		}
		else if (12 == opcode)
		{
			int count = buffer.readUnsignedByte(242180680);
			alternateFrames = new int[count];
			for (int index = 0; index < count; index++)
			{
				alternateFrames[index] = buffer.readUnsignedShort((short) 17055);
			}
			for (int index = 0; index < count; index++)
			{
				alternateFrames[index] = (buffer.readUnsignedShort((short) -27312) << 16) + alternateFrames[index];
			}
		}
		else if (13 == opcode)
		{
			mayaAnimId = buffer.readInt((short) 256) * -470079961;
		}
		else if (opcode == 14)
		{
			int count = buffer.readUnsignedShort((short) -1933);
			if (null == groupedEntries)
			{
				groupedEntries = new HashMap();
			}
			for (int index = 0; index < count; index++)
			{
				int key = buffer.readUnsignedShort((short) 16361);
				WeightedEntry entry;
				if (buffer != null)
				{
					int entryId = buffer.readUnsignedShort((short) -8878);
					int entryType = buffer.readUnsignedByte(-326281584);
					int entryLoops = buffer.readUnsignedByte(1189043640);
					int entryDelay = buffer.readUnsignedByte(1068536178);
					int entryRange = buffer.readUnsignedByte(1501161545);
					// Same validity rule as readOpcode: id and loops at least 1, delay and range
					// not negative.
					if (entryId >= 1 && entryLoops >= 1 && (entryDelay >= 0 && entryRange >= 0))
					{
						entry = new WeightedEntry(entryId, entryType, entryLoops, entryDelay, entryRange);
					}
					else
					{
						entry = null;
					}
				}
				else
				{
					entry = null;
				}
				if (null != entry)
				{
					if (!groupedEntries.containsKey(key))
					{
						groupedEntries.put(key, new ArrayList());
					}
					((ArrayList) groupedEntries.get(key)).add(entry);
				}
			}
		}
		else if (opcode == 15)
		{
			frameStart = buffer.readUnsignedShort((short) 14777) * 723505621;
			frameEnd = buffer.readUnsignedShort((short) -15620) * -774123533;
		}
		else if (opcode == 16)
		{
			priority = buffer.readShort(-2079586577) * -1297689151;
		}
		else if (opcode == 17)
		{
			boneMask = new boolean[256];
			for (int index = 0; index < boneMask.length; index++)
			{
				boneMask[index] = false;
			}
			int count = buffer.readUnsignedByte(-1053748474);
			for (int index = 0; index < count; index++)
			{
				boneMask[buffer.readUnsignedByte(1640305198)] = true;
			}
		}
		else if (opcode == 19)
		{
			interruptible = true;
		}
	}

	/**
	 * Reports whether mayaAnimId, read through its multiplier, is zero or more. The check must be
	 * below -1149647067 or a skeletal sequence throws IllegalStateException; every call in this
	 * class passes such a value.
	 */
	public boolean hasMayaData(int check)
	{
		try
		{
			boolean result;
			if (mayaAnimId * 379971991 >= 0)
			{
				if (check >= -1149647067)
				{
					throw new IllegalStateException();
				}
				result = true;
			}
			else
			{
				result = false;
			}
			return result;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ar(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Animation-interface entry that delegates to applyBlendedFrames.
	 */
	public Model getBlendedModel(Model2 model, int frame, SequenceDef other, int otherFrame)
	{
		return applyBlendedFrames(model, frame, other, otherFrame, -1187798677);
	}

	/**
	 * Returns frameStep through its read multiplier, the value the interpolation paths use as the
	 * wrap distance.
	 */
	public int getFrameStep()
	{
		return frameStep * -1342780677;
	}

	/**
	 * Difference between frameEnd and frameStart from opcode 15, each read through its own
	 * multiplier; used as the frame count of skeletal sequences.
	 */
	public int getFrameRange(int check)
	{
		try
		{
			return frameEnd * 1950638395 - frameStart * -1141448835;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.az(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Returns the skeletal load state: 0 when the animation exists and reports finished, 1 when it
	 * exists but does not, 2 when it could not be created; keyframe sequences get 2. A check equal
	 * to 1888699961 throws for skeletal sequences.
	 */
	int getMayaLoadState(int check)
	{
		try
		{
			if (hasMayaData(-1245805026))
			{
				if (check == 1888699961)
				{
					throw new IllegalStateException();
				}
				return getAnimationLoadState(mayaAnimId * 379971991);
			}
			return 2;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.au(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Returns the animation only when getAnimationLoadState reports 0; that call has already
	 * created and cached it, so the lookup below normally finds it in frameCache.
	 */
	static SkeletalAnimation getAnimation(int id)
	{
		if (getAnimationLoadState(id) != 0)
		{
			return null;
		}
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation result;
		if (null != cached)
		{
			result = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, -734661036);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			result = created;
		}
		return result;
	}

	/**
	 * Cache-first loader for a sequence id in config group 12. On a miss the definition is
	 * decoded, finished by calculateTotalLength and cached; when the archive has no file the
	 * default definition is still cached, so a later lookup returns it without reading the archive
	 * again.
	 */
	public static SequenceDef getSequence(int id)
	{
		SequenceDef cached = (SequenceDef) sequenceCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		byte[] data = ConfigArchives.configArchive.getFile(12, id, 436714004);
		SequenceDef sequence = new SequenceDef();
		sequence.definitionId = 930380703 * id;
		if (data != null)
		{
			sequence.readOpcodes(new ByteBuffer(data), -2121916983);
		}
		sequence.calculateTotalLength(1917842166);
		DefinitionCacheRegistry.put(sequenceCache, sequence, id);
		return sequence;
	}

	public Model getAnimatedModel(Model2 model, int frame)
	{
		return applyFrame(model, frame, (byte) 112);
	}

	/**
	 * Same steps as getSequence; both share sequenceCache, so either can return an instance the
	 * other created.
	 */
	public static SequenceDef loadSequence(int id)
	{
		SequenceDef cached = (SequenceDef) sequenceCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		byte[] data = ConfigArchives.configArchive.getFile(12, id, 1653928119);
		SequenceDef sequence = new SequenceDef();
		sequence.definitionId = 930380703 * id;
		if (data != null)
		{
			sequence.readOpcodes(new ByteBuffer(data), -2121916983);
		}
		sequence.calculateTotalLength(1435249280);
		DefinitionCacheRegistry.put(sequenceCache, sequence, id);
		return sequence;
	}

	/**
	 * Delegates to applyStaticFrameFor with this sequence.
	 */
	public Model2 getStaticAnimatedModel(Model2 model, int frame)
	{
		return applyStaticFrameFor(this, model, frame, (byte) -25);
	}

	/**
	 * Animates a copy of the model with one frame and no rotation. Negative frames on keyframe
	 * sequences are interpolation requests; other frames index frameIds, or for skeletal sequences
	 * go to animateSkeletal. A missing frame set or animation returns an unanimated copy made with
	 * the flag true.
	 */
	public Model2 applyFrame(Model2 model, int frame, byte check)
	{
		// A negative frame packs the interpolation progress and a wrap flag above the frame index
		if (frame < 0 && !isMayaAnim())
		{
			int packed = frame ^ 0x80000000;
			int progress = packed >> 16 & 0x3fff;
			// Bit 30 asks for a restart at frame 0 when neither noLoopIds nor frameStep decides
			// the next frame.
			boolean wrapToStart = (packed & 0x40000000) != 0;
			int frameIndex = packed & 0xffff;
			int nextIndex = frameIndex + 1;
			// Precedence past the end: a noLoopIds id gets no next frame, a positive frameStep
			// steps back by it, the wrap flag restarts at 0, otherwise the index stays out of
			// range and no next frame is used. With 6 frames, index 5, frameStep 0 and the flag
			// set, the next index is 0.
			if (nextIndex >= frameIds.length)
			{
				if (noLoopIds.contains(animationId))
				{
					nextIndex = -1;
				}
				else if (frameStep * -1342780677 > 0)
				{
					nextIndex -= frameStep * -1342780677;
				}
				else if (wrapToStart)
				{
					nextIndex = 0;
				}
			}
			int frameId = frameIds[frameIndex];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			int nextFrameFile = -1;
			AnimationFrames nextFrameSet = null;
			if (nextIndex >= 0 && nextIndex < frameIds.length)
			{
				int nextFrameId = frameIds[nextIndex];
				nextFrameSet = getFrameSet(nextFrameId >> 16);
				nextFrameFile = nextFrameId & 0xffff;
			}
			if (frameSet == null)
			{
				return model.copyInterpolatedModel(true);
			}
			Model2 animated = model.copyInterpolatedModel(!frameSet.frames[frameFile].hasAlphaTransform);
			animated.interpolateFrames(frameSet, frameFile, nextFrameSet, nextFrameFile, progress, frameLengths[frameIndex]);
			return animated;
		}
		if (frame < 0)
		{
			frame = (frame ^ 0x80000000) & 0xffff;
		}
		// inlinedCheck is fixed at 112, so none of the throws it guards can fire.
		int inlinedCheck = 112;
		try
		{
			Model2 result;
			if (!hasMayaData(-1502318091))
			{
				if (inlinedCheck <= 1)
				{
					throw new IllegalStateException();
				}
				int frameId = frameIds[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (null == frameSet)
				{
					if (inlinedCheck <= 1)
					{
						throw new IllegalStateException();
					}
					result = model.copySequenceModel(true);
				}
				else
				{
					boolean shared;
					if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
					{
						if (inlinedCheck <= 1)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copySequenceModel(shared);
					animated.animate(frameSet, frameFile);
					result = animated;
				}
			}
			else
			{
				SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
				if (null == anim)
				{
					if (inlinedCheck <= 1)
					{
						throw new IllegalStateException();
					}
					result = model.copySequenceModel(true);
				}
				else
				{
					boolean shared;
					if (!anim.checkFlag((byte) -31))
					{
						if (inlinedCheck <= 1)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copySequenceModel(shared);
					animated.animateSkeletal(anim, frame);
					result = animated;
				}
			}
			return result;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.aq(")
					.append(')')
					.toString());
		}
	}

	/**
	 * A skeletal sequence is ready when its load state is 0; a keyframe one when it has frames and
	 * the first frame's set loads. Only the first frame set is checked, and checking it loads and
	 * caches it.
	 */
	public boolean isLoaded()
	{
		if (hasMayaData(-2071850338))
		{
			return getMayaLoadState(-1785845586) == 0;
		}
		return frameIds != null && (frameIds.length > 0 && getFrameSet(frameIds[0] >> 16) != null);
	}

	/**
	 * Static counterpart of the layered apply for seq: base frame, then the alternateFrames entry
	 * for the same index when its set loads; skeletal sequences fall back to applyFrame.
	 */
	public static Model2 applyLayeredFrameOf(SequenceDef seq, Model2 model, int frame)
	{
		if (seq == null)
		{
			seq.getAlternateId();
		}
		if (!seq.hasMayaData(-1321892370))
		{
			int frameId = seq.frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			AnimationFrames layerSet = null;
			int layerFile = 0;
			if (null != seq.alternateFrames && frame < seq.alternateFrames.length)
			{
				int layerId = seq.alternateFrames[frame];
				layerSet = getFrameSet(layerId >> 16);
				layerFile = layerId & 0xffff;
			}
			if (null != layerSet && 1809750974 != layerFile)
			{
				Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6) & !layerSet.hasAlphaTransform(layerFile, (byte) 6));
				animated.animate(frameSet, frameFile);
				animated.animate(layerSet, layerFile);
				return animated;
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		return seq.applyFrame(model, frame, (byte) 101);
	}

	/**
	 * Returns the cached frame set or builds it when every file of group id and its base file are
	 * present. A missing file, an empty group, a missing base file or an exception from the
	 * AnimationFrames constructor yields null; null results are not cached, so the next call tries
	 * again.
	 */
	static AnimationFrames getFrameSet(int id)
	{
		AnimationFrames cached = (AnimationFrames) frameSetCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		AbstractArchive frameArchive = FrameArchives.frames;
		AbstractArchive baseArchive = BaseArchives.bases;
		boolean complete = true;
		int baseId = -1;
		int[] fileIds = AbstractArchive.getFileIds(frameArchive, id, 1290038079);
		for (int index = 0; index < fileIds.length; index++)
		{
			byte[] fileData = frameArchive.getFile(id, fileIds[index], -1661320010);
			if (null == fileData)
			{
				complete = false;
			}
			else if (baseId == -1)
			{
				// The base id is the first two bytes of the first file found, big-endian: bytes
				// 0x01 and 0x2C give 300. Later files are not consulted for it.
				baseId = (fileData[0] & 0xff) << 8 | fileData[1] & 0xff;
			}
		}
		if (-1 != baseId)
		{
			// Only file 0 of the base group has to be present.
			if (baseArchive.getFile(baseId, 0, -660752672) == null)
			{
				complete = false;
			}
		}
		else
		{
			complete = false;
		}
		AnimationFrames frameSet;
		if (!complete)
		{
			frameSet = null;
		}
		else
		{
			try
			{
				frameSet = new AnimationFrames(frameArchive, baseArchive, id);
			}
			catch (Exception e)
			{
				frameSet = null;
			}
		}
		if (frameSet != null)
		{
			DefinitionCacheRegistry.put(frameSetCache, frameSet, id);
		}
		return frameSet;
	}

	/**
	 * Returns animationId, which stays -1 unless set from outside the loaders.
	 */
	public int getId()
	{
		return animationId;
	}

	/**
	 * Static spot-animation apply: one frame on a copySpotAnimModel copy, keyframe or skeletal,
	 * with no interpolation or rotation.
	 */
	public static Model2 applySpotFrameOf(SequenceDef seq, Model2 model, int frame)
	{
		if (seq == null)
		{
			seq.isMayaAnim();
		}
		if (!seq.hasMayaData(-1166252483))
		{
			int frameId = seq.frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (frameSet == null)
			{
				return model.copySpotAnimModel(true);
			}
			Model2 animated = model.copySpotAnimModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * seq.mayaAnimId);
		if (anim == null)
		{
			return model.copySpotAnimModel(true);
		}
		Model2 animated = model.copySpotAnimModel(!anim.checkFlag((byte) 68));
		animated.animateSkeletal(anim, frame);
		return animated;
	}

	/**
	 * Same lookup and build rules as getFrameSet, sharing frameSetCache.
	 */
	static AnimationFrames loadFrameSet(int id)
	{
		AnimationFrames cached = (AnimationFrames) frameSetCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		AbstractArchive frameArchive = FrameArchives.frames;
		AbstractArchive baseArchive = BaseArchives.bases;
		boolean complete = true;
		int baseId = -1;
		int[] fileIds = AbstractArchive.getFileIds(frameArchive, id, -261585361);
		for (int index = 0; index < fileIds.length; index++)
		{
			byte[] fileData = frameArchive.getFile(id, fileIds[index], -2115491282);
			if (null == fileData)
			{
				complete = false;
			}
			else if (baseId == -1)
			{
				baseId = (fileData[0] & 0xff) << 8 | fileData[1] & 0xff;
			}
		}
		if (-1 != baseId)
		{
			if (baseArchive.getFile(baseId, 0, -606973034) == null)
			{
				complete = false;
			}
		}
		else
		{
			complete = false;
		}
		AnimationFrames frameSet;
		if (!complete)
		{
			frameSet = null;
		}
		else
		{
			try
			{
				frameSet = new AnimationFrames(frameArchive, baseArchive, id);
			}
			catch (Exception e)
			{
				frameSet = null;
			}
		}
		if (frameSet != null)
		{
			DefinitionCacheRegistry.put(frameSetCache, frameSet, id);
		}
		return frameSet;
	}

	/**
	 * Same lookup and build rules as getFrameSet, sharing frameSetCache.
	 */
	static AnimationFrames fetchFrameSet(int id)
	{
		AnimationFrames cached = (AnimationFrames) frameSetCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		AbstractArchive frameArchive = FrameArchives.frames;
		AbstractArchive baseArchive = BaseArchives.bases;
		boolean complete = true;
		int baseId = -1;
		int[] fileIds = AbstractArchive.getFileIds(frameArchive, id, 1179025419);
		for (int index = 0; index < fileIds.length; index++)
		{
			byte[] fileData = frameArchive.getFile(id, fileIds[index], -893149215);
			if (null == fileData)
			{
				complete = false;
			}
			else if (baseId == -1)
			{
				baseId = (fileData[0] & 0xff) << 8 | fileData[1] & 0xff;
			}
		}
		if (-1 != baseId)
		{
			if (baseArchive.getFile(baseId, 0, -617268132) == null)
			{
				complete = false;
			}
		}
		else
		{
			complete = false;
		}
		AnimationFrames frameSet;
		if (!complete)
		{
			frameSet = null;
		}
		else
		{
			try
			{
				frameSet = new AnimationFrames(frameArchive, baseArchive, id);
			}
			catch (Exception e)
			{
				frameSet = null;
			}
		}
		if (frameSet != null)
		{
			DefinitionCacheRegistry.put(frameSetCache, frameSet, id);
		}
		return frameSet;
	}

	/**
	 * Makes sure the animation is created and cached, then returns 2 when it could not be created,
	 * 0 when isFinished reports true, otherwise 1. Nothing is cached on failure, so a later call
	 * tries again.
	 */
	public static int getAnimationLoadState(int id)
	{
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation found;
		if (null != cached)
		{
			found = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, 1117785792);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			found = created;
		}
		if (found == null)
		{
			return 2;
		}
		return found.isFinished((byte) 8) ? 0 : 1;
	}

	/**
	 * Stores mode into precedenceAnimating, the field getRestartMode reads.
	 */
	public void setRestartMode(int mode)
	{
		precedenceAnimating = mode * -2049723731;
	}

	/**
	 * Unchecked wrapper over hasMayaData with a passing check value.
	 */
	public boolean isMayaAnim()
	{
		return hasMayaData(-1497664015);
	}

	/**
	 * Same rules as getAnimation, sharing frameCache.
	 */
	static SkeletalAnimation loadAnimation(int id)
	{
		if (getAnimationLoadState(id) != 0)
		{
			return null;
		}
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation result;
		if (null != cached)
		{
			result = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, 34698439);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			result = created;
		}
		return result;
	}

	/**
	 * Instance form of applySpotFrameOf.
	 */
	Model2 applySpotFrame(Model2 model, int frame)
	{
		if (!hasMayaData(-2117842744))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (frameSet == null)
			{
				return model.copySpotAnimModel(true);
			}
			Model2 animated = model.copySpotAnimModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
		if (anim == null)
		{
			return model.copySpotAnimModel(true);
		}
		Model2 animated = model.copySpotAnimModel(!anim.checkFlag((byte) -74));
		animated.animateSkeletal(anim, frame);
		return animated;
	}

	/**
	 * Same rules as getAnimation, sharing frameCache.
	 */
	static SkeletalAnimation fetchAnimation(int id)
	{
		if (getAnimationLoadState(id) != 0)
		{
			return null;
		}
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation result;
		if (null != cached)
		{
			result = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, -1117887152);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			result = created;
		}
		return result;
	}

	/**
	 * Same rules as getAnimation, sharing frameCache.
	 */
	static SkeletalAnimation findAnimation(int id)
	{
		if (getAnimationLoadState(id) != 0)
		{
			return null;
		}
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation result;
		if (null != cached)
		{
			result = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, 788200586);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			result = created;
		}
		return result;
	}

	/**
	 * Reads opcodes until a zero byte without readOpcodes' terminator check or error wrapping; the
	 * check passed is above readOpcode's threshold, so every handled opcode is decoded.
	 */
	void decode(ByteBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(989421121);
			if (opcode == 0)
			{
				return;
			}
			readOpcode(buffer, opcode, 1505733695);
		}
	}

	/**
	 * Expands a trimmed sprite to its full maxWidth by maxHeight canvas, placing the stored pixels
	 * at offsetX, offsetY and leaving the rest 0, then resets both offsets. A sprite already at
	 * full size is returned untouched.
	 */
	public static void normalizeSprite(Sprite sprite)
	{
		if (sprite == null)
		{
			sprite.getOffsetY();
		}
		if (sprite.width == sprite.maxWidth && sprite.height == sprite.maxHeight)
		{
			return;
		}
		// Expand the trimmed pixels into a full-size canvas
		int[] pixels = new int[sprite.maxWidth * sprite.maxHeight];
		for (int row = 0; row < sprite.height; row++)
		{
			for (int column = 0; column < sprite.width; column++)
			{
				// Row r, column c moves to (r + offsetY) * maxWidth + c + offsetX; with maxWidth
				// 10 and offsets (2, 3) the first pixel lands at 3 * 10 + 2 = 32.
				pixels[(row + sprite.offsetY) * sprite.maxWidth + (column + sprite.offsetX)] = sprite.pixels[row * sprite.width + column];
			}
		}
		sprite.pixels = pixels;
		sprite.width = sprite.maxWidth;
		sprite.height = sprite.maxHeight;
		sprite.offsetX = 0;
		sprite.offsetY = 0;
	}

	/**
	 * Combines seq's frame and other's frame through animateInterleaved using seq.frameIndices. If
	 * seq's set is missing, other alone is applied; if other's set is missing, seq alone is
	 * applied. The copy flag is true only when neither frame has an alpha transform.
	 */
	public static Model2 applyInterleavedFramesOf(SequenceDef seq, Model2 model, int frame, SequenceDef other, int otherFrame)
	{
		int frameId = seq.frameIds[frame];
		AnimationFrames frameSet = getFrameSet(frameId >> 16);
		int frameFile = frameId & 0xffff;
		if (frameSet == null)
		{
			return other.applyFrame(model, otherFrame, (byte) 30);
		}
		int otherFrameId = other.frameIds[otherFrame];
		AnimationFrames otherFrameSet = getFrameSet(otherFrameId >> 16);
		int otherFrameFile = otherFrameId & 0xffff;
		if (null == otherFrameSet)
		{
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6) & !otherFrameSet.hasAlphaTransform(otherFrameFile, (byte) 6));
		animated.animateInterleaved(frameSet, frameFile, otherFrameSet, otherFrameFile, seq.frameIndices);
		return animated;
	}

	/**
	 * Same loop as decode.
	 */
	void decodeBuffer(ByteBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(1168258748);
			if (opcode == 0)
			{
				return;
			}
			readOpcode(buffer, opcode, 1432281672);
		}
	}

	/**
	 * Checked static form of the layered apply: base frame, then alternateFrames' layer for the
	 * same index when present and its file is not 65535. A check other than -2063297869 throws on
	 * the paths that test it; skeletal sequences go to applyFrame.
	 */
	public static Model2 applyLayeredFrameCheckedOf(SequenceDef seq, Model2 model, int frame, int check)
	{
		if (seq == null)
		{
			seq.applyLayeredFrameChecked(model, frame, frame);
		}
		try
		{
			if (!seq.hasMayaData(-1519328908))
			{
				if (check != -2063297869)
				{
					throw new IllegalStateException();
				}
				int frameId = seq.frameIds[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (null == frameSet)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					return model.copySequenceModel(true);
				}
				AnimationFrames layerSet = null;
				int layerFile = 0;
				if (null != seq.alternateFrames)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					if (frame < seq.alternateFrames.length)
					{
						if (check != -2063297869)
						{
							throw new IllegalStateException();
						}
						int layerId = seq.alternateFrames[frame];
						layerSet = getFrameSet(layerId >> 16);
						layerFile = layerId & 0xffff;
					}
				}
				if (null != layerSet)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					// A layer file of 65535 is treated as no layer, leaving only the base frame.
					if (65535 != layerFile)
					{
						boolean shared;
						if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
						{
							if (check != -2063297869)
							{
								throw new IllegalStateException();
							}
							shared = true;
						}
						else
						{
							shared = false;
						}
						// The copy flag is true only when neither the base nor the layer frame has
						// an alpha transform.
						Model2 animated = model.copySequenceModel(shared & !layerSet.hasAlphaTransform(layerFile, (byte) 6));
						animated.animate(frameSet, frameFile);
						animated.animate(layerSet, layerFile);
						return animated;
					}
				}
				boolean shared;
				if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					shared = true;
				}
				else
				{
					shared = false;
				}
				Model2 animated = model.copySequenceModel(shared);
				animated.animate(frameSet, frameFile);
				return animated;
			}
			return seq.applyFrame(model, frame, (byte) 11);
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.as(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Same loop as decode.
	 */
	void decodeStream(ByteBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(-680627499);
			if (opcode == 0)
			{
				return;
			}
			readOpcode(buffer, opcode, 1983860869);
		}
	}

	/**
	 * Static rotate, animate, rotate-back for seq, the same steps as applyOrientedFrameDirect.
	 */
	public static Model2 applyOrientedFrameOf(SequenceDef seq, Model2 model, int frame, int orientation)
	{
		if (seq == null)
		{
			seq.isSkeletalAlt();
		}
		if (!seq.hasMayaData(-1184559538))
		{
			int frameId = seq.frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			int rotation = orientation & 3;
			if (rotation == 1)
			{
				animated.rotateY90();
			}
			else if (2 == rotation)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				Model2.rotateY270(animated);
			}
			animated.animate(frameSet, frameFile);
			if (1 == rotation)
			{
				Model2.rotateY270(animated);
			}
			else if (rotation == 2)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				animated.rotateY90();
			}
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * seq.mayaAnimId);
		if (null == anim)
		{
			return model.copySequenceModel(true);
		}
		Model2 animated = model.copySequenceModel(!anim.checkFlag((byte) 88));
		int rotation = orientation & 3;
		if (rotation == 1)
		{
			animated.rotateY90();
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			Model2.rotateY270(animated);
		}
		animated.animateSkeletal(anim, frame);
		if (1 == rotation)
		{
			Model2.rotateY270(animated);
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			animated.rotateY90();
		}
		return animated;
	}

	/**
	 * Same loop as decode.
	 */
	void decodeAllOpcodes(ByteBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readUnsignedByte(416943884);
			if (opcode == 0)
			{
				return;
			}
			readOpcode(buffer, opcode, -845729499);
		}
	}

	/**
	 * Forwards to ScriptRunner.run with a fixed trailing byte of 0.
	 */
	public static int runScript(Request event, int value, ScriptState state)
	{
		return ScriptRunner.run(event, value, state, (byte) 0);
	}

	/**
	 * Frame count for the interface: the opcode 15 range for skeletal sequences, the number of
	 * frame lengths for keyframe ones, and 1 when opcode 1 never appeared.
	 */
	public int getDuration()
	{
		if (isMayaAnim())
		{
			return getMayaFrameCount();
		}
		if (frameLengths != null)
		{
			return frameLengths.length;
		}
		return 1;
	}

	/**
	 * Same test as hasMayaData, without the check argument.
	 */
	public static boolean hasMayaAnimation(SequenceDef seq)
	{
		return seq.mayaAnimId * 379971991 >= 0;
	}

	/**
	 * Handles mouse input on a vertical scrollbar at x, y of the given height for content of
	 * scrollHeight: arrow clicks, thumb dragging and the wheel each change widget.scrollY and
	 * invalidate the widget. isDraggingScrollbar is cleared on entry and set again only when the
	 * thumb branch runs. A check of 16 makes the method return or throw at its first guard.
	 */
	static final void handleScrollbar(Actor widget, int x, int y, int height, int scrollHeight, int mouseX, int mouseY, byte check)
	{
		try
		{
			if (client.isDraggingScrollbar)
			{
				if (check == 16)
				{
					return;
				}
				// While a drag is in progress a fixed slack enters the thumb's horizontal hit
				// range; otherwise the slack is 0.
				client.scrollbarDragSlack = -106255968;
			}
			else
			{
				client.scrollbarDragSlack = 0;
			}
			client.isDraggingScrollbar = false;
			scroll:
			{
				// Clicks are handled when inputState is 1, or when it is 4 and no drag-scroll is
				// active; in any other state only the wheel is processed.
				if (1 != ClientState2.inputState)
				{
					if (check == 16)
					{
						return;
					}
					if (TextCell.dragScrolling)
					{
						break scroll;
					}
					if (check == 16)
					{
						throw new IllegalStateException();
					}
					if (ClientState2.inputState != 4)
					{
						break scroll;
					}
					if (check == 16)
					{
						return;
					}
				}
				// Up arrow
				if (mouseX >= x)
				{
					if (check == 16)
					{
						return;
					}
					if (mouseX < 16 + x)
					{
						if (check == 16)
						{
							throw new IllegalStateException();
						}
						if (mouseY >= y)
						{
							if (check == 16)
							{
								throw new IllegalStateException();
							}
							if (mouseY < 16 + y)
							{
								if (check == 16)
								{
									throw new IllegalStateException();
								}
								widget.scrollY -= 590316028;
								ActorUpdater.invalidate(widget, -1167307881);
								break scroll;
							}
						}
					}
				}
				// Down arrow
				if (mouseX >= x)
				{
					if (check == 16)
					{
						throw new IllegalStateException();
					}
					if (mouseX < x + 16)
					{
						if (check == 16)
						{
							throw new IllegalStateException();
						}
						// The down arrow covers the last 16 pixels of the bar's height.
						if (mouseY >= height + y - 16)
						{
							if (check == 16)
							{
								throw new IllegalStateException();
							}
							if (mouseY < height + y)
							{
								if (check == 16)
								{
									return;
								}
								widget.scrollY += 590316028;
								ActorUpdater.invalidate(widget, -1965412886);
								break scroll;
							}
						}
					}
				}
				// Dragging the thumb
				if (mouseX >= x - client.scrollbarDragSlack * -1432753275 && mouseX < 16 + x + -1432753275 * client.scrollbarDragSlack)
				{
					if (check == 16)
					{
						throw new IllegalStateException();
					}
					if (mouseY >= y + 16)
					{
						if (check == 16)
						{
							throw new IllegalStateException();
						}
						if (mouseY < y + height - 16)
						{
							if (check == 16)
							{
								throw new IllegalStateException();
							}
							// Thumb length is the visible share of the track between the arrows,
							// at least 8: height 100 and scrollHeight 400 give 100 * 68 / 400 =
							// 17.
							int thumbSize = height * (height - 32) / scrollHeight;
							if (thumbSize < 8)
							{
								if (check == 16)
								{
									throw new IllegalStateException();
								}
								thumbSize = 8;
							}
							// Maps the thumb centre onto the scroll range: with the numbers above
							// and the mouse 50 pixels below y, (50 - 16 - 8) * 300 / (68 - 17) =
							// 152 before the result is stored multiplied.
							widget.scrollY = (mouseY - y - 16 - thumbSize / 2) * (scrollHeight - height) / (height - 32 - thumbSize) * -926162817;
							ActorUpdater.invalidate(widget, -1834716124);
							client.isDraggingScrollbar = true;
						}
					}
				}
			}
			// Mouse wheel
			if (0 != 1370924433 * client.mouseWheelRotation)
			{
				if (check == 16)
				{
					throw new IllegalStateException();
				}
				// The wheel scrolls when the pointer is between the widget's width left of x and x
				// + 16, and vertically from y to y + height inclusive.
				if (mouseX >= x - widget.width * -1444040365)
				{
					if (check == 16)
					{
						throw new IllegalStateException();
					}
					if (mouseY >= y)
					{
						if (check == 16)
						{
							throw new IllegalStateException();
						}
						if (mouseX < 16 + x)
						{
							if (check == 16)
							{
								throw new IllegalStateException();
							}
							if (mouseY <= height + y)
							{
								if (check == 16)
								{
									return;
								}
								widget.scrollY += client.mouseWheelRotation * -1866562557;
								ActorUpdater.invalidate(widget, -1800485182);
							}
						}
					}
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.mv(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Another copy of decodeOpcode's opcode layout with identical field effects.
	 */
	void decodeOpcodeAlt(ByteBuffer buffer, int opcode)
	{
		if (opcode == 1)
		{
			int count = buffer.readUnsignedShort((short) -12955);
			frameLengths = new int[count];
			for (int index = 0; index < count; index++)
			{
				frameLengths[index] = buffer.readUnsignedShort((short) -4994);
			}
			frameIds = new int[count];
			for (int index = 0; index < count; index++)
			{
				frameIds[index] = buffer.readUnsignedShort((short) 9390);
			}
			for (int index = 0; index < count; index++)
			{
				frameIds[index] = (buffer.readUnsignedShort((short) 2051) << 16) + frameIds[index];
			}
		}
		else if (2 == opcode)
		{
			frameStep = buffer.readUnsignedShort((short) 21432) * 814460979;
		}
		else if (opcode == 3)
		{
			int count = buffer.readUnsignedByte(807228450);
			frameIndices = new int[count + 1];
			for (int index = 0; index < count; index++)
			{
				frameIndices[index] = buffer.readUnsignedByte(2028234790);
			}
			frameIndices[count] = 9999999;
		}
		else if (opcode == 4)
		{
			looping = true;
		}
		else if (opcode == 5)
		{
			animSpeed = buffer.readUnsignedByte(554758244) * -1264596099;
		}
		else if (6 == opcode)
		{
			blendIn = buffer.readUnsignedShort((short) -7204) * 530421531;
		}
		else if (7 == opcode)
		{
			blendOut = buffer.readUnsignedShort((short) -2436) * -1344663593;
		}
		else if (8 == opcode)
		{
			replyMode = buffer.readUnsignedByte(-262553601) * -224678575;
		}
		else if (9 == opcode)
		{
			chainedFrameA = buffer.readUnsignedByte(1775068081) * -1979952737;
		}
		else if (10 == opcode)
		{
			chainedFrameB = buffer.readUnsignedByte(125669839) * 1945263567;
		}
		else if (opcode == 11)
		{
			precedenceAnimating = buffer.readUnsignedByte(-793211738) * -2049723731;
		}
		else if (12 == opcode)
		{
			int count = buffer.readUnsignedByte(1479799784);
			alternateFrames = new int[count];
			for (int index = 0; index < count; index++)
			{
				alternateFrames[index] = buffer.readUnsignedShort((short) -1741);
			}
			for (int index = 0; index < count; index++)
			{
				alternateFrames[index] = (buffer.readUnsignedShort((short) -15910) << 16) + alternateFrames[index];
			}
		}
		else if (13 == opcode)
		{
			mayaAnimId = buffer.readInt((short) 256) * -470079961;
		}
		else if (opcode == 14)
		{
			int count = buffer.readUnsignedShort((short) 5630);
			if (null == groupedEntries)
			{
				groupedEntries = new HashMap();
			}
			for (int index = 0; index < count; index++)
			{
				int key = buffer.readUnsignedShort((short) -1760);
				WeightedEntry entry;
				if (buffer != null)
				{
					int entryId = buffer.readUnsignedShort((short) 6115);
					int entryType = buffer.readUnsignedByte(1981675164);
					int entryLoops = buffer.readUnsignedByte(2048118612);
					int entryDelay = buffer.readUnsignedByte(833695084);
					int entryRange = buffer.readUnsignedByte(180760262);
					if (entryId >= 1 && (entryLoops >= 1 && entryDelay >= 0 && entryRange >= 0))
					{
						entry = new WeightedEntry(entryId, entryType, entryLoops, entryDelay, entryRange);
					}
					else
					{
						entry = null;
					}
				}
				else
				{
					entry = null;
				}
				if (null != entry)
				{
					if (!groupedEntries.containsKey(key))
					{
						groupedEntries.put(key, new ArrayList());
					}
					((ArrayList) groupedEntries.get(key)).add(entry);
				}
			}
		}
		else if (opcode == 15)
		{
			frameStart = buffer.readUnsignedShort((short) -2827) * 723505621;
			frameEnd = buffer.readUnsignedShort((short) 2042) * -774123533;
		}
		else if (opcode == 16)
		{
			priority = buffer.readShort(-2042731135) * -1297689151;
		}
		else if (opcode == 17)
		{
			boneMask = new boolean[256];
			for (int index = 0; index < boneMask.length; index++)
			{
				boneMask[index] = false;
			}
			int count = buffer.readUnsignedByte(439986954);
			for (int index = 0; index < count; index++)
			{
				boneMask[buffer.readUnsignedByte(1173674920)] = true;
			}
		}
		else if (opcode == 19)
		{
			interruptible = true;
		}
	}

	/**
	 * Returns true whenever blendIn or blendOut reads as positive. Otherwise it reports whether
	 * the frame has an alpha transform, or the skeletal checkFlag result, and false when the frame
	 * set or animation is not loaded.
	 */
	public boolean isFrameReady(int frame)
	{
		if (1514728211 * blendIn <= 0 && -1433447449 * blendOut <= 0)
		{
			if (!hasMayaData(-1419124478))
			{
				int frameId = frameIds[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (null == frameSet)
				{
					return false;
				}
				return frameSet.hasAlphaTransform(frameFile, (byte) 6);
			}
			SkeletalAnimation anim = getAnimation(mayaAnimId * 379971991);
			if (null == anim)
			{
				return false;
			}
			return anim.checkFlag((byte) -109);
		}
		return true;
	}

	/**
	 * Checked form of isLoaded with the same rules; a check of -1248806708 throws on the paths
	 * that test it.
	 */
	public boolean isLoadedChecked(int check)
	{
		try
		{
			if (hasMayaData(-1444490195))
			{
				if (check == -1248806708)
				{
					throw new IllegalStateException();
				}
				boolean result;
				if (getMayaLoadState(-884509099) == 0)
				{
					if (check == -1248806708)
					{
						throw new IllegalStateException();
					}
					result = true;
				}
				else
				{
					result = false;
				}
				return result;
			}
			if (frameIds != null && frameIds.length > 0)
			{
				if (check == -1248806708)
				{
					throw new IllegalStateException();
				}
				if (getFrameSet(frameIds[0] >> 16) != null)
				{
					if (check == -1248806708)
					{
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ax(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Same rules as getAnimation, sharing frameCache.
	 */
	static SkeletalAnimation lookupAnimation(int id)
	{
		if (getAnimationLoadState(id) != 0)
		{
			return null;
		}
		SkeletalAnimation cached = (SkeletalAnimation) frameCache.get(id);
		SkeletalAnimation result;
		if (null != cached)
		{
			result = cached;
		}
		else
		{
			SkeletalAnimation created = AnimationCurve.create(AnimationArchives.skeletalAnimations, BaseArchives.bases, id, 2550195);
			if (null != created)
			{
				DefinitionCacheRegistry.put(frameCache, created, id);
			}
			result = created;
		}
		return result;
	}

	/**
	 * Instance form of applyInterleavedFramesOf using this sequence's frameIndices, reached from
	 * applyBlendedFrames when forceSplit is set; a check other than 1 throws on the paths that
	 * test it.
	 */
	Model2 applyInterleavedFrames(Model2 model, int frame, SequenceDef other, int otherFrame, byte check)
	{
		try
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (frameSet == null)
			{
				return other.applyFrame(model, otherFrame, (byte) 81);
			}
			int otherFrameId = other.frameIds[otherFrame];
			AnimationFrames otherFrameSet = getFrameSet(otherFrameId >> 16);
			int otherFrameFile = otherFrameId & 0xffff;
			if (null == otherFrameSet)
			{
				if (check != 1)
				{
					throw new IllegalStateException();
				}
				boolean shared;
				if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
				{
					if (check != 1)
					{
						throw new IllegalStateException();
					}
					shared = true;
				}
				else
				{
					shared = false;
				}
				Model2 animated = model.copySequenceModel(shared);
				animated.animate(frameSet, frameFile);
				return animated;
			}
			boolean shared;
			if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
			{
				if (check != 1)
				{
					throw new IllegalStateException();
				}
				shared = true;
			}
			else
			{
				shared = false;
			}
			boolean otherShared;
			if (!otherFrameSet.hasAlphaTransform(otherFrameFile, (byte) 6))
			{
				if (check != 1)
				{
					throw new IllegalStateException();
				}
				otherShared = true;
			}
			else
			{
				otherShared = false;
			}
			Model2 animated = model.copySequenceModel(shared & otherShared);
			animated.animateInterleaved(frameSet, frameFile, otherFrameSet, otherFrameFile, frameIndices);
			return animated;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.av(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Another instance copy of applySpotFrame.
	 */
	Model2 applySpotFrameAlt(Model2 model, int frame)
	{
		if (!hasMayaData(-1661822255))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (frameSet == null)
			{
				return model.copySpotAnimModel(true);
			}
			Model2 animated = model.copySpotAnimModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
		if (anim == null)
		{
			return model.copySpotAnimModel(true);
		}
		Model2 animated = model.copySpotAnimModel(!anim.checkFlag((byte) 86));
		animated.animateSkeletal(anim, frame);
		return animated;
	}

	/**
	 * Returns seq's skeletal animation when seq is skeletal and the animation is loaded, otherwise
	 * null.
	 */
	public static SkeletalAnimation getSkeletalAnimationOf(SequenceDef seq)
	{
		if (seq == null)
		{
			return seq.getSkeletalAnimation();
		}
		if (seq.hasMayaData(-1665629652))
		{
			return getAnimation(379971991 * seq.mayaAnimId);
		}
		return null;
	}

	/**
	 * Unchecked copy of applyInterleavedFrames with the same fallbacks.
	 */
	Model2 applyInterleavedFramesDirect(Model2 model, int frame, SequenceDef other, int otherFrame)
	{
		int frameId = frameIds[frame];
		AnimationFrames frameSet = getFrameSet(frameId >> 16);
		int frameFile = frameId & 0xffff;
		if (frameSet == null)
		{
			return other.applyFrame(model, otherFrame, (byte) 105);
		}
		int otherFrameId = other.frameIds[otherFrame];
		AnimationFrames otherFrameSet = getFrameSet(otherFrameId >> 16);
		int otherFrameFile = otherFrameId & 0xffff;
		if (null == otherFrameSet)
		{
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6) & !otherFrameSet.hasAlphaTransform(otherFrameFile, (byte) 6));
		animated.animateInterleaved(frameSet, frameFile, otherFrameSet, otherFrameFile, frameIndices);
		return animated;
	}

	/**
	 * Layered apply in the style of applyLayeredFrame; skeletal sequences use applyFrame.
	 */
	public Model2 applyLayeredFrameMasked(Model2 model, int frame)
	{
		if (!hasMayaData(-1187087462))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			AnimationFrames layerSet = null;
			int layerFile = 0;
			if (null != alternateFrames && frame < alternateFrames.length)
			{
				int layerId = alternateFrames[frame];
				layerSet = getFrameSet(layerId >> 16);
				layerFile = layerId & 0x7ef15ea4;
			}
			if (null != layerSet && 1674442911 != layerFile)
			{
				Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6) & !layerSet.hasAlphaTransform(layerFile, (byte) 6));
				animated.animate(frameSet, frameFile);
				animated.animate(layerSet, layerFile);
				return animated;
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		return applyFrame(model, frame, (byte) 14);
	}

	/**
	 * Unchecked twin of calculateTotalLength with the same defaults and the same sum.
	 */
	void computeTotalLength()
	{
		if (-1478325665 * chainedFrameA == -1)
		{
			if (frameIndices == null && boneMask == null)
			{
				chainedFrameA = 0;
			}
			else
			{
				chainedFrameA = 335061822;
			}
		}
		if (-1591506641 * chainedFrameB == -1)
		{
			if (null == frameIndices && boneMask == null)
			{
				chainedFrameB = 0;
			}
			else
			{
				chainedFrameB = -404440162;
			}
		}
		if (frameLengths != null)
		{
			totalLength = 0;
			for (int index = 0; index < frameLengths.length; index++)
			{
				totalLength += 1840446393 * frameLengths[index];
			}
		}
	}

	/**
	 * Reads definitionId through the same multiplier getSequenceId uses.
	 */
	public int getDefinitionId(byte check)
	{
		try
		{
			return -91889569 * definitionId;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ao(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Same test as hasMayaData, without the check argument.
	 */
	public boolean hasSkeletalAnimation()
	{
		return mayaAnimId * 379971991 >= 0;
	}

	/**
	 * Like getDuration, but counts frameIds for keyframe sequences.
	 */
	public int getNumFrames()
	{
		if (isMayaAnim())
		{
			return getMayaFrameCount();
		}
		if (frameIds != null)
		{
			return frameIds.length;
		}
		return 1;
	}

	public boolean isSkeletalAlt()
	{
		return mayaAnimId * -137750708 >= 0;
	}

	/**
	 * Same test as hasMayaData, without the check argument.
	 */
	public boolean usesSkeletalAnimation()
	{
		return mayaAnimId * 379971991 >= 0;
	}

	/**
	 * Same test as hasMayaData, without the check argument.
	 */
	public boolean isSkeletal()
	{
		return mayaAnimId * 379971991 >= 0;
	}

	/**
	 * Returns 2 for keyframe sequences, otherwise the load state of an animation id derived from
	 * mayaAnimId.
	 */
	int getSkeletalLoadState()
	{
		if (hasMayaData(-1545494161))
		{
			return getAnimationLoadState(mayaAnimId * 1034753305);
		}
		return 2;
	}

	public int getRestartMode()
	{
		return precedenceAnimating * -1298759387;
	}

	/**
	 * Skeletal animation for this sequence when loaded; null for keyframe sequences or when it is
	 * not yet available.
	 */
	public SkeletalAnimation getSkeletalAnimation()
	{
		if (hasMayaData(-2026791090))
		{
			return getAnimation(379971991 * mayaAnimId);
		}
		return null;
	}

	/**
	 * Same result as getSkeletalAnimation.
	 */
	public SkeletalAnimation findSkeletalAnimation()
	{
		if (hasMayaData(-1851027810))
		{
			return getAnimation(379971991 * mayaAnimId);
		}
		return null;
	}

	/**
	 * Static single-frame apply for seq without rotation. Interpolation requests never wrap past
	 * the last frame. The interpolation path copies with copyStaticModel, the plain path with
	 * copySpotAnimModel.
	 */
	public static Model2 applyStaticFrameFor(SequenceDef seq, Model2 model, int frame, byte check)
	{
		if (seq == null)
		{
			return seq.applyStaticFrame(model, frame, check);
		}
		// A negative frame packs the interpolation progress above the frame index
		if (frame < 0 && !seq.isMayaAnim())
		{
			int packed = frame ^ 0x80000000;
			int progress = packed >> 16 & 0x3fff;
			int frameIndex = packed & 0xffff;
			int nextIndex = frameIndex + 1;
			// Unlike applyFrame, frameStep, noLoopIds and the wrap flag are not consulted: with 8
			// frames and index 7 the next index is -1.
			if (nextIndex >= seq.frameIds.length)
			{
				nextIndex = -1;
			}
			int frameId = seq.frameIds[frameIndex];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			int nextFrameFile = -1;
			AnimationFrames nextFrameSet = null;
			if (nextIndex != -1)
			{
				int nextFrameId = seq.frameIds[nextIndex];
				nextFrameSet = getFrameSet(nextFrameId >> 16);
				nextFrameFile = nextFrameId & 0xffff;
			}
			if (frameSet == null)
			{
				return model.copyStaticModel(true);
			}
			Model2 animated = model.copyStaticModel(!frameSet.frames[frameFile].hasAlphaTransform);
			animated.interpolateFrames(frameSet, frameFile, nextFrameSet, nextFrameFile, progress, seq.frameLengths[frameIndex]);
			return animated;
		}
		if (frame < 0)
		{
			frame = (frame ^ 0x80000000) & 0xffff;
		}
		// inlinedCheck is fixed at -25, below 16, so none of the throws it guards can fire.
		int inlinedCheck = -25;
		try
		{
			Model2 result;
			if (!seq.hasMayaData(-2141080064))
			{
				int frameId = seq.frameIds[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (frameSet == null)
				{
					if (inlinedCheck >= 16)
					{
						throw new IllegalStateException();
					}
					result = model.copySpotAnimModel(true);
				}
				else
				{
					boolean shared;
					if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
					{
						if (inlinedCheck >= 16)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copySpotAnimModel(shared);
					animated.animate(frameSet, frameFile);
					result = animated;
				}
			}
			else
			{
				SkeletalAnimation anim = getAnimation(379971991 * seq.mayaAnimId);
				if (anim == null)
				{
					result = model.copySpotAnimModel(true);
				}
				else
				{
					Model2 animated = model.copySpotAnimModel(!anim.checkFlag((byte) 54));
					animated.animateSkeletal(anim, frame);
					result = animated;
				}
			}
			return result;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ap(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Checked getSkeletalAnimation; a check of -1306234141 or more throws for skeletal sequences,
	 * and applyBlendedFrames passes values below it.
	 */
	public SkeletalAnimation getSkeletalAnimationChecked(int check)
	{
		try
		{
			if (hasMayaData(-1500816172))
			{
				if (check >= -1306234141)
				{
					throw new IllegalStateException();
				}
				return getAnimation(379971991 * mayaAnimId);
			}
			return null;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ak(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Reads definitionId through the same multiplier getDefinitionId uses.
	 */
	public int getSequenceId()
	{
		return -91889569 * definitionId;
	}

	public int getAlternateId()
	{
		return 2086216865 * definitionId;
	}

	/**
	 * Static form of getFrameRange.
	 */
	public static int getFrameRangeOf(SequenceDef seq)
	{
		if (seq == null)
		{
			seq.computeIdRange();
		}
		return seq.frameEnd * 1950638395 - seq.frameStart * -1141448835;
	}

	/**
	 * Applies the base frame, then the alternateFrames entry for the same index as a second pass
	 * when one exists, its set loads and its file is not 65535. Indices beyond alternateFrames, or
	 * a missing layer set, leave the base frame alone; skeletal sequences use applyFrame.
	 */
	public Model2 applyLayeredFrame(Model2 model, int frame)
	{
		if (!hasMayaData(-1336264961))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			AnimationFrames layerSet = null;
			int layerFile = 0;
			if (null != alternateFrames && frame < alternateFrames.length)
			{
				int layerId = alternateFrames[frame];
				layerSet = getFrameSet(layerId >> 16);
				layerFile = layerId & 0xffff;
			}
			if (null != layerSet && 65535 != layerFile)
			{
				Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6) & !layerSet.hasAlphaTransform(layerFile, (byte) 6));
				animated.animate(frameSet, frameFile);
				animated.animate(layerSet, layerFile);
				return animated;
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		return applyFrame(model, frame, (byte) 13);
	}

	/**
	 * Static rotate, animate, rotate-back for seq, the same steps as applyOrientedFrameOf.
	 */
	public static Model2 applyOrientedFrameAlt(SequenceDef seq, Model2 model, int frame, int orientation)
	{
		if (seq == null)
		{
			seq.getStaticAnimatedModel(model, frame);
		}
		if (!seq.hasMayaData(-1938019822))
		{
			int frameId = seq.frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			int rotation = orientation & 3;
			if (rotation == 1)
			{
				animated.rotateY90();
			}
			else if (2 == rotation)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				Model2.rotateY270(animated);
			}
			animated.animate(frameSet, frameFile);
			if (1 == rotation)
			{
				Model2.rotateY270(animated);
			}
			else if (rotation == 2)
			{
				animated.rotateY180();
			}
			else if (rotation == 3)
			{
				animated.rotateY90();
			}
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * seq.mayaAnimId);
		if (null == anim)
		{
			return model.copySequenceModel(true);
		}
		Model2 animated = model.copySequenceModel(!anim.checkFlag((byte) 53));
		int rotation = orientation & 3;
		if (rotation == 1)
		{
			animated.rotateY90();
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			Model2.rotateY270(animated);
		}
		animated.animateSkeletal(anim, frame);
		if (1 == rotation)
		{
			Model2.rotateY270(animated);
		}
		else if (2 == rotation)
		{
			animated.rotateY180();
		}
		else if (rotation == 3)
		{
			animated.rotateY90();
		}
		return animated;
	}

	/**
	 * Third copy of the getSequence loader, sharing sequenceCache.
	 */
	public static SequenceDef fetchSequence(int id)
	{
		SequenceDef cached = (SequenceDef) sequenceCache.get(id);
		if (null != cached)
		{
			return cached;
		}
		byte[] data = ConfigArchives.configArchive.getFile(12, id, 2121511984);
		SequenceDef sequence = new SequenceDef();
		sequence.definitionId = 930380703 * id;
		if (data != null)
		{
			sequence.readOpcodes(new ByteBuffer(data), -2121916983);
		}
		sequence.calculateTotalLength(1108134565);
		DefinitionCacheRegistry.put(sequenceCache, sequence, id);
		return sequence;
	}

	/**
	 * Skeletal frame count taken from the opcode 15 range.
	 */
	public int getMayaFrameCount()
	{
		return getFrameRange(-493752552);
	}

	/**
	 * Same rules as isLoaded; guard is not read.
	 */
	public boolean hasDrawableFrame(int guard)
	{
		if (hasMayaData(-1184275049))
		{
			return getMayaLoadState(1456238649) == 0;
		}
		return frameIds != null && frameIds.length > 0 && getFrameSet(frameIds[0] >> 16) != null;
	}

	/**
	 * Single frame on a copySequenceModel copy with no interpolation or rotation; skeletal frames
	 * go straight to animateSkeletal.
	 */
	public Model2 applyFrameCopy(Model2 model, int frame)
	{
		if (!hasMayaData(-1886684764))
		{
			int frameId = frameIds[frame];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			if (null == frameSet)
			{
				return model.copySequenceModel(true);
			}
			Model2 animated = model.copySequenceModel(!frameSet.hasAlphaTransform(frameFile, (byte) 6));
			animated.animate(frameSet, frameFile);
			return animated;
		}
		SkeletalAnimation anim = getAnimation(379971991 * mayaAnimId);
		if (null == anim)
		{
			return model.copySequenceModel(true);
		}
		Model2 animated = model.copySequenceModel(!anim.checkFlag((byte) -63));
		animated.animateSkeletal(anim, frame);
		return animated;
	}

	/**
	 * Returns the field itself, not a copy, so writes by a caller change the cached definition.
	 */
	public int[] getFrameLengths()
	{
		return frameLengths;
	}

	public boolean isFrameLoadedAt(int frame, int check)
	{
		try
		{
			if (1514728211 * chainedFrameA <= 0)
			{
				if (check != 1590666208)
				{
					throw new IllegalStateException();
				}
				if (-1433447449 * mayaAnimId <= 0)
				{
					if (!isLoadedChecked(-1305369943))
					{
						if (check != 1590666208)
						{
							throw new IllegalStateException();
						}
						int frameId = frameLengths[frame];
						AnimationFrames frameSet = getFrameSet(frameId >> 16);
						int frameFile = frameId & 0xffff;
						if (null == frameSet)
						{
							if (check != 1590666208)
							{
								throw new IllegalStateException();
							}
							return false;
						}
						return frameSet.hasAlphaTransform(frameFile, (byte) 6);
					}
					SkeletalAnimation anim = getAnimation(animationId * 379971991);
					if (null == anim)
					{
						return false;
					}
					return anim.checkFlag((byte) -45);
				}
				if (check != 1590666208)
				{
					throw new IllegalStateException();
				}
			}
			return true;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ac(")
					.append(')')
					.toString());
		}
	}

	/**
	 * Instance single-frame apply; negative keyframe frames are interpolated without wrapping.
	 */
	Model2 applyStaticFrame(Model2 model, int frame, byte check)
	{
		// A negative frame packs the interpolation progress above the frame index
		if (frame < 0 && !usesSkeletalAnimation())
		{
			int packed = frame ^ 0x80000000;
			int progress = packed >> 16 & 0x3fff;
			int frameIndex = packed & 0xffff;
			int nextIndex = frameIndex + 1;
			// The next index becomes -1 once it reaches the number of frame lengths, so the last
			// frame has no successor.
			if (nextIndex >= frameLengths.length)
			{
				nextIndex = -1;
			}
			int frameId = frameIds[frameIndex];
			AnimationFrames frameSet = getFrameSet(frameId >> 16);
			int frameFile = frameId & 0xffff;
			int nextFrameFile = -1;
			AnimationFrames nextFrameSet = null;
			if (nextIndex != -1)
			{
				int nextFrameId = frameIds[nextIndex];
				nextFrameSet = getFrameSet(nextFrameId >> 16);
				nextFrameFile = nextFrameId & 0xffff;
			}
			if (frameSet == null)
			{
				return model.copySpotAnimModel(true);
			}
			Model2 animated = model.copyInterpolatedModel(!frameSet.frames[frameFile].hasAlphaTransform);
			animated.interpolateFrames(frameSet, frameFile, nextFrameSet, nextFrameFile, progress, frameLengths[frameIndex]);
			return animated;
		}
		if (frame < 0)
		{
			frame = (frame ^ 0x80000000) & 0xffff;
		}
		int inlinedCheck = -25;
		try
		{
			Model2 result;
			if (!isFrameReady(-2141080064))
			{
				int frameId = frameLengths[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (frameSet == null)
				{
					if (inlinedCheck >= 16)
					{
						throw new IllegalStateException();
					}
					result = model.copyStaticModel(true);
				}
				else
				{
					boolean shared;
					if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
					{
						if (inlinedCheck >= 16)
						{
							throw new IllegalStateException();
						}
						shared = true;
					}
					else
					{
						shared = false;
					}
					Model2 animated = model.copyStaticModel(shared);
					animated.animate(frameSet, frameFile);
					result = animated;
				}
			}
			else
			{
				SkeletalAnimation anim = getAnimation(379971991 * priority);
				if (anim == null)
				{
					result = model.copyEmptyModel(true);
				}
				else
				{
					Model2 animated = model.copyStaticModel(!anim.checkFlag((byte) 54));
					animated.applySkeletalFrame(anim, frame);
					result = animated;
				}
			}
			return result;
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.ap(")
					.append(')')
					.toString());
		}
	}

	/**
	 * A check other than -2063297869 throws on the paths that test it.
	 */
	public Model2 applyLayeredFrameChecked(Model2 model, int frame, int check)
	{
		try
		{
			if (!isFrameReady(-1519328908))
			{
				if (check != -2063297869)
				{
					throw new IllegalStateException();
				}
				int frameId = frameLengths[frame];
				AnimationFrames frameSet = getFrameSet(frameId >> 16);
				int frameFile = frameId & 0xffff;
				if (null == frameSet)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					return model.copyBaseModel(true);
				}
				AnimationFrames layerSet = null;
				int layerFile = 0;
				if (null != frameIndices)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					if (frame < frameIndices.length)
					{
						if (check != -2063297869)
						{
							throw new IllegalStateException();
						}
						int layerId = frameIndices[frame];
						layerSet = getFrameSet(layerId >> 16);
						layerFile = layerId & 0xffff;
					}
				}
				if (null != layerSet)
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					if (65535 != layerFile)
					{
						boolean shared;
						if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
						{
							if (check != -2063297869)
							{
								throw new IllegalStateException();
							}
							shared = true;
						}
						else
						{
							shared = false;
						}
						Model2 animated = model.copySpotAnimModel(shared & !layerSet.hasAlphaTransform(layerFile, (byte) 6));
						animated.animate(frameSet, frameFile);
						animated.animate(layerSet, layerFile);
						return animated;
					}
				}
				boolean shared;
				if (!frameSet.hasAlphaTransform(frameFile, (byte) 6))
				{
					if (check != -2063297869)
					{
						throw new IllegalStateException();
					}
					shared = true;
				}
				else
				{
					shared = false;
				}
				Model2 animated = model.copySequenceModel(shared);
				animated.animate(frameSet, frameFile);
				return animated;
			}
			return applyFrame(model, frame, (byte) 11);
		}
		catch (RuntimeException runtimeexception)
		{
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("it.as(")
					.append(')')
					.toString());
		}
	}

	public int computeIdRange()
	{
		return definitionId * 1950638395 - definitionId * -1141448835;
	}
}
