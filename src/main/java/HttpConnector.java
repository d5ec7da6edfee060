/*
 * Opens URL connections for UrlResource requests and hands each one to the inherited
 * processConnection. A request is marked with an error status when its protocol is neither http
 * nor https, or when opening or processing throws an IOException. For https, the connection is
 * cast to HttpsURLConnection. Unless useDefaultSsl is set, it is also given a shared
 * ClientSocketFactory that is created on first use. Every opener here passes its connection
 * through configureConnection before returning it. The class also holds standalone static helpers:
 * draining a deque, searching client entry ids, loading cached definitions, copying a key buffer
 * and copying or wrapping byte arrays.
 */
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * URL requester extending {@link UrlRequester}. Opens HTTP or HTTPS
 * connections for {@link UrlResource}s and records an error status on failure.
 */
public class HttpConnector extends UrlRequester {

	/** Whether the default SSL socket factory is kept for HTTPS connections. */
	final boolean useDefaultSsl;

	static final int MAX_RETRIES = 6;

	static final int STATUS_CODE_LIMIT = 78;

	/**
	 * The int goes straight to the UrlRequester constructor, and useDefaultSsl decides whether
	 * HTTPS connections keep the platform socket factory.
	 */
	public HttpConnector(boolean useDefaultSsl, int i) {
		super(i);
		this.useDefaultSsl = useDefaultSsl;
	}

	/**
	 * Opens an HTTPS connection for the request's URL, installing the client
	 * socket factory unless the default one is kept.
	 *
	 * @param connector The {@link HttpConnector} instance.
	 * @param request The request containing the URL.
	 * @return The configured connection.
	 * @throws IOException on I/O errors.
	 */
	public static URLConnection openConnection(HttpConnector connector, UrlResource request) throws IOException {
		if (connector == null) {
			connector.openBasicConnection(request);
		}

		// The cast requires an https URL, because other protocols return a connection that is not
		// an HttpsURLConnection and the cast throws ClassCastException.
		HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
		if (!connector.useDefaultSsl) {
			// The shared factory is built on the first connection that needs it and is then reused
			// by every later connection and connector.
			if (ClientSocketFactory.instance == null) {
				ClientSocketFactory.instance = new ClientSocketFactory();
			}
			connection.setSSLSocketFactory(ClientSocketFactory.instance);
		}
		connector.configureConnection(connection, -340478963);
		return connection;
	}

