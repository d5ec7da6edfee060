/*
 * Downloads a JSON web document through a Session and exposes its parsed content. An open method
 * (openUrl, openFile, openWith, openFor, openStatic) validates its arguments, drops any earlier
 * download, opens a UrlResource into source and stores state 0. Repeated calls to poll, update,
 * step, advance, tick or process then move things along. In state 0 they call handleData, which
 * waits for the download, reads the JSON "version", and either parses into the existing data or
 * builds new data. In state 1 they call resolve, which waits on the per-page resources. The
 * accessors read the shared data field with no null check.
 */
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WebDocumentLoader {

    public static final int VERSION_TWO = 2;
    public static final int NONE = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_DONE = 5;
    static final int STATE_ERROR = 6;
    public static AbstractArchive sharedCache;
    static final int MAX_STATE = 7;
    static FireSprite[] pool;
    static final int DEFAULT_LIMIT = 35;
    /**
     * Set only by init and initWith from GameEngine.createLoader, and returned unchanged by
     * getReader, getLoader and getCache; it stays null until one of those init methods runs.
     */
    ContentLoader loader;
    /**
     * Parsed document; null after the default constructor. A version 2 download replaces it with a
     * freshly built object. Versions below 2 call parse on the object already held, so with data
     * still null that path throws NullPointerException, as does every accessor.
     */
    WebDocumentContent data;
    // state and version are stored multiplied by constants and decoded where they are read
    int state = 813444669;

    /**
     * Written by openUrl, openFor and openStatic as the address they open. processResponse passes
     * it to WebDocumentBuilder.build where handleData passes basePath.
     */
    String url;
    /**
     * openFile briefly holds the opened URL here, then replaces it with its key argument when that
     * is non-empty; init and initWith pass it on to loader.setup.
     */
    String key;
    /**
     * The pending download, or null when there is none. Each path that finishes or fails sets it
     * to null, so later download checks return at once until an open method sets a new one.
     */
    UrlResource source;
    /**
     * Base path given to WebDocumentBuilder.build in the version 2 branch. openWith stores the URL
     * it opens here, while openUrl, openFor and openStatic store their second string only when it
     * is non-empty, so an empty one keeps the previous value.
     */
    String basePath;
    /**
     * Holds the JSON "version" times 158510245 and is multiplied by -280667347 wherever it is
     * compared or passed to a parser, so the raw field is never used as the version directly.
     */
    int version;

    /**
     * getScales, getOffsets and getValues all return the same data.values array reference, so
     * changes made through one are seen through the others.
     */
    public float[] getScales() {
        return data.values;
    }

    public float[] getOffsets() {
        return data.values;
    }

    /**
     * getChildren, getItems, getItemSet and the static pagesOf all return data.items; listFrom and
     * getPageItems return data.pages instead.
     */
    public ArrayList getChildren() {
        return data.items;
    }

    /**
     * Leaves data, source and loader null, so hasData and isLoaded report false until a version 2
     * download assigns data.
     */
    public WebDocumentLoader() {
        version = 0;
    }

    /**
     * Forwards the first five arguments, with GameEngine.activeDm and a fixed byte, to
     * ObjectComparator.updateObjectAt. Any RuntimeException is rethrown through
     * NodeFactory.wrapError with a label string.
     */
    static void updateObject(int y, int d, int p, int n, int f, int g) {
        try {
            ObjectComparator.updateObjectAt(GameEngine.activeDm, y, d, p, n, f, (byte) -27);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.kv(" + ')');
        }
    }

    /**
     * getTitle, getDescription, getUrlAlias and getName all return the same data.title field.
     */
    public String getTitle() {
        return data.title;
    }

    /**
     * Returns the stored state multiplied back for reading. After an open method stores 0, this
     * gives 0, because 0 times any constant is 0.
     */
    public int getState(int guard) {
        try {
            return 1853794027 * state;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ah(" + ')');
        }
    }

    public String getDescription() {
        return data.title;
    }

    public ArrayList getPages() {
        return data.pages;
    }

    /**
     * getBody, getUrl and getText all delegate to data.getText, each passing its own int; what
     * comes back is decided by WebDocumentContent.getText.
     */
    public String getBody() {
        return data.getText(-1527819213);
    }

    public ArrayList getItems() {
        return data.items;
    }

    public String getUrlAlias() {
        return data.title;
    }

    public String getUrl() {
        return data.getText(-1989853274);
    }

    public float[] getValues(int guard) {
        try {
            return data.values;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.av(" + ')');
        }
    }

    /**
     * Looks the name up in data.strings, returning the mapped value cast to String, or null when
     * the key is absent. Any RuntimeException, such as a missing data object, is wrapped by
     * NodeFactory.wrapError.
     */
    public static String getValueOf(WebDocumentLoader decoder, String name, byte guard) {
        if (decoder == null) {
            return decoder.getStringValue(name, guard);
        }
        try {
            return (String) ((decoder.data.strings.containsKey(name))
                    ? (decoder.data.strings.get(name)) : (null));
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aq(" + ')');
        }
    }

    /**
     * Drives loading one step per call. Reading 0 runs the download check in handleData, and
     * reading 1 runs the page check in resolve. Every other reading returns at once, so after
     * loading ends or fails, polling does nothing until an open method stores 0 again.
     */
    public void poll(Session session) {
        switch (state * 1853794027) {
            case STATE_IDLE:
                handleData(this, session, (byte) -75);
                return;
            case 1:
                resolve(580305271);
                return;
            default:
                return;
        }
    }

    /**
     * Reports whether data has been assigned, which in this class happens through a version 2
     * build or the copy constructor.
     */
    public boolean hasData(int guard) {
        try {
            if (data != null) {
                if (guard >= 1349295864) {
                    throw new IllegalStateException();
                }
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.af(" + ')');
        }
    }

    public static ArrayList listFrom(WebDocumentLoader decoder, int guard) {
        if (decoder == null) {
            return decoder.getItemSet(guard);
        }
        try {
            return decoder.data.pages;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ac(" + ')');
        }
    }

    /**
     * Download pipeline run by an instance without a guard value. It returns while no download
     * exists or it is not finished, so it can be called on every tick and only acts once the
     * resource reports done.
     */
    void reload(Session s) {
        if (source == null || !source.isDone(717417036)) {
            return;
        }

        byte[] buf = source.getData(2097803703);
        // A finished download with no bytes drops the source and stores the state used for a
        // missing body, ending the cycle for the poll methods.
        if (buf == null) {
            clearSource(-2100840568);
            state = 1041188620;
        } else {
            try {
                JsonContent jt = new JsonContent(buf);
                JSONObject json = jt.getJsonRaw(120767190);

                // When the bytes do not give a JSON object, it returns without clearing source or
                // touching state. The next call re-reads the same finished download and tries
                // again.
                if (null == json) {
                    return;
                }

                try {
                    // A missing or non-integer "version" makes getInt throw, which drops the
                    // source and records the parse-failure state.
                    version = json.getInt("version") * 158510245;
                } catch (Exception e) {
                    clearSource(-424226957);
                    state = -585700718;
                    return;
                }

                // Version 0 or 1 is parsed into the existing data object. Version 2 builds a new
                // one. A version above 2 takes neither branch, so data is left as it was and only
                // the state update below applies.
                if ((-280667347 * version) < 2) {
                    if (!data.parse(json, version * -280667347, s, 1467057881)) {
                        state = -585700718;
                    }
                } else if (2 == (version * -280667347)) {
                    WebDocumentBuilder loader = CacheRoot.createBuilder(-140351092);

                    loader.read(json, (version * -280667347), s,
                            1597248298);

                    // A new content object from the builder replaces data; basePath, possibly
                    // null, tells the builder where the document came from.
                    data = WebDocumentBuilder.build(loader, basePath,
                            1795555270);

                    // resolve scans the new pages right away, but any state it or the next line
                    // writes is replaced below, because data is non-null at that point.
                    if (null != data) {
                        resolve(1407604399);
                        state = -813444669;
                    } else {
                        state = -1399145387;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                clearSource(-1327689072);
                state = -585700718;
                return;
            }

            if (null != data) {
                // Stores code 1 when data has pages and 2 when it has none, each multiplied by
                // -813444669. Example: three pages give code 1, so the poll methods call resolve
                // next; no pages give code 2, which they ignore.
                state = (data.pages.isEmpty() ? 2 : 1) * -813444669;
            }

            // Dropping the source means a later call in the idle state returns at once instead of
            // parsing the same body twice.
            source = null;
            return;
        }
    }

    /**
     * Same lookup as getString but with no wrapping: an absent name gives null, and a null data
     * object throws NullPointerException directly.
     */
    public static String lookupValue(WebDocumentLoader decoder, String name) {
        return (String) ((decoder.data.strings.containsKey(name))
                ? (decoder.data.strings.get(name)) : (null));
    }

    public static ArrayList pagesOf(WebDocumentLoader decoder, byte guard) {
        if (decoder == null) {
            return decoder.getPageItems(guard);
        }
        try {
            return decoder.data.items;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aa(" + ')');
        }
    }

    public String getString(String name) {
        return (String) ((data.strings.containsKey(name))
                ? (data.strings.get(name)) : (null));
    }

    /**
     * Switches on state like process, but its case 1 only drops the source.
     */
    public void tick(Session session, int guard) {
        try {
            switch (state * 1853794027) {
                case STATE_IDLE:
                    handleData(this, session, (byte) -17);
                    return;
                case 1:
                    // Unlike the other state switches, code 1 here only drops the download
                    // reference and never inspects the pages, so the state stays at 1.
                    clearSource(1229800183);
                    return;
                default:
                    return;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aj(" + ')');
        }
    }

    public String getStringValue(String name, byte guard) {
        try {
            return (String) ((data.strings.containsKey(name))
                    ? (data.strings.get(name)) : (null));
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aq(" + ')');
        }
    }

    /**
     * Static form of the state switch, acting on the given loader's own fields; code 1 calls
     * resolve on that loader.
     */
    public static void process(WebDocumentLoader decoder, Session session, int guard) {
        if (decoder == null) {
            decoder.tick(session, guard);
        }
        try {
            switch (decoder.state * 1853794027) {
                case STATE_IDLE:
                    handleData(decoder, session, (byte) -17);
                    return;
                case 1:
                    decoder.resolve(1229800183);
                    return;
                default:
                    return;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aj(" + ')');
        }
    }

    /**
     * Multiplies the stored state by 754486864, not by the multiplier getState uses, so its result
     * is not the state that the switches compare.
     */
    public int getRevision() {
        return 754486864 * state;
    }

    public void advance(Session session) {
        switch (state * 1853794027) {
            case STATE_IDLE:
                handleData(this, session, (byte) -52);
                return;
            case 1:
                resolve(1539344715);
                return;
            default:
                return;
        }
    }

    /**
     * An absent name gives -1, so a stored value of -1 cannot be told apart from a missing entry.
     */
    public int getInt(String name) {
        return (data.ints.containsKey(name))
                ? ((Integer) data.ints.get(name)).intValue() : (-1);
    }

    /**
     * Null or empty keys and a null session are rejected before anything changes, so a refused
     * call leaves any earlier download in place. The filter argument is dereferenced only after
     * the new download has been opened, so it must not be null.
     */
    public boolean openUrl(String key, String filter, Session s) {
        if (key == null) {
            return false;
        }

        if (key.isEmpty()) {
            return false;
        }

        if (s == null) {
            return false;
        }

        clearSource(-1304269560);
        try {
            url = key;
            // new URL throws MalformedURLException for input such as a missing or unknown
            // protocol. The catch then drops the source and records failure, while url keeps the
            // rejected string.
            URL u = new URL(url);
            source = s.open(u, -2004950073);

            // The raw 0 needs no multiplication, because the switches read 0 times their constant,
            // which is still 0.
            state = STATE_IDLE;
        } catch (MalformedURLException e) {
            clearSource(-95982429);
            state = 1041188620;
            return false;
        }

        if (!filter.isEmpty()) {
            basePath = filter;
        }

        return true;
    }

    /**
     * Same pipeline and result codes as reload and load, differing only in the int arguments
     * passed along.
     */
    void refresh(Session s) {
        if (source == null || !source.isDone(756139938)) {
            return;
        }

        byte[] buf = source.getData(2120950191);
        if (buf == null) {
            clearSource(-1096895990);
            state = 1041188620;
        } else {
            try {
                JsonContent jt = new JsonContent(buf);
                JSONObject json = jt.getJsonRaw(120767190);

                if (null == json) {
                    return;
                }

                try {
                    version = json.getInt("version") * 158510245;
                } catch (Exception e) {
                    clearSource(409463261);
                    state = -585700718;
                    return;
                }

                if ((-280667347 * version) < 2) {
                    if (!data.parse(json, version * -280667347, s, 1467057881)) {
                        state = -585700718;
                    }
                } else if (2 == (version * -280667347)) {
                    WebDocumentBuilder loader = CacheRoot.createBuilder(-313855804);

                    loader.read(json, (version * -280667347), s,
                            1597248298);

                    data = WebDocumentBuilder.build(loader, basePath,
                            1795555270);

                    if (null != data) {
                        resolve(-1465925102);
                        state = -813444669;
                    } else {
                        state = -1399145387;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                clearSource(-690691648);
                state = -585700718;
                return;
            }

            if (null != data) {
                state = (data.pages.isEmpty() ? 2 : 1) * -813444669;
            }

            source = null;
            return;
        }
    }

    /**
     * Opens basePath, not url, as the download address and keeps it as the builder base path. The
     * url argument is copied into the url field only when non-empty. A null or empty basePath or a
     * null session returns false without touching the current download.
     */
    public boolean openWith(String basePath, String url, Session session, int type) {
        try {
            if (basePath != null) {
                if (type == 106906961) {
                    throw new IllegalStateException();
                }
                if (!basePath.isEmpty()) {
                    if (session == null) {
                        if (type == 106906961) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }

                    clearSource(543526711);

                    try {
                        this.basePath = basePath;
                        URL u = new URL(this.basePath);
                        source = session.open(u, -354422057);
                        state = 0;
                    } catch (MalformedURLException e) {
                        clearSource(-1893435429);
                        state = 1041188620;
                        return false;
                    }

                    if (!url.isEmpty()) {
                        if (type == 106906961) {
                            throw new IllegalStateException();
                        }
                        this.url = url;
                    }

                    return true;
                }
                if (type == 106906961) {
                    throw new IllegalStateException();
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.at(" + ')');
        }
    }

    /**
     * Same lookup as getInt, but RuntimeExceptions, such as a null data or a non-Integer value in
     * ints, are wrapped by NodeFactory.wrapError.
     */
    public int getIntValue(String name, int guard) {
        try {
            return (data.ints.containsKey(name)) ? ((Integer) data.ints.get(name)).intValue() : (-1);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ae(" + ')');
        }
    }

    public String getName(byte guard) {
        try {
            return data.title;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ad(" + ')');
        }
    }

    public String getText(byte guard) {
        try {
            return data.getText(-2087866826);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.as(" + ')');
        }
    }

    /**
     * Checks the per-page resources in two passes. The first returns as soon as any page has a
     * resource that is not done, leaving the state unchanged so the next poll checks again. Only
     * when every resource is done or absent does the second pass run.
     */
    void resolve(int guard) {
        try {
            Iterator it = data.pages.iterator();

            while (it.hasNext()) {
                if (guard == -225185621) {
                    throw new IllegalStateException();
                }
                Page item = (Page) it.next();

                // A page with no resource, or a finished one, never blocks; one unfinished
                // resource anywhere is enough to defer the whole check.
                if ((item.resource == null) || item.resource.isDone(-1842540375)) {
                    continue;
                }

                if (guard == -225185621) {
                    throw new IllegalStateException();
                }
                return;
            }

            it = data.pages.iterator();

            while (it.hasNext()) {
                if (guard == -225185621) {
                    throw new IllegalStateException();
                }
                Page item = (Page) it.next();

                if (item.resource == null) {
                    continue;
                }

                if (guard == -225185621) {
                    throw new IllegalStateException();
                }
                byte[] tmp = item.resource.getData(1556656165);

                // The first page whose resource yields a non-empty byte array decides the outcome.
                // Example: pages with 0 bytes, null and 10 bytes stop at the third and store that
                // state.
                if ((null != tmp) && (tmp.length > 0)) {
                    if (guard == -225185621) {
                        throw new IllegalStateException();
                    }
                    state = -1626889338;
                    return;
                }
            }

            // Reached when no page resource produced any bytes, including when the page list is
            // empty. The main source is dropped and a different final state is stored.
            clearSource(-1342907983);
            state = 227743951;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.au(" + ')');
        }
    }

    public ArrayList getPageItems(byte guard) {
        try {
            return data.pages;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.aa(" + ')');
        }
    }

    /**
     * Static counterpart of openWith with the roles swapped: url is both opened and stored in url,
     * while params becomes basePath only when non-empty.
     */
    public static boolean openFor(WebDocumentLoader p, String url, String params, Session session, int type) {
        if (p == null) {
            return p.openWith(url, url, session, type);
        }
        try {
            if (url != null) {
                if (type == 106906961) {
                    throw new IllegalStateException();
                }
                if (!url.isEmpty()) {
                    if (session == null) {
                        if (type == 106906961) {
                            throw new IllegalStateException();
                        }
                        return false;
                    }

                    p.clearSource(543526711);
                    try {
                        p.url = url;
                        URL u = new URL(p.url);
                        p.source = session.open(u, -354422057);
                        p.state = STATE_IDLE;
                    } catch (MalformedURLException e) {
                        p.clearSource(-1893435429);
                        p.state = 1041188620;
                        return false;
                    }
                    if (!params.isEmpty()) {
                        if (type == 106906961) {
                            throw new IllegalStateException();
                        }
                        p.basePath = params;
                    }
                    return true;
                }
                if (type == 106906961) {
                    throw new IllegalStateException();
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.at(" + ')');
        }
    }

    /**
     * Static counterpart of openUrl with the same checks in the same order. params is read only
     * after the download has been opened, and becomes basePath only when non-empty.
     */
    public static boolean openStatic(WebDocumentLoader decoder, String url, String params, Session session) {
        if (decoder == null) {
            decoder.openFile(url, url, session);
        }

        if (url == null) {
            return false;
        }

        if (url.isEmpty()) {
            return false;
        }

        if (session == null) {
            return false;
        }

        decoder.clearSource(-1364196269);
        try {
            decoder.url = url;
            URL u = new URL(decoder.url);
            decoder.source = session.open(u, -1566293578);
            decoder.state = STATE_IDLE;
        } catch (MalformedURLException e) {
            decoder.clearSource(-2133104767);
            decoder.state = 1041188620;
            return false;
        }
        if (!params.isEmpty()) {
            decoder.basePath = params;
        }
        return true;
    }

    /**
     * Parses JSON given directly as text, with no download. getBytes uses the platform default
     * charset. If the text gives no JSON object, json is null and getInt throws
     * NullPointerException, which the catch handles like a missing version. Returns true when the
     * decoded state is below 3.
     */
    public static boolean parse(WebDocumentLoader decoder, String text, Session session) {
        if (decoder == null) {
            decoder.getPages();
        }
        try {
            JSONObject json = new JsonContent(text.getBytes()).getJsonRaw(120767190);

            try {
                // All versions, including 2, go to data.parse here; the builder path is used only
                // for downloaded bodies.
                decoder.version = json.getInt("version") * 158510245;
            } catch (Exception e) {
                decoder.clearSource(153493229);
                decoder.state = -585700718;
                return false;
            }
            if (!decoder.data.parse(json, (decoder.version * -280667347), session, 1467057881)) {
                decoder.state = -585700718;
            }
            decoder.state = (decoder.data.pages.isEmpty() ? 2 : 1) * -813444669;
        } catch (UnsupportedEncodingException e) {
            decoder.state = -585700718;
        }
        return ((decoder.state * 1853794027) < 3);
    }

    /**
     * Instance form of the static parse: it stores code 1 for a non-empty page list and 2 for an
     * empty one. It returns true when the decoded state is below 3, and false after a missing
     * version or an encoding error.
     */
    public boolean parseContent(String text, Session session, byte guard) {
        try {
            try {
                JSONObject json = new JsonContent(text.getBytes()).getJsonRaw(120767190);

                try {
                    version = json.getInt("version") * 158510245;
                } catch (Exception e) {
                    clearSource(-1285607431);
                    state = -585700718;
                    return false;
                }
                if (!data.parse(json, (version * -280667347), session, 1467057881)) {
                    if (guard == 88) {
                        throw new IllegalStateException();
                    }
                    state = -585700718;
                }
                int code;
                if (!data.pages.isEmpty()) {
                    if (guard == 88) {
                        throw new IllegalStateException();
                    }
                    code = 1;
                } else {
                    code = 2;
                }
                state = code * -813444669;
            } catch (UnsupportedEncodingException e) {
                state = -585700718;
            }
            if ((state * 1853794027) < 3) {
                if (guard == 88) {
                    throw new IllegalStateException();
                }
                return true;
            }
            return false;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ak(" + ')');
        }
    }

    public ArrayList getHeaders() {
        return data.headers;
    }

    /**
     * Copies the other loader's fields, sharing its ContentLoader and content object rather than
     * duplicating them. source is left null, so the copy never continues the other loader's
     * download. A copy in state 1 still runs resolve over the shared page list. A null argument
     * gives the same empty loader as the default constructor.
     */
    public WebDocumentLoader(WebDocumentLoader loader) {
        version = 0;
        if (loader == null) {
            return;
        }
        this.loader = loader.loader;
        data = loader.data;
        state = (loader.state * 1);
        url = loader.url;
        key = loader.key;
        basePath = loader.basePath;
        source = null;
        version = (loader.version * 1);
    }

    public ArrayList getEntries(int guard) {
        try {
            return data.headers;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ap(" + ')');
        }
    }

    /**
     * Creates a fresh ContentLoader on each call, replacing any earlier one, and passes the key
     * and both strings to its setup.
     */
    public void init(String key, String first, String second) {
        loader = GameEngine.createLoader((byte) -9);

        this.key = key;
        loader.setup(this.key, first, second, 981206450);
    }

    public static String readText(WebDocumentLoader decoder, byte guard) {
        if (decoder == null) {
            decoder.getText(guard);
        }
        try {
            return decoder.data.getText(-2087866826);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.as(" + ')');
        }
    }

    /**
     * Opens url but writes it into the key field; the url field is never touched here. The key
     * argument then replaces it when non-empty, and must not be null.
     */
    public boolean openFile(String url, String key, Session s) {
        if (url == null) {
            return false;
        }

        if (url.isEmpty()) {
            return false;
        }

        if (s == null) {
            return false;
        }

        // Drops any earlier download before opening.
        clearSource(-1364196269);
        try {
            this.key = url;
            URL u = new URL(this.key);
            source = s.open(u, -1566293578);
            state = 0;
        } catch (MalformedURLException e) {
            clearSource(-2133104767);
            state = 1041188620;
            return false;
        }

        if (!key.isEmpty()) {
            this.key = key;
        }

        return true;
    }

    public void initWith(String key, String first, String second, int guard) {
        try {
            this.loader = GameEngine.createLoader((byte) -102);
            this.key = key;
            this.loader.setup(this.key, first, second, -161779827);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ag(" + ')');
        }
    }

    /**
     * Only drops the reference; nothing is called on the UrlResource itself, and state is left for
     * the caller to set.
     */
    void clearSource(int guard) {
        try {
            source = null;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ar(" + ')');
        }
    }

    /**
     * Same test as hasData, without the exception wrapping.
     */
    public boolean isLoaded() {
        return data != null;
    }

    /**
     * Third copy of the download pipeline; its result codes match reload and refresh.
     */
    void load(Session s) {
        if (source == null || !source.isDone(-64926259)) {
            return;
        }

        byte[] buf = source.getData(-1281323429);
        if (buf == null) {
            clearSource(-734026970);
            state = 1041188620;
        } else {
            try {
                JsonContent jt = new JsonContent(buf);
                JSONObject json = jt.getJsonRaw(120767190);

                if (null == json) {
                    return;
                }

                try {
                    version = json.getInt("version") * 158510245;
                } catch (Exception e) {
                    clearSource(312007418);
                    state = -585700718;
                    return;
                }

                if ((-280667347 * version) < 2) {
                    if (!data.parse(json, version * -280667347, s, 1467057881)) {
                        state = -585700718;
                    }
                } else if (2 == (version * -280667347)) {
                    WebDocumentBuilder loader = CacheRoot.createBuilder(688283205);

                    loader.read(json, (version * -280667347), s,
                            1597248298);

                    data = WebDocumentBuilder.build(loader, basePath,
                            1795555270);

                    if (null != data) {
                        resolve(69813699);
                        state = -813444669;
                    } else {
                        state = -1399145387;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                clearSource(432692189);
                state = -585700718;
                return;
            }

            if (null != data) {
                state = (data.pages.isEmpty() ? 2 : 1) * -813444669;
            }

            source = null;
            return;
        }
    }

    public ArrayList getItemSet(int guard) {
        try {
            return data.items;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ac(" + ')');
        }
    }

    /**
     * update, step and advance run the same switch as poll, differing only in the constant values
     * passed to handleData and resolve.
     */
    public void update(Session session) {
        switch (state * 1853794027) {
            case STATE_IDLE:
                handleData(this, session, (byte) -9);
                return;
            case 1:
                resolve(444374922);
                return;
            default:
                return;
        }
    }

    public ContentLoader getReader() {
        return loader;
    }

    public ContentLoader getLoader() {
        return loader;
    }

    /**
     * Same two-pass page check as resolve, without the exception wrapping.
     */
    void checkReady() {
        Iterator it = data.pages.iterator();

        while (it.hasNext()) {
            Page item = (Page) it.next();

            if ((item.resource == null) || item.resource.isDone(-751614083)) {
                continue;
            }

            return;
        }

        it = data.pages.iterator();

        while (it.hasNext()) {
            Page item = (Page) it.next();

            if (item.resource == null) {
                continue;
            }

            byte[] tmp = item.resource.getData(-1399006043);

            if ((null != tmp) && (tmp.length > 0)) {
                state = -1626889338;
                return;
            }
        }

        clearSource(-2012077760);
        state = 227743951;
    }

    public void step(Session session) {
        switch (state * 1853794027) {
            case STATE_IDLE:
                handleData(this, session, (byte) -68);
                return;
            case 1:
                resolve(1941839918);
                return;
            default:
                return;
        }
    }

    public ContentLoader getCache(short guard) {
        try {
            return loader;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.ab(" + ')');
        }
    }

    // Reads the finished download and loads the JSON document it carries
    public static void handleData(WebDocumentLoader decoder, Session session, byte guard) {
        if (decoder == null) {
            decoder.processResponse(session, guard);
            return;
        }
        try {
            // With no download open, nothing happens. While the download is still running, a guard
            // of 2 or more throws, which the outer catch wraps; smaller guards simply return.
            if (decoder.source != null) {
                if (decoder.source.isDone(1433896579)) {
                    byte[] buf = decoder.source.getData(-762963087);
                    if (buf == null) {
                        decoder.clearSource(76628131);
                        decoder.state = 1041188620;
                        return;
                    }
                    try {
                        JsonContent jt = new JsonContent(buf);
                        JSONObject json = jt.getJsonRaw(120767190);

                        if (null == json) {
                            if (guard >= 2) {
                                throw new IllegalStateException();
                            }
                            return;
                        }
                        try {
                            decoder.version = json.getInt("version") * 158510245;
                        } catch (Exception e) {
                            decoder.clearSource(-1225806492);
                            decoder.state = -585700718;
                            return;
                        }
                        // Same version dispatch as reload, except the parse branch also rejects a
                        // guard of 2 or more before parsing.
                        if ((-280667347 * decoder.version) < 2) {
                            if (guard >= 2) {
                                throw new IllegalStateException();
                            }
                            if (!decoder.data.parse(json, (decoder.version * -280667347), session, 1467057881)) {
                                decoder.state = -585700718;
                            }
                        } else if (2 == (decoder.version * -280667347)) {
                            WebDocumentBuilder loader = CacheRoot.createBuilder(-965265730);

                            loader.read(json, (decoder.version * -280667347), session, 1597248298);
                            decoder.data = WebDocumentBuilder.build(loader, decoder.basePath, 1795555270);
                            if (null != decoder.data) {
                                if (guard >= 2) {
                                    throw new IllegalStateException();
                                }
                                decoder.resolve(1803405571);
                                decoder.state = -813444669;
                            } else {
                                decoder.state = -1399145387;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        decoder.clearSource(-2128795691);
                        decoder.state = -585700718;
                        return;
                    }
                    if (null != decoder.data) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }
                        int code;
                        // The code is chosen from data.pages here, while processResponse chooses
                        // it from data.headers.
                        if (!decoder.data.pages.isEmpty()) {
                            if (guard >= 2) {
                                return;
                            }
                            code = 1;
                        } else {
                            code = 2;
                        }
                        decoder.state = code * -813444669;
                    }
                    // Reached after any successful parse or build, including a version above 2
                    // that changed nothing; the download is dropped either way.
                    decoder.source = null;
                    return;
                }
                if (guard >= 2) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.az(" + ')');
        }
    }

    /**
     * Instance twin of handleData. The version 2 build passes url instead of basePath, and the
     * final code is 1 when data.headers is non-empty rather than when pages are.
     */
    void processResponse(Session session, byte guard) {
        try {
            if (source != null) {
                if (source.isDone(1433896579)) {
                    byte[] buf = source.getData(-762963087);
                    if (buf == null) {
                        clearSource(76628131);
                        state = 1041188620;
                        return;
                    }
                    try {
                        JsonContent jt = new JsonContent(buf);
                        JSONObject json = jt.getJsonRaw(120767190);

                        if (null == json) {
                            if (guard >= 2) {
                                throw new IllegalStateException();
                            }
                            return;
                        }
                        try {
                            version = json.getInt("version") * 158510245;
                        } catch (Exception e) {
                            clearSource(-1225806492);
                            state = -585700718;
                            return;
                        }
                        if ((-280667347 * version) < 2) {
                            if (guard >= 2) {
                                throw new IllegalStateException();
                            }
                            if (!data.parse(json, (version * -280667347), session, 1467057881)) {
                                state = -585700718;
                            }
                        } else if (2 == (version * -280667347)) {
                            WebDocumentBuilder loader = CacheRoot.createBuilder(-965265730);

                            loader.read(json, (version * -280667347), session, 1597248298);
                            data = WebDocumentBuilder.build(loader, url, 1795555270);
                            if (null != data) {
                                if (guard >= 2) {
                                    throw new IllegalStateException();
                                }
                                resolve(1803405571);
                                state = -813444669;
                            } else {
                                state = -1399145387;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        clearSource(-2128795691);
                        state = -585700718;
                        return;
                    }
                    if (null != data) {
                        if (guard >= 2) {
                            throw new IllegalStateException();
                        }
                        int code;
                        if (!data.headers.isEmpty()) {
                            if (guard >= 2) {
                                return;
                            }
                            code = 1;
                        } else {
                            code = 2;
                        }
                        state = code * -813444669;
                    }
                    source = null;
                    return;
                }
                if (guard >= 2) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "jy.az(" + ')');
        }
    }

    /**
     * Same data.strings lookup as getString and getStringValue: it returns null for an absent name
     * and throws NullPointerException while data is null.
     */
    public String getProperty(String name) {
        return (String) ((data.strings.containsKey(name))
                ? (data.strings.get(name)) : (null));
    }
}
