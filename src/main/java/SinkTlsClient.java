/*
 * Every extension-building method here yields the same table: whatever the parent supplies, plus a
 * server_name entry encoding sink.host. Every authentication method returns a new
 * HostAuthentication tied to this client. getClientExtensions is the inherited hook, and
 * buildClientExtensions, buildHostExtensions and buildExtensionsTable repeat its steps exactly but
 * let runtime exceptions propagate unwrapped. Among the four authentication methods, only
 * getAuthentication wraps such failures. getFileLength is a static helper unrelated to TLS.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.DefaultTlsClient;
import org.bouncycastle.crypto.tls.TlsAuthentication;

/**
 * A Bouncy Castle TLS client that sends the TlsSocket's host name as SNI and hands server
 * authentication to HostAuthentication.
 */
class SinkTlsClient extends DefaultTlsClient {

    /**
     * The host is read on each extension build, so the name held at that moment is the one
     * encoded.
     */
    final TlsSocket sink;

    public TlsAuthentication newAuthentication() throws IOException {
        return new HostAuthentication(this);
    }

    @Override
    public Hashtable getClientExtensions() throws IOException {
        try {
            final Hashtable clientExtensions = super.getClientExtensions();
            Hashtable table;
            // The parent may return null. Otherwise its table is extended in place and returned.
            if (null == clientExtensions) {
                table = new Hashtable();
            }
            else {
                table = clientExtensions;
            }
            // Adds a server_name extension (type 0) carrying the host name
            final byte[] hostnameBytes = sink.host.getBytes();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // The list length counts the 1-byte name type and the 2-byte name length plus the
            // name. For host "abc", the body is 00 06, then 00, then 00 03, then the 3 name bytes,
            // 8 bytes in all.
            dataOutputStream.writeShort(hostnameBytes.length + 3);
            // Name type 0 is host_name in the TLS server_name extension.
            dataOutputStream.writeByte(0);
            dataOutputStream.writeShort(hostnameBytes.length);
            dataOutputStream.write(hostnameBytes);
            // Closing before toByteArray ensures every written byte is in the array.
            dataOutputStream.close();
            // Key 0 is the server_name extension type; put replaces any such entry that came from
            // the parent.
            table.put(0, byteArrayOutputStream.toByteArray());
            return table;
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "as.getClientExtensions(" + ')');
        }
    }

    SinkTlsClient(final TlsSocket sink) {
        super();
        this.sink = sink;
    }

    /**
     * Builds the same bytes and table as getClientExtensions, but runtime exceptions propagate
     * unwrapped.
     */
    public Hashtable buildClientExtensions() throws IOException {
        final Hashtable clientExtensions = super.getClientExtensions();
        Hashtable table;
        if (null == clientExtensions) {
            table = new Hashtable();
        }
        else {
            table = clientExtensions;
        }
        final byte[] hostnameBytes = sink.host.getBytes();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        dataOutputStream.writeShort(hostnameBytes.length + 3);
        dataOutputStream.writeByte(0);
        dataOutputStream.writeShort(hostnameBytes.length);
        dataOutputStream.write(hostnameBytes);
        dataOutputStream.close();
        table.put(0, byteArrayOutputStream.toByteArray());
        return table;
    }

    /**
     * Despite its name, it builds the same server_name table as buildClientExtensions.
     */
    public Hashtable buildHostExtensions() throws IOException {
        final Hashtable clientExtensions = super.getClientExtensions();
        Hashtable table;
        if (null == clientExtensions) {
            table = new Hashtable();
        }
        else {
            table = clientExtensions;
        }
        final byte[] hostnameBytes = sink.host.getBytes();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        dataOutputStream.writeShort(hostnameBytes.length + 3);
        dataOutputStream.writeByte(0);
        dataOutputStream.writeShort(hostnameBytes.length);
        dataOutputStream.write(hostnameBytes);
        dataOutputStream.close();
        table.put(0, byteArrayOutputStream.toByteArray());
        return table;
    }

    public TlsAuthentication createAuthenticationAlt() throws IOException {
        return new HostAuthentication(this);
    }

    public TlsAuthentication getAuthentication() throws IOException {
        try {
            return new HostAuthentication(this);
        }
        catch (RuntimeException ex) {
            throw NodeFactory.wrapError(ex, "as.getAuthentication(" + ')');
        }
    }


    /**
     * Like newAuthentication and createAuthenticationAlt, it returns a fresh HostAuthentication on
     * every call.
     */
    public TlsAuthentication createTlsAuthentication() throws IOException {
        return new HostAuthentication(this);
    }

    public static long getFileLength(final BackingFile arg) throws IOException {
        if (arg == null) {
            arg.getLength();
        }
        // Returns the length reported by the BackingFile's file field.
        return arg.file.length();
    }



    /**
     * A third builder of the identical server_name extension table.
     */
    public Hashtable buildExtensionsTable() throws IOException {
        final Hashtable clientExtensions = super.getClientExtensions();
        Hashtable table;
        if (null == clientExtensions) {
            table = new Hashtable();
        }
        else {
            table = clientExtensions;
        }
        final byte[] hostnameBytes = sink.host.getBytes();
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        dataOutputStream.writeShort(hostnameBytes.length + 3);
        dataOutputStream.writeByte(0);
        dataOutputStream.writeShort(hostnameBytes.length);
        dataOutputStream.write(hostnameBytes);
        dataOutputStream.close();
        table.put(0, byteArrayOutputStream.toByteArray());
        return table;
    }
}
