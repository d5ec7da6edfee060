/*
 * Builds the header set for an HTTPS request: named headers live in one map, and per-ContentType
 * qualities live in a second map from which the Accept header is regenerated. Each quality setter
 * clamps the value into 0..1, stores it, then rebuilds Accept. The rebuild removes the old Accept
 * entry and writes a new one only when qualities exist. Authorization is written as the scheme's
 * label, a space and the value, and the apply methods copy each map entry onto a connection. Many
 * methods duplicate one another, and some check a guard argument, throwing IllegalStateException
 * that NodeFactory.wrapError then wraps.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds request headers by name, plus a quality per ContentType. The Accept header is always derived
 * from the qualities, never set directly.
 */
public class RequestHeaders {
    public static final int BUFFER_SIZE = 8192;
    static final String ACCEPT_HEADER = "Accept";
    /**
     * Maps header name to value. The put and set methods store an empty string in place of a null
     * value. The getters return this map itself, so entries changed through them skip those checks
     * and the Accept rebuild.
     */
    final Map headers = new HashMap();
    /**
     * Maps ContentType to a Float clamped into 0..1; it is the only source of the Accept header,
     * whose map entry is overwritten on each rebuild.
     */
    final Map qualities = new HashMap();
    public static final int MAX_RETRY = 48;
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    static final int LARGE_BUFFER = 4 * BUFFER_SIZE;
    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the default locale. With the
     * constructor capping fraction digits at 2, 0.5 prints as 0.5 and 0.125 rounds half-even to
     * 0.12. The grouping in the pattern never shows, because only values below 1 are formatted.
     */
    final DecimalFormat qualityFormat = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
    static final int MAX_PRECISION = 26;

