/**
 * Keeps a value eased along a curve. The constructor picks a curve level and computes value at
 * counter zero with CacheDirectory.interpolate. The step methods then advance counter and
 * recompute value until counter reaches limit, after which value stays fixed. getValue only
 * returns the cached result, so a step must come first for it to change. Two static helpers share
 * none of this state: executeOpcode reads and writes the script stack and client view settings,
 * and loadDefinition is a cached table-definition loader.
 */
public abstract class ValueTracker {
	static final int MAX_LEVEL = 27;
	int limit = 0;
	/**
	 * Index into EasingCurve.curves, chosen once in the constructor.
	 */
	int level;
	double value = 0.0;
	int counter = 0;

	// Handles the viewport script opcodes; returns 2 when the opcode is not one of them.
	static int executeOpcode(int i, ClientScript connection, boolean flag, int check) {
		// Returns 1 for a handled opcode. When check is at most 773985433, the guarded branches
		// throw IllegalStateException, which the catch rethrows through NodeFactory.wrapError.
		try {
			// Adjusts UrlResource.counter and reads two consecutive stack slots, passing each
			// through ReflectionCache.powerOfTwo. A result of 0 or less falls back to 256.
			if (i == 6200) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= 1682499014;
				client.fovLow = (short) ReflectionCache.powerOfTwo(ScriptStacks.values[-154508597 * UrlResource.counter], -832400261);
				if (client.fovLow <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.fovLow = 256;
				}
				client.fovHigh = (short) ReflectionCache.powerOfTwo(ScriptStacks.values[1 + -154508597 * UrlResource.counter], -832400261);
				if (client.fovHigh <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.fovHigh = 256;
				}
				return 1;
			}
			// Same two-slot read stored directly into zoomLow and zoomHigh, with fallbacks of 256
			// and 320 for non-positive values.
			if (6201 == i) {
				UrlResource.counter -= 1682499014;
				client.zoomLow = (short) ScriptStacks.values[-154508597 * UrlResource.counter];
				if (client.zoomLow <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomLow = 256;
				}
				client.zoomHigh = (short) ScriptStacks.values[1 + -154508597 * UrlResource.counter];
				if (client.zoomHigh <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomHigh = 320;
				}
				return 1;
			}
			// Reads four slots as two min/max pairs. A non-positive min becomes 1, a non-positive
			// max becomes 32767, and a max below its min is raised to it. So slots 0 and 5 give
			// 1..5, while 10 and 4 give 10..10.
			if (6202 == i) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				UrlResource.counter -= -929969268;
				client.zoomLowMin = (short) ScriptStacks.values[-154508597 * UrlResource.counter];
				if (client.zoomLowMin <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomLowMin = 1;
				}
				client.zoomLowMax = (short) ScriptStacks.values[-154508597 * UrlResource.counter + 1];
				if (client.zoomLowMax <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomLowMax = 32767;
				} else if (client.zoomLowMax < client.zoomLowMin) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomLowMax = client.zoomLowMin;
				}
				client.zoomHighMin = (short) ScriptStacks.values[UrlResource.counter * -154508597 + 2];
				if (client.zoomHighMin <= 0) {
					client.zoomHighMin = 1;
				}
				client.zoomHighMax = (short) ScriptStacks.values[3 + -154508597 * UrlResource.counter];
				if (client.zoomHighMax <= 0) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomHighMax = 32767;
				} else if (client.zoomHighMax < client.zoomHighMin) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					client.zoomHighMax = client.zoomHighMin;
				}
				return 1;
			}
			// Each push adjusts the counter, then writes the slot just below its scaled position.
			// With a viewport widget, ViewportLayout.compute runs on the widget's size before
			// client.viewportWidth and viewportHeight are pushed; without one, -1 is pushed twice.
			if (i == 6203) {
				if (null != client.viewportWidget) {
					if (check <= 773985433) {
						throw new IllegalStateException();
					}
					ViewportLayout.compute(0, 0, -1444040365 * client.viewportWidget.width, client.viewportWidget.height * -171267385, false, -90027380);
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = client.viewportWidth * 1286483331;
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 991579481 * client.viewportHeight;
				} else {
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = -1;
					ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = -1;
				}
				return 1;
			}
			if (6204 == i) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = client.zoomLow;
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = client.zoomHigh;
				return 1;
			}
			// Pushes both fov values after FriendManager.logScale.
			if (6205 == i) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = FriendManager.logScale(client.fovLow, (byte) -88);
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = FriendManager.logScale(client.fovHigh, (byte) -67);
				return 1;
			}
			// Opcodes 6220 and 6221 each push a constant 0.
			if (i == 6220) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
				return 1;
			}
			if (i == 6221) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = 0;
				return 1;
			}
			if (6222 == i) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = Viewport.width * 1978602545;
				return 1;
			}
			if (i == 6223) {
				if (check <= 773985433) {
					throw new IllegalStateException();
				}
				ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = IntKeyedMap.instanceCount * 1662532201;
				return 1;
			}
			return 2;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vh.bd(").append(')').toString());
		}
	}

	/**
	 * Only a readThreshold in 0..MAX_LEVEL is kept; 30 or -1 are replaced by 0 before scaling.
	 * value then starts at the curve's result for counter 0.
	 */
	ValueTracker(int limit, int readThreshold) {
		this.limit = limit * -800587149;
		counter = 0;
		this.level = (readThreshold >= 0 && readThreshold <= MAX_LEVEL ? readThreshold : 0) * -1115655443;
		this.value = CacheDirectory.interpolate(323333331 * counter, -172657989 * this.limit,
				EasingCurve.curves[this.level * 2061351653], (byte) 35);
	}

	/**
	 * Returns the value from the constructor or the last step; it never steps.
	 */
	double getValue(int check) {
		try {
			return value;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vh.as(").append(')').toString());
		}
	}

	/**
	 * Static form of advance on obj, with the same skip when check is 1.
	 */
	public static void advanceObject(ValueTracker obj, byte check) {
		if (obj == null) {
			obj.advance(check);
		}
		try {
			if (obj.counter * 323333331 < -172657989 * obj.limit) {
				if (check == 1) {
					return;
				}
				obj.counter -= 974681253;
				int current = 323333331 * obj.counter;
				int max = -172657989 * obj.limit;
				int curveIndex = obj.level * 2061351653;
				obj.value = CacheDirectory.interpolate(current, max, EasingCurve.curves[curveIndex], (byte) 97);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("vh.av(").append(')').toString());
		}
	}

	/**
	 * Same step as advance, without the check argument.
	 */
	public void updateValue() {
		if (counter * 323333331 < -172657989 * limit) {
			counter -= 974681253;
			int current = 323333331 * counter;
			int max = -172657989 * limit;
			int curveIndex = level * 2061351653;
			value = CacheDirectory.interpolate(current, max, EasingCurve.curves[curveIndex], (byte) 103);
		}
	}

	/**
	 * Identical to updateValue; each call steps at most once.
	 */
	public void refreshValue() {
		if (counter * 323333331 < -172657989 * limit) {
			counter -= 974681253;
			int current = 323333331 * counter;
			int max = -172657989 * limit;
			int curveIndex = level * 2061351653;
			value = CacheDirectory.interpolate(current, max, EasingCurve.curves[curveIndex], (byte) 106);
		}
	}

	/**
	 * A cache hit returns the stored definition; on a miss the bytes come from
	 * VersionedTask.defaultHandler.getFile with 39 and the id.
	 */
	public static DbTableDefinition loadDefinition(int id, int check) {
		try {
			DbTableDefinition definition = (DbTableDefinition) DbTableDefinition.CACHE.get(id);
			if (definition != null) {
				if (check <= 488987328) {
					throw new IllegalStateException();
				}
				return definition;
			}
			byte[] data = VersionedTask.defaultHandler.getFile(39, id, 1866249462);
			definition = new DbTableDefinition();
			// Missing data still yields a definition that goes through finishLoad and is cached,
			// so later calls for that id return it without fetching again.
			if (null != data) {
				if (check <= 488987328) {
					throw new IllegalStateException();
				}
				definition.decodeAll(new ByteBuffer(data), -669181137);
			}

			definition.finishLoad(-2134226478);
			DefinitionCacheRegistry.put(DbTableDefinition.CACHE, definition, id);
			return definition;
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception,
					new StringBuilder().append("vh.at(").append(')').toString());
		}
	}

	/**
	 * While the scaled counter is below the scaled limit, steps it once and recomputes value from
	 * the curve. A check of 1 skips the step, and at the limit the call does nothing.
	 */
	public void advance(byte check) {
		try {
			if (counter * 323333331 < -172657989 * limit) {
				if (check == 1) {
					return;
				}
				counter -= 974681253;
				int current = 323333331 * counter;
				int max = -172657989 * limit;
				int curveIndex = level * 2061351653;
				value = CacheDirectory.interpolate(current, max, EasingCurve.curves[curveIndex], (byte) 97);
			}
		} catch (RuntimeException runtimeexception) {
			throw NodeFactory.wrapError(runtimeexception, new StringBuilder().append("vh.av(").append(')').toString());
		}
	}
}