	/**
	 * Opens a connection for the request's protocol and processes it, recording
	 * an error status for unsupported protocols or I/O errors.
	 *
	 * @see #requestOnce(UrlResource)
	 * @param request The request to perform.
	 */
	@Override
	void performRequest(UrlResource request, int guard) throws IOException {
		// The outer try sends any RuntimeException from the body, including the guard
		// IllegalStateExceptions, through NodeFactory.wrapError with a short tag.
		try {
			URLConnection connection = null;
			try {
				// The protocol picks the opener: http goes to openForProtocol and https to
				// openConnectionChecked, while any other protocol marks the request failed without
				// opening anything.
				String protocol = request.url.getProtocol();
				if (protocol.equals("http")) {
					// With a guard other than the expected constant, an http request returns at
					// once, with nothing opened and no status set.
					if (guard != -2003495708) {
						return;
					}
					connection = openForProtocol(this, request, 1523536342);
				} else if (protocol.equals("https")) {
					if (guard != -2003495708) {
						throw new IllegalStateException();
					}
					connection = openConnectionChecked(request, 402611853);
				} else {
					// The failure status is UrlResource.errorStatus times a fixed multiplier, the
					// same expression used in the catch block below and in requestOnce.
					request.status = -1150554005 * UrlResource.errorStatus;
					return;
				}

				// Only IOExceptions from opening or processing become the error status; a
				// RuntimeException escapes to the outer wrapper instead.
				processConnection(connection, request, 16711935);
			} catch (IOException e) {
				request.status = -1150554005 * UrlResource.errorStatus;
			} finally {
				// HttpsURLConnection extends HttpURLConnection, so both http and https connections
				// are disconnected here, whether processing returned normally or threw.
				if (null != connection && connection instanceof HttpURLConnection) {
					if (guard != -2003495708) {
						throw new IllegalStateException();
					}
					((HttpURLConnection) connection).disconnect();
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.ab(" + ')');
		}
	}

	/**
	 * Removes every node from the queue.
	 *
	 * @param queue The queue to drain.
	 */
	public static void drainQueue(LinkedDeque queue) {
		// The deque is circular around a sentinel and is empty when the sentinel links back to
		// itself. Each pass unlinks the current first node, so the loop ends only if unlink moves
		// sentinel.next forward.
		while (queue.sentinel.next != queue.sentinel) {
			queue.sentinel.next.unlink();
		}
	}

	/**
	 * Same steps as the static openConnection and openSslConnection; only the value passed to
	 * configureConnection differs.
	 */
	URLConnection openHttpsConnection(UrlResource request) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
		if (!useDefaultSsl) {
			if (ClientSocketFactory.instance == null) {
				ClientSocketFactory.instance = new ClientSocketFactory();
			}
			connection.setSSLSocketFactory(ClientSocketFactory.instance);
		}
		configureConnection(connection, 296161341);
		return connection;
	}

	/**
	 * performRequest and requestOnce use this opener for https URLs; when a custom factory is
	 * needed and the guard is at or below the constant, it throws before the factory is set.
	 */
	URLConnection openConnectionChecked(UrlResource request, int guard) throws IOException {
		try {
			HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
			if (!useDefaultSsl) {
				if (guard <= -2093945051) {
					throw new IllegalStateException();
				}
				if (ClientSocketFactory.instance == null) {
					ClientSocketFactory.instance = new ClientSocketFactory();
				}
				connection.setSSLSocketFactory(ClientSocketFactory.instance);
			}
			configureConnection(connection, 613793787);
			return connection;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.an(" + ')');
		}
	}

	/**
	 * Opens and configures a connection with no cast and no SSL setup, so it accepts any protocol
	 * the URL supports.
	 */
	URLConnection openPlainConnection(UrlResource request) throws IOException {
		URLConnection connection = request.url.openConnection();
		configureConnection(connection, 313395036);
		return connection;
	}

	URLConnection openUnsecured(UrlResource request) throws IOException {
		URLConnection connection = request.url.openConnection();
		configureConnection(connection, 358097998);
		return connection;
	}

	/**
	 * Opens and configures a connection with no protocol check and no SSL setup; performRequest
	 * and requestOnce use it for http URLs.
	 */
	public static URLConnection openForProtocol(HttpConnector connector, UrlResource request, int guard)
			throws IOException {
		if (connector == null) {
			connector.openConnectionSafe(request, guard);
		}

		try {
			URLConnection connection = request.url.openConnection();
			connector.configureConnection(connection, -2097371261);
			return connection;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.ax(" + ')');
		}
	}

	/**
	 * Stores the component and flags as the target's default underlay and overlay, replacing any
	 * earlier values.
	 */
	public static void assignFields(WorldViewManager target, MinimapClickMode component, AccessFlags flags) {
		if (target == null) {
			target.applyDefaults(component, flags, (byte) 0);
		}
		target.defaultUnderlay = component;
		target.defaultOverlay = flags;
	}

	URLConnection openRawConnection(UrlResource request) throws IOException {
		URLConnection connection = request.url.openConnection();
		configureConnection(connection, -1377346594);
		return connection;
	}

	URLConnection openSslConnection(UrlResource request) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
		if (!useDefaultSsl) {
			if (ClientSocketFactory.instance == null) {
				ClientSocketFactory.instance = new ClientSocketFactory();
			}
			connection.setSSLSocketFactory(ClientSocketFactory.instance);
		}
		configureConnection(connection, -1339906494);
		return connection;
	}

	@Override
	void requestOnce(UrlResource request) throws IOException {
		URLConnection connection = null;
		try {
			String protocol = request.url.getProtocol();
			if (protocol.equals("http")) {
				connection = openForProtocol(this, request, 891082457);
			} else if (protocol.equals("https")) {
				connection = openConnectionChecked(request, -1370145343);
			} else {
				request.status = -1150554005 * UrlResource.errorStatus;
				return;
			}

			processConnection(connection, request, 16711935);
		} catch (IOException e) {
			request.status = -1150554005 * UrlResource.errorStatus;
		} finally {
			if (null != connection && connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	/**
	 * Scans client.entryIds linearly up to the scaled entryCount and returns true on the first
	 * equal id; a count of zero or less returns false without reading the array.
	 */
	static boolean isInArray(int value, int guard) {
		try {
			for (int index = 0; index < client.entryCount * 25227435; index++) {
				if (client.entryIds[index] == value) {
					if (guard <= -934716461) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.nj(" + ')');
		}
	}

	/**
	 * Cache keys are id << 16, so id 3 uses key 196608. On a miss, the decimal id string is looked
	 * up in the archive; -1 means no group and returns null. Null data or data of at most one byte
	 * also returns null. A decoded definition is cached under the same key, while a null decode is
	 * not cached, so the next call repeats the load.
	 */
	static Definition loadCachedDefinition(int id, int unused, int guard) {
		try {
			Definition cached = (Definition) Definition.cache.get(id << 16);
			if (null != cached) {
				if (guard >= 684584182) {
					throw new IllegalStateException();
				}
				return cached;
			} else {
				String key = String.valueOf(id);
				int slot = Archives.definitionArchive.getGroupId(key, -768569011);
				if (slot == -1) {
					return null;
				} else {
					byte[] data = AbstractArchive.getFile(Archives.definitionArchive, slot, -468291354);
					if (data != null) {
						if (guard >= 684584182) {
							throw new IllegalStateException();
						}

						if (data.length <= 1) {
							if (guard >= 684584182) {
								throw new IllegalStateException();
							}
							return null;
						}

						Definition loaded = DefinitionDecoder.decode(data, 1706000418);
						if (loaded != null) {
							if (guard >= 684584182) {
								throw new IllegalStateException();
							}
							DefinitionCacheRegistry.put(Definition.cache, loaded, id << 16);
							return loaded;
						}
					}
					return null;
				}
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.ag(" + ')');
		}
	}

	/**
	 * Starts at -1. If targetId is the selected id, the view's scaled id is used; if nothing is
	 * selected (-1), the state's scaled worldViewId is used. Otherwise the active level's entity
	 * is fetched, and only when its owner id equals its own worldViewId is a value chosen: its
	 * getId for targetId -1, else the state's worldViewId. If they differ, -1 is returned.
	 */
	static int resolveIndex(int targetId, WorldEntity state, ViewEntry view, byte flag) {
		try {
			int result = -1;
			if (2110948989 * client.selectedId == targetId) {
				if (flag <= 64) {
					throw new IllegalStateException();
				}
				result = 1633830575 * view.id;
			} else if (2110948989 * client.selectedId == -1) {
				result = state.worldViewId * 251123639;
			} else {
				WorldEntity other = WorldViewManager.getLevelAtStatic(client.worldViews, client.activeIndex, -585865096);
				if (other.owner.id * 1633830575 == other.worldViewId * 251123639) {
					if (flag <= 64) {
						throw new IllegalStateException();
					}

					if (-1 == targetId) {
						if (flag <= 64) {
							throw new IllegalStateException();
						}

						result = other.getId(-1306145494);
					} else {
						result = state.worldViewId * 251123639;
					}
				}
			}

			return result;
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.my(" + ')');
		}
	}

	/**
	 * The 24-byte buffer is allocated once, and each call copies exactly 24 bytes from src
	 * starting at offset over the whole buffer.
	 */
	static void copyKeyBuffer(byte[] src, int offset, byte guard) {
		try {
			if (null == client.keyBuffer) {
				if (guard != 60) {
					throw new IllegalStateException();
				}
				client.keyBuffer = new byte[24];
			}
			ArrayUtil.copy(src, offset, client.keyBuffer, 0, 24);
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.pp(" + ')');
		}
	}

	/**
	 * Arrays longer than 136 bytes are wrapped: 137 bytes gives a DirectByteWrapper, while 136
	 * bytes gives a fresh copy when copy is true or the same array when it is false. Null input
	 * returns null.
	 */
	public static Object copyOrWrap(byte[] bs, boolean copy, byte guard) {
		try {
			if (bs == null) {
				if (guard <= 3) {
					throw new IllegalStateException();
				}
				return null;
			} else if (bs.length > 136) {
				if (guard <= 3) {
					throw new IllegalStateException();
				}
				ByteWrapper wrapper = new DirectByteWrapper();
				wrapper.set(bs, (byte) 0);
				return wrapper;
			} else if (copy) {
				if (guard <= 3) {
					throw new IllegalStateException();
				}
				int length = bs.length;
				byte[] dup = new byte[length];
				System.arraycopy(bs, 0, dup, 0, length);
				return dup;
			} else {
				return bs;
			}
		} catch (RuntimeException e) {
			throw NodeFactory.wrapError(e, "ex.ab(" + ')');
		}
	}

	/**
	 * Same as openConnectionChecked, but any Throwable, including IOException, is rethrown
	 * unchecked, so the method declares no throws clause.
	 */
	URLConnection openConnectionSafe(UrlResource request, int guard) {
		try {
			try {
				HttpsURLConnection connection = (HttpsURLConnection) request.url.openConnection();
				if (!useDefaultSsl) {
					if (guard <= -2093945051) {
						throw new IllegalStateException();
					}
					if (ClientSocketFactory.instance == null) {
						ClientSocketFactory.instance = new ClientSocketFactory();
					}
					connection.setSSLSocketFactory(ClientSocketFactory.instance);
				}
				configureConnection(connection, 613793787);
				return connection;
			} catch (RuntimeException e) {
				throw NodeFactory.wrapError(e, "ex.an(" + ')');
			}
		} catch (Throwable failure) {
			throw rethrowUnchecked(failure);
		}
	}

	URLConnection openBasicConnection(UrlResource request) {
		try {
			URLConnection connection = request.url.openConnection();
			configureConnection(connection, 358097998);
			return connection;
		} catch (Throwable failure) {
			throw rethrowUnchecked(failure);
		}
	}

	/**
	 * The cast to T is erased, so the original exception is thrown unchanged without being
	 * declared; the RuntimeException return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
