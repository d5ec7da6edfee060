/**
 * Evaluates a skeletal-animation curve (a AnimationCurve still holding its key nodes) at a time.
 * Each node is a key: its time, its value, the incoming tangent as time and value offsets, then
 * the outgoing one. Between two keys the curve is a cubic Bezier when the table's flag is set and
 * a cubic in the time since the first key otherwise; the segment's coefficients are cached in the
 * table and rebuilt only when the cursor moves to another key. Outside the keys the table's two
 * Descriptor modes apply.
 */
public class CurveEvaluator {

	static final float THIRD = 0.33333334F;
	/**
	 * This margin keeps the clamped control times inside the region where time stays monotone.
	 */
	static final float EPSILON = Math.ulp(1.0F);

	public static float computeValue(AnimationCurve table, int time, int guard) {
		return valueAt(table, (float) time);
	}

	static float valueAt(AnimationCurve table, float time) {
		CurveKeyframe[] nodes = table.nodes;
		if (nodes == null || nodes.length == 0) {
			return 0.0F;
		}
		CurveKeyframe first = nodes[0];
		CurveKeyframe last = nodes[nodes.length - 1];
		// Key times are stored encoded and decoded on each read.
		if (time < (float) (first.index * -1245693589)) {
			return table.defaultDesc == Descriptor.FIRST ? first.centerX : extrapolate(table, time, true);
		}
		if (time > (float) (last.index * -1245693589)) {
			return table.fallbackDesc == Descriptor.FIRST ? last.centerX : extrapolate(table, time, false);
		}
		// A negative position from locateIndex yields 0.
		int position = table.locateIndex(time);
		if (position < 0) {
			return 0.0F;
		}
		CurveKeyframe node = nodes[position];
		CurveKeyframe next = node.next;
		// An outgoing tangent of (0,0) holds the key's value; one of Float.MAX_VALUE steps to the
		// next key's value once the time is past this key.
		if (node.lowerY == 0.0F && node.upperY == 0.0F || next == null) {
			return node.centerX;
		}
		if (node.lowerY == Float.MAX_VALUE && node.upperY == Float.MAX_VALUE) {
			return (float) (node.index * -1245693589) != time ? next.centerX : node.centerX;
		}
		// Coefficients are rebuilt only while dirty is set. If the flag is not set after the
		// cursor moves, the previous segment's cubic stays in use.
		if (table.dirty) {
			buildSegment(table, node, next);
			table.dirty = false;
		}
		if (table.reverse) {
			return SpriteHelper.evaluateCurve(table, time, (byte) 0);
		}
		// Horner form of offsetY + scaleX dt + stepY dt^2 + lastValue dt^3.
		float dt = time - table.minKey;
		return table.offsetY + dt * (table.scaleX + dt * (table.stepY + dt * table.lastValue));
	}

	/**
	 * Bezier segments keep the time polynomial in stepX, maxKey, baseValue and offsetX (constant
	 * to cubic term, 0 at the start and 1 at the end) and the value polynomial in offsetY,
	 * scaleX, stepY and lastValue; minKey and scaleY hold the start and end times. The other
	 * segments keep only the value cubic in the time since minKey.
	 */
	static void buildSegment(AnimationCurve table, CurveKeyframe node, CurveKeyframe next) {
		float startTime = (float) (node.index * -1245693589);
		float startValue = node.centerX;
		// Control points sit a third of the tangent offset from each key. A tangent of (3, 6) at
		// key (10, 2) puts the first control point at (11, 4).
		float controlTime1 = startTime + THIRD * node.lowerY;
		float controlValue1 = startValue + THIRD * node.upperY;
		float endTime = (float) (next.index * -1245693589);
		float endValue = next.centerX;
		float controlTime2 = endTime - THIRD * next.lowerX;
		float controlValue2 = endValue - THIRD * next.upperX;
		if (table.reverse) {
			float span = endTime - startTime;
			// A zero-length segment returns early and keeps the previous coefficients.
			if (span == 0.0F) {
				return;
			}
			// Control times are rescaled so the segment runs from 0 to 1.
			float t1 = (controlTime1 - startTime) / span;
			float t2 = (controlTime2 - startTime) / span;
			// Control times at exactly 1/3 and 2/3 make time linear in the curve parameter.
			table.changed = t1 == THIRD && t2 == 0.6666667F;
			float original1 = t1;
			float original2 = t2;
			if (t1 < 0.0F) {
				t1 = 0.0F;
			}
			if (t2 > 1.0F) {
				t2 = 1.0F;
			}
			// Control times that would make time run backwards are pulled back to the edge of the
			// region where the time polynomial stays monotone.
			if (t1 > 1.0F || t2 < -1.0F) {
				float rest = 1.0F - t2;
				if (rest < 0.0F) {
					rest = 0.0F;
				}
				if ((t1 > 1.0F || rest > 1.0F) && 1.0F + t1 * (t1 - 2.0F + rest) + (rest - 2.0F) * rest + EPSILON > 0.0F) {
					if (EPSILON + t1 < 1.3333334F) {
						float b = t1 - 2.0F;
						float c = t1 - 1.0F;
						float root = (float) Math.sqrt(b * b - c * 4.0F * c);
						float upper = (-b + root) * 0.5F;
						if (rest + EPSILON > upper) {
							rest = upper - EPSILON;
						} else {
							float lower = 0.5F * (-b - root);
							if (rest < lower + EPSILON) {
								rest = lower + EPSILON;
							}
						}
					} else {
						t1 = 1.3333334F - EPSILON;
						rest = THIRD - EPSILON;
					}
				}
				t2 = 1.0F - rest;
			}
			if (t1 != original1 && original1 != 0.0F) {
				// When a control time was clamped, its value offset is scaled by the same ratio,
				// so the tangent's slope is kept.
				controlValue1 = startValue + (controlValue1 - startValue) * t1 / original1;
			}
			if (t2 != original2 && original2 != 1.0F) {
				controlValue2 = endValue - (endValue - controlValue2) * (1.0F - t2) / (1.0F - original2);
			}
			table.minKey = startTime;
			table.scaleY = endTime;
			// Power form from the control differences: cubic d2 - 2 d1 + d0, quadratic 3 (d1 -
			// d0), linear 3 d0, and a constant of 0.
			float d0 = t1;
			float d1 = t2 - t1;
			float d2 = 1.0F - t2;
			float dd = d1 - d0;
			table.offsetX = d2 - d1 - dd;
			table.baseValue = dd + dd + dd;
			table.maxKey = d0 + d0 + d0;
			table.stepX = 0.0F;
			float v0 = controlValue1 - startValue;
			float v1 = controlValue2 - controlValue1;
			float v2 = endValue - controlValue2;
			float vv = v1 - v0;
			table.lastValue = v2 - v1 - vv;
			table.stepY = vv + vv + vv;
			table.scaleX = v0 + v0 + v0;
			table.offsetY = startValue;
		} else {
			table.minKey = startTime;
			float span = endTime - startTime;
			float rise = endValue - startValue;
			float startSlope = 0.0F;
			float endSlope = 0.0F;
			// A zero-length tangent gives a slope of 0 instead of dividing by zero.
			if (controlTime1 - startTime != 0.0F) {
				startSlope = (controlValue1 - startValue) / (controlTime1 - startTime);
			}
			if (endTime - controlTime2 != 0.0F) {
				endSlope = (endValue - controlValue2) / (endTime - controlTime2);
			}
			float inverseSquare = 1.0F / (span * span);
			float startRise = span * startSlope;
			float endRise = span * endSlope;
			// Hermite cubic from the end slopes. For span 1, rise 1 and both slopes 0, the cubic
			// term is -2 and the quadratic term 3, giving 3 dt^2 - 2 dt^3.
			table.lastValue = inverseSquare * (startRise + endRise - rise - rise) / span;
			table.stepY = (rise + rise + rise - startRise - startRise - endRise) * inverseSquare;
			table.scaleX = startSlope;
			table.offsetY = startValue;
		}
	}

