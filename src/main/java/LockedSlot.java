import java.awt.datatransfer.Clipboard;

/**
 * A lock-guarded single-value container for {@link SoundSource} sources with
 * lazy resolution. Uses a {@link SoundHolder} to defer source-to-value
 * conversion until first access. Thread-safe with try/finally lock safety.
 */
public class LockedSlot extends Node {

	public static String label;

	static int counter;

	/** Internal {@link SoundHolder} holding the lazy source and resolved value. */
	SoundHolder holder;

	/**
	 * Constructs a new slot with a direct sound reference.
	 *
	 * @param sound The already-resolved {@link Sound} value.
	 */
	public LockedSlot(Sound sound) {
		// A slot built from a Sound is already resolved, so resolveValue never calls a source for
		// it.
		this.holder = new SoundHolder(null, sound);
	}

	/**
	 * Constructs a new slot with a lazy source.
	 * If the source is {@code null}, no holder is created.
	 *
	 * @param source The {@link SoundSource} to lazy-resolve, or {@code null}.
	 */
	LockedSlot(SoundSource source) {
		// A null source leaves holder null, which makes the slot empty. All getters then return
		// null.
		if (source == null) {
			return;
		}
		this.holder = new SoundHolder(source, null);
	}

	/**
	 * Returns {@code true} if this slot is empty (no holder).
	 */
	public boolean isEmpty() {
		return holder == null;
	}

