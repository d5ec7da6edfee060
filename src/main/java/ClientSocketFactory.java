import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;

import javax.net.ssl.SSLSocketFactory;

import org.bouncycastle.crypto.tls.CipherSuite;

/**
 * Makes TLS sockets (TlsSocket) run by the Bouncy Castle client instead of the JDK's: each sends the
 * host name and checks the server's certificate chain and name. HttpConnector installs the shared
 * instance on its HTTPS connections.
 */
public class ClientSocketFactory extends SSLSocketFactory {

	static ClientSocketFactory instance;

	/**
	 * One SecureRandom is shared by every socket this factory makes.
	 */
	final SecureRandom random = new SecureRandom();

	@Override
	public String[] getDefaultCipherSuites() {
		// A client is built only to ask which suites it offers, so the names are worked out again
		// on each call.
		return suiteNames(new SinkTlsClient(null).getCipherSuites());
	}

	@Override
	public String[] getSupportedCipherSuites() {
		// The supported list is the same as the default list.
		return getDefaultCipherSuites();
	}

	/**
	 * Layers TLS over an already connected socket, which is how HttpsURLConnection uses the
	 * factory.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return new TlsSocket(host, port, socket, autoClose, random);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		// The plain socket connects first and TLS then runs over it. Passing autoClose true closes
		// it along with the TLS socket.
		return createSocket(new Socket(host, port), host, port, true);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return createSocket(new Socket(host, port, localAddress, localPort), host, port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException {
		// The TLS host name comes from the address, which may take a reverse lookup when the
		// address was made without a name.
		return createSocket(new Socket(address, port), address.getHostName(), port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return createSocket(new Socket(address, port, localAddress, localPort), address.getHostName(), port, true);
	}

	/**
	 * The standard names of the given suite codes, looked up among the Bouncy Castle constants;
	 * a code with no constant is written in hex.
	 */
	static String[] suiteNames(int[] suites) {
		String[] names = new String[suites.length];
		for (int i = 0; i < suites.length; i++) {
			// The hex form is the fallback and is kept unless a matching constant turns up.
			names[i] = String.format("0x%04X", suites[i]);
			for (Field field : CipherSuite.class.getFields()) {
				try {
					if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class
						&& field.getInt(null) == suites[i]) {
						names[i] = field.getName();
						// The first matching constant wins.
						break;
					}
				} catch (IllegalAccessException e) {
					// public interface constants are always readable
				}
			}
		}
		return names;
	}
}
