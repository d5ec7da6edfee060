/*
 * Drives ambient area sounds tied to placed map objects: each instance covers a rectangle of local
 * coordinates on one plane of a world view and owns a looping main sound and an optional
 * background sound picked at random from a pool. place builds instances and links them into a
 * view's area list, and each game cycle an update method chooses a target volume from the
 * area-sound preference and the player's distance to the rectangle, then moves each sound toward
 * it. The fade state lives on the SoundInstance (fromVolume, toVolume, startTime, fadeDuration,
 * fadeCurve): a target setter writes it, and a step method later reads it back to set the volume,
 * so a target must be set before stepping means anything. A definition reload sets dirty, which
 * makes the next updates fade both sounds to zero and stop them before new ones may start. The
 * file also holds an interpreter for three script opcodes that read hash tables, and a routine
 * that clears sound timing state.
 */
import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;

/**
 * A Node so that one instance can sit in a view's area list or in activeAreas; reset, detach and
 * discard all unlink it from whichever list holds it.
 */
public final class AreaSoundEffect extends Node implements AmbientSoundEffect {

	static int sequence;
	/**
	 * Areas handed here by registerArea or removeArea are driven by updateAll, processAll and
	 * tickAll, whose process call fades them out and unlinks them once both sounds are silent.
	 */
	static final LinkedNodeList activeAreas = new LinkedNodeList();
	/**
	 * World view id used by distanceToArea to convert the bounds into scene points and by the
	 * update methods to look up the area's WorldEntity.
	 */
	final int sourceId;
	final int plane;
	/**
	 * The four bounds are local coordinates: the constructor shifts tile coordinates left by 7
	 * bits, so they grow by 128 for each tile.
	 */
	final int minX;
	final int minY;
	final int maxX;
	final int maxY;
	/**
	 * Main loop sound id; a value of -1 together with a null pool makes the update methods return
	 * at once, and a sound is started only when the id is zero or more.
	 */
	int soundEffectId;
	/**
	 * Lower and upper bound of the random countdown that playBackground sets after starting a
	 * background sound.
	 */
	int minDelay;
	int maxDelay;
	/**
	 * Outer distance used in the volume formula, built from the definition's soundDistance shifted
	 * left 7 bits.
	 */
	int radiusX;
	/**
	 * Pool of ids a background sound is picked from; null means the area plays no background
	 * sounds.
	 */
	int[] backgroundSoundEffectIds;
	/**
	 * Kept only when the definition has transforms; the refresh and applyDefinition methods call
	 * transform on it, so they need it to be non-null.
	 */
	final AreaDefinition definition;
	SoundInstance currentSound;
	SoundInstance backgroundSound;
	/**
	 * Holds the definition's distanceCurve and is only used as the curve argument when scaling
	 * volume by distance.
	 */
	EasingCurve fromVolume;
	/**
	 * Holds the fade-in curve, used whenever a sound's target volume rises.
	 */
	EasingCurve toVolume;
	/**
	 * Holds the fade-out curve, used whenever a target falls and by the dirty and process
	 * fade-outs.
	 */
	EasingCurve fadeCurve;
	/**
	 * Distance within which volume is not reduced; the distance formula is used only while this is
	 * smaller than radiusX.
	 */
	int volumeRadius;
	/**
	 * Fade-out duration passed to the target setters when volume must fall.
	 */
	int fadeDuration;
	/**
	 * Set when a definition reload changes the main sound id; while set, updates only fade out and
	 * stop the current sounds, and it is cleared once both read zero.
	 */
	boolean dirty;
	/**
	 * Countdown until the next background sound; it only runs while no background sound is playing
	 * and the player is in range.
	 */
	int delayRemaining;
	/**
	 * Holds the fade-in duration, paired with toVolume when a target rises.
	 */
	int volumeRadiusTemp;
	/**
	 * Curve for the fixed 150-long fade to zero that the update methods use when the player is out
	 * of range or the preference level is 0.
	 */
	static final EasingCurve defaultCurve=EasingCurve.defaultEntry;

	public int getPlane() {
		return plane * -970579483;
	}

	public int getSoundEffectId() {
		return soundEffectId * -2009727527;
	}