	/**
	 * Returns {@code true} if the holder is {@code null}.
	 *
	 * @param guard Magic guard value (-1994394270).
	 * @return {@code true} if null, {@code false} otherwise.
	 */
	public boolean checkEmpty(int guard) {
		try {
			boolean result;
			if (holder == null) {
				if (guard != -1994394270) {
					throw new IllegalStateException();
				}
				result = true;
			} else {
				result = false;
			}
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.ab(" + ')');
		}
	}

	/**
	 * Attempts to acquire the lock and resolve the value without blocking.
	 *
	 * @param guard Must be greater than {@code -154508597}.
	 * @return The resolved {@link Sound}, or {@code null} if not acquired.
	 */
	public Sound tryGetValue(int guard) {
		try {
			if (null != holder) {
				if (guard <= -154508597) {
					throw new IllegalStateException();
				}

				// tryLock does not wait. If another thread holds the lock, the method returns null
				// even though a value may exist.
				if (holder.lock.tryLock()) {
					if (guard <= -154508597) {
						throw new IllegalStateException();
					}

					try {
						// The unlock in finally runs even when resolution throws, so the lock is
						// never left held.
						return resolveValue(1446277706);
					} finally {
						holder.lock.unlock();
					}
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.at(" + ')');
		}
	}

	/**
	 * Acquires the lock and resolves the value (blocking).
	 *
	 * @param guard Must be {@code 20232852}.
	 * @return The resolved {@link Sound}.
	 */
	public Sound getLocked(int guard) {
		try {
			if (holder != null) {
				if (guard != 20232852) {
					throw new IllegalStateException();
				}

				holder.lock.lock();
				try {
					return resolveValue(287123368);
				} finally {
					holder.lock.unlock();
				}
			}

			return null;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.ag(" + ')');
		}
	}

	/**
	 * Resolves the lazy source to a {@link Sound} value.
	 *
	 * @param guard Must not be {@code 884536186}.
	 * @return The resolved {@link Sound}.
	 */
	Sound resolveValue(int guard) {
		try {
			// Resolution happens once. Clearing source afterwards drops the reference, and later
			// calls return the stored value. Callers in this class hold holder.lock so that create
			// runs only once.
			if (null == holder.value) {
				if (guard == 884536186) {
					throw new IllegalStateException();
				}
				holder.value = holder.source.create(null);
				holder.source = null;
			}

			return holder.value;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.aj(" + ')');
		}
	}

	/**
	 * Returns {@code true} if the slot is vacant (no holder).
	 */
	public boolean isVacant() {
		return holder == null;
	}

	/**
	 * Returns {@code true} if the holder is {@code null}.
	 */
	public boolean isNull() {
		return holder == null;
	}

	/**
	 * Attempts to acquire the lock and resolve the value without blocking.
	 *
	 * @return The resolved {@link Sound}, or {@code null}.
	 */
	public Sound tryGetFirst() {
		if (null != holder && holder.lock.tryLock()) {
			try {
				return resolveValue(-1116074133);
			} finally {
				holder.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Attempts to acquire the lock and resolve the value without blocking.
	 *
	 * @return The resolved {@link Sound}, or {@code null}.
	 */
	public Sound tryGetCached() {
		if (null != holder && holder.lock.tryLock()) {
			try {
				return resolveValue(998148995);
			} finally {
				holder.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Attempts to acquire the lock and resolve the value without blocking.
	 *
	 * @return The resolved {@link Sound}, or {@code null}.
	 */
	public Sound tryGetAny() {
		if (null != holder && holder.lock.tryLock()) {
			try {
				return resolveValue(1653995618);
			} finally {
				holder.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Acquires the lock and resolves the value (blocking).
	 *
	 * @return The resolved {@link Sound}, or {@code null} without a holder.
	 */
	public Sound getValueLocked() {
		if (holder != null) {
			holder.lock.lock();
			try {
				return resolveValue(89676338);
			} finally {
				holder.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Retrieves the clipboard from the engine's clipboard source.
	 *
	 * @param guard Unused guard value.
	 * @return The {@link Clipboard} instance.
	 */
	public static Clipboard getClipboard(int guard) {
		try {
			return GameEngine.mainClient.getClipboard(-1115698748);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.pg(" + ')');
		}
	}

	/**
	 * Converts the character sequence to an int via {@link TextUtil}.
	 *
	 * @param sequence The characters to convert.
	 * @param from     Passed on to the conversion.
	 * @param to       Unused.
	 * @return The converted value.
	 */
	public static int indexOfSequence(CharSequence sequence, int from, int to) {
		try {
			return TextUtil.parseInt(sequence, from, true, -798300750);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.aj(" + ')');
		}
	}

	/**
	 * Returns the node linked from the given one.
	 *
	 * @param task The {@link ChainNode} to query (must not be {@code null}).
	 */
	public static ChainNode getTargetField(ChainNode task) {
		if (task == null) {
			task.getNext();
		}
		return task.next;
	}

	/**
	 * Resolves the lazy source (same as {@link #resolveValue(int)}).
	 *
	 * @return The resolved {@link Sound}.
	 */
	Sound resolveLazy() {
		// Unlike the locked getters, this path takes no lock, so concurrent callers may each call
		// create.
		if (null == holder.value) {
			holder.value = holder.source.create(null);
			holder.source = null;
		}

		return holder.value;
	}

	/**
	 * Resolves the lazy source (alternate entry point).
	 *
	 * @return The resolved {@link Sound}.
	 */
	Sound resolveLazyAlt() {
		if (null == holder.value) {
			holder.value = holder.source.create(null);
			holder.source = null;
		}

		return holder.value;
	}

	/**
	 * Creates the global cache instance.
	 */
	static void initCache(int guard) {
		try {
			// Every call replaces the shared cache with a new empty one of size 32, discarding
			// earlier entries.
			Caches.shared = new SizedCache(32);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.ae(" + ')');
		}
	}

	/**
	 * Acquires the lock and resolves the value (blocking).
	 * Same as {@link #getLocked(int)} without the guard check.
	 *
	 * @return The resolved {@link Sound}.
	 */
	public Sound getLockedAlt() {
		if (holder != null) {
			holder.lock.lock();
			try {
				return resolveValue(-1604728923);
			} finally {
				holder.lock.unlock();
			}
		}

		return null;
	}

	/**
	 * Converts four Bézier control points into cubic polynomial coefficients,
	 * written to {@code coeffs}.
	 *
	 * @param v0 Control point 0.
	 * @param v1 Control point 1.
	 * @param v2 Control point 2.
	 * @param v3 Control point 3.
	 * @param coeffs The {@link CubicCurve} to receive the computed coefficients.
	 */
	static void computeSplineCoeffs(float v0, float v1, float v2, float v3, CubicCurve coeffs, int guard) {
		try {
			// The coefficients give the polynomial in power form for t from 0 to 1, with constant
			// = v0, linear = 3(v1 - v0), quadratic = 3(v2 - 2v1 + v0) and cubic = v3 - 3v2 + 3v1 -
			// v0. For control points 0, 1, 2, 3 this gives cubic 0, quadratic 0, linear 3 and
			// constant 0.
			float d1 = v1 - v0;
			float d2 = v2 - v1;
			float d3 = v3 - v2;
			float d4 = d2 - d1;

			coeffs.cubic = d3 - d2 - d4;
			coeffs.quadratic = d4 + d4 + d4;
			coeffs.linear = d1 + d1 + d1;
			coeffs.constant = v0;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.af(" + ')');
		}
	}

	/**
	 * Resolves the {@link SoundSource} to a {@link Sound}.
	 * If not yet resolved, calls the source's create method and clears the
	 * source reference.
	 *
	 * @return The resolved {@link Sound}.
	 */
	public static Sound resolveFrom(LockedSlot source) {
		// No lock is taken, and a holder-less slot throws NullPointerException here.
		if (null == source.holder.value) {
			source.holder.value = source.holder.source.create(null);
			source.holder.source = null;
		}

		return source.holder.value;
	}

	/**
	 * Returns whether the primary state matches the expected value.
	 *
	 * @param value Expected state value.
	 * @param flag  Must be {@code 92635524}.
	 */
	public static boolean isPrimaryState(int value, int flag) {
		try {
			boolean result;
			if (398754503 * GameState.current.id == value) {
				if (flag != 92635524) {
					throw new IllegalStateException();
				}
				result = true;
			} else {
				result = false;
			}
			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.ah(" + ')');
		}
	}

	/**
	 * Zero-arg constructor with null holder.
	 */
	public LockedSlot() {
		this.holder = null;
	}

	/**
	 * Builds the object model for the given object at the tile, queues the tile
	 * change, and stores the model, its timing, position, averaged corner height
	 * and bounds in the provided {@link PlayerEntity}.
	 */
	static void merge(int plane, int baseX, int baseY, int type, int rotation, int objectId, int locId,
			int x, int y, int minX, int minY, int maxX, int maxY, PlayerEntity listener, int guard) {
		try {
			ObjectType locType = ObjectTypes.get(locId, (byte) 1);

			int width;
			int height;
			// Rotations 1 and 3 swap the footprint, so width takes sizeY and height takes sizeX.
			// Every other rotation keeps sizeX by sizeY.
			if (1 != rotation) {
				if (guard == -154508597) {
					throw new IllegalStateException();
				}

				if (3 != rotation) {
					width = 1197286811 * locType.sizeX;
					height = 322030947 * locType.sizeY;
				} else {
					if (guard == -154508597) {
						throw new IllegalStateException();
					}

					width = locType.sizeY * 322030947;
					height = 1197286811 * locType.sizeX;
				}
			} else {
				width = locType.sizeY * 322030947;
				height = 1197286811 * locType.sizeX;
			}

			// x0 and x1 straddle the footprint centre. For width 3 they are baseX+1 and baseX+2,
			// and for width 2 both are baseX+1.
			int x0 = baseX + (width >> 1);
			int x1 = (width + 1 >> 1) + baseX;
			int y0 = baseY + (height >> 1);
			int y1 = baseY + (height + 1 >> 1);

			int[][] heights = GameEngine.activeDm.tileHeights[plane];
			// The model height is the integer mean of the four corner heights, computed by
			// shifting right by 2.
			int averageHeight = heights[x1][y1] + heights[x0][y1] + heights[x1][y0] + heights[x0][y0] >> 2;

			// Scene coordinates are the tile position times 128 plus half the footprint times 128.
			// For baseX 10 and width 2 this is 1280 + 128 = 1408.
			Model2 model = locType.getModel(type, rotation, heights, (baseX << 7) + (width << 6), averageHeight,
					(baseY << 7) + (height << 6), -558852235);
			if (model != null) {
				if (guard == -154508597) {
					throw new IllegalStateException();
				}

				WorldEntity.placeObject(GameEngine.activeDm, plane, baseX, baseY, objectId, -1, 0, 0, 31, null, 1 + x, 1 + y,
						79065594);

				listener.animationStart = -74385415 * (client.cycle * -1149647067 + x);
				listener.animationEnd = 473739269 * (y + client.cycle * -1149647067);
				listener.model = model;
				listener.modelX = baseX * 309553536 + width * -1992706880;
				listener.modelY = 379333248 * baseY + height * -1957817024;
				listener.modelHeight = averageHeight * -1310697155;

				// Reversed bounds are swapped so that min is never greater than max. A reversed Y
				// range with the special guard instead returns and leaves the bounds unset.
				if (minX > maxX) {
					if (guard == -154508597) {
						throw new IllegalStateException();
					}

					int swap = minX;
					minX = maxX;
					maxX = swap;
				}

				if (minY > maxY) {
					if (guard == -154508597) {
						return;
					}

					int swap = minY;
					minY = maxY;
					maxY = swap;
				}

				listener.minX = (minX + baseX) * 1730170895;
				listener.maxX = -2136664785 * (maxX + baseX);
				listener.minY = 586834915 * (baseY + minY);
				listener.maxY = -1867919949 * (maxY + baseY);
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ey.kg(" + ')');
		}
	}
}
