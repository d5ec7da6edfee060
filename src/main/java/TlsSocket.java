/*
 * Wraps an already connected plain socket in a client-side TLS layer run by Bouncy Castle's
 * TlsClientProtocol, and presents it through the SSLSocket API. getInputStream, getOutputStream
 * and getSession all go through startHandshake, which does the work once under the socket's lock.
 * It builds the protocol over the plain socket's streams, stamps the session's creation time and
 * notifies the listeners. Timeouts, addresses and closed or connected state come straight from the
 * wrapped socket. The inner Session reads the outer fields: host and port for the peer, protocol
 * for validity and peerCertificates for the chain.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.crypto.tls.TlsClientProtocol;

/**
 * A client TLS socket layered over a connected plain socket and run by the Bouncy Castle TLS
 * protocol with a SinkTlsClient; host is the name sent to the server and checked against its
 * certificate (HostAuthentication). The handshake runs on the first use of the streams or on
 * startHandshake.
 */
class TlsSocket extends SSLSocket {

	final String host;
	final int port;
	final Socket socket;
	final boolean autoClose;
	final SecureRandom random;
	final List<HandshakeCompletedListener> listeners = new ArrayList<>();
	/** The server's chain, set by HostAuthentication once it has been checked. */
	volatile X509Certificate[] peerCertificates;
	TlsClientProtocol protocol;
	String[] enabledSuites;
	String[] enabledProtocols = {"TLSv1.2"};
	boolean clientMode = true;
	boolean sessionCreation = true;
	final Session session = new Session();

	TlsSocket(String host, int port, Socket socket, boolean autoClose, SecureRandom random) {
		this.host = host;
		this.port = port;
		this.socket = socket;
		this.autoClose = autoClose;
		this.random = random;
		// getSupportedCipherSuites builds a SinkTlsClient with no socket just to read its suite
		// list, so the enabled list starts as every supported suite.
		this.enabledSuites = getSupportedCipherSuites();
	}

	@Override
	public synchronized void startHandshake() throws IOException {
		// protocol is set only after connect returns. A non-null value therefore means a finished
		// handshake, and a connect that throws leaves it null, so a later call starts over.
		if (protocol != null) {
			return;
		}
		// This is checked only before the first handshake, so disabling creation later leaves an
		// established connection working.
		if (!sessionCreation) {
			throw new SocketException("session creation is disabled");
		}
		TlsClientProtocol tls = new TlsClientProtocol(socket.getInputStream(), socket.getOutputStream(), random);
		// connect blocks on the plain socket's streams until the handshake is done or fails. The
		// client is given this socket.
		tls.connect(new SinkTlsClient(this));
		protocol = tls;
		// The creation time is stamped again here, so getCreationTime reports the end of the
		// handshake rather than the construction.
		session.created = System.currentTimeMillis();
		HandshakeCompletedEvent event = new HandshakeCompletedEvent(this, session);
		// Listeners run on the handshaking thread with the lock held. Because the handshake runs
		// only once, a listener added after it is never called.
		for (HandshakeCompletedListener listener : listeners) {
			listener.handshakeCompleted(event);
		}
	}

	@Override
	public InputStream getInputStream() throws IOException {
		startHandshake();
		// protocol is non-null here, since startHandshake either set it or threw.
		return protocol.getInputStream();
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		startHandshake();
		return protocol.getOutputStream();
	}

	@Override
	public synchronized void close() throws IOException {
		// The TLS layer closes first, while the plain socket below it is still open.
		if (protocol != null) {
			protocol.close();
		}
		// The plain socket is also closed when no TLS layer was ever built, even without
		// autoClose.
		if (autoClose || protocol == null) {
			socket.close();
		}
	}

