/*
 * Holds a URL together with the body and status that a requester fills in. The volatile fields let
 * a polling thread see those writes. Each instance captures the shared static stamp at
 * construction, and isStale, isDirty, hasNewStamp and checkUpdated compare that captured value
 * with the current shared one. The class also holds static helpers that reset SceneMath flags and
 * step through chat history.
 */
import java.net.URL;

public class UrlResource {

    final URL url;
    /**
     * Null until a body is stored; getData, peekData and getResponse all return this same
     * reference.
     */
    volatile byte[] data;
    /**
     * The shared stamp captured at construction, scaled by a constant; each staleness check
     * multiplies both sides before comparing.
     */
    volatile int lastStamp;
    /**
     * Set by the requester once the request has finished, whether it succeeded or failed.
     */
    volatile boolean done;
    /**
     * HTTP status of the finished request, or errorStatus when it failed; stored multiplied by
     * -1150554005 (read back with -1326105533).
     */
    volatile int status;

    /**
     * The status a request gets when it could not be made.
     */
    static int errorStatus = -1;

    /**
     * Shared by all instances; each one compares it with the value it captured when it was built.
     */
    static int stamp = 2019264815;

    static AbstractArchive sharedHandler;
    static int counter;
    static int marker;

    static {
        marker = -1314225858;
    }

    UrlResource(URL url) {
        this.lastStamp = -983994981 * stamp;
        this.url = url;
    }

    public boolean isStale() {
        // Same comparison as isDirty and hasNewStamp.
        return stamp * -263871951 != lastStamp * -422555101;
    }

    public static final void resetFlags(int dummy) {
        try {
            // Sets SceneMath back to inactive at frame 0.
            SceneMath.active = false;
            SceneMath.frameIndex = 0;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ez.aa(" + ')');
        }
    }

    static int lookupIndex(int key, byte mode) {
        try {
            ChatMessage entry = (ChatMessage) ChatHistory.entriesByIndex.get(key);
            // Returns -1 when the key is absent or the entry is the last one before linkedQueue's
            // sentinel. On both paths a mode other than 2 throws. Otherwise the result is the next
            // entry's messageId multiplied by a constant.
            if (entry == null) {
                if (mode != 2)
                    throw new IllegalStateException();
                return -1;
            } else if (ChatHistory.linkedQueue.sentinel == entry.next) {
                if (mode != 2)
                    throw new IllegalStateException();
                return -1;
            } else {
                return 174735711 * ((ChatMessage) entry.next).messageId;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ez.ac(" + ')');
        }
    }

    public byte[] getData(int mode) {
        try {
            return data;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ez.at(" + ')');
        }
    }

    public String getUrlText(byte mode) {
        try {
            return url.toString();
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ez.ag(" + ')');
        }
    }

    public boolean checkUpdated(int mode) {
        try {
            boolean result;
            // Same test as isStale, except that a mode of 1767770852 throws when the stamps
            // differ.
            if (stamp * -263871951 != -422555101 * lastStamp) {
                if (mode == 1767770852)
                    throw new IllegalStateException();
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "ez.ab(" + ')');
        }
    }

    public String getUrlString() {
        return this.url.toString();
    }

    public byte[] peekData() {
        return this.data;
    }

    /**
     * True once the request has finished; getResponse then gives the body, or null on failure.
     */
    public boolean isDone(int guard) {
        return done;
    }

    public byte[] getResponse(int guard) {
        return data;
    }

    public boolean isDirty() {
        // Same comparison as isStale.
        return stamp * -263871951 != lastStamp * -422555101;
    }

    public boolean hasNewStamp() {
        // Same comparison as isStale, written as a negated equality.
        return !(-263871951 * stamp == -422555101 * lastStamp);
    }


}
