/*
 * Tracks one actor's animation: the sequence definition and its id, the frame, the sub-frame, a
 * tick count within the frame, and a delay. The integer fields are never stored as plain values:
 * writers multiply by one constant and readers by another, so every access must reuse the
 * constants seen here. Setting an id loads its SequenceDef through ResourceLoader, zeroes the
 * delay and moves an unset frame to 0; setSequence and setSequenceWithSkip then notify the actor,
 * while setSequenceId and setSequenceStatic do not. Many methods come in pairs, one wrapping a
 * RuntimeException through NodeFactory.wrapError with a tag and one doing the same work unwrapped.
 */
import net.runelite.api.events.AnimationChanged;

public class SequencePlayback {
  /**
   * The actor whose animation this tracks; while it is null, notifyAnimationChanged does nothing.
   */
  public MovingEntity actor;

  SequenceDef sequence;
  /**
   * Equals what setSequenceId stores for id -1 (1533158123 times -1), so a new instance looks just
   * like one whose sequence was cleared.
   */
  int sequenceId = -1533158123;
  int subFrame;
  public static final int MAX_DELAY = 30;
  int frame;
  int frameTicks;
  /**
   * Zeroed each time a different sequence id is set.
   */
  int delay;

  void setFrameState(int newFrame, int newSubFrame, int newFrameTicks) {
    // Each field has its own write multiplier; setFrames, setFramesA, setFramesB and the two-field
    // setters use the same ones.
    this.frame = newFrame * -1721085853;
    this.subFrame = newSubFrame * 1665823217;
    this.frameTicks = -1847657883 * newFrameTicks;
  }

