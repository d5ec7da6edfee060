/*
 * Static helpers that mix a SampleStream into an int buffer, open a URL in the system browser
 * (four methods with the same body), end an active session by queueing an actor's script
 * arguments, and read an actor's active flag. The mixer loops while the decoder still has samples
 * owed. It copies directly when the step is 256 and the position is a multiple of 256, and
 * resamples otherwise, choosing stereo or mono from AudioStream.stereo. In the loop it uses the
 * variants that take volume deltas; after the loop it finishes with the variants that don't.
 */
import java.awt.Desktop;
import java.net.URI;
import java.util.concurrent.ThreadPoolExecutor;

public class Movement {

	public static final int defaultSize = 33;
	public static final int codeSeven = 7;
	static boolean launched;
	static ThreadPoolExecutor executor;

	/**
	 * This always throws, so the class is used only through its static members.
	 */
	Movement() throws Throwable {
		throw new Error();
	}

	static boolean isActive(Actor actor, int guard) {
		try {
			return actor.active;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bn.ob(" + ')');
		}
	}

	/**
	 * The result is the output position reached: clampEnd when the stream reports its end,
	 * otherwise the position where mixing stopped.
	 */
	public static int decompress(SampleStream decoder, int[] output, int offset, int posIndex, int clampEnd, int channel) {
		int[] dest = output;
		int pos = offset;
		int endSample = posIndex;

		int copyLen;
		resampledTail:
		{
			while (decoder.remaining > 0) {
				// copyLen marks where this pass ends: pos plus the remaining samples, capped at
				// clampEnd; for example, pos 100, remaining 50 and clampEnd 120 give 120.
				copyLen = pos + decoder.remaining;
				if (copyLen > clampEnd) {
					copyLen = clampEnd;
				}

				// Adding pos turns remaining into an absolute end position, and subtracting the
				// new pos after mixing leaves the samples still owed; with pos 100 and remaining
				// 50, mixing up to 120 leaves 150 - 120 = 30.
				decoder.remaining += pos;
				// native step with an aligned position copies samples directly
				if (decoder.step == 256 && (decoder.position & 255) == 0) {
					if (AudioStream.stereo) {
						pos = SampleStream.mixStereoRamped(0, decoder.sound.shortData, dest, decoder.position, pos,
								decoder.leftVolume, decoder.rightVolume, decoder.leftVolumeDelta, decoder.rightVolumeDelta,
								0, copyLen, endSample, decoder);
					} else {
						pos = SampleStream.mixMonoRamped(decoder.sound.shortData, dest, decoder.position, pos,
								decoder.volume, decoder.volumeDelta, 0, copyLen, endSample, decoder);
					}
				} else if (AudioStream.stereo) {
					pos = SampleStream.resampleStereoRamped(0, 0, decoder.sound.shortData, dest, decoder.position,
							pos, decoder.leftVolume, decoder.rightVolume, decoder.leftVolumeDelta,
							decoder.rightVolumeDelta, 0, copyLen, endSample, decoder, decoder.step, channel);
				} else {
					pos = SampleStream.resampleMonoRamped(0, 0, decoder.sound.shortData, dest, decoder.position,
							pos, decoder.volume, decoder.volumeDelta, 0, copyLen, endSample, decoder, decoder.step,
							channel);
				}

				decoder.remaining -= pos;
				// A nonzero remainder means the pass stopped before its end, so that position is
				// returned without the end-of-stream check.
				if (decoder.remaining != 0) {
					return pos;
				}

				// When nothing is owed, reachedEnd decides: true ends the call at clampEnd, and
				// false sends control back to the loop test, which reads remaining again.
				if (SampleStream.reachedEnd(decoder)) {
					return clampEnd;
				}
			}

			// After the loop the same alignment test picks the finish; the labelled block is left
			// only for the resampling case.
			if (decoder.step != 256 || (decoder.position & 255) != 0) {
				break resampledTail;
			}

			if (AudioStream.stereo) {
				return SampleStream.mixStereo(0, decoder.sound.shortData, dest, decoder.position, pos,
						decoder.leftVolume, decoder.rightVolume, 0, clampEnd, endSample, decoder,
						ResourceLoader2.isReady(decoder.sound));
			}

			return SampleStream.mixMono(decoder.sound.shortData, dest, decoder.position, pos, decoder.volume, 0,
					clampEnd, endSample, decoder);
		}

		if (AudioStream.stereo) {
			return SampleStream.resampleStereo(0, 0, decoder.sound.shortData, dest, decoder.position, pos,
					decoder.leftVolume, decoder.rightVolume, 0, clampEnd, endSample, decoder, decoder.step, channel);
		} else {
			return SampleStream.resampleMono(0, 0, decoder.sound.shortData, dest, decoder.position, pos,
					decoder.volume, 0, clampEnd, endSample, decoder, decoder.step, channel);
		}
	}

	/**
	 * Does nothing when the desktop or its browse action is unsupported, and any error from
	 * parsing the URI or browsing is swallowed, so callers get no sign of failure.
	 */
	public static void openUrl(String url) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI(url));
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Behaves exactly like openUrl.
	 */
	public static void openLink(String url) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI(url));
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static int readShort(ByteBuffer buf) {
		if (buf == null) {
			return buf.readMediumAltThree();
		} else {
			buf.position -= 497631799;
			// combine the two bytes before the position into a signed value
			int value = (buf.buffer[buf.position * 607852354 - 1] & 0xa8a6e015) << 8;
			value += buf.buffer[-2 + buf.position * 140499425] - 1915391366 & 0x9b5933e;
			if (value > -1926445188) {
				value -= 65536;
			}
			return value;
		}
	}

	/**
	 * Behaves exactly like openUrl.
	 */
	public static void openPage(String url) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI(url));
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Does nothing unless a session is active. Otherwise it looks up an actor by two scaled
	 * indices and, when the actor and its script arguments both exist, queues a Request that
	 * carries them on the scene dispatcher.
	 */
	static void endSession(byte guard) {
		try {
			if (!client.sessionActive) {
				if (guard != 7) throw new IllegalStateException();
			} else {
				Actor actor = Cache.sceneHolder.getChildAt(VersionedTask.activeCount * 379518741,
						1640977507 * client.sessionSlot, (byte) -36);
				if (null != actor) {
					if (guard != 7) throw new IllegalStateException();
					if (actor.scriptArguments != null) {
						if (guard != 7) return;
						Request request = new Request();
						request.source = actor;
						request.arguments = actor.scriptArguments;
						Dispatcher.getScene(1733687356).enqueue(request);
					}
				}

				// The reset runs after the request is queued, so the session clears even when no
				// actor or no arguments were found, and the looked-up actor, which may be null, is
				// passed on to ActorUpdater.invalidate.
				client.sessionValue = -769150963;
				client.sessionActive = false;
				ActorUpdater.invalidate(actor, -2001723137);
				return;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "bn.ln(" + ')');
		}
	}

	/**
	 * Behaves exactly like openUrl.
	 */
	public static void openWebsite(String url) {
		if (Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				try {
					desktop.browse(new URI(url));
				} catch (Exception ignored) {
				}
			}
		}
	}
}
