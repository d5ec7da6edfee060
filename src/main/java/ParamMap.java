/*
 * Turns a map of String keys and values into a URL query string and serves its UTF-8 bytes as
 * Content, while its type accessors all return null. buildQuery, buildQueryString and encodeParams
 * share one encoding. Each entry becomes key=value, with both parts URL-encoded as UTF-8, joined
 * by '&' and prefixed with '?'; an empty map gives an empty string. updateCamera separately sets
 * the client camera position and then its angles.
 */
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParamMap implements Content {

	/**
	 * Raw map read in its own iteration order and kept as passed in, not copied. A key or value
	 * that is not a String fails its cast with ClassCastException.
	 */
	final Map params;

	public static final int VERSION = 1;

	static EntryList cacheSource;

	/**
	 * The four byte accessors each call buildQuery with a code below 1009317051, so its check
	 * never throws from here.
	 */
	@Override
	public byte[] toBytes(int i) throws UnsupportedEncodingException {
		try {
			return buildQuery(this, -155499346).getBytes("UTF-8");
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "ur.at(" + ')');
		}
	}

	@Override
	public ContentType getEncodingType(byte b) {
		try {
			return null;
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "ur.ab(" + ')');
		}
	}

	/**
	 * Position is set before angles because, when the angle is not overridden, the angles are
	 * computed from the cameraX, lastMessageIndex and counter values the position part may just
	 * have written. A code of 2097712472 throws IllegalStateException in most branches, but in
	 * that branch it returns early after the position is set.
	 */
	static final void updateCamera(int code) {
		try {
			// Camera position
			if (!client.cameraPositionOverridden) {
				if (code == 2097712472) {
					throw new IllegalStateException();
				}

				// With no position override, the camera sits over the target tile at its ground
				// height minus CameraOffset.height.
				int tileX = PackedCoord.toWorldCoordChecked(CameraTarget.tileX * -312656337, -210015869);
				int tileY = PackedCoord.toWorldCoordChecked(-128565773 * Loader.cameraTargetY, -1715691221);
				WindowMode.smoothCamera(tileX,
						LocalPlayer.getTileHeight(GameEngine.activeDm, tileX, tileY, GameEngine.activeDm.plane * 1633830575, -983664452)
								- CameraOffset.height * 803893595,
						tileY, (byte) -7);
			} else if (null != client.cameraPosition) {
				if (code == 2097712472) {
					throw new IllegalStateException();
				}

				CameraState.cameraX = client.cameraPosition.getX(1365294516) * -1481278697;
				ChatLineQueue.lastMessageIndex = client.cameraPosition.getY((byte) 117) * -1113174255;

				// In absolute mode the override height is used as is; otherwise it is subtracted
				// from the ground height under the camera.
				if (client.cameraHeightAbsolute) {
					if (code == 2097712472) {
						throw new IllegalStateException();
					}

					AccessFlags.counter = client.cameraPosition.getHeight((byte) 52) * 1555522339;
				} else {
					AccessFlags.counter = (LocalPlayer.getTileHeight(GameEngine.activeDm, CameraState.cameraX * 2116644007,
							1327006193 * ChatLineQueue.lastMessageIndex, GameEngine.activeDm.plane * 1633830575, -983664452) - client.cameraPosition.getHeight((byte) 52))
							* 1555522339;
				}
				ValueTracker.advanceObject(client.cameraPosition, (byte) 29);
			}

			// Camera orientation
			if (!client.cameraAngleOverridden) {
				if (code == 2097712472) {
					return;
				}

				int tileX = PackedCoord.toWorldCoordChecked(TypeEightEffect.lookAtX * 1376394099, 1109629846);
				int tileY = PackedCoord.toWorldCoordChecked(716667841 * PlayerAppearance.instanceCount, 1498834208);
				int heightDelta = LocalPlayer.getTileHeight(GameEngine.activeDm, tileX, tileY, GameEngine.activeDm.plane * 1633830575, -983664452)
						- ConcurrentMidiTask.instanceCount * -854530909;
				int dx = tileX - CameraState.cameraX * 2116644007;
				int dy = heightDelta - AccessFlags.counter * -159980405;
				int dz = tileY - 1327006193 * ChatLineQueue.lastMessageIndex;
				// Radians are scaled by 325.949, about 2048 / (2 pi), and masked into 0..2047.
				// Pitch is atan2 of the height difference over the flat distance. For yaw, dx 0
				// with dz positive gives 0, while dx positive with dz 0 gives -511 after
				// truncation, which the mask turns into 1537.
				Clock.setCameraAngles((int) (Math.atan2(dy, (int) Math.sqrt(dx * dx + dz * dz)) * 325.9490051269531) & 0x7ff,
						(int) (Math.atan2(dx, dz) * -325.9490051269531) & 0x7ff, (short) 8200);
			} else {
				if (null != client.cameraPitch) {
					if (code == 2097712472) {
						throw new IllegalStateException();
					}

					ClientConstants.frameCounter = client.cameraPitch.getValue((byte) 54) * 874952807;
					// The 128..383 clamp applies to frameCounter times 2139939671, and the clamped
					// value is multiplied by 874952807 again before it is stored.
					ClientConstants.frameCounter = Math.min(Math.max(2139939671 * ClientConstants.frameCounter, 128), 383) * 874952807;
					ValueTracker.advanceObject(client.cameraPitch, (byte) 60);
				}

				if (client.cameraYawMove != null) {
					if (code == 2097712472) {
						throw new IllegalStateException();
					}

					// Yaw is masked to 0..2047 before the multiply, so 2050 becomes 2.
					BackgroundTask.counter = (client.cameraYawMove.getValue((byte) 40) & 0x7ff) * -132565193;
					ValueTracker.advanceObject(client.cameraYawMove, (byte) 19);
				}
			}
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "ur.if(" + ')');
		}
	}

	@Override
	public ContentType getContentType() {
		return null;
	}

	@Override
	public ContentType getKind() {
		return null;
	}

	/**
	 * Any code of 1009317051 or more throws IllegalStateException, wrapped by
	 * NodeFactory.wrapError, whether or not the map is empty. Entries a=1 and b="x y" give
	 * "?a=1&b=x+y", because URLEncoder writes a space as '+'.
	 */
	public static String buildQuery(ParamMap paramMap, int code) throws UnsupportedEncodingException {
		if (paramMap == null) {
			return paramMap.encodeParams(code);
		}

		try {
			StringBuilder builder = new StringBuilder();
			Iterator iterator = paramMap.params.entrySet().iterator();

			while (iterator.hasNext()) {
				if (code >= 1009317051) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry) iterator.next();
				String encodedKey = URLEncoder.encode((String) entry.getKey(), "UTF-8");
				String encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8");
				builder.append(encodedKey).append("=").append(encodedValue).append("&");
			}

			if (builder.length() == 0) {
				if (code >= 1009317051) {
					throw new IllegalStateException();
				}

				return "";
			}

			// Drop the trailing '&' and prefix with '?'
			builder.deleteCharAt(builder.length() - 1);
			builder.insert(0, "?");
			return builder.toString();
		} catch (RuntimeException exception) {
			throw NodeFactory.wrapError(exception, "ur.aa(" + ')');
		}
	}

	@Override
	public ContentType getMime() {
		return null;
	}

	public static int getCaretRow(TextEditor editor) {
		return -694618971 * editor.caretRow;
	}

	@Override
	public ContentType getFormat() {
		return null;
	}

	@Override
	public byte[] getRawBytes() throws UnsupportedEncodingException {
		return buildQuery(this, 89382323).getBytes("UTF-8");
	}

	@Override
	public byte[] getBytes() throws UnsupportedEncodingException {
		return buildQuery(this, 473783064).getBytes("UTF-8");
	}

	/**
	 * Same output as buildQuery, but with no code check and no wrapping of runtime errors.
	 */
	public String buildQueryString() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();

		for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
			String encodedKey = URLEncoder.encode((String) entry.getKey(), "UTF-8");
			String encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8");
			builder.append(encodedKey).append("=").append(encodedValue).append("&");
		}

		if (builder.length() == 0) {
			return "";
		}

		builder.deleteCharAt(builder.length() - 1);
		builder.insert(0, "?");
		return builder.toString();
	}

	public ParamMap(Map params) {
		this.params = params;
	}

	@Override
	public byte[] toByteArray() throws UnsupportedEncodingException {
		return buildQuery(this, -1902109547).getBytes("UTF-8");
	}

	/**
	 * Same encoding as buildQuery, with runtime errors wrapped. The outer catch sends every
	 * throwable, the checked UnsupportedEncodingException included, through rethrowUnchecked, so
	 * none of them needs a throws clause.
	 */
	public String encodeParams(int i) {
		try {
			try {
				StringBuilder builder = new StringBuilder();
				Iterator iterator = params.entrySet().iterator();

				while (iterator.hasNext()) {
					if (i >= 1009317051) {
						throw new IllegalStateException();
					}

					Map.Entry entry = (Map.Entry) iterator.next();
					String encodedKey = URLEncoder.encode((String) entry.getKey(), "UTF-8");
					String encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8");
					builder.append(encodedKey).append("=").append(encodedValue).append("&");
				}

				if (builder.length() == 0) {
					if (i >= 1009317051) {
						throw new IllegalStateException();
					}

					return "";
				}

				builder.deleteCharAt(builder.length() - 1);
				builder.insert(0, "?");
				return builder.toString();
			} catch (RuntimeException exception) {
				throw NodeFactory.wrapError(exception, "ur.aa(" + ')');
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// Rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