  /**
   * Copies the stored encodings as they are, so no multiplier is involved, and both objects end up
   * sharing one SequenceDef reference.
   */
  public void copyState(SequencePlayback other, int flag) {
    try {
      this.sequence = other.sequence;
      this.sequenceId = other.sequenceId * 1;
      this.subFrame = other.subFrame * 1;
      this.frame = 1 * other.frame;
      this.frameTicks = other.frameTicks * 1;
      this.delay = other.delay * 1;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ab(" + ')');
    }
  }

  /**
   * Clears the sequence through setSequence with id -1, which also notifies the actor.
   */
  public void reset(int flag) {
    try {
      setSequence(this, -1, 644358860);
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.at(" + ')');
    }
  }

  public static void resetTicks(SequencePlayback buffer, int flag) {
    if (buffer == null) {
      buffer.clearSubFrame(flag);
      return;
    }
    try {
      // Only the tick count is reset; frame and sub-frame stay where they are.
      buffer.frameTicks = 0;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ap(" + ')');
    }
  }

  public static void resetFrames(SequencePlayback buffer, int flag) {
    if (buffer == null) {
      buffer.clearFrame(flag);
      return;
    }
    try {
      // Zero stays zero under any multiplier, so these fields can be cleared directly without
      // encoding.
      buffer.frame = 0;
      buffer.subFrame = 0;
      buffer.frameTicks = 0;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.aa(" + ')');
    }
  }

  public SequenceDef getSequenceRef() {
    return this.sequence;
  }

  public SequenceDef getSequenceSafe(int flag) {
    try {
      return this.sequence;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ah(" + ')');
    }
  }

  public void copyFrom(SequencePlayback other) {
    this.sequence = other.sequence;
    this.sequenceId = other.sequenceId * 1;
    this.subFrame = other.subFrame * 1;
    this.frame = 1 * other.frame;
    this.frameTicks = other.frameTicks * 1;
    this.delay = other.delay * 1;
  }

  public int getSubFrame(int flag) {
    try {
      return -1104781551 * this.subFrame;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.aq(" + ')');
    }
  }

  int getFrameTicks(short flag) {
    try {
      return 413280109 * this.frameTicks;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ac(" + ')');
    }
  }

  public boolean hasSequence() {
    return this.sequence != null;
  }

  void setDelay(int newDelay, byte flag) {
    try {
      this.delay = -1556968227 * newDelay;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.av(" + ')');
    }
  }

  /**
   * True only when a sequence is set and the read delay lies strictly between 0 and limit, e.g.
   * delay 5 with limit 10 gives true, while delay 0 or 10 gives false.
   */
  public boolean isDelayBelow(int limit, int flag) {
    try {
      if (hasSequenceStatic(this, -1204248057)) {
        if (flag == 1234672651) {
          throw new IllegalStateException();
        }
        if (1629924213 * this.delay > 0) {
          if (flag == 1234672651) {
            throw new IllegalStateException();
          }
          if (1629924213 * this.delay < limit) {
            return true;
          }
        }
      }
      return false;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.as(" + ')');
    }
  }

  /**
   * True when there is no sequence, or when the set sequence reports itself loaded.
   */
  public boolean isSequenceReady(byte flag) {
    try {
      if (this.sequence != null) {
        if (flag != 0) {
          throw new IllegalStateException();
        }
        if (!this.sequence.isLoaded()) {
          return false;
        }
      }
      return true;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ar(" + ')');
    }
  }

  /**
   * For a non-negative id that differs from the current one, loads the new definition and zeroes
   * the delay; the same id changes nothing. A negative id clears the sequence and the frame. Every
   * path that does not throw ends by notifying the actor, even when nothing changed, and the flag
   * value 1679925824 skips straight to the notification.
   */
  public static void setSequence(SequencePlayback buffer, int id, int flag) {
    if (buffer == null) {
      buffer.setSequenceWithSkip(id, id);
      return;
    }
    try {
      if (id >= 0) {
        if (flag == 1679925824) {
          buffer.notifyAnimationChanged(id);
          return;
        }
        if (id != buffer.sequenceId * 677279171) {
          if (flag == 1679925824) {
            throw new IllegalStateException();
          }
          buffer.sequenceId = 1533158123 * id;
          buffer.sequence = ResourceLoader.getSequence(id, -1834448939);
          buffer.delay = 0;
          // Only a frame that reads -1 is moved to 0; a frame already in progress is kept when the
          // sequence changes.
          if (-1 == 2122494283 * buffer.frame) {
            if (flag == 1679925824) {
              throw new IllegalStateException();
            }
            buffer.frame = 0;
          }
        }
      } else {
        buffer.sequenceId = -1533158123;
        buffer.sequence = null;
        // Stores what setFrames would store for frame -1, matching the constructor, so the next
        // sequence set moves the frame to 0.
        buffer.frame = 1721085853;
      }
      buffer.notifyAnimationChanged(id);
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ag(" + ')');
    }
  }

  void setFrames(int newFrame, int newSubFrame, int newFrameTicks, int flag) {
    try {
      this.frame = newFrame * -1721085853;
      this.subFrame = newSubFrame * 1665823217;
      this.frameTicks = -1847657883 * newFrameTicks;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.az(" + ')');
    }
  }

  void setFrameAndTicks(int newFrame, int newFrameTicks, byte flag) {
    try {
      this.frame = newFrame * -1721085853;
      this.frameTicks = -1847657883 * newFrameTicks;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.au(" + ')');
    }
  }

  /**
   * Starts playback at a random point. A non-skeletal sequence gets a frame in [0,
   * frameIds.length) and a sub-frame below that frame's length; a skeletal one gets a frame below
   * getFrameRange and keeps its sub-frame.
   */
  public void randomizeFrame(int flag) {
    try {
      if (null != this.sequence) {
        if (!this.sequence.isSkeletal()) {
          if (flag <= 1649003887) {
            throw new IllegalStateException();
          }
          this.frame = (int) (Math.random() * this.sequence.frameIds.length) * -1721085853;
          // Reads back the frame stored one line earlier, so the order matters: with frame lengths
          // {3,5,2,6} and frame 1 chosen, the sub-frame falls in 0..4.
          this.subFrame = (int) (Math.random() * this.sequence.frameLengths[frame * 2122494283]) * 1665823217;
        } else {
          this.frame = (int) (Math.random() * this.sequence.getFrameRange(-1215082869)) * -1721085853;
        }
      }
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ak(" + ')');
    }
  }

  public void copyFields(SequencePlayback other) {
    sequence = other.sequence;
    sequenceId = other.sequenceId * 1;
    subFrame = other.subFrame * 1;
    frame = 1 * other.frame;
    frameTicks = other.frameTicks * 1;
    delay = other.delay * 1;
  }

  int getTicksValue() {
    return 413280109 * this.frameTicks;
  }

  /**
   * The frame starts at the stored form of -1, so the first sequence set moves it to 0; subFrame
   * and sequenceId keep their field defaults.
   */
  public SequencePlayback() {
    this.sequence = null;
    this.frame = 1721085853;
    this.frameTicks = 0;
    this.delay = 0;
  }

  public void clearSequence() {
    setSequence(this, -1, -45264318);
  }

  public boolean hasSequenceLoaded() {
    return this.sequence != null;
  }

  public boolean hasSequenceFlag() {
    return this.sequence != null;
  }

  public boolean hasSequenceSet() {
    return this.sequence != null;
  }

  /**
   * Builds the local player's map position: the floor is read directly, while x and y are shifted
   * right by 7 (divided by 128) and added to the active map's base, e.g. x 6400 gives 50 plus
   * baseX. The result goes with the target location and force to AnimationManager.place.
   */
  static void placeAnimation(int animationId, PackedCoord location, boolean force, byte mode) {
    try {
      AnimationInstance animation =
          (AnimationManager.getInstance(608681467)).getAnimation(animationId, -1762400193);
      PackedCoord localPosition =
          new PackedCoord(
              1769464207 * client.localPlayer.floor,
              (685317211 * client.localPlayer.x >> 7) + 1409092661 * GameEngine.activeDm.baseX,
              (267347979 * GameEngine.activeDm.baseY) + (846066717 * client.localPlayer.y >> 7));
      (AnimationManager.getInstance(-587331702)).place(animation, localPosition, location, force, -457389975);
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.cb(" + ')');
    }
  }

  public SequenceDef getSequenceHandle() {
    return this.sequence;
  }

  public SequenceDef getSequenceValue() {
    return this.sequence;
  }

  /**
   * The frame and sequence id getters apply the read multipliers that match the writers above.
   */
  public int getFrame() {
    return this.frame * 2122494283;
  }

  public int getSequenceId() {
    return this.sequenceId * 677279171;
  }

  public int getSequenceIdRaw() {
    return this.sequenceId * 677279171;
  }

  public int getSequenceIdAlt() {
    return this.sequenceId * 677279171;
  }

  public void randomizeFrames() {
    if (null != this.sequence) {
      if (!this.sequence.isSkeletal()) {
        // Same selection as randomizeFrame, without the flag check or error wrapping;
        // randomizeFrameIndex and randomizeFrameAlt repeat it.
        this.frame = (int) (Math.random() * this.sequence.frameIds.length) * -1721085853;
        this.subFrame =
            (int) (Math.random() * (this.sequence.frameLengths[this.frame * 2122494283]))
                * 1665823217;
      } else {
        this.frame = (int) (Math.random() * this.sequence.getFrameRange(-927945043)) * -1721085853;
      }
    }
  }

  public int getSubFrameValue() {
    return this.subFrame * -1104781551;
  }

  /**
   * Same state change as setSequence, but it never posts an animation event.
   */
  public void setSequenceId(int newId) {
    if (newId >= 0) {
      if (newId != this.sequenceId * 677279171) {
        this.sequenceId = 1533158123 * newId;
        this.sequence = ResourceLoader.getSequence(newId, -2058398709);
        this.delay = 0;
        if (-1 == 2122494283 * this.frame) {
          this.frame = 0;
        }
      }
    } else {
      this.sequenceId =
        -1533158123;
      this.sequence = null;
      this.frame = 1721085853;
    }
  }

  public void setFrames2(int newFrame, int newSubFrame, int newFrameTicks) {
    // Delegates to setFrames, which applies the shared write multipliers.
    setFrames(newFrame, newSubFrame, newFrameTicks, -429269582);
  }

  public void resetSequence() {
    setSequence(this, -1, 904808319);
  }

  public static int getFrameStatic(SequencePlayback buffer, int flag) {
    if (buffer == null) {
      buffer.getFrameIndexAlt(flag);
    }
    try {
      return 2122494283 * buffer.frame;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ae(" + ')');
    }
  }

  public void resetTicksNow() {
    reset(-825469743);
  }

  public void clearFrames() {
    // Direct zeroing needs no encoding, as in resetFrames.
    this.frame = 0;
    this.subFrame = 0;
    this.frameTicks = 0;
  }

  public void clearTicks() {
    this.frameTicks = 0;
  }

  public int getDelay(byte flag) {
    try {
      return 1629924213 * this.delay;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ad(" + ')');
    }
  }

  public static int getSequenceIdStatic(SequencePlayback buffer, byte flag) {
    if (buffer == null) {
      return buffer.getFrameIndex(flag);
    }
    try {
      return buffer.sequenceId * 677279171;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.af(" + ')');
    }
  }

  /**
   * Static form of setSequenceId: same rules and no notification.
   */
  public static void setSequenceStatic(SequencePlayback buffer, int id) {
    if (buffer == null) {
      buffer.clearTicks3(id);
    }
    if (id >= 0) {
      if (id != buffer.sequenceId * 677279171) {
        buffer.sequenceId = 1533158123 * id;
        buffer.sequence = ResourceLoader.getSequence(id, -2023621753);
        buffer.delay = 0;
        if (-1 == 2122494283 * buffer.frame) {
          buffer.frame = 0;
        }
      }
    } else {
      buffer.sequenceId =
        -1533158123;
      buffer.sequence = null;
      buffer.frame = 1721085853;
    }
  }

  public void resetTicksValue() {
    this.frameTicks = 0;
  }

  public int getDelayValue() {
    return 1629924213 * this.delay;
  }

  /**
   * Returns the negative of getDelayValue, since only the sign of the multiplier changes.
   */
  public int getDelayNegated() {
    return -1629924213 * this.delay;
  }

  void setDelayValue(int newDelay) {
    // Uses the same write multiplier as setDelay, so getDelayValue reads back newDelay.
    this.delay = -1556968227 * newDelay;
  }

  /**
   * The same test as isDelayBelow, without its flag branches or error wrapping.
   */
  public boolean isDelayInRange(int limit) {
    return hasSequenceStatic(this, -407002701)
        && 1629924213 * this.delay > 0
        && (1629924213
        * this.delay)
        < limit;
  }

  public boolean isSequenceFinished() {
    // True when there is no sequence or the sequence is loaded, which matches isSequenceReady.
    return (this.sequence == null || this.sequence.isLoaded());
  }

  void setFramesA(int newFrame, int newSubFrame, int newFrameTicks) {
    this.frame = newFrame * -1721085853;
    this.subFrame = newSubFrame * 1665823217;
    this.frameTicks = -1847657883 * newFrameTicks;
  }

  void setFramesB(int newFrame, int newSubFrame, int newFrameTicks) {
    this.frame = newFrame * -1721085853;
    this.subFrame = newSubFrame * 1665823217;
    this.frameTicks = -1847657883 * newFrameTicks;
  }

  void setFrameTicks(int newFrame, int newFrameTicks) {
    this.frame = newFrame * -1721085853;
    this.frameTicks = -1847657883 * newFrameTicks;
  }

  public static void clearFramesStatic(SequencePlayback buffer) {
    if (buffer == null) {
      buffer.randomizeFrameIndex();
    }
    // Clears frame, sub-frame and ticks; the sequence and the delay are untouched.
    buffer.frame = 0;
    buffer.subFrame = 0;
    buffer.frameTicks = 0;
  }

  void setFrameTicksPair(int newFrame, int newFrameTicks) {
    this.frame = newFrame * -1721085853;
    this.frameTicks = -1847657883 * newFrameTicks;
  }

  // Either flags the actor for a deferred animation update or posts the event right away.
  public void notifyAnimationChanged(int flag) {
    if (this.actor == null) {
      return;
    }
    // While events are deferred, sets bit 2 of the actor's pending flags and leaves its other bits
    // as they are; otherwise posts an AnimationChanged for the actor through the client callbacks.
    if (MovingEntity.deferAnimationEvents) {
      this.actor.pendingEventFlags |= 2;
    } else {
      AnimationChanged changed = new AnimationChanged();
      changed.setActor(this.actor);
      (GameEngine.mainClient).getCallbacks().post(changed);
    }
  }

  public void setSequenceWith(int id) {
    // Calls setSequence with a flag other than 1679925824, so the full update and the notification
    // both run.
    setSequence(this, id, 171550454);
  }

  public void randomizeFrameIndex() {
    if (null != this.sequence) {
      if (!this.sequence.isSkeletal()) {
        this.frame = (int) (Math.random() * this.sequence.frameIds.length) * -1721085853;
        this.subFrame =
            (int) (Math.random() * (this.sequence.frameLengths[this.frame * 2122494283]))
                * 1665823217;
      } else {
        this.frame = (int) (Math.random() * this.sequence.getFrameRange(-803002044)) * -1721085853;
      }
    }
  }

  public boolean isDelayInRange2(int limit) {
    return hasSequenceStatic(this, -1142784229)
        && 1629924213 * this.delay > 0
        && (1629924213
        * this.delay)
        < limit;
  }

  public void randomizeFrameAlt() {
    if (null != this.sequence) {
      if (!this.sequence.isSkeletal()) {
        this.frame = (int) (Math.random() * this.sequence.frameIds.length) * -1721085853;
        this.subFrame =
            (int) (Math.random() * (this.sequence.frameLengths[this.frame * 2122494283]))
                * 1665823217;
      } else {
        this.frame = (int) (Math.random() * this.sequence.getFrameRange(-1724082832)) * -1721085853;
      }
    }
  }

  public int getFrameValue() {
    return this.frame * 2122494283;
  }

  public boolean isDelayBelowFlag(int limit) {
    return isDelayBelow(limit, -1839407032);
  }

  /**
   * Returns null when the archive has no file with that name and suffix. Otherwise it finds the
   * group id by name and the file id by suffix inside that group, and loads sprites for them
   * through JsonContent.loadFrames.
   */
  public static Sprite[] loadParts(AbstractArchive store, String name, String suffix, int flag) {
    try {
      if (!store.containsFile(name, suffix, (short) 11034)) {
        if (flag != -1520553667) {
          throw new IllegalStateException();
        }
        return null;
      }
      int id = store.getGroupId(name, -768569011);
      return JsonContent.loadFrames(store, id, AbstractArchive.getFileId(store, id, suffix, 1455953820), (short) 32502);
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.af(" + ')');
    }
  }

  public void setSequenceWithSkip(int id, int flag) {
    try {
      if (id >= 0) {
        // This flag hands off to setSequenceWith, which runs the full update through setSequence.
        if (flag == 1679925824) {
          setSequenceWith(id);
          return;
        }
        if (id != this.sequenceId * 677279171) {
          if (flag == 1679925824) {
            throw new IllegalStateException();
          }
          this.sequenceId = 1533158123 * id;
          this.sequence = ResourceLoader.getSequence(id, -1834448939);
          this.delay = 0;
          if (-1 == 2122494283 * this.frame) {
            if (flag == 1679925824) {
              throw new IllegalStateException();
            }
            this.frame = 0;
          }
        }
      } else {
        this.sequenceId = -1533158123;
        this.sequence = null;
        this.frame = 1721085853;
      }
      notifyAnimationChanged(id);
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ag(" + ')');
    }
  }

  public int getFrameIndex(byte flag) {
    try {
      return this.frame * 2122494283;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ad(" + ')');
    }
  }

  public void clearFrame(int flag) {
    try {
      this.frame = 0;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ap(" + ')');
    }
  }

  public boolean isDelayBelowCheck(int limit) {
    return isDelayBelow(limit, -1839407032);
  }

  /**
   * Reports whether a sequence is set; callers in this class pass negative values as limit.
   */
  public static boolean hasSequenceStatic(SequencePlayback buffer, int limit) {
    if (buffer == null) {
      buffer.isDelayBelowCheck(limit);
    }
    try {
      boolean result;
      if (buffer.sequence != null) {
        if (limit >= 16777215) {
          throw new IllegalStateException();
        }
        result = true;
      } else {
        result = false;
      }
      return result;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.aj(" + ')');
    }
  }

  /**
   * Reads the frame with the same multiplier as getFrame, wrapped for error reporting.
   */
  public int getFrameIndexAlt(int flag) {
    try {
      return this.frame * 2122494283;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ae(" + ')');
    }
  }

  public static boolean isSequenceFinishedStatic(SequencePlayback buffer) {
    // Static form of isSequenceFinished; buffer must not be null.
    return (buffer.sequence == null || buffer.sequence.isLoaded());
  }

  public void clearTicks3(int flag) {
    try {
      // Resets only the ticks, like clearTicks and resetTicksValue.
      this.frameTicks = 0;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ap(" + ')');
    }
  }

  public void clearSubFrame(int flag) {
    try {
      // Only the sub-frame is reset; frame and ticks stay as they are.
      this.subFrame = 0;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, "rl.ap(" + ')');
    }
  }
}