	/** Sends what has been written so far; an I/O failure is thrown unchecked. */
	void flush() {
		try {
			// getOutputStream starts the handshake if it has not run, so a flush can trigger it.
			getOutputStream().flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Fails when the socket has been closed. */
	void validate() {
		if (isClosed()) {
			throw new IllegalStateException("socket closed");
		}
	}

	@Override
	public boolean isClosed() {
		return socket.isClosed();
	}

	@Override
	public boolean isConnected() {
		return socket.isConnected();
	}

	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException {
		// The wrapped socket is connected before construction, so any connect is refused.
		throw new SocketException("already connected");
	}

	@Override
	public InetAddress getInetAddress() {
		return socket.getInetAddress();
	}

	@Override
	public int getPort() {
		return socket.getPort();
	}

	@Override
	public void setSoTimeout(int timeout) throws SocketException {
		socket.setSoTimeout(timeout);
	}

	@Override
	public int getSoTimeout() throws SocketException {
		return socket.getSoTimeout();
	}

	@Override
	public void setTcpNoDelay(boolean on) throws SocketException {
		socket.setTcpNoDelay(on);
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return ClientSocketFactory.suiteNames(new SinkTlsClient(null).getCipherSuites());
	}

	@Override
	public String[] getEnabledCipherSuites() {
		return enabledSuites.clone();
	}

	/** Recorded only: the Bouncy Castle client offers its own suites. */
	@Override
	public void setEnabledCipherSuites(String[] suites) {
		enabledSuites = suites.clone();
	}

	@Override
	public String[] getSupportedProtocols() {
		return new String[] {"TLSv1", "TLSv1.1", "TLSv1.2"};
	}

	@Override
	public String[] getEnabledProtocols() {
		return enabledProtocols.clone();
	}

	/** Recorded only: the Bouncy Castle client negotiates up to TLS 1.2. */
	@Override
	public void setEnabledProtocols(String[] protocols) {
		enabledProtocols = protocols.clone();
	}

	@Override
	public SSLSession getSession() {
		// On failure the same session is still returned. Its isValid is false because protocol
		// stays null.
		try {
			startHandshake();
		} catch (IOException e) {
			// a failed handshake leaves a session with no peer, as for the JDK's sockets
		}
		return session;
	}

	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setUseClientMode(boolean mode) {
		// setUseClientMode(true) changes nothing, and clientMode stays true.
		if (!mode) {
			throw new IllegalArgumentException("only client mode is supported");
		}
	}

	@Override
	public boolean getUseClientMode() {
		return clientMode;
	}

	@Override
	public void setNeedClientAuth(boolean need) {
	}

	@Override
	public boolean getNeedClientAuth() {
		return false;
	}

	@Override
	public void setWantClientAuth(boolean want) {
	}

	@Override
	public boolean getWantClientAuth() {
		return false;
	}

	@Override
	public void setEnableSessionCreation(boolean flag) {
		sessionCreation = flag;
	}

	@Override
	public boolean getEnableSessionCreation() {
		return sessionCreation;
	}

	/** The session of this socket: the peer is known once the handshake has checked it. */
	final class Session implements SSLSession {
		final Map<String, Object> values = new HashMap<>();
		long created = System.currentTimeMillis();
		boolean valid = true;

		@Override
		public byte[] getId() {
			return new byte[0];
		}

		@Override
		public SSLSessionContext getSessionContext() {
			return null;
		}

		@Override
		public long getCreationTime() {
			return created;
		}

		@Override
		public long getLastAccessedTime() {
			return created;
		}

		@Override
		public void invalidate() {
			valid = false;
		}

		@Override
		public boolean isValid() {
			// A session is valid only while invalidate has not been called and a handshake has
			// completed. For example, invalidate before the handshake keeps it false even
			// afterwards.
			return valid && protocol != null;
		}

		@Override
		public void putValue(String name, Object value) {
			values.put(name, value);
		}

		@Override
		public Object getValue(String name) {
			return values.get(name);
		}

		@Override
		public void removeValue(String name) {
			values.remove(name);
		}

		@Override
		public String[] getValueNames() {
			return values.keySet().toArray(new String[0]);
		}

		@Override
		public Certificate[] getPeerCertificates() throws SSLPeerUnverifiedException {
			// The volatile field is read once into a local, so the null check and the clone see
			// the same array. The clone keeps callers from changing the stored chain.
			X509Certificate[] chain = peerCertificates;
			if (chain == null) {
				throw new SSLPeerUnverifiedException("peer not verified");
			}
			return chain.clone();
		}

		@Override
		public Certificate[] getLocalCertificates() {
			return null;
		}

		@Override
		public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
			// Element 0 of the chain is the server's own certificate. An unverified peer throws
			// the same exception as getPeerCertificates.
			return ((X509Certificate) getPeerCertificates()[0]).getSubjectX500Principal();
		}

		@Override
		public Principal getLocalPrincipal() {
			return null;
		}

		/** The suite is chosen inside the Bouncy Castle client and not reported back. */
		@Override
		public String getCipherSuite() {
			return "SSL_NULL_WITH_NULL_NULL";
		}

		@Override
		public String getProtocol() {
			return "TLS";
		}

		@Override
		public String getPeerHost() {
			return host;
		}

		@Override
		public int getPeerPort() {
			return port;
		}

		@Override
		public int getPacketBufferSize() {
			// 16384 is the largest plaintext a TLS record carries, and 2048 more leaves room for
			// record overhead.
			return 16384 + 2048;
		}

		@Override
		public int getApplicationBufferSize() {
			return 16384;
		}
	}
}
