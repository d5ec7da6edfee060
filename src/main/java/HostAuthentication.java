/*
 * Checks a TLS server's certificate chain for the client. The Bouncy Castle chain is converted to
 * JDK certificates, checked against the JDK's default trust store, and then the first certificate
 * must name the host of the client's sink. Only when every check passes is the chain stored on the
 * sink. Any failure ends the handshake with a fatal alert.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.Certificate;
import org.bouncycastle.crypto.tls.CertificateRequest;
import org.bouncycastle.crypto.tls.TlsAuthentication;
import org.bouncycastle.crypto.tls.TlsCredentials;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

/**
 * Server authentication for a SinkTlsClient: the server's chain must be trusted by the JDK's
 * default trust store and its first certificate must name the TlsSocket's host. No client certificate
 * is offered.
 */
class HostAuthentication implements TlsAuthentication {

	final SinkTlsClient client;

	HostAuthentication(SinkTlsClient client) {
		this.client = client;
	}

	@Override
	public void notifyServerCertificate(Certificate serverCertificate) throws IOException {
		// An empty chain is rejected here because later steps read chain[0].
		if (serverCertificate == null || serverCertificate.isEmpty()) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate);
		}
		X509Certificate[] chain;
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			org.bouncycastle.asn1.x509.Certificate[] list = serverCertificate.getCertificateList();
			chain = new X509Certificate[list.length];
			for (int i = 0; i < list.length; i++) {
				// Each certificate is re-encoded and parsed by the JDK factory so the JDK trust
				// manager can check it. A parse failure becomes bad_certificate.
				chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(list[i].getEncoded()));
			}
		} catch (CertificateException e) {
			throw new TlsFatalAlert(AlertDescription.bad_certificate, e);
		}
		try {
			// The trust check runs before the host check, so names are only matched on a chain
			// that has passed trust.
			defaultTrustManager().checkServerTrusted(chain, authType(chain[0]));
		} catch (GeneralSecurityException e) {
			throw new TlsFatalAlert(AlertDescription.certificate_unknown, e);
		}
		if (!namesHost(chain[0], client.sink.host)) {
			throw new TlsFatalAlert(AlertDescription.certificate_unknown);
		}
		// The chain is stored only after both checks pass.
		client.sink.peerCertificates = chain;
	}

	@Override
	public TlsCredentials getClientCredentials(CertificateRequest certificateRequest) {
		// Null answers a certificate request with no client credentials.
		return null;
	}

	static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the JDK's default trust store.
		factory.init((KeyStore) null);
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		throw new GeneralSecurityException("no X.509 trust manager");
	}

	/**
	 * The key exchange the certificate's key is used for, in the names the JDK's trust manager
	 * checks key usage by.
	 */
	static String authType(X509Certificate certificate) {
		String algorithm = certificate.getPublicKey().getAlgorithm();
		if ("RSA".equals(algorithm)) {
			// For example, an RSA key gives "ECDHE_RSA". Algorithms other than RSA and EC give
			// "UNKNOWN".
			return "ECDHE_RSA";
		}
		if ("EC".equals(algorithm)) {
			return "ECDHE_ECDSA";
		}
		return "UNKNOWN";
	}

	/**
	 * True when a DNS subject alternative name matches the host (a leading "*." matches one
	 * label), or, with no such names, when the subject's common name does.
	 */
	static boolean namesHost(X509Certificate certificate, String host) {
		String name = host.toLowerCase(Locale.ROOT);
		boolean hasDnsNames = false;
		try {
			Collection<List<?>> alternatives = certificate.getSubjectAlternativeNames();
			if (alternatives != null) {
				for (List<?> alternative : alternatives) {
					// Each entry is [type, value]. Type 2 is a DNS name.
					if (((Integer) alternative.get(0)).intValue() == 2) {
						hasDnsNames = true;
						if (matches((String) alternative.get(1), name)) {
							return true;
						}
					}
				}
			}
			// If any DNS name is present, the common name is never consulted, even when no DNS
			// name matched.
			if (hasDnsNames) {
				return false;
			}
			for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType()) && matches(rdn.getValue().toString(), name)) {
					return true;
				}
			}
		} catch (CertificateException | InvalidNameException e) {
			// Names that cannot be read count as no match.
			return false;
		}
		return false;
	}

	static boolean matches(String pattern, String host) {
		// Only the pattern is lower-cased here, because namesHost lower-cases the host before
		// calling.
		String p = pattern.toLowerCase(Locale.ROOT);
		if (p.startsWith("*.")) {
			int dot = host.indexOf('.');
			// With the pattern "*.example.com", the host "a.example.com" gives ".example.com" and
			// matches. The host "a.b.example.com" gives ".b.example.com" and fails. The check dot
			// > 0 rejects a host that starts with a dot.
			return dot > 0 && host.substring(dot).equals(p.substring(1));
		}
		return p.equals(host);
	}
}