    /**
     * Copies every entry onto the connection with setRequestProperty, which replaces any value
     * already set under that name. It has to run before the connection connects, since
     * HttpsURLConnection then refuses request properties, and the IllegalStateException it throws
     * is wrapped.
     */
    public void applyHeaders(final HttpsURLConnection connection, byte guard) {
        try {
            Iterator entries = this.headers.entrySet().iterator();
            while (entries.hasNext()) {
                final Map.Entry entry = (Map.Entry) entries.next();
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ab(").append(')').toString());
        }
    }

    /**
     * Registers type at full quality 1.0, so it appears in Accept without a q parameter.
     */
    public static void setAcceptMedia(RequestHeaders instance, ContentType type, byte guard) {
        if (instance == null) {
            instance.setContentTypeValue(type, guard);
        }

        try {
            instance.putMediaQuality(type, 1.0F, (byte) 0);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.aa(").append(')').toString());
        }
    }

    /**
     * A null or empty name is ignored; for any other name the guard must be exactly the value
     * removeHeaderNamed also demands.
     */
    public static void removeHeader(RequestHeaders instance, String header, int guard) {
        if (instance == null) {
            instance.removeHeaderNamed(header, guard);
            return;
        }

        try {
            if (null != header) {
                if (guard != -472325101) {
                    throw new IllegalStateException();
                }
                if (!header.isEmpty()) {
                    if (guard != -472325101) {
                        throw new IllegalStateException();
                    }
                    instance.headers.remove(header);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.aj(").append(')').toString());
        }
    }

    public Map getHeaders(int guard) {
        try {
            return this.headers;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.at(").append(')').toString());
        }
    }

    /**
     * Clamps before storing: 1.7 becomes 1.0 and -0.2 becomes 0.0, which the rebuilt Accept header
     * shows as ;q=0.
     */
    public static void putQuality(RequestHeaders instance, ContentType type, float quality) {
        instance.qualities.put(type, Math.max(0.0F, Math.min(1.0F, quality)));
        instance.rebuildAccept(1981316432);
    }

    /**
     * Only a null or empty name is skipped. A null value is stored as an empty string, so the
     * apply methods never pass null to setRequestProperty. The guard throws only when it is -1,
     * which no call in this class passes.
     */
    public void setHeader(String name, String value, byte guard) {
        try {
            if (name != null) {
                if (guard == -1) {
                    throw new IllegalStateException();
                }
                if (!name.isEmpty()) {
                    if (guard == -1) {
                        throw new IllegalStateException();
                    }
                    this.headers.put(name, null != value ? value : "");
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ag(").append(')').toString());
        }
    }

    /**
     * Removes Content-Type only; Accept and the qualities stay as they are.
     */
    public void dropContentType(byte guard) {
        try {
            this.headers.remove("Content-Type");
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ac(").append(')').toString());
        }
    }

    void addMediaQuality(ContentType type, float quality) {
        this.qualities.put(type, Math.max(0.0F, Math.min(1.0F, quality)));
        this.rebuildAccept(1131308380);
    }

    /**
     * Puts the token unchanged after the BASIC scheme's label; nothing here encodes it.
     */
    public void setAuthorization(String token, int guard) {
        try {
            sendAuthorization(this, AuthScheme.BASIC, token, 1068980034);
            return;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.af(").append(')').toString());
        }
    }

    public void setContentType(ContentType type, byte guard) {
        try {
            this.headers.put(CONTENT_TYPE_HEADER, type.getMediaType(2120847028));
            return;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.aq(").append(')').toString());
        }
    }

    public Map getHeaderMap() {
        return this.headers;
    }

    void putMediaQuality(ContentType type, float quality, byte guard) {
        try {
            this.qualities.put(type, Math.max(0.0F, Math.min(1.0F, quality)));
            this.rebuildAccept(569557150);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ap(").append(')').toString());
        }
    }

    /**
     * Removing Accept first means an empty qualities map leaves no Accept header at all. The guard
     * is checked only when qualities exist and must be above -1658021626; every quality setter
     * passes a larger value.
     */
    void rebuildAccept(int guard) {
        try {
            this.headers.remove("Accept");
            if (!this.qualities.isEmpty()) {
                if (guard <= -1658021626) {
                    throw new IllegalStateException();
                }
                this.headers.put(ACCEPT_HEADER, this.buildAcceptValue(1662532201));
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ad(").append(')').toString());
        }
    }

    /**
     * Writes the scheme label, one space, then the value; %s formats a null value as the text
     * null, giving the label followed by " null".
     */
    void setAuthorizationHeader(AuthScheme scheme, String value) {
        this.setHeader("Authorization", String.format("%s %s", scheme.labelFor(-1662597958), value), (byte) -5);
    }

    /**
     * Does the same copy as applyHeaders, without the exception wrapping.
     */
    public void applyRequestHeaders(final HttpsURLConnection connection) {
        final Iterator<Map.Entry> entries = this.headers.entrySet().iterator();

        while (entries.hasNext()) {
            final Map.Entry entry = entries.next();
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Removes one header when the name is non-empty. Accept can be removed this way, but the next
     * quality change writes it back.
     */
    public static void removeHeaderSafe(final RequestHeaders instance, final String header) {
        if (instance == null) {
            instance.buildAcceptValueString();
        }

        if (null != header && !header.isEmpty()) {
            instance.headers.remove(header);
        }

    }

    public void applyAllHeaders(final HttpsURLConnection connection) {
        final Iterator<Map.Entry> entries = this.headers.entrySet().iterator();

        while (entries.hasNext()) {
            final Map.Entry entry = entries.next();
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Each of these accessors returns the same live headers map, not a copy.
     */
    public Map getRequestHeaders() {
        return this.headers;
    }

    public Map getHeaderEntries() {
        return this.headers;
    }

    public Map getHeaderTable() {
        return this.headers;
    }

    public Map getHeaderStore() {
        return this.headers;
    }

    /**
     * Follows the same storing rule as setHeader, without the guard or wrapping. putHeader,
     * addHeader, appendHeader and replaceHeader all overwrite an existing value rather than adding
     * a second one.
     */
    public void putHeader(String name, String value) {
        if (name != null && !name.isEmpty()) {
            this.headers.put(name, null != value ? value : "");
        }
    }

    public void addHeader(String name, String value) {
        if (name != null && !name.isEmpty()) {
            this.headers.put(name, null != value ? value : "");
        }
    }

    /**
     * Overwrites Content-Type with the type's media string.
     */
    public static void setContentTypeOf(final RequestHeaders instance, final ContentType type) {
        if (instance == null) {
            instance.setContentTypeWeight(type);
            return;
        }
        instance.headers.put(CONTENT_TYPE_HEADER, type.getMediaType(2120847028));
    }

    public void appendHeader(final String name, final String value) {
        if ((name != null) && !name.isEmpty()) {
            this.headers.put(name, (null != value) ? value : "");
        }
    }

    public void replaceHeader(String name, String value) {
        if (name != null && !name.isEmpty()) {
            this.headers.put(name, null != value ? value : "");
        }
    }

    /**
     * dropHeader, deleteHeader and clearHeader behave alike: null or empty names are ignored, and
     * a name that is not present changes nothing.
     */
    public void dropHeader(String header) {
        if (null != header && !header.isEmpty()) {
            this.headers.remove(header);
        }
    }

    public void deleteHeader(String header) {
        if (null != header && !header.isEmpty()) {
            this.headers.remove(header);
        }
    }

    public void clearHeader(String header) {
        if (null != header && !header.isEmpty()) {
            this.headers.remove(header);
        }
    }

    void setAuthorizationValue(final AuthScheme token, final String value) {
        this.setHeader("Authorization", String.format("%s %s", token.labelFor(-1960449823), value), (byte) 20);
    }

    /**
     * Copies the quality entries into a list, sorts it with EntryComparator, then joins each
     * type's media string with commas. It adds ;q= and the formatted quality only for values below
     * 1. With two types at 1.0 and 0.5, the result is one type's media string, a comma, then the
     * other's followed by ;q=0.5, in the comparator's order. The guard must equal the value
     * rebuildAccept passes or the first entry throws; an empty map returns an empty string without
     * any check.
     */
    String buildAcceptValue(int guard) {
        try {
            final List entryList = new ArrayList(this.qualities.entrySet());
            Collections.sort(entryList, new EntryComparator(this));
            StringBuilder builder = new StringBuilder();

            Iterator iterator = entryList.iterator();
            while (iterator.hasNext()) {
                if (guard != 1662532201) {
                    throw new IllegalStateException();
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                // The comma goes before every entry but the first, so there is never a leading or
                // trailing separator.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(((ContentType) entry.getKey()).getMediaType(2120847028));

                float value = ((Float) entry.getValue()).floatValue();
                if (value < 1.0F) {
                    if (guard != 1662532201) {
                        throw new IllegalStateException();
                    }
                    String formatted = qualityFormat.format(value);
                    builder.append(";q=").append(formatted);
                }
            }

            return builder.toString();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.av(").append(')').toString());
        }
    }

    /**
     * setBearerToken, setAccessToken and sendHeader all write the Authorization header in the
     * BEARER form.
     */
    public void setBearerToken(String token) {
        sendAuthorization(this, AuthScheme.BEARER, token, -1386968455);
    }

    public void setAccessToken(String token) {
        sendAuthorization(this, AuthScheme.BEARER, token, 1408730015);
    }

    /**
     * Sets an Authorization header with the BEARER scheme and title as its value.
     */
    public static void sendHeaderOf(final RequestHeaders instance, final String title, final int guard) {

        if (instance == null) {
            instance.sendHeader(title, guard);
            return;
        }

        try {
            sendAuthorization(instance, AuthScheme.BEARER, title, 1719850640);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ae(").append(')').toString());
        }
    }

    /**
     * Static copy of rebuildAccept with no guard; refreshAcceptHeader below does exactly the same.
     */
    public static void resetAcceptHeader(final RequestHeaders instance) {
        instance.headers.remove("Accept");
        if (!instance.qualities.isEmpty()) {
            instance.headers.put("Accept", instance.buildAcceptValue(1662532201));
        }

    }

    /**
     * Overrides the pattern's three fraction digits with two, so qualities print with at most two
     * decimals.
     */
    public RequestHeaders() {
        this.qualityFormat.setMaximumFractionDigits(2);
    }

    public static void refreshAcceptHeader(final RequestHeaders instance) {
        instance.headers.remove("Accept");
        if (!instance.qualities.isEmpty()) {
            instance.headers.put("Accept", instance.buildAcceptValue(1662532201));
        }

    }

    /**
     * Static form of applyHeaders, without the exception wrapping.
     */
    public static void applyHeadersTo(final RequestHeaders instance, final HttpsURLConnection connection) {
        for (final Map.Entry entry : (Set<Map.Entry>) instance.headers.entrySet()) {
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    public void removeContentType() {
        this.headers.remove(CONTENT_TYPE_HEADER);
    }

    /**
     * addAcceptMedia and putAcceptMedia both set full quality, replacing any lower quality given
     * earlier for the same type.
     */
    public void addAcceptMedia(ContentType type) {
        this.putMediaQuality(type, 1.0F, (byte) 0);
    }

    public void putAcceptMedia(ContentType type) {
        this.putMediaQuality(type, 1.0F, (byte) 0);
    }

    public void setBasicAuth(final String username) {
        sendAuthorization(this, AuthScheme.BASIC, username, -573496276);
    }

    /**
     * Does the same sorted join as buildAcceptValue, as a static method with no guard;
     * buildAcceptHeader and buildAcceptValueString below repeat it on this instance.
     */
    public static String buildAcceptHeaderOf(final RequestHeaders instance) {
        List entryList = new ArrayList(instance.qualities.entrySet());
        Collections.sort(entryList, new EntryComparator(instance));
        StringBuilder builder = new StringBuilder();

        for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(((ContentType) entry.getKey()).getMediaType(2120847028));

            float value = ((Float) entry.getValue()).floatValue();
            if (value < 1.0F) {
                String formatted = instance.qualityFormat.format(value);
                builder.append(";q=").append(formatted);
            }
        }

        String list = builder.toString();
        return list;
    }

    void setMediaQuality(ContentType type, float quality) {
        this.qualities.put(type, Math.max(0.0F, Math.min(1.0F, quality)));
        this.rebuildAccept(699705574);
    }

    public void setContentTypeMedia(ContentType type) {
        this.headers.put(CONTENT_TYPE_HEADER, type.getMediaType(2120847028));
    }

    String buildAcceptHeader() {
        List entryList = new ArrayList(this.qualities.entrySet());
        Collections.sort(entryList, new EntryComparator(this));
        StringBuilder builder = new StringBuilder();

        for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(((ContentType) entry.getKey()).getMediaType(2120847028));

            float value = ((Float) entry.getValue()).floatValue();
            if (value < 1.0F) {
                String formatted = this.qualityFormat.format(value);
                builder.append(";q=").append(formatted);
            }
        }

        return builder.toString();
    }

    String buildAcceptValueString() {
        List entryList = new ArrayList(this.qualities.entrySet());
        Collections.sort(entryList, new EntryComparator(this));
        StringBuilder builder = new StringBuilder();

        for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(((ContentType) entry.getKey()).getMediaType(2120847028));

            float value = ((Float) entry.getValue()).floatValue();
            if (value < 1.0F) {
                String formatted = this.qualityFormat.format(value);
                builder.append(";q=").append(formatted);
            }
        }

        return builder.toString();
    }

    /**
     * The guard is checked only once a non-null name is given, so a null name returns quietly
     * whatever the guard is.
     */
    public void removeHeaderNamed(String header, int guard) {
        try {
            if (null != header) {
                if (guard != -472325101) {
                    throw new IllegalStateException();
                }
                if (!header.isEmpty()) {
                    if (guard != -472325101) {
                        throw new IllegalStateException();
                    }
                    this.headers.remove(header);
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.aj(").append(')').toString());
        }
    }

    /**
     * Wraps failures from setHeader with its own tag; sendAuthorization below builds the identical
     * header.
     */
    void applyAuthorization(AuthScheme scheme, String value, int guard) {
        try {
            this.setHeader("Authorization", String.format("%s %s", scheme.labelFor(-1980511632), value), (byte) 17);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ah(").append(')').toString());
        }
    }

    public void sendHeader(String token, int guard) {
        try {
            sendAuthorization(this, AuthScheme.BEARER, token, 1719850640);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ae(").append(')').toString());
        }
    }

    public void setContentTypeWeight(ContentType type) {
        this.headers.put(CONTENT_TYPE_HEADER, type.getMediaType(2120847028));
    }

    /**
     * This is the shared path for the Authorization helpers. The value goes through String.format
     * unchanged, so callers must supply any encoding the scheme needs.
     */
    public static void sendAuthorization(RequestHeaders instance, AuthScheme scheme, String value, int guard) {
        if (instance == null) {
            instance.applyAuthorization(scheme, value, guard);
        }

        try {
            instance.setHeader("Authorization", String.format("%s %s", scheme.labelFor(-1980511632), value), (byte) 17);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.ah(").append(')').toString());
        }
    }

    /**
     * Same as setContentType; a later call replaces Content-Type rather than adding a second
     * value.
     */
    public void setContentTypeValue(ContentType type, byte guard) {
        try {
            this.headers.put(CONTENT_TYPE_HEADER, type.getMediaType(2120847028));
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("sj.aq(").append(')').toString());
        }
    }
}