	/**
	 * Maps a time before the first key (before true) or after the last one into the key range,
	 * or continues linearly along the end key's tangent.
	 */
	static float extrapolate(AnimationCurve table, float time, boolean before) {
		CurveKeyframe[] nodes = table.nodes;
		CurveKeyframe first = nodes[0];
		CurveKeyframe last = nodes[nodes.length - 1];
		Descriptor mode = before ? table.defaultDesc : table.fallbackDesc;
		float startTime = (float) (first.index * -1245693589);
		float endTime = (float) (last.index * -1245693589);
		float span = endTime - startTime;
		if (span == 0.0F) {
			return first.centerX;
		}
		// Keys at 0 and 10 with time 25 give cycles 1.5, into 5 and count 2.
		float cycles = time > endTime ? (time - endTime) / span : (startTime - time) / span;
		float whole = (float) (int) cycles;
		float into = Math.abs(cycles - whole) * span;
		float count = Math.abs(whole + 1.0F);
		float half = count / 2.0F;
		// odd is set when count is odd. FIFTH mode then runs the keys backwards, so the curve
		// repeats back and forth.
		boolean odd = half - (float) (int) half != 0.0F;
		float mapped;
		if (before) {
			if (mode == Descriptor.SECOND) {
				float value = first.centerX;
				// Continues along the first key's incoming tangent. A zero time offset keeps the
				// key's value.
				if (first.lowerX != 0.0F) {
					value -= first.upperX * (startTime - time) / first.lowerX;
				}
				return value;
			}
			if (mode == Descriptor.FIFTH) {
				mapped = odd ? into + startTime : endTime - into;
			} else {
				mapped = endTime - into;
			}
		} else {
			if (mode == Descriptor.SECOND) {
				float value = last.centerX;
				if (last.lowerY != 0.0F) {
					value += last.upperY * (time - endTime) / last.lowerY;
				}
				return value;
			}
			if (mode == Descriptor.FIFTH) {
				mapped = odd ? endTime - into : into + startTime;
			} else {
				mapped = into + startTime;
			}
		}
		float value = valueAt(table, mapped);
		// FOURTH mode shifts each repeat by the total rise. A curve from 0 to 4 with count 2 adds
		// 8.
		if (mode == Descriptor.FOURTH) {
			float change = last.centerX - first.centerX;
			value = before ? value - count * change : value + count * change;
		}
		return value;
	}


	/**
	 * Queues a script run on the component (id, childIndex) while it still holds data dataId
	 * (RegionArchive op 2929): a request with the component as its source, args as its arguments
	 * and value as its op, run once the current script is done.
	 */
	static void dispatch(int id, int childIndex, int dataId, int value, Object[] args, byte guard) {
		Actor actor = Cache.sceneHolder.getChildAt(id, childIndex, (byte) 0);
		// Nothing is queued when the component is gone or now holds other data.
		if (actor == null || actor.dataId * -1748663651 != dataId) {
			return;
		}
		Request request = new Request();
		request.source = actor;
		request.arguments = args;
		// op is stored encoded.
		request.op = value * 1425344845;
		client.pendingRequests.push(request);
	}
}
