/*
 * Tests the client's HTTPS layer without a live server: a TLS client is built over the socket the
 * client's factory makes, its ClientHello extensions and its server-certificate check are read
 * directly, and request headers are built and copied onto a connection that is never connected.
 * The TLS cases share the helpers sink, context and certificate; the header case needs none of
 * them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.Socket;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.ExtensionType;
import org.bouncycastle.crypto.tls.ProtocolVersion;
import org.bouncycastle.crypto.tls.TlsClientContext;
import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.jupiter.api.Test;

class WebHttpsTest {

	/** The TLS socket HttpsURLConnection gets from the client's factory for the host. */
	static TlsSocket sink(String host) throws Exception {
		// The plain Socket passed in is never connected; the factory only wraps it for host on
		// port 443, with auto-close on.
		return (TlsSocket) new ClientSocketFactory().createSocket(new Socket(), host, 443, true);
	}

	/** A client context as the TLS protocol hands it over at the start of a TLS 1.2 handshake. */
	static TlsClientContext context() {
		// Every method of the proxied context answers null except getClientVersion, which answers
		// TLS 1.2.
		return (TlsClientContext) Proxy.newProxyInstance(WebHttpsTest.class.getClassLoader(), new Class<?>[] {TlsClientContext.class},
				(proxy, method, args) -> method.getName().equals("getClientVersion") ? ProtocolVersion.TLSv12 : null);
	}

	// Guards the TLS client's SNI: ClientHello extensions carry server_name with the TlsSocket's host.
	@Test
	void clientHelloNamesTheHost() throws Exception {
		SinkTlsClient client = new SinkTlsClient(sink("game.example"));
		// init has to run before getClientExtensions so the client has its protocol context.
		client.init(context());
		Hashtable extensions = client.getClientExtensions();
		byte[] host = "game.example".getBytes("US-ASCII");
		byte[] expected = new byte[5 + host.length];
		// The server_name data is a list length, a name type of 0, a name length and the name; for
		// the 12-byte "game.example" that is 0, 15, 0, 0, 12 and then the 12 bytes, 17 in all,
		// with every high length byte 0.
		expected[1] = (byte) (host.length + 3);
		expected[4] = (byte) host.length;
		System.arraycopy(host, 0, expected, 5, host.length);
		assertArrayEquals(expected, (byte[]) extensions.get(ExtensionType.server_name));
		assertTrue(extensions.containsKey(ExtensionType.signature_algorithms));
	}

	/** A self-signed certificate for the given DNS names. */
	static X509Certificate certificate(String commonName, String... dnsNames) throws Exception {
		// The certificate builder below signs through the "BC" provider, so it is registered once
		// if it is not there yet.
		if (Security.getProvider("BC") == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		X509V3CertificateGenerator builder = new X509V3CertificateGenerator();
		X500Principal name = new X500Principal("CN=" + commonName);
		builder.setSerialNumber(BigInteger.ONE);
		builder.setIssuerDN(name);
		builder.setSubjectDN(name);
		// The validity runs from a minute ago to an hour ahead, so a date check alone would pass
		// and only trust or naming can fail.
		builder.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		builder.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
		builder.setPublicKey(keys.getPublic());
		builder.setSignatureAlgorithm("SHA256WithRSAEncryption");
		// With no DNS names there is no subjectAlternativeName extension, which leaves only the
		// common name to match.
		if (dnsNames.length > 0) {
			GeneralName[] names = new GeneralName[dnsNames.length];
			for (int i = 0; i < names.length; i++) {
				names[i] = new GeneralName(GeneralName.dNSName, dnsNames[i]);
			}
			builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(names));
		}
		return builder.generate(keys.getPrivate(), "BC");
	}

	// Guards the TLS server check: a chain the JDK trust store does not know is refused.
	@Test
	void untrustedServerIsRefused() throws Exception {
		TlsSocket sink = sink("game.example");
		X509Certificate own = certificate("game.example", "game.example");
		Certificate chain = new Certificate(new org.bouncycastle.asn1.x509.Certificate[] {
				org.bouncycastle.asn1.x509.Certificate.getInstance(own.getEncoded())});
		// A self-signed chain with no trusted root must fail with certificate_unknown.
		TlsFatalAlert alert = assertThrows(TlsFatalAlert.class,
				() -> new SinkTlsClient(sink).getAuthentication().notifyServerCertificate(chain));
		assertEquals(AlertDescription.certificate_unknown, alert.getAlertDescription());
		// The refused chain is not recorded on the socket.
		assertNull(sink.peerCertificates);
		// A chain holding no certificates gives bad_certificate instead.
		TlsFatalAlert empty = assertThrows(TlsFatalAlert.class,
				() -> new SinkTlsClient(sink).getAuthentication().notifyServerCertificate(Certificate.EMPTY_CHAIN));
		assertEquals(AlertDescription.bad_certificate, empty.getAlertDescription());
	}

	// Guards the server check's host-name rule: DNS names (one-label "*."), else the common name.
	@Test
	void certificateMustNameTheHost() throws Exception {
		X509Certificate wildcard = certificate("other.example", "*.game.example");
		// The match ignores case, and the wildcard stands for exactly one label: the bare domain
		// and a two-label prefix both fail.
		assertTrue(HostAuthentication.namesHost(wildcard, "WWW.game.example"));
		assertFalse(HostAuthentication.namesHost(wildcard, "game.example"));
		assertFalse(HostAuthentication.namesHost(wildcard, "a.b.game.example"));
		// Once DNS names are present the common name is not consulted, so "other.example" fails
		// although it is the certificate's CN.
		assertFalse(HostAuthentication.namesHost(wildcard, "other.example"));
		X509Certificate plain = certificate("game.example");
		assertTrue(HostAuthentication.namesHost(plain, "game.example"));
		assertFalse(HostAuthentication.namesHost(plain, "evil.example"));
	}

	// Guards request headers: Basic/Bearer authorisation, Accept from qualities, set on the connection.
	@Test
	void headersAreBuiltAndApplied() throws Exception {
		RequestHeaders headers = new RequestHeaders();
		// The value is used as given, behind the "Basic " prefix.
		headers.setAuthorization("dXNlcjpwYXNz", 0);
		assertEquals("Basic dXNlcjpwYXNz", headers.getHeaders(0).get("Authorization"));
		// Setting a bearer token replaces the Basic value in the same header.
		headers.setBearerToken("token-1");
		assertEquals("Bearer token-1", headers.getHeaders(0).get("Authorization"));

		// A quality of 0.333 is written with two decimals, as q=0.33.
		RequestHeaders.putQuality(headers, new ContentType("text/plain"), 0.333F);
		RequestHeaders.setAcceptMedia(headers, ContentType.JSON, (byte) 0);
		RequestHeaders.putQuality(headers, new ContentType("text/html"), 1.5F);
		// Only the length and the ending are compared, so the order of the two entries without a q
		// value is left open.
		assertEquals("application/json,text/html,text/plain;q=0.33".length(), ((String) headers.getHeaders(0).get("Accept")).length());
		assertTrue(((String) headers.getHeaders(0).get("Accept")).endsWith(",text/plain;q=0.33"));
		headers.setContentType(ContentType.JSON, (byte) 0);
		RequestHeaders.removeHeader(headers, "Content-Type", -472325101);
		assertNull(headers.getHeaders(0).get("Content-Type"));

		HttpsURLConnection connection = (HttpsURLConnection) new URL("https://localhost/api").openConnection();
		// A null value reaches the connection as an empty string.
		headers.setHeader("X-Client", null, (byte) 0);
		headers.applyHeaders(connection, (byte) 0);
		// (The JDK hides Authorization from getRequestProperty.)
		assertEquals("", connection.getRequestProperty("X-Client"));
		assertEquals(headers.getHeaders(0).get("Accept"), connection.getRequestProperty("Accept"));
	}
}
