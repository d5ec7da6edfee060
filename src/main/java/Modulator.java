/**
 * Holds a piecewise-linear curve as paired arrays of breakpoints and steps along it one sample per
 * nextLevel call, scaling breakpoint positions to a caller-given duration. The point arrays come
 * from the buffer readers, and readHeader reads three scalar fields before the points. The default
 * constructor gives a straight ramp. resetState or resetPlayback rewinds the cursor fields that
 * nextLevel advances. A separate static helper polls an actor's pending task and reports state
 * changes.
 */
public class Modulator {

	int initialLevel;

	int stepDelta;

	int[] levelPoints;

	int pointCount = 2;

	int startDelay;

	int[] timePoints;

	int endDelay;

	int pointIndex;

	int segmentLength;

	int currentLevel;

	int segmentElapsed;

	/**
	 * Reads an unsigned byte and then two ints before the point list, so this order has to match
	 * the encoded layout.
	 */
	final void readHeader(ByteBuffer buffer) {
		this.initialLevel = buffer.readUnsignedByte(-576840450);
		this.startDelay = buffer.readInt((short)256);
		this.endDelay = buffer.readInt((short)256);
		decodeInto(this, buffer);
	}

	public static boolean processUpdate(Actor actor, InterfaceLoader context, Session session) {
		if(actor.type * 2142577369 == 11 && null != actor.pendingTask) {
			WebDocumentLoader.process(actor.pendingTask, session, 821832059);
			// Only a change in task state is acted on, so an unchanged state returns false even
			// when it is already 2 or higher.
			if(actor.pendingTask.getState(2130612630) != actor.taskStatus * 1438744005) {
				actor.taskStatus = actor.pendingTask.getState(1983036295) * -537331443;
				// States 3 and above return true without completing, while state 2 calls complete
				// first.
				if(actor.taskStatus * 1438744005 >= 3) {
					return true;
				}

				if(1438744005 * actor.taskStatus == 2) {
					actor.complete(context, -145414112);
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	public static void resetStatic(Modulator modulator) {
		if (modulator == null) modulator.resetState();
		modulator.segmentLength = 0;
		modulator.pointIndex = 0;
		modulator.stepDelta = 0;
		modulator.currentLevel = 0;
		modulator.segmentElapsed = 0;
	}
	/**
	 * Zeroing both segmentLength and segmentElapsed makes the next nextLevel call start over at
	 * point 0.
	 */
	final void resetState() {
		this.segmentLength = 0;
		this.pointIndex = 0;
		this.stepDelta = 0;
		this.currentLevel = 0;
		this.segmentElapsed = 0;
	}

	final void resetPlayback() {
		this.segmentLength = 0;
		this.pointIndex = 0;
		this.stepDelta = 0;
		this.currentLevel = 0;
		this.segmentElapsed = 0;
	}

	/**
	 * The count is one unsigned byte, followed by that many interleaved pairs of unsigned shorts.
	 * A count of 0 leaves empty arrays, and nextLevel then fails with an
	 * ArrayIndexOutOfBoundsException.
	 */
	final void readPoints(ByteBuffer buffer) {
		this.pointCount = buffer.readUnsignedByte(2027300236);
		this.levelPoints = new int[this.pointCount];
		this.timePoints = new int[this.pointCount];

		for(int index = 0; index < this.pointCount; ++index) {
			this.levelPoints[index] = buffer.readUnsignedShort((short)-16882);
			this.timePoints[index] = buffer.readUnsignedShort((short)11680);
		}

	}

	public static void decodeInto(Modulator modulator, ByteBuffer buffer) {
		if(modulator == null) {
			modulator.readCompact(buffer);
			return;
		}

		modulator.pointCount = buffer.readUnsignedByte(-449019636);
		modulator.levelPoints = new int[modulator.pointCount];
		modulator.timePoints = new int[modulator.pointCount];

		for(int index = 0; index < modulator.pointCount; ++index) {
			modulator.levelPoints[index] = buffer.readUnsignedShort((short)-10663);
			modulator.timePoints[index] = buffer.readUnsignedShort((short)27109);
		}

	}

	/**
	 * Two points run from 0 to 65535 in both arrays, giving a ramp from level 0 to 65535 over
	 * almost the whole duration; this matches the pointCount default of 2.
	 */
	Modulator() {
		this.levelPoints = new int[2];
		this.timePoints = new int[2];
		this.levelPoints[0] = 0;
		this.levelPoints[1] = 65535;
		this.timePoints[0] = 0;
		this.timePoints[1] = 65535;
	}

	public static void decodeFrom(Modulator modulator, ByteBuffer buffer) {
		if(modulator == null) {
			modulator.readHeader(buffer);
		}

		modulator.pointCount = buffer.readUnsignedByte(123680927);
		modulator.levelPoints = new int[modulator.pointCount];
		modulator.timePoints = new int[modulator.pointCount];

		for(int index = 0; index < modulator.pointCount; ++index) {
			modulator.levelPoints[index] = buffer.readUnsignedShort((short)-15304);
			modulator.timePoints[index] = buffer.readUnsignedShort((short)-2741);
		}

	}

	/**
	 * Levels are kept shifted left 15 bits so stepDelta keeps a fractional part; 65535 << 15 is
	 * 2147450880, still within int. Example with the default points and duration 100: the first
	 * call loads level 0, and segmentLength becomes 65535 / 65536 * 100 truncated to 99. stepDelta
	 * is then 2147450880 / 99 = 21691423, and the call returns 0.
	 */
	final int nextLevel(int duration) {
		if(this.segmentElapsed >= this.segmentLength) {
			// Despite the names, timePoints supplies the level and levelPoints the segment end,
			// given as a fraction of duration over 65536.
			this.currentLevel = this.timePoints[this.pointIndex++] << 15;
			if(this.pointIndex >= this.pointCount) {
				this.pointIndex = this.pointCount - 1;
			}

			this.segmentLength = (int)((double)this.levelPoints[this.pointIndex] / 65536.0D * (double)duration);
			if(this.segmentLength > this.segmentElapsed) {
				this.stepDelta = ((this.timePoints[this.pointIndex] << 15) - this.currentLevel) / (this.segmentLength - this.segmentElapsed);
			}
		}

		this.currentLevel += this.stepDelta;
		++this.segmentElapsed;
		// Returns the level from before this call's step. Past the last point, each call reloads
		// that point's level, so the last level is returned from then on.
		return this.currentLevel - this.stepDelta >> 15;
	}

	final void readCompact(ByteBuffer buffer) {
		this.stepDelta = buffer.readSmart(-449019636);
		this.levelPoints = new int[this.endDelay];
		this.levelPoints = new int[this.pointCount];

		for(int index = 0; index < this.initialLevel; ++index) {
			this.timePoints[index] = buffer.readInt((short)-10663);
			this.levelPoints[index] = buffer.readUnsignedShort((short)27109);
		}

	}
}