	/**
	 * Moves the background sound one step along its fade. With e the value returned by
	 * CacheDirectory.ease for the elapsed time, duration and curve, a falling fade gives to +
	 * (from - to) * (1 - e) and a rising one from + (to - from) * e; for example from 0 to 100
	 * with e = 0.25 gives 25, and from 100 to 0 gives 75. setVolume is called only on a change,
	 * and the reference is dropped once the instance is no longer active, which lets the update
	 * methods schedule the next background sound.
	 */
	void stepBackgroundFade() {
		if (null != backgroundSound) {
			int current = backgroundSound.currentVolume();
			long elapsed = Clock.now((byte) -93) - backgroundSound.startTime;
			int from = backgroundSound.fromVolume;
			int to = backgroundSound.toVolume;
			EasingCurve curve = backgroundSound.fadeCurve;
			int duration = backgroundSound.fadeDuration;
			int value;
			if (to == current) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((from - to) * (1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 15)));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 99));
				}
				value = next;
			}
			if (value != current) {
				backgroundSound.setVolume(value);
			}
			if (!backgroundSound.isActive()) {
				backgroundSound = null;
			}

		}
	}

	/**
	 * Same fade step and end-of-sound release as stepBackgroundFade, applied to the background
	 * sound.
	 */
	void tickBackgroundFade() {
		if (null != backgroundSound) {
			int current = backgroundSound.currentVolume();
			long elapsed = Clock.now((byte) -104) - backgroundSound.startTime;
			int from = backgroundSound.fromVolume;
			int to = backgroundSound.toVolume;
			EasingCurve curve = backgroundSound.fadeCurve;
			int duration = backgroundSound.fadeDuration;
			int value;
			if (to == current) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((from - to) * (1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 83)));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 97));
				}
				value = next;
			}
			if (value != current) {
				backgroundSound.setVolume(value);
			}
			if (!backgroundSound.isActive()) {
				backgroundSound = null;
			}
		}
	}

	int getMaxYRaw() {
		return maxY * -2089022247;
	}

	/**
	 * Fade-out driver for areas in activeAreas: each call retargets both sounds to 0 with the
	 * area's fade-out duration and curve, advances both fades, and only when both volumes read 0
	 * stops them and unlinks the node. Until then it must be called again on later cycles. The
	 * argument must be -1964553480, the value updateAll, processAll and tickAll pass; any other
	 * value throws once the main volume reaches zero.
	 */
	void process(int ignored) {
		try {
			applyFadeTarget(this, 0, fadeDuration * 202053869, fadeCurve, (byte) 1);
			setBackgroundTarget(0, 202053869 * fadeDuration, fadeCurve, (byte) -102);
			stepCurrentStatic(this, -1645761766);
			updateFade(2092916623);
			if (SoundStatus.volumeOf(currentSound, 2098102306) == 0) {
				if (ignored != -1964553480) {
					throw new IllegalStateException();
				}
				if (SoundStatus.volumeOf(backgroundSound, -45216453) == 0) {
					if (ignored != -1964553480) {
						throw new IllegalStateException();
					}
					stopCurrent(this, (byte) -26);
					stopBackground(741467234);
					reset();
				}
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.at(" + ')');
		}
	}

	public static int getMinYOf(AreaSoundEffect object, int ignored) {
		if (object == null) {
			return object.getSourceIdValue(ignored);
		}
		try {
			return 133403087 * object.minY;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.aw(" + ')');
		}
	}

	/**
	 * Background fade step used by all update paths; it computes the value as in
	 * stepBackgroundFade. The argument must be above 2086737381, as every caller in this class
	 * passes; otherwise a changing fade throws and a finished sound keeps its reference.
	 */
	void updateFade(int ignored) {
		try {
			if (null != backgroundSound) {
				int current = backgroundSound.currentVolume();
				long elapsed = Clock.now((byte) -59) - backgroundSound.startTime;
				int from = backgroundSound.fromVolume;
				int to = backgroundSound.toVolume;
				EasingCurve curve = backgroundSound.fadeCurve;
				int duration = backgroundSound.fadeDuration;
				int value;
				if (to == current) {
					value = current;
				} else {
					int next;
					if (current > to) {
						if (ignored <= 2086737381) {
							throw new IllegalStateException();
						}
						next = to + (int) ((from - to) * (1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 96)));
					} else {
						next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 19));
					}
					value = next;
				}
				if (value != current) {
					if (ignored <= 2086737381) {
						throw new IllegalStateException();
					}
					backgroundSound.setVolume(value);
				}
				if (!backgroundSound.isActive()) {
					if (ignored <= 2086737381) {
						return;
					}
					backgroundSound = null;
				}
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ac(" + ')');
		}
	}
	/**
	 * Scales num by den / whatever when den is below whatever, else returns num unchanged; for
	 * example num 100, den 30, whatever 60 gives (int)(100 * 0.5) = 50, while den 60 or more
	 * returns 100.
	 */
	static int scaleByRatio(int num, int den, int whatever) {
		if (den >= whatever) {
			return num;
		}
		return (int) (num * ((float) den / whatever));
	}

	/**
	 * Starts a new fade of the main sound toward target, doing nothing when there is no sound or
	 * the target is unchanged. The current volume becomes the new start point and the clock
	 * restarts, so a fade turned around halfway continues from where it is without a jump. The
	 * duration comes from Fades.computeDuration given the supplied value, the volume distance to
	 * travel and the area-sound preference level.
	 */
	void setCurrentTarget(int target, int value, EasingCurve curve) {
		if(null != currentSound && target != currentSound.toVolume) {
			currentSound.fromVolume = currentSound.currentVolume();
			currentSound.startTime = Clock.now((byte) -18);
			currentSound.toVolume = target;
			currentSound.fadeDuration = Fades.computeDuration(value, Math.abs(currentSound.fromVolume - currentSound.toVolume), ActorUpdater.preferences.getAreaSoundLevel(-1750656989), (byte) 40);
			currentSound.fadeCurve = curve;
		}
	}

	/**
	 * Starts one background sound chosen uniformly from ids; (int)(Math.random() * length) always
	 * lands in 0..length-1, and an empty array throws, which is wrapped. The subfile count minus
	 * one selects how the sample becomes a Sound: 0 builds it, 1 takes it directly, and any other
	 * value returns without playing. The instance starts at volume affected with priority 0, and
	 * the countdown is then drawn again from minDelay..maxDelay. If the sample or instance is
	 * missing, nothing changes and the countdown stays at or below zero, so the next update tries
	 * again.
	 */
	void playBackground(int[] ids, int affected, byte var) {
		try {
			int id = ids[(int) (Math.random() * ids.length)];
			int type = Archives.soundStore.getSubCount(id, (byte) -52) - 1;
			SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, id, type);
			if (null != sample) {
				// Callers pass negative bytes, so this check and the one under type 1 never end
				// the method early for them.
				if (var >= 5) {
					return;
				}
				Sound sound;
				if (type == 0) {
					sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -95));
				} else {
					if (type != 1) {
						return;
					}
					if (var >= 5) {
						throw new IllegalStateException();
					}
					sound = sample.getSound();
				}
				SoundInstance inst = SoundInstance.create(sound, 100, affected);
				if (null == inst) {
					if (var >= 5) {
						return;
					}
					return;
				}
				inst.setPriority(0);
				Engine.soundMixer.addSound(inst);
				inst.start();
				backgroundSound = inst;
				delayRemaining = Random.nextIn(minDelay * 2117553735, maxDelay * 1613026425, 850354742) * 915671379;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ad(" + ')');
		}
	}

	int getBaseLevel() {
		return plane * -970579483;
	}



	/**
	 * Per-cycle update for one area, given the player's entity (or null), level and position; the
	 * last argument is taken off the background countdown. Dirty areas only fade out. Otherwise,
	 * when the preference level is non-zero and the level check passes, a target volume is derived
	 * from distance, each sound is retargeted up with fade-in settings or down with fade-out
	 * settings, and missing sounds are started. In every other case both sounds fade to zero over
	 * 150 but stay in the mixer. updateForPlayerAlt, updateForPlayerChecked, updateForPlayerStatic
	 * and updateAreaForPlayer follow the same steps.
	 */
	void updateForPlayer(WorldEntity state, int level, int x, int y, int plane) {
		int affected = ActorUpdater.preferences.getAreaSoundLevel(98096358);
		// Both sounds are stopped only after both volumes read zero, so a reloaded definition's
		// new sound cannot start until the old one has finished fading out.
		if (dirty) {
			applyFadeTarget(this, 0, 202053869 * fadeDuration, fadeCurve, (byte) 1);
			setBackgroundTarget(0, fadeDuration * 202053869, fadeCurve, (byte) -16);
			stepCurrentStatic(this, -1889631469);
			updateFade(2103339314);
			if (SoundStatus.volumeOf(currentSound, 1959097475) == 0 && SoundStatus.volumeOf(backgroundSound, 1269316911) == 0) {
				stopCurrent(this, (byte) -13);
				stopBackground(-989499162);
				dirty = false;
			}

		} else {
			if (-2009727527 * soundEffectId == -1 && backgroundSoundEffectIds == null) {
				return;
			}
			// The entity for the area's own world view; it is compared with the player's entity to
			// decide whether the plane test applies directly.
			WorldEntity gameState = WorldViewManager.getLevelAtStatic(client.worlds, sourceId * -1148235011, -1277932507);
			boolean inSameState = false;
			if (affected != 0) {
				int effectiveLevel = -970579483 * this.plane;
				// When both are the same object, including both null, only the level has to match.
				// When the player is on an entity and the area's lookup is null, the owner-based
				// level from getScaleFromDef must equal level and the entity's own level must
				// equal the area's plane. Any other pairing leaves inSameState false.
				if (state == gameState) {
					inSameState = level == effectiveLevel;
				} else if (null != state && gameState == null) {
					inSameState = MapElementDefinition.getScaleFromDef(state.owner, 2043491227) == level && state.getLevel(-1163996202) == effectiveLevel;
				}
				if (inSameState) {
					stepCurrentStatic(this, -1804942358);
					updateFade(2106427809);
					int distance = distanceToArea(x, y, this);
					double volume = 1.0;
					// The formula applies only when the full-volume distance is below radiusX;
					// otherwise volume stays 1.0 at every distance. For radiusX 1280, volumeRadius
					// 256 and distance 768, ease is called with 512 and 1024 and the distance
					// curve.
					if (this.volumeRadius * 196834719 < -970084121 * radiusX) {
						volume = CacheDirectory.ease(radiusX * -970084121 - distance, radiusX * -970084121 - this.volumeRadius * 196834719, fromVolume, (byte) 99);
					}
					affected = (int) (affected * volume);
					int from = SoundStatus.volumeOf(currentSound, 2092165066);
					int fromBg = SoundStatus.volumeOf(backgroundSound, 2031111397);
					int to = affected;
					// A rising target fades in with the fade-in duration and curve, a falling one
					// fades out with the fade-out settings, and an equal volume leaves any fade
					// already running untouched.
					if (from < to) {
						applyFadeTarget(this, to, -1143461483 * volumeRadiusTemp, toVolume, (byte) 1);
					} else if (from > to) {
						applyFadeTarget(this, to, 202053869 * fadeDuration, fadeCurve, (byte) 1);
					}

					if (fromBg < to) {
						setBackgroundTarget(to, volumeRadiusTemp * -1143461483, toVolume, (byte) -10);
					} else if (fromBg > to) {
						setBackgroundTarget(to, 202053869 * fadeDuration, fadeCurve, (byte) 27);
					}
					if (currentSound != null) {
						stepCurrentStatic(this, -1647493875);
					} else if (soundEffectId * -2009727527 >= 0 && to > 0) {
						startSoundCapped(-2009727527 * soundEffectId, 0, 1798735599);
					}
					if (backgroundSound != null) {
						updateFade(2136513747);
					} else if (null != backgroundSoundEffectIds) {
						// The countdown runs only while no background sound plays; when it reaches
						// zero with a positive target, a sound is picked, given its fade-in target
						// and stepped once.
						delayRemaining -= plane * 915671379;
						if (delayRemaining * 981803739 <= 0 && to > 0) {
							playBackground(backgroundSoundEffectIds, to, (byte) -33);
							setBackgroundTarget(to, -1143461483 * volumeRadiusTemp, toVolume, (byte) -42);
							updateFade(2089196658);
						}

					}
					return;
				}
			}
			// Reached when the preference level is 0 or the level check fails; the sounds fade to
			// 0 but are not removed, so coming back into range retargets the same instances.
			applyFadeTarget(this, 0, 150, defaultCurve, (byte) 1);
			setBackgroundTarget(0, 150, defaultCurve, (byte) 87);
			stepCurrentStatic(this, -1799142270);
			updateFade(2091585690);
		}
	}

	int getMinX(byte dummy) {
		try {
			return -724579875 * minX;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ax(" + ')');
		}
	}

	int getMaxYAlt(int ignored) {
		try {
			return maxY * -2089022247;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ai(" + ')');
		}
	}

	int getSoundEffectIdValue(int ignored) {
		try {
			return soundEffectId * -2009727527;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ao(" + ')');
		}
	}

	/**
	 * Same fade-out, stop and unlink sequence as process, without the argument check; it must be
	 * called on each cycle until both volumes reach zero.
	 */
	void fadeOutAndStop() {
		applyFadeTarget(this, 0, fadeDuration * 202053869, fadeCurve, (byte) 1);
		setBackgroundTarget(0, 202053869 * fadeDuration, fadeCurve, (byte) 9);
		stepCurrentStatic(this, -1832225647);
		updateFade(2107850840);
		if (SoundStatus.volumeOf(currentSound, 510071904) == 0 && SoundStatus.volumeOf(backgroundSound, 1141644196) == 0) {
			stopCurrent(this, (byte) -6);
			stopBackground(-717149438);
			reset();
		}
	}

	/**
	 * Background counterpart of setCurrentTarget: it does nothing without a background sound or
	 * when to equals the current target, and otherwise restarts the fade from the current volume
	 * with a duration from Fades.computeDuration. An argument of 4 throws; no caller in this class
	 * passes 4.
	 */
	void setBackgroundTarget(int to, int delay, EasingCurve curve, byte var) {
		try {
			if (backgroundSound != null) {
				if (var == 4) {
					throw new IllegalStateException();
				}

				if (to != backgroundSound.toVolume) {
					if (var == 4) {
						return;
					}

					backgroundSound.fromVolume = backgroundSound.currentVolume();
					backgroundSound.startTime = Clock.now((byte) -50);
					int duration = Fades.computeDuration(delay, Math.abs(backgroundSound.fromVolume - to), ActorUpdater.preferences.getAreaSoundLevel(-36280413), (byte) 118);
					backgroundSound.fadeDuration = duration;
					backgroundSound.toVolume = to;
					backgroundSound.fadeCurve = curve;
				}
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.af(" + ')');
		}
	}

	/**
	 * Makes the area sound of object objectId placed on tile (x, y) of the view's plane, turned
	 * rotation quarter turns, when its definition has an ambient sound, and links it into the
	 * view's areas.
	 */
	static void place(WorldView2 view, int plane, int x, int y, int rotation, int objectId) {
		// A negative objectId yields no definition, so nothing is placed; an area is also made
		// only when there is a main sound id other than -1 or a background pool.
		ObjectType def = objectId < 0 ? null : ObjectTypes.get(objectId, (byte) 0);
		if (def != null && (def.ambientSoundId * -1810376247 != -1 || def.ambientSoundIds != null)) {
			view.getAreas(0).addLast(new AreaSoundEffect(view.id * 342219453, plane, x, y, rotation, def));
		}
	}

	/**
	 * Each game cycle: steps every area sound of the view one cycle on, for the local player's
	 * plane and fine position.
	 */
	static void updateForLocalPlayer(WorldView2 view) {
		PlayerEntity player = client.localPlayer;
		for (AreaSoundEffect area = (AreaSoundEffect) view.getAreas(0).first(); player != null && area != null; area = (AreaSoundEffect) view.getAreas(0).next()) {
			// With null as the entity, only an area whose own lookup also returns null is compared
			// by plane; the rest fade out. The player != null test sits in the loop condition, so
			// with no local player no area is updated, not even faded.
			updateAreaForPlayer(area, null, view.plane * 1633830575, player.x * 685317211, player.y * 846066717, 1);
		}
	}

	/**
	 * Re-reads the definition of every area in every world view that has one; a changed main sound
	 * id marks the area dirty so its next update fades out the old sounds.
	 */
	static void resetAll() {
		for (WorldView2 world : (Iterable<WorldView2>) client.worlds) {
			for (AreaSoundEffect area = (AreaSoundEffect) world.getAreas(-390705206).first(); null != area; area = (AreaSoundEffect) world.getAreas(-390705206).next()) {
				if (null != area.definition) {
					area.refreshDefinition((byte) 1);
				}
			}
		}
	}

	/**
	 * Loads and registers the main sound, selecting how the sample becomes a Sound by subfile
	 * count exactly as playBackground does, then creates the instance at the given volume with
	 * priority -1. Unlike playBackground, it makes no start() call here. The argument must be
	 * above 1512149143, as the update methods pass; otherwise a found sample throws.
	 */
	void startSoundCapped(int soundEffectId, int volume, int ignored) {
		try {
			int type = Archives.soundStore.getSubCount(soundEffectId, (byte) -32) - 1;
			SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, soundEffectId, type);
			if (sample != null) {
				if (ignored <= 1512149143) {
					throw new IllegalStateException();
				}
				Sound sound;
				if (type == 0) {
					if (ignored <= 1512149143) {
						throw new IllegalStateException();
					}

					sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -36));
				} else {
					if (type != 1) {
						return;
					}
					sound = sample.getSound();
				}
				SoundInstance inst = SoundInstance.create(sound, 100, volume);
				if (inst == null) {
					if (ignored <= 1512149143) {
						throw new IllegalStateException();
					}
					return;
				}
				inst.setPriority(-1);
				Engine.soundMixer.addSound(inst);
				currentSound = inst;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ap(" + ')');
		}
	}

	int getBaseLevelAlt() {
		return -970579483 * plane;
	}

	public int[] getBackgroundSoundEffectIds() {
		return backgroundSoundEffectIds;
	}

	/**
	 * Same retarget as setBackgroundTarget without the argument check.
	 */
	void retargetBackground(int to, int delay, EasingCurve curve) {
		if (backgroundSound != null && to != backgroundSound.toVolume) {
			backgroundSound.fromVolume = backgroundSound.currentVolume();
			backgroundSound.startTime = Clock.now((byte) -70);
			int duration = Fades.computeDuration(delay, Math.abs(backgroundSound.fromVolume - to), ActorUpdater.preferences.getAreaSoundLevel(-1121971988), (byte) 101);
			backgroundSound.fadeDuration = duration;
			backgroundSound.toVolume = to;
			backgroundSound.fadeCurve = curve;
		}
	}

	int getPlaneValue(int ignored) {
		try {
			return -970579483 * plane;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.am(" + ')');
		}
	}

	int getMaxX(byte dummy) {
		try {
			return 706729263 * maxX;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.an(" + ')');
		}
	}

	int getRadiusX(int ignored) {
		try {
			return radiusX * -970084121;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.al(" + ')');
		}
	}

	int getVolumeRadius(int ignored) {
		try {
			return volumeRadius * 196834719;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ay(" + ')');
		}
	}

	/**
	 * Reads the transformed definition into the tunable fields; definition must be non-null. A
	 * null transform leaves the area silent: no pool, zero radii and delays, and default curves.
	 * dirty is set only when the main sound id differs from the old one, so a change only to
	 * curves or radii takes effect on the next update without a fade-out. The countdown is not
	 * redrawn here.
	 */
	public static void applyDefinition(AreaSoundEffect object) {
		int oldSound = object.soundEffectId * -2009727527;
		AreaDefinition def = object.definition.transform(-518030608);
		if (def != null) {
			object.soundEffectId = -2081417871 * def.ambientSoundId;
			object.radiusX = NumberUtil.toLocal(def.soundDistance * -149494161, (byte) -65) * -640130345;
			object.volumeRadius = NumberUtil.toLocal(def.fadeDistance * 1823998801, (byte) -119) * -298949025;
			object.minDelay = -1184722575 * def.minDelay;
			object.maxDelay = def.maxDelay * 340539545;
			object.backgroundSoundEffectIds = def.ambientSoundIds;
			object.fromVolume = def.distanceCurve;
			object.toVolume = def.fadeInCurve;
			object.volumeRadiusTemp = 689956387 * def.fadeInDuration;
			object.fadeCurve = def.fadeOutCurve;
			object.fadeDuration = def.fadeOutDuration * -1534161063;

		} else {
			object.soundEffectId = 1477791127;
			object.radiusX = 0;
			object.volumeRadius = 0;
			object.minDelay = 0;
			object.maxDelay = 0;
			object.backgroundSoundEffectIds = null;
			object.fromVolume = AreaDefinition.defaultDistanceCurve;
			object.fadeCurve = AreaDefinition.defaultFadeOutCurve;
			object.fadeDuration = 1860811868;
			object.toVolume = AreaDefinition.defaultFadeInCurve;
			object.volumeRadiusTemp = 2002200956;
		}
		if (object.soundEffectId * -2009727527 != oldSound) {
			object.dirty = true;
		}

	}

	// Manhattan distance from (x, y) to the area's bounds, less a margin, never below zero.
	static int distanceToArea(int x, int y, AreaSoundEffect area) {
		// Bounds are converted through the area's world view so the check follows that view's
		// placement; both Vector3 objects are released once their x and y have been copied.
		WorldView2 world = client.worlds.getWorldView(area.sourceId * -1148235011, 612908852);
		Vector3 min = SceneMath.toScenePoint(world, area.minX * -724579875, area.minY * 133403087, 369146837);
		Vector3 max = SceneMath.toScenePoint(world, area.maxX * 706729263, area.maxY * -2089022247, 905283280);
		int minX = (int) min.x;
		int minY = (int) min.y;
		int maxX = (int) max.x;
		int maxY = (int) max.y;
		min.release(335554722);
		max.release(-481979406);
		int dist = 0;
		// Worked example: bounds x 1280..1536 and y 640..896 with a point at (1700, 500) give 164
		// + 140 = 304, and 240 after taking off 64; any point inside the rectangle gives 0.
		if (x < minX) {
			dist += minX - x;
		} else if (x > maxX) {
			dist += x - maxX;
		}
		if (y < minY) {
			dist += minY - y;
		} else if (y > maxY) {
			dist += y - maxY;
		}
		dist -= 64;
		return Math.max(dist, 0);
	}

	@Override
	public void reset() {
		try {
			super.unlink();

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.cu(" + ')');
		}
	}

	/**
	 * Static form of setCurrentTarget used by all update paths; var must be 1, as every caller
	 * passes, or the call returns without changing the fade.
	 */
	public static void applyFadeTarget(AreaSoundEffect object, int to, int delay, EasingCurve curve, byte var) {
		if(object == null) {
			object.setFadeTargetAlt(to, to, curve, var);
			return;
		}

		try {
			if (object.currentSound != null) {
				if (var != 1) {
					return;
				}
				if (to != object.currentSound.toVolume) {
					if (var != 1) {
						throw new IllegalStateException();
					}
					object.currentSound.fromVolume = object.currentSound.currentVolume();
					object.currentSound.startTime = Clock.now((byte) -104);
					object.currentSound.toVolume = to;
					int duration = Fades.computeDuration(delay, Math.abs(object.currentSound.fromVolume - object.currentSound.toVolume), ActorUpdater.preferences.getAreaSoundLevel(-148684102), (byte) 113);
					object.currentSound.fadeDuration = duration;
					object.currentSound.fadeCurve = curve;
				}

			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ah(" + ')');
		}
	}


	/**
	 * Runs three script opcodes on hash tables and returns 1 when it handled the opcode and 2
	 * otherwise, so the caller can try other handlers. Results go onto the int or object stack of
	 * ScriptStacks. The ignored argument must be below -154508597, or the handled paths throw.
	 */
	static int executeSoundOp(int opcode, ClientScript state, boolean check, int ignored) {
		try {
			// Reads a table id and a key from the int stack, scans the table's keys linearly and
			// pushes the matching string value onto the object stack, or the table's defaultString
			// when no key matches. Setting node to null marks the hit so the default is not pushed
			// as well.
			if (opcode == 3400) {
				UrlResource.counter -= 1682499014;
				int tag = ScriptStacks.values[UrlResource.counter * -154508597];
				int set = ScriptStacks.values[UrlResource.counter * -154508597 + 1];
				HashTableNode node = HashTables.lookup(tag, (byte) -42);
				if (node.valueType != 's' && ignored >= -154508597) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < node.length * 224222619; i++) {
					if (ignored >= -154508597) {
						throw new IllegalStateException();
					}

					if (set == node.keys[i]) {
						if (ignored >= -154508597) {
							throw new IllegalStateException();
						}
						ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = node.stringValues[i];
						node = null;
						break;
					}
				}
				if (null != node) {
					if (ignored >= -154508597) {
						throw new IllegalStateException();
					}
					ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = node.defaultString;
				}
				return 1;
			}
			// Reads the expected key type, value type, table id and key from the int stack. When
			// both types match the table, a hit pushes the stored value and a miss pushes the
			// table's default. Type 115 is the char code of 's', the string tag also tested under
			// 3400, and selects the object stack.
			if (3408 == opcode) {
				UrlResource.counter -= -929969268;
				int tag = ScriptStacks.values[UrlResource.counter * -154508597];
				int type = ScriptStacks.values[UrlResource.counter * -154508597 + 1];
				int chgo = ScriptStacks.values[UrlResource.counter * -154508597 + 2];
				int chid = ScriptStacks.values[UrlResource.counter * -154508597 + 3];
				HashTableNode node = HashTables.lookup(chgo, (byte) 26);
				if (node.keyType == tag) {
					if (ignored >= -154508597) {
						throw new IllegalStateException();
					}
					if (node.valueType == type) {
						for (int i = 0; i < 224222619 * node.length; i++) {
							if (ignored >= -154508597) {
								throw new IllegalStateException();
							}
							if (chid == node.keys[i]) {
								if (type == 115) {
									if (ignored >= -154508597) {
										throw new IllegalStateException();
									}

									ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = node.stringValues[i];
								} else {
									ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = node.intValues[i];
								}

								node = null;
								break;
							}
						}

						if (null != node) {
							if (type == 115) {
								ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = node.defaultString;
							} else {
								ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = node.defaultInt * -232799901;
							}

						}

						return 1;
					}
					if (ignored >= -154508597) {
						throw new IllegalStateException();
					}
				}

				// A table whose key or value type differs from the request yields an empty string
				// for string requests and 0 for everything else.
				if (115 == type) {
					if (ignored >= -154508597) {
						throw new IllegalStateException();
					}
					ScriptStacks.objectStack[(ChatMessage.idCounter -= 2035776463) * -825469743 - 1] = CommandPrefixes.emptyString;
				} else {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
				}

				return 1;
			}
			// Pushes the entry count of the table whose id is read from the int stack.
			if (opcode == 3411) {
				if (ignored >= -154508597) {
					throw new IllegalStateException();
				}
				HashTableNode node = HashTables.lookup(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], (byte) 83);
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = node.size((byte) 18);
				return 1;
			}
			return 2;

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.bu(" + ')');
		}
	}

	/**
	 * Same ratio scaling as scaleByRatio: whatever is returned as is when de >= num, else whatever
	 * * de / num, truncated.
	 */
	static int scaleByRatioAlt(int whatever, int de, int num) {
		if (de >= num) {
			return whatever;
		}
		return (int) (whatever * ((float) de / num));
	}

	int getMaxYAlt2() {
		return maxY * 1830304655;
	}

	int getRadiusXValue() {
		return -970084121 * radiusX;
	}

	int getRadiusYAlt() {
		return volumeRadius * 196834719;
	}

	/**
	 * Returns Node's own toString, skipping the override in this class and its error wrapping.
	 */
	public static String describe(AreaSoundEffect area) {
		if(area == null) {
			area.reset();

		}
		return area.super$toString();
	}

	/**
	 * Fade step for the main sound, with the same formula as stepBackgroundFade; unlike the
	 * background step it never drops the reference, so a finished main sound stays until
	 * stopCurrent.
	 */
	void interpolateCurrent() {
		if (null != currentSound) {
			int oldVolume = currentSound.currentVolume();
			long elapsed = Clock.now((byte) -13) - currentSound.startTime;
			int fromVolume = currentSound.fromVolume;
			int toVolume = currentSound.toVolume;
			EasingCurve curve = currentSound.fadeCurve;
			int fadeDuration = currentSound.fadeDuration;
			int newVolume;
			if (oldVolume == toVolume) {
				newVolume = oldVolume;
			} else {
				if (oldVolume > toVolume) {
					newVolume = toVolume + (int) ((1.0 - CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 73)) * (fromVolume - toVolume));
				} else {
					newVolume = fromVolume + (int) ((toVolume - fromVolume) * CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 32));
				}

			}
			if (newVolume != oldVolume) {
				currentSound.setVolume(newVolume);
			}
		}

	}

	/**
	 * Same main-sound fade step as interpolateCurrent.
	 */
	void interpolateCurrentSound() {
		if (null != currentSound) {
			int current = currentSound.currentVolume();
			long elapsed = Clock.now((byte) -15) - currentSound.startTime;
			int from = currentSound.fromVolume;
			int to = currentSound.toVolume;
			EasingCurve curve = currentSound.fadeCurve;
			int duration = currentSound.fadeDuration;
			int value;
			if (current == to) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 42)) * (from - to));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 24));
				}
				value = next;
			}
			if (value != current) {
				currentSound.setVolume(value);
			}
		}
	}

	/**
	 * Same main-sound fade step as interpolateCurrent.
	 */
	void advanceCurrentFade() {
		if (null != currentSound) {
			int current = currentSound.currentVolume();
			long elapsed = Clock.now((byte) -83) - currentSound.startTime;
			int from = currentSound.fromVolume;
			int to = currentSound.toVolume;
			EasingCurve curve = currentSound.fadeCurve;
			int duration = currentSound.fadeDuration;
			int value;
			if (current == to) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 20)) * (from - to));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 87));
				}
				value = next;
			}
			if (value != current) {
				currentSound.setVolume(value);
			}
		}
	}

	/**
	 * Same main-sound fade step as interpolateCurrent.
	 */
	void tickCurrentFade() {
		if (null != currentSound) {
			int current = currentSound.currentVolume();
			long elapsed = Clock.now((byte) -111) - currentSound.startTime;
			int from = currentSound.fromVolume;
			int to = currentSound.toVolume;
			EasingCurve curve = currentSound.fadeCurve;
			int duration = currentSound.fadeDuration;
			int value;
			if (current == to) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 52)) * (from - to));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 77));
				}
				value = next;
			}
			if (value != current) {
				currentSound.setVolume(value);
			}
		}
	}

	@Override
	public String toString() {
		try {
			return super.toString();
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.toString(" + ')');
		}
	}

	/**
	 * Each call to process fades an area one step, and an area unlinks itself once both of its
	 * sounds are silent.
	 */
	static void updateAll() {
		for (AreaSoundEffect area = (AreaSoundEffect) activeAreas.first(); area != null; area = (AreaSoundEffect) activeAreas.next()) {
			area.process(-1964553480);
		}
	}

	static void processAll() {
		for (AreaSoundEffect area = (AreaSoundEffect) activeAreas.first(); area != null; area = (AreaSoundEffect) activeAreas.next()) {
			area.process(-1964553480);
		}
	}

	static void tickAll() {
		for (AreaSoundEffect area = (AreaSoundEffect) activeAreas.first(); area != null; area = (AreaSoundEffect) activeAreas.next()) {
			area.process(-1964553480);
		}
	}

	int getMaxYRawAlt() {
		return maxY * -2089022247;
	}

	private String super$toString() {
		return super.toString();
	}

	public String describeSuper() {
		return super.toString();
	}
	/**
	 * Same definition reload as applyDefinition.
	 */
	public static void applyDefinitionFast(AreaSoundEffect object) {
		int oldSound = object.soundEffectId * -2009727527;
		AreaDefinition def = object.definition.transform(-812625642);
		if (def != null) {
			object.soundEffectId = -2081417871 * def.ambientSoundId;
			object.radiusX = NumberUtil.toLocal(def.soundDistance * -149494161, (byte) -46) * -640130345;
			object.volumeRadius = NumberUtil.toLocal(def.fadeDistance * 1823998801, (byte) -31) * -298949025;
			object.minDelay = -1184722575 * def.minDelay;
			object.maxDelay = def.maxDelay * 340539545;
			object.backgroundSoundEffectIds = def.ambientSoundIds;
			object.fromVolume = def.distanceCurve;
			object.toVolume = def.fadeInCurve;
			object.volumeRadiusTemp = 689956387 * def.fadeInDuration;
			object.fadeCurve = def.fadeOutCurve;
			object.fadeDuration = def.fadeOutDuration * -1534161063;

		}else {
			object.soundEffectId = 1477791127;
			object.radiusX = 0;
			object.volumeRadius = 0;
			object.minDelay = 0;
			object.maxDelay = 0;
			object.backgroundSoundEffectIds = null;
			object.fromVolume = AreaDefinition.defaultDistanceCurve;
			object.fadeCurve = AreaDefinition.defaultFadeOutCurve;
			object.fadeDuration = 1860811868;
			object.toVolume = AreaDefinition.defaultFadeInCurve;
			object.volumeRadiusTemp = 2002200956;
		}
		if (object.soundEffectId * -2009727527 != oldSound) {
			object.dirty = true;
		}

	}

	/**
	 * Main-sound fade step used by all update paths, with the interpolation of stepBackgroundFade.
	 * The argument must be below -1478325665, as every caller in this class passes; otherwise each
	 * path through a live sound throws.
	 */
	public static void stepCurrentStatic(AreaSoundEffect object, int ignored) {
		if (object == null) {
			object.updateCurrentFade(ignored);
			return;
		}
		try {
			if (null != object.currentSound) {
				if (ignored >= -1478325665) {
					throw new IllegalStateException();
				}
				int oldVolume = object.currentSound.currentVolume();
				long elapsed = Clock.now((byte) -53) - object.currentSound.startTime;
				int fromVolume = object.currentSound.fromVolume;
				int toVolume = object.currentSound.toVolume;
				EasingCurve curve = object.currentSound.fadeCurve;
				int fadeDuration = object.currentSound.fadeDuration;
				int newVolume;
				if (oldVolume == toVolume) {
					if (ignored >= -1478325665) {
						throw new IllegalStateException();
					}
					newVolume = oldVolume;
				} else {
					if (oldVolume > toVolume) {
						if (ignored >= -1478325665) {
							throw new IllegalStateException();
						}

						newVolume = toVolume + (int) ((1.0 - CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 11)) * (fromVolume - toVolume));
					} else {
						newVolume = fromVolume + (int) ((toVolume - fromVolume) * CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 67));
					}
				}
				if (newVolume != oldVolume) {
					object.currentSound.setVolume(newVolume);
				}

			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ae(" + ')');
		}

	}
	/**
	 * Same retarget as setCurrentTarget, taking the area as a parameter; obj must be non-null.
	 */
	public static void setCurrentTargetStatic(AreaSoundEffect obj, int a1, int a2, EasingCurve a3) {
		if(null != obj.currentSound && a1 != obj.currentSound.toVolume) {
			obj.currentSound.fromVolume = obj.currentSound.currentVolume();
			obj.currentSound.startTime = Clock.now((byte) -107);
			obj.currentSound.toVolume = a1;
			obj.currentSound.fadeDuration = Fades.computeDuration(a2, Math.abs(obj.currentSound.fromVolume - obj.currentSound.toVolume), ActorUpdater.preferences.getAreaSoundLevel(-920255935), (byte) 57);
			obj.currentSound.fadeCurve = a3;
		}
	}

	/**
	 * Steps the main sound's fade with the same formula, leaving its reference in place.
	 */
	void stepBackgroundFadeB() {
		if (null != currentSound) {
			int current = currentSound.currentVolume();
			long elapsed = Clock.now((byte) -38) - currentSound.startTime;
			int from = currentSound.fromVolume;
			int to = currentSound.toVolume;
			EasingCurve curve = currentSound.fadeCurve;
			int duration = currentSound.fadeDuration;
			int value;
			if (current == to) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 112)) * (from - to));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 64));
				}
				value = next;
			}
			if (value != current) {
				currentSound.setVolume(value);
			}
		}

	}

	/**
	 * Static form of playBackground for a given area: it picks at random from ids, builds the
	 * sound by subfile count, starts it at priority 0 and stores it as the background sound, then
	 * redraws the countdown.
	 */
	public static void playRandomBackground(AreaSoundEffect obj, int[] ids, int a3) {
		if(obj == null) {
			obj.reset();
		}
		int id = ids[(int) (Math.random() * ids.length)];
		int type = Archives.soundStore.getSubCount(id, (byte) -29) - 1;
		SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, id, type);
		if (null != sample) {
			Sound sound;
			if (type == 0) {
				sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -14));
			} else {
				if (type != 1) {
					return;
				}
				sound = sample.getSound();
			}
			SoundInstance inst = SoundInstance.create(sound, 100, a3);
			if (null == inst) {
				return;
			}
			inst.setPriority(0);
			Engine.soundMixer.addSound(inst);
			inst.start();
			obj.backgroundSound = inst;
			obj.delayRemaining = Random.nextIn(obj.minDelay * 409465564, obj.maxDelay * 1613026425, 1989316050) * 1476697552;
		}

	}

	/**
	 * Same fade-out, stop and unlink sequence as process, without the argument check.
	 */
	void fadeOutAll() {
		applyFadeTarget(this, 0, fadeDuration * 202053869, fadeCurve, (byte) 1);
		setBackgroundTarget(0, 202053869 * fadeDuration, fadeCurve, (byte) 30);
		stepCurrentStatic(this, -1946802062);
		updateFade(2114293348);
		if (SoundStatus.volumeOf(currentSound, 1753149984) == 0 && SoundStatus.volumeOf(backgroundSound, 561894874) == 0) {
			stopCurrent(this, (byte) 10);
			stopBackground(1732599054);
			reset();
		}
	}

	/**
	 * Same per-cycle steps as updateForPlayer.
	 */
	void updateForPlayerAlt(WorldEntity state, int level, int x, int y, int plane) {
		int affected = ActorUpdater.preferences.getAreaSoundLevel(-1265432341);
		if (dirty) {
			applyFadeTarget(this, 0, 202053869 * fadeDuration, fadeCurve, (byte) 1);
			setBackgroundTarget(0, fadeDuration * 202053869, fadeCurve, (byte) 35);
			stepCurrentStatic(this, -1964625820);
			updateFade(2100258599);
			if (SoundStatus.volumeOf(currentSound, 553557434) == 0 && SoundStatus.volumeOf(backgroundSound, 700038392) == 0) {
				stopCurrent(this, (byte) 64);
				stopBackground(1741667730);
				dirty = false;
			}

		} else {
			if (-2009727527 * soundEffectId == -1 && backgroundSoundEffectIds == null) {
				return;
			}
			WorldEntity gameState = WorldViewManager.getLevelAtStatic(client.worlds, sourceId * -1148235011, -1277932507);
			boolean inSameState = false;
			if (affected != 0) {
				int effectiveLevel = -970579483 * this.plane;
				if (state == gameState) {
					inSameState = level == effectiveLevel;
				} else if (null != state && gameState == null) {
					inSameState = MapElementDefinition.getScaleFromDef(state.owner, 2102185573) == level && state.getLevel(1066227003) == effectiveLevel;
				}
				if (inSameState) {
					stepCurrentStatic(this, -1547051997);
					updateFade(2137428302);
					int distance = distanceToArea(x, y, this);
					double volume = 1.0;
					if (this.volumeRadius * 196834719 < -970084121 * radiusX) {
						volume = CacheDirectory.ease(radiusX * -970084121 - distance, radiusX * -970084121 - this.volumeRadius * 196834719, fromVolume, (byte) 36);
					}
					affected = (int) (affected * volume);
					int from = SoundStatus.volumeOf(currentSound, 110466051);
					int fromBg = SoundStatus.volumeOf(backgroundSound, 852041498);
					int to = affected;
					if (from < to) {
						applyFadeTarget(this, to, -1143461483 * volumeRadiusTemp, toVolume, (byte) 1);
					} else if (from > to) {
						applyFadeTarget(this, to, 202053869 * fadeDuration, fadeCurve, (byte) 1);
					}
					if (fromBg < to) {
						setBackgroundTarget(to, volumeRadiusTemp * -1143461483, toVolume, (byte) -35);
					} else if (fromBg > to) {
						setBackgroundTarget(to, 202053869 * fadeDuration, fadeCurve, (byte) 26);
					}
					if (currentSound != null) {
						stepCurrentStatic(this, -1508515956);
					} else if (soundEffectId * -2009727527 >= 0 && to > 0) {
						startSoundCapped(-2009727527 * soundEffectId, 0, 1981577781);
					}

					if (backgroundSound != null) {
						updateFade(2137132917);
					} else if (null != backgroundSoundEffectIds) {
						delayRemaining -= plane * 915671379;
						if (delayRemaining * 981803739 <= 0 && to > 0) {
							playBackground(backgroundSoundEffectIds, to, (byte) -104);
							setBackgroundTarget(to, -1143461483 * volumeRadiusTemp, toVolume, (byte) -13);
							updateFade(2127289836);
						}

					}
					return;
				}
			}
			applyFadeTarget(this, 0, 150, defaultCurve, (byte) 1);
			setBackgroundTarget(0, 150, defaultCurve, (byte) -17);
			stepCurrentStatic(this, -2009806737);
			updateFade(2129025209);
		}
	}

	/**
	 * Same per-cycle steps as updateForPlayer, with the level test spelled out branch by branch.
	 * The argument must be above 309782002; smaller values either throw or return early at most
	 * steps.
	 */
	void updateForPlayerChecked(WorldEntity state, int level, int x, int y, int plane, int ignored) {
		try {
			int affected = ActorUpdater.preferences.getAreaSoundLevel(-451165924);
			if (dirty) {
				if (ignored <= 309782002) {
					throw new IllegalStateException();
				}
				applyFadeTarget(this, 0, 202053869 * fadeDuration, fadeCurve, (byte) 1);
				setBackgroundTarget(0, fadeDuration * 202053869, fadeCurve, (byte) 43);
				stepCurrentStatic(this, -1998812922);
				updateFade(2145638464);
				if (SoundStatus.volumeOf(currentSound, 1504730687) == 0) {
					if (ignored <= 309782002) {
						return;
					}
					if (SoundStatus.volumeOf(backgroundSound, 539337099) == 0) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						stopCurrent(this, (byte) -48);
						stopBackground(434878996);
						dirty = false;
					}
				}
				return;
			}
			if (-2009727527 * soundEffectId == -1) {
				if (ignored <= 309782002) {
					throw new IllegalStateException();
				}
				if (backgroundSoundEffectIds == null) {
					if (ignored <= 309782002) {
						return;
					}
					return;
				}
			}
			WorldEntity gameState = WorldViewManager.getLevelAtStatic(client.worlds, sourceId * -1148235011, -1277932507);
			if (affected != 0) {
				if (ignored <= 309782002) {
					throw new IllegalStateException();
				}
				int effectiveLevel = -970579483 * this.plane;
				boolean inSameState;
				if (state == gameState) {
					inSameState = level == effectiveLevel;
				} else if (null != state) {
					if (ignored <= 309782002) {
						throw new IllegalStateException();
					}
					if (gameState == null) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						if (MapElementDefinition.getScaleFromDef(state.owner, 2053342165) == level) {
							if (ignored <= 309782002) {
								throw new IllegalStateException();
							}
							if (state.getLevel(144543578) == effectiveLevel) {
								if (ignored <= 309782002) {
									throw new IllegalStateException();
								}
								inSameState = true;
							} else {
								inSameState = false;
							}
						} else {
							inSameState = false;
						}
					} else {
						inSameState = false;
					}
				} else {
					inSameState = false;
				}
				if (inSameState) {
					if (ignored <= 309782002) {
						throw new IllegalStateException();
					}
					stepCurrentStatic(this, -1771127816);
					updateFade(2113256559);
					int distance = distanceToArea(x, y, this);
					double volume;
					if (this.volumeRadius * 196834719 < -970084121 * radiusX) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						volume = CacheDirectory.ease(radiusX * -970084121 - distance, -970084121 * radiusX - this.volumeRadius * 196834719, fromVolume, (byte) 119);
					} else {
						volume = 1.0;
					}
					int to = (int) (affected * volume);
					int from = SoundStatus.volumeOf(currentSound, -220210225);
					int fromBg = SoundStatus.volumeOf(backgroundSound, 1551231076);
					if (from < to) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						applyFadeTarget(this, to, -1143461483 * volumeRadiusTemp, toVolume, (byte) 1);
					} else if (from > to) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						applyFadeTarget(this, to, 202053869 * fadeDuration, fadeCurve, (byte) 1);
					}
					if (fromBg < to) {
						setBackgroundTarget(to, volumeRadiusTemp * -1143461483, toVolume, (byte) -64);
					} else if (fromBg > to) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						setBackgroundTarget(to, 202053869 * fadeDuration, fadeCurve, (byte) -56);
					}
					if (currentSound != null) {
						if (ignored <= 309782002) {
							return;
						}
						stepCurrentStatic(this, -1821645565);
					} else if (soundEffectId * -2009727527 >= 0 && to > 0) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						startSoundCapped(-2009727527 * soundEffectId, 0, 1836812162);
					}
					if (backgroundSound != null) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						updateFade(2132940962);
					} else if (null != backgroundSoundEffectIds) {
						if (ignored <= 309782002) {
							throw new IllegalStateException();
						}
						delayRemaining -= plane * 915671379;
						if (delayRemaining * 981803739 <= 0) {
							if (ignored <= 309782002) {
								throw new IllegalStateException();
							}
							if (to > 0) {
								if (ignored <= 309782002) {
									return;
								}
								playBackground(backgroundSoundEffectIds, to, (byte) -13);
								setBackgroundTarget(to, -1143461483 * volumeRadiusTemp, toVolume, (byte) -9);
								updateFade(2109605700);
							}
						}
					}
					return;
				}
			}
			applyFadeTarget(this, 0, 150, defaultCurve, (byte) 1);
			setBackgroundTarget(0, 150, defaultCurve, (byte) 66);
			stepCurrentStatic(this, -1517444748);
			updateFade(2111142182);

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ag(" + ')');
		}
	}

	/**
	 * Hands every area of every world view to activeAreas through removeArea, where the process
	 * loops fade each one out and unlink it.
	 */
	static void resetAllAlt() {
		for (WorldView2 world : (Iterable<WorldView2>) client.worlds) {
			for (AreaSoundEffect area = (AreaSoundEffect) world.getAreas(-390705206).first(); null != area; area = (AreaSoundEffect) world.getAreas(-390705206).next()) {
				removeArea(area, -1432241240);
			}
		}
	}

	public void stopAreaSound() {
		stopCurrent(this, (byte) -26);
	}

	/**
	 * Same main-sound start as startSoundCapped without the argument check: a subfile count of 1
	 * or 2 chooses how the Sound is made, other counts and missing samples start nothing.
	 */
	void startSound(int soundEffectId, int volume) {
		int type = Archives.soundStore.getSubCount(soundEffectId, (byte) -60) - 1;
		SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, soundEffectId, type);
		if (sample != null) {
			Sound sound;
			if (type == 0) {
				sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -78));
			} else {
				if (type != 1) {
					return;
				}
				sound = sample.getSound();
			}
			SoundInstance inst = SoundInstance.create(sound, 100, volume);
			if (inst == null) {
				return;
			}
			inst.setPriority(-1);
			Engine.soundMixer.addSound(inst);
			currentSound = inst;
		}
	}
	int getSoundEffectIdAlt() {
		return soundEffectId * -2009727527;
	}

	/**
	 * Same fade-out, stop and unlink sequence as process for a given area; the area must be
	 * non-null.
	 */
	public static void fadeAndRemove(AreaSoundEffect area) {
		applyFadeTarget(area, 0, area.fadeDuration * 202053869, area.fadeCurve, (byte) 1);
		area.setBackgroundTarget(0, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 16);
		stepCurrentStatic(area, -1680627094);
		area.updateFade(2122209768);
		if (SoundStatus.volumeOf(area.currentSound, 682217911) == 0 && SoundStatus.volumeOf(area.backgroundSound, 1912503912) == 0) {
			stopCurrent(area, (byte) 79);
			area.stopBackground(-666873010);
			area.reset();
		}
	}

	/**
	 * Same main-sound start as startSound.
	 */
	void startSoundAlt(int soundEffectId, int volume) {
		int type = Archives.soundStore.getSubCount(soundEffectId, (byte) -27) - 1;
		SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, soundEffectId, type);
		if (sample != null) {
			Sound sound;
			if (type == 0) {
				sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -96));
			} else {
				if (type != 1) {
					return;
				}
				sound = sample.getSound();
			}
			SoundInstance inst = SoundInstance.create(sound, 100, volume);
			if (inst == null) {
				return;
			}
			inst.setPriority(-1);
			Engine.soundMixer.addSound(inst);
			currentSound = inst;
		}
	}
	int getMinYAlt() {
		return 133403087 * minY;
	}

	/**
	 * Steps the background sound's fade and drops it when no longer active, as stepBackgroundFade
	 * does.
	 */
	void stepCurrentFade() {
		if (null != backgroundSound) {
			int current = backgroundSound.currentVolume();
			long elapsed = Clock.now((byte) -5) - backgroundSound.startTime;
			int from = backgroundSound.fromVolume;
			int to = backgroundSound.toVolume;
			EasingCurve curve = backgroundSound.fadeCurve;
			int duration = backgroundSound.fadeDuration;
			int value;
			if (to == current) {
				value = current;
			} else {
				int next;
				if (current > to) {
					next = to + (int) ((from - to) * (1.0 - CacheDirectory.ease(elapsed, duration, curve, (byte) 104)));
				} else {
					next = from + (int) ((to - from) * CacheDirectory.ease(elapsed, duration, curve, (byte) 61));
				}
				value = next;
			}
			if (value != current) {
				backgroundSound.setVolume(value);
			}
			if (!backgroundSound.isActive()) {
				backgroundSound = null;
			}
		}
	}

	/**
	 * Same per-cycle steps as updateForPlayer for the given area.
	 */
	public static void updateForPlayerStatic(AreaSoundEffect area, WorldEntity state, int level, int x, int y, int plane) {
		if(area == null) {
			area.getMaxYRawAlt();
		}
		int affected = ActorUpdater.preferences.getAreaSoundLevel(-1814305726);
		if (area.dirty) {
			applyFadeTarget(area, 0, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 1);
			area.setBackgroundTarget(0, area.fadeDuration * 202053869, area.fadeCurve, (byte) 31);
			stepCurrentStatic(area, -2032974875);
			area.updateFade(2144033185);
			if (SoundStatus.volumeOf(area.currentSound, 1415812816) == 0 && SoundStatus.volumeOf(area.backgroundSound, 607299430) == 0) {
				stopCurrent(area, (byte) -40);
				area.stopBackground(-471132951);
				area.dirty = false;
			}

		} else {
			if (-2009727527 * area.soundEffectId == -1 && area.backgroundSoundEffectIds == null) {
				return;
			}
			WorldEntity gameState = WorldViewManager.getLevelAtStatic(client.worlds, area.sourceId * -1148235011, -1277932507);
			boolean inSameState = false;
			if (affected != 0) {
				int effectiveLevel = -970579483 * area.plane;
				if (state == gameState) {
					inSameState = level == effectiveLevel;
				} else if (null != state && gameState == null) {
					inSameState = MapElementDefinition.getScaleFromDef(state.owner, 1158253800) == level && state.getLevel(666063574) == effectiveLevel;
				}
				if (inSameState) {
					stepCurrentStatic(area, -1510466571);
					area.updateFade(2089311605);
					int distance = distanceToArea(x, y, area);
					double volume = 1.0;
					if (area.volumeRadius * 196834719 < -970084121 * area.radiusX) {
						volume = CacheDirectory.ease(area.radiusX * -970084121 - distance, area.radiusX * -970084121 - area.volumeRadius * 196834719, area.fromVolume, (byte) 120);
					}
					affected = (int) (affected * volume);
					int from = SoundStatus.volumeOf(area.currentSound, 1267157877);
					int fromBg = SoundStatus.volumeOf(area.backgroundSound, -173575249);
					int to = affected;
					if (from < to) {
						applyFadeTarget(area, to, -1143461483 * area.volumeRadiusTemp, area.toVolume, (byte) 1);
					} else if (from > to) {
						applyFadeTarget(area, to, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 1);
					}

					if (fromBg < to) {
						area.setBackgroundTarget(to, area.volumeRadiusTemp * -1143461483, area.toVolume, (byte) -28);
					} else if (fromBg > to) {
						area.setBackgroundTarget(to, 202053869 * area.fadeDuration, area.fadeCurve, (byte) -81);
					}
					if (area.currentSound != null) {
						stepCurrentStatic(area, -2126090120);
					} else if (area.soundEffectId * -2009727527 >= 0 && to > 0) {
						area.startSoundCapped(-2009727527 * area.soundEffectId, 0, 1919896200);
					}
					if (area.backgroundSound != null) {
						area.updateFade(2096024732);
					} else if (null != area.backgroundSoundEffectIds) {
						area.delayRemaining -= plane * 915671379;
						if (area.delayRemaining * 981803739 <= 0 && to > 0) {
							area.playBackground(area.backgroundSoundEffectIds, to, (byte) -70);
							area.setBackgroundTarget(to, -1143461483 * area.volumeRadiusTemp, area.toVolume, (byte) 62);
							area.updateFade(2116691951);
						}

					}
					return;
				}
			}
			applyFadeTarget(area, 0, 150, defaultCurve, (byte) 1);
			area.setBackgroundTarget(0, 150, defaultCurve, (byte) 73);
			stepCurrentStatic(area, -2110429838);
			area.updateFade(2122735695);
		}
	}

	int getRadiusXAlt3() {
		return -1012607631 * maxX;
	}

	int getMinYValue() {
		return 976559579*  minY;
	}

	/**
	 * Min corner of the rectangle as a LocalPoint, tagged with the world view id of the current
	 * game state rather than the area's sourceId.
	 */
	public LocalPoint getMinPosition() {
		return new LocalPoint(minX * -724579875, minY * 133403087, Globals.gameState.worldViewId * -466370441);
	}

	/**
	 * Puts the area in activeAreas, so the process loops fade it out and unlink it.
	 */
	void registerArea() {
		activeAreas.add(this);
	}

	/**
	 * Removes the main sound from the mixer and clears the reference; stepping is then a no-op
	 * until a sound is started again.
	 */
	void stopCurrentAlt() {
		if (null != currentSound) {
			Engine.soundMixer.removeSound(currentSound);
			currentSound = null;
		}
	}

	/**
	 * Removes the background sound from the mixer; with the reference cleared, the next in-range
	 * update resumes the countdown.
	 */
	void stopBackgroundNow() {
		if (null != backgroundSound) {
			Engine.soundMixer.removeSound(backgroundSound);
			backgroundSound = null;
		}
	}

	int getVolumeRadiusAlt() {
		return volumeRadius * 196834719;
	}

	public void stopAreaSoundAlt() {
		stopBackground(741467234);
	}

	/**
	 * Needs a non-null definition, which resetAll checks before calling but this method does not.
	 */
	public void reloadSelf() {
		refreshDefinition((byte) 1);
	}

	@Override
	public void detach() {
		super.unlink();
	}

	@Override
	public void discard() {
		super.unlink();
	}

	/**
	 * Adds the area to activeAreas instead of removing it, passing it to the process loops that
	 * fade it out and unlink it.
	 */
	public static void removeArea(AreaSoundEffect object, int ignored) {
		if (object == null) {
			object.stopBackgroundChecked(ignored);
		}
		try {
			activeAreas.add(object);

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ak(" + ')');
		}
	}

	/**
	 * Removes the main sound from the mixer and clears the field; a var of 16 throws, and no
	 * caller in this class passes it.
	 */
	public static void stopCurrent(AreaSoundEffect object, byte var) {
		if (object == null) {
			object.stopCurrentChecked(var);
			return;
		}
		try {
			if (object.currentSound != null) {
				if (var == 16) {
					throw new IllegalStateException();
				}
				Engine.soundMixer.removeSound(object.currentSound);
				object.currentSound = null;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.az(" + ')');
		}
	}

	/**
	 * Stops the background sound through the mixer's removeSoundAlt and clears its reference; an
	 * argument of 16 throws.
	 */
	void stopCurrentChecked(byte ignored) {
		try {
			if (backgroundSound != null) {
				if (ignored == 16) {
					throw new IllegalStateException();
				}
				Engine.soundMixer.removeSoundAlt(backgroundSound);
				backgroundSound = null;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.az(" + ')');
		}
	}

	/**
	 * Same rectangle distance as distanceToArea, including the 64 margin and the clamp at zero.
	 */
	static int distanceToAreaCapped(int wx, int wy, AreaSoundEffect area) {
		WorldView2 world = client.worlds.getWorldView(area.sourceId * -1148235011, 694541983);
		Vector3 min = SceneMath.toScenePoint(world, area.minX * -724579875, area.minY * 133403087, 243788689);
		Vector3 max = SceneMath.toScenePoint(world, area.maxX * 706729263, area.maxY * -2089022247, 812441540);
		int minX = (int) min.x;
		int minY = (int) min.y;
		int maxX = (int) max.x;
		int maxY = (int) max.y;
		min.release(263333888);
		max.release(-328016085);
		int dist = 0;
		if (wx < minX) {
			dist += minX - wx;
		} else if (wx > maxX) {
			dist += wx - maxX;
		}
		if (wy < minY) {
			dist += minY - wy;
		} else if (wy > maxY) {
			dist += wy - maxY;
		}
		dist -= 64;
		return Math.max(dist, 0);
	}

	/**
	 * Reloads the tunable fields from the transformed definition in the same way as
	 * applyDefinition and marks the area dirty when the main sound id changes. var must be 1, as
	 * resetAll and reloadSelf pass; otherwise a found definition is ignored and a changed id
	 * throws.
	 */
	void refreshDefinition(byte var) {
		try {
			int oldSound = soundEffectId * -2009727527;
			AreaDefinition def = definition.transform(867313920);
			if (def != null) {
				if (var != 1) {
					return;
				}
				soundEffectId = -2081417871 * def.ambientSoundId;
				radiusX = NumberUtil.toLocal(def.soundDistance * -149494161, (byte) -28) * -640130345;
				volumeRadius = NumberUtil.toLocal(def.fadeDistance * 1823998801, (byte) -54) * -298949025;
				minDelay = -1184722575 * def.minDelay;
				maxDelay = def.maxDelay * 340539545;
				backgroundSoundEffectIds = def.ambientSoundIds;
				fromVolume = def.distanceCurve;
				toVolume = def.fadeInCurve;
				volumeRadiusTemp = 689956387 * def.fadeInDuration;
				fadeCurve = def.fadeOutCurve;
				fadeDuration = def.fadeOutDuration * -1534161063;

			} else {
				soundEffectId = 1477791127;
				radiusX = 0;
				volumeRadius = 0;
				minDelay = 0;
				maxDelay = 0;
				backgroundSoundEffectIds = null;
				fromVolume = AreaDefinition.defaultDistanceCurve;
				fadeCurve = AreaDefinition.defaultFadeOutCurve;
				fadeDuration = 1860811868;
				toVolume = AreaDefinition.defaultFadeInCurve;
				volumeRadiusTemp = 2002200956;
			}
			if (soundEffectId * -2009727527 != oldSound) {
				if (var != 1) {
					throw new IllegalStateException();
				}
				dirty = true;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ar(" + ')');
		}
	}
	void updateCurrentFade(int ignored) {
		try {
			if (null != currentSound) {
				if (ignored >= -1478325665) {
					throw new IllegalStateException();
				}
				int oldVolume = currentSound.getVolumeLevel();
				long elapsed = Clock.now((byte) -53) - backgroundSound.startTime;
				int fromVolume = backgroundSound.fromVolume;
				int toVolume = backgroundSound.toVolume;
				EasingCurve curve = currentSound.fadeCurve;
				int fadeDuration = backgroundSound.fromVolume;
				int newVolume;
				if (oldVolume == toVolume) {
					if (ignored >= -1478325665) {
						throw new IllegalStateException();
					}

					newVolume = oldVolume;
				} else {
					if (oldVolume > toVolume) {
						if (ignored >= -1478325665) {
							throw new IllegalStateException();
						}
						newVolume = toVolume + (int) ((1.0 - CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 11)) * (fromVolume - toVolume));
					} else {
						newVolume = fromVolume + (int) ((toVolume - fromVolume) * CacheDirectory.ease(elapsed, fadeDuration, curve, (byte) 67));
					}
				}
				if (newVolume != oldVolume) {
					backgroundSound.updateVolume(newVolume);
				}
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ae(" + ')');
		}
	}
	void stopBackgroundChecked(int ignored) {
		try {
			if (null != backgroundSound) {
				if (ignored == 1824669671) {
					return;
				}
				Engine.soundMixer.dropSound(currentSound);
				backgroundSound = null;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.au(" + ')');
		}
	}

	void setFadeTargetAlt(int a1, int a2, EasingCurve a3, byte a4) {
		try {
			if (backgroundSound != null) {
				if (a4 != 1) {
					return;
				}

				if (a1 != backgroundSound.toVolume) {
					if (a4 != 1) {
						throw new IllegalStateException();
					}

					backgroundSound.fromVolume = backgroundSound.fetchVolume();
					backgroundSound.startTime = Clock.now((byte) -104);
					currentSound.toVolume = a1;
					int duration = Fades.computeDuration(a2, Math.abs(backgroundSound.toVolume - backgroundSound.fadeDuration), ActorUpdater.preferences.getAreaSoundLevel(-148684102), (byte) 113);
					backgroundSound.toVolume = duration;
					currentSound.fadeCurve = a3;
				}
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ah(" + ')');
		}
	}

	/**
	 * Same rectangle distance as distanceToArea.
	 */
	static int distanceToAreaClamped(int wx, int wy, AreaSoundEffect area) {
		WorldView2 world = client.worlds.getWorldView(area.sourceId * -1148235011, 1676293106);
		Vector3 min = SceneMath.toScenePoint(world, area.minX * -724579875, area.minY * 133403087, 462829318);
		Vector3 max = SceneMath.toScenePoint(world, area.maxX * 706729263, area.maxY * -2089022247, 716159479);
		int minX = (int) min.x;
		int minY = (int) min.y;
		int maxX = (int) max.x;
		int maxY = (int) max.y;
		min.release(580123369);
		max.release(510749441);
		int dist = 0;
		if (wx < minX) {
			dist += minX - wx;
		} else if (wx > maxX) {
			dist += wx - maxX;
		}
		if (wy < minY) {
			dist += minY - wy;
		} else if (wy > maxY) {
			dist += wy - maxY;
		}
		dist -= 64;
		return Math.max(dist, 0);
	}

	/**
	 * Same per-cycle steps as updateForPlayer; updateForLocalPlayer calls it for each area with a
	 * null entity and 1 as the last argument.
	 */
	public static void updateAreaForPlayer(AreaSoundEffect area, WorldEntity state, int level, int x, int y, int plane) {
		if(area == null) {
			area.getMinYAlt();
		}
		int affected = ActorUpdater.preferences.getAreaSoundLevel(-223344414);
		if (area.dirty) {
			applyFadeTarget(area, 0, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 1);
			area.setBackgroundTarget(0, area.fadeDuration * 202053869, area.fadeCurve, (byte) 22);
			stepCurrentStatic(area, -1636844239);
			area.updateFade(2142055340);
			if (SoundStatus.volumeOf(area.currentSound, 1686150702) == 0 && SoundStatus.volumeOf(area.backgroundSound, -340083913) == 0) {
				stopCurrent(area, (byte) 48);
				area.stopBackground(-923230542);
				area.dirty = false;
			}

		} else {
			if (-2009727527 * area.soundEffectId == -1 && area.backgroundSoundEffectIds == null) {
				return;
			}
			WorldEntity gameState = WorldViewManager.getLevelAtStatic(client.worlds, area.sourceId * -1148235011, -1277932507);
			boolean inSameState = false;
			if (affected != 0) {
				int effectiveLevel = -970579483 * area.plane;
				if (state == gameState) {
					inSameState = level == effectiveLevel;
				} else if (null != state && gameState == null) {
					inSameState = MapElementDefinition.getScaleFromDef(state.owner, 1810416491) == level && state.getLevel(-674997237) == effectiveLevel;
				}
				if (inSameState) {
					stepCurrentStatic(area, -1508495687);
					area.updateFade(2113560284);
					int distance = distanceToArea(x, y, area);
					double volume = 1.0;
					if (area.volumeRadius * 196834719 < -970084121 * area.radiusX) {
						volume = CacheDirectory.ease(area.radiusX * -970084121 - distance, area.radiusX * -970084121 - area.volumeRadius * 196834719, area.fromVolume, (byte) 22);
					}
					affected = (int) (affected * volume);
					int from = SoundStatus.volumeOf(area.currentSound, 600323392);
					int fromBg = SoundStatus.volumeOf(area.backgroundSound, 556103152);
					int to = affected;
					if (from < to) {
						applyFadeTarget(area, to, -1143461483 * area.volumeRadiusTemp, area.toVolume, (byte) 1);
					} else if (from > to) {
						applyFadeTarget(area, to, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 1);
					}

					if (fromBg < to) {
						area.setBackgroundTarget(to, area.volumeRadiusTemp * -1143461483, area.toVolume, (byte) -21);
					} else if (fromBg > to) {
						area.setBackgroundTarget(to, 202053869 * area.fadeDuration, area.fadeCurve, (byte) 0);
					}
					if (area.currentSound != null) {
						stepCurrentStatic(area, -1821552595);
					} else if (area.soundEffectId * -2009727527 >= 0 && to > 0) {
						area.startSoundCapped(-2009727527 * area.soundEffectId, 0, 2068160004);
					}
					if (area.backgroundSound != null) {
						area.updateFade(2128079608);
					} else if (null != area.backgroundSoundEffectIds) {
						area.delayRemaining -= plane * 915671379;
						if (area.delayRemaining * 981803739 <= 0 && to > 0) {
							area.playBackground(area.backgroundSoundEffectIds, to, (byte) -31);
							area.setBackgroundTarget(to, -1143461483 * area.volumeRadiusTemp, area.toVolume, (byte) 17);
							area.updateFade(2130905657);
						}

					}
					return;
				}
			}
			applyFadeTarget(area, 0, 150, defaultCurve, (byte) 1);
			area.setBackgroundTarget(0, 150, defaultCurve, (byte) -81);
			stepCurrentStatic(area, -1773564357);
			area.updateFade(2112281392);
		}
	}

	/**
	 * Same definition reload as applyDefinition.
	 */
	public static void applyDefinitionNow(AreaSoundEffect object) {
		int oldSound = object.soundEffectId * -2009727527;
		AreaDefinition def = object.definition.transform(-1099272992);
		if (def != null) {
			object.soundEffectId = -2081417871 * def.ambientSoundId;
			object.radiusX = NumberUtil.toLocal(def.soundDistance * -149494161, (byte) -77) * -640130345;
			object.volumeRadius = NumberUtil.toLocal(def.fadeDistance * 1823998801, (byte) -86) * -298949025;
			object.minDelay = -1184722575 * def.minDelay;
			object.maxDelay = def.maxDelay * 340539545;
			object.backgroundSoundEffectIds = def.ambientSoundIds;
			object.fromVolume = def.distanceCurve;
			object.toVolume = def.fadeInCurve;
			object.volumeRadiusTemp = 689956387 * def.fadeInDuration;
			object.fadeCurve = def.fadeOutCurve;
			object.fadeDuration = def.fadeOutDuration * -1534161063;

		} else {
			object.soundEffectId = 1477791127;
			object.radiusX = 0;
			object.volumeRadius = 0;
			object.minDelay = 0;
			object.maxDelay = 0;
			object.backgroundSoundEffectIds = null;
			object.fromVolume = AreaDefinition.defaultDistanceCurve;
			object.fadeCurve = AreaDefinition.defaultFadeOutCurve;
			object.fadeDuration = 1860811868;
			object.toVolume = AreaDefinition.defaultFadeInCurve;
			object.volumeRadiusTemp = 2002200956;
		}
		if (object.soundEffectId * -2009727527 != oldSound) {
			object.dirty = true;
		}

	}

	/**
	 * Same main-sound retarget as setCurrentTarget for a given area.
	 */
	public static void setCurrentTargetAlt(AreaSoundEffect object, int a1, int a2, EasingCurve a3) {
		if(null != object.currentSound && a1 != object.currentSound.toVolume) {
			object.currentSound.fromVolume = object.currentSound.currentVolume();
			object.currentSound.startTime = Clock.now((byte) -110);
			object.currentSound.toVolume = a1;
			object.currentSound.fadeDuration = Fades.computeDuration(a2, Math.abs(object.currentSound.fromVolume - object.currentSound.toVolume), ActorUpdater.preferences.getAreaSoundLevel(19857134), (byte) 38);
			object.currentSound.fadeCurve = a3;
		}
	}

	int getRadiusYValue() {
		return volumeRadius * 196834719;
	}

	/**
	 * Same pick, start and storage of a background sound as playBackground, without the argument
	 * check, including redrawing the countdown.
	 */
	void playRandomBackgroundAlt(int[] ids, int affected) {
		int id = ids[(int) (Math.random() * ids.length)];
		int type = Archives.soundStore.getSubCount(id, (byte) -2) - 1;
		SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, id, type);
		if (null != sample) {
			Sound sound;
			if (type == 0) {
				sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -14));
			} else {
				if (type != 1) {
					return;
				}
				sound = sample.getSound();
			}
			SoundInstance inst = SoundInstance.create(sound, 100, affected);
			if (null == inst) {
				return;
			}
			inst.setPriority(0);
			Engine.soundMixer.addSound(inst);
			inst.start();
			backgroundSound = inst;
			delayRemaining = Random.nextIn(minDelay * 2117553735, maxDelay * 1613026425, 1293004364) * 915671379;
		}

	}

	/**
	 * Picks, starts and stores a background sound the same way as playRandomBackgroundAlt, then
	 * sets the countdown.
	 */
	void playRandomBackgroundAlt2(int[] ids, int affected) {
		int id = ids[(int) (Math.random() * ids.length)];
		int type = Archives.soundStore.getSubCount(id, (byte) -82) - 1;
		SoundEffect sample = SoundEffect.loadSampleAlt(Archives.soundStore, id, type);
		if (null != sample) {
			Sound sound;
			if (type == 0) {
				sound = sample.buildSound(ActorUpdater.preferences.isSoundEnabled((byte) -113));
			} else {
				if (type != 1) {
					return;
				}
				sound = sample.getSound();
			}
			SoundInstance inst = SoundInstance.create(sound, 100, affected);
			if (null == inst) {
				return;
			}
			inst.setPriority(0);
			Engine.soundMixer.addSound(inst);
			inst.start();
			backgroundSound = inst;
			delayRemaining = Random.nextIn(minDelay * 2117553735, maxDelay * -1941462262, 995985137) * 1806524418;
		}

	}

	/**
	 * Same main-sound retarget as setCurrentTarget.
	 */
	public static void retargetCurrent(AreaSoundEffect object, int a1, int a2, EasingCurve a3) {
		if(null != object.currentSound && a1 != object.currentSound.toVolume) {
			object.currentSound.fromVolume = object.currentSound.currentVolume();
			object.currentSound.startTime = Clock.now((byte) -45);
			object.currentSound.toVolume = a1;
			object.currentSound.fadeDuration = Fades.computeDuration(a2, Math.abs(object.currentSound.fromVolume - object.currentSound.toVolume), ActorUpdater.preferences.getAreaSoundLevel(-2047133144), (byte) 66);
			object.currentSound.fadeCurve = a3;
		}
	}

	/**
	 * Same hand-off of every area to activeAreas as resetAllAlt.
	 */
	static void clearAllAreas() {
		for (WorldView2 world : (Iterable<WorldView2>) client.worlds) {
			for (AreaSoundEffect area = (AreaSoundEffect) world.getAreas(-390705206).first(); null != area; area = (AreaSoundEffect) world.getAreas(-390705206).next()) {
				removeArea(area, -1878120508);
			}
		}
	}

	/**
	 * Clears the sound queue, zeroes the 32 start and end timestamps, and sets the pending input
	 * count to 0. The argument must be 16711935 or the first loop throws before any timestamp is
	 * touched, after the queue has already been cleared.
	 */
	protected static final void clearSoundState(int ignored) {
		try {
			Sounds.queue.clear((byte) 1);
			for (int i = 0; i < 32; i++) {
				if(ignored != 16711935) {
					throw new IllegalStateException();
				}
				Timestamps.startTimes[i] = 0L;
			}
			for (int i = 0; i < 32; i++) {
				if(ignored != 16711935) {
					throw new IllegalStateException();
				}
				Timestamps.endTimes[i] = 0L;
			}
			Inputs.pending = 0;

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.ah(" + ')');
		}
	}

	void stopCurrentAlt2() {
		if (currentSound != null) {
			Engine.soundMixer.removeSound(currentSound);
			currentSound = null;
		}
	}

	/**
	 * Removes the background sound from the mixer and clears the reference, unless the argument is
	 * 1824669671, in which case it returns and leaves the sound playing.
	 */
	void stopBackground(int ignored) {
		try {
			if (null != backgroundSound) {
				if(ignored == 1824669671) {
					return;
				}
				Engine.soundMixer.removeSound(backgroundSound);
				backgroundSound = null;
			}

		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.au(" + ')');
		}
	}

	int getSoundEffectIdAlt2() {
		return soundEffectId * -2009727527;
	}

	/**
	 * Max corner as a LocalPoint, tagged with the current game state's world view id in the same
	 * way as getMinPosition.
	 */
	public LocalPoint getMaxPosition() {
		return new LocalPoint(maxX * 706729263, maxY * -2089022247, Globals.gameState.worldViewId * -466370441);
	}

	int getSourceIdValue(int ignored) {
		try {
			return -1148235011 * sourceId;
		} catch (RuntimeException ex) {
			throw NodeFactory.wrapError(ex, "cv.aw(" + ')');
		}
	}

	/**
	 * Builds the rectangle from the tile position and size: rotation 1 or 3 swaps the two sizes,
	 * and + binds before <<, so each max is (start + size) << 7. For example tile (10, 20), size 2
	 * by 1, rotation 1 gives x 1280..1408 and y 2560..2816. The full-volume distance is
	 * (fadeDistance - 1) << 7 clamped at zero, so fadeDistance 0 gives 0 and 3 gives 256.
	 */
	AreaSoundEffect(int sourceId, int plane, int startX, int startY, int rotation, AreaDefinition def) {
		this.sourceId = sourceId * 655809109;
		this.plane = plane * -418761747;
		minX = (startX << 7) * -1882007947;
		minY = (startY << 7) * -10889937;
		int sizeX = def.sizeX * 1197286811;
		int sizeY = def.sizeY * 322030947;
		if (rotation == 1 || rotation == 3) {
			sizeX = def.sizeY * 322030947;
			sizeY = def.sizeX * 1197286811;
		}
		maxX = (startX + sizeX << 7) * 887984591;
		maxY = (startY + sizeY << 7) * 1683731305;
		soundEffectId = def.ambientSoundId * -1810376247 * -1477791127;
		radiusX = (def.soundDistance * -149494161 << 7) * -640130345;
		volumeRadius = Math.max(def.fadeDistance * 1823998801 - 1 << 7, 0) * -298949025;
		minDelay = def.minDelay * 1340982359 * -1617036425;
		maxDelay = def.maxDelay * 208237649 * 1888572873;
		backgroundSoundEffectIds = def.ambientSoundIds;
		if (def.transforms != null) {
			definition = def;
		} else {
			definition = null;
		}

		// Only areas with a background pool get an initial countdown, drawn uniformly from
		// minDelay up to but excluding maxDelay.
		if (backgroundSoundEffectIds != null) {
			delayRemaining = (minDelay * 2117553735 + (int) (Math.random() * (maxDelay * 1613026425 - minDelay * 2117553735))) * 915671379;
		}
		fromVolume = def.distanceCurve;
		toVolume = def.fadeInCurve;
		volumeRadiusTemp = def.fadeInDuration * -906719905 * -150808131;
		fadeCurve = def.fadeOutCurve;
		fadeDuration = def.fadeOutDuration * 171838821 * -108329755;
	}
}
