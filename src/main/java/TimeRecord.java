/**
 * Measures two intervals and a call count for later serialisation, all kept in encoded fields.
 * markStart, markNow and markTime record a start reading, which updateElapsed turns into elapsed.
 * startClock, startTimer, startAt and initTimer record lastTime and an index, which tick and its
 * variants turn into delta while advancing counter and setting active. writeTo and writeState then
 * emit elapsed, delta and stamp through BackgroundTask.setDelayTenths, followed by four shorts, so
 * the timing calls must come first for the written values to mean anything.
 */
public class TimeRecord {
    boolean active = false;
    // Times and counters are stored multiplied by encoding constants.
    long startTime;
    long lastTime;
    long delta;
    long elapsed;
    long stamp;
    int index;
    int pendingCount;
    int counter;
    int slot;

    public void updateElapsed(int i) {
        try {
            // Acts only when a start reading is held; elapsed is the current clock minus the
            // decoded start, re-encoded, and startTime is then reset to the value the constructor
            // stores.
            if (-1L != this.startTime * 9205739636436403675L) {
                this.elapsed = (Clock.now((byte) -15) - this.startTime * 9205739636436403675L) * -2183094044652745215L;
                this.startTime = -5071259778431577683L;
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.ag()");
        }

    }

    /**
     * Records the current clock in lastTime and idx in index; the next tick measures delta from
     * this reading.
     */
    public void startClock(int idx) {
        this.lastTime = Clock.now((byte) -53) * -7953017822133992205L;
        this.index = -1043246381 * idx;
    }

    /**
     * Clears active and pendingCount; clearFlags and stopNow do the same, and none of them touches
     * counter or the stored times.
     */
    public void stopTimer(int i) {
        this.active = false;
        this.pendingCount = 0;
    }

    public void tick(byte b) {
        try {
            if (this.lastTime * -5803151783778028485L != -1L) {
                // b must be 0 whenever a lastTime reading is held; tickDefault, tickOnce and
                // restart all pass 0.
                if (b != 0) {
                    throw new IllegalStateException();
                }
                // delta is the time since the recorded lastTime; lastTime is then reset to its
                // constructor value.
                this.delta = (Clock.now((byte) -67) - this.lastTime * -5803151783778028485L) * -2348924696751257937L;
                this.lastTime = 7953017822133992205L;
            }

            // counter and active change on every call, even when no lastTime reading is held, so
            // delta can keep an older value while the count still advances.
            this.counter += 1813386795;
            this.active = true;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.ah()");
        }
    }

    public static void initTimer(TimeRecord timer, int idx, int i) {
        if (timer == null) {
            timer.setDelta(idx, idx);
        }
        try {
            timer.lastTime = Clock.now((byte) -95) * -7953017822133992205L;
            timer.index = -1043246381 * idx;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.aj()");
        }
    }

    public void markStart(byte b) {
        try {
            this.startTime = Clock.now((byte) -38) * 5071259778431577683L;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.at()");
        }
    }

    public static void restart(TimeRecord timer, int i) {
        if (timer == null) {
            timer.tickOnce(i);
        }
        try {
            timer.tick((byte) 0);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.ae()");
        }
    }

    public void clearFlags() {
        this.active = false;
        this.pendingCount = 0;
    }


    public void writeTo(ByteBuffer buffer, byte b) {
        try {
            // The three long fields are written first, then index, pendingCount, counter and slot
            // as shorts; a reader must consume them in this order, which writeState also follows.
            BackgroundTask.setDelayTenths(buffer, this.elapsed * 7355786561009496577L);
            BackgroundTask.setDelayTenths(buffer, 9141419936713101391L * this.delta);
            BackgroundTask.setDelayTenths(buffer, 5457139412027203611L * this.stamp);
            buffer.writeShort(1406850395 * this.index, -521314281);
            buffer.writeShort(this.pendingCount * -221260815, -1111238039);
            buffer.writeShort(-1238632317 * this.counter, -1995429796);
            buffer.writeShort(this.slot * -763217861, 250600669);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.aq()");
        }
    }

    /**
     * Divides by 10, then clamps to the unsigned 16-bit range: 250 becomes 25, a negative time
     * becomes 0, and 700000 divides to 70000 and is capped at 65535. writeShortTime and
     * writeCapped do the same.
     */
    static void writeSmallTime(ByteBuffer buffer, long time) {
        time /= 10L;
        if (time < 0L) {
            time = 0L;
        } else if (time > 65535L) {
            time = 65535L;
        }

        buffer.writeShort((int) time, -1689164109);
    }

    static void writeShortTime(ByteBuffer buffer, long time) {
        time /= 10L;
        if (time < 0L) {
            time = 0L;
        } else if (time > 65535L) {
            time = 65535L;
        }

        buffer.writeShort((int) time, 444783809);
    }


    public TimeRecord() {
        // startTime and lastTime get the same encoded values that updateElapsed and tick store
        // after use; every other field starts at zero.
        this.startTime = -5071259778431577683L;
        this.lastTime = 7953017822133992205L;
        this.delta = 0L;
        this.elapsed = 0L;
        this.stamp = 0L;
        this.index = 0;
        this.pendingCount = 0;
        this.counter = 0;
        this.slot = 0;
    }

    /**
     * The same step as tick but with no b check and no error wrapper.
     */
    public static void tickStatic(TimeRecord timer) {
        if (timer.lastTime * -5803151783778028485L != -1L) {
            timer.delta = (Clock.now((byte) -69) - timer.lastTime * -5803151783778028485L) * -2348924696751257937L;
            timer.lastTime = 7953017822133992205L;
        }

        timer.counter += 1813386795;
        timer.active = true;
    }

    public void markNow() {
        this.startTime = Clock.now((byte) -81) * 5071259778431577683L;
    }

    public void startTimer(int idx) {
        this.lastTime = Clock.now((byte) -47) * -7953017822133992205L;
        this.index = -1043246381 * idx;
    }

    public static void writeState(TimeRecord timer, ByteBuffer buffer) {
        BackgroundTask.setDelayTenths(buffer, timer.elapsed * 7355786561009496577L);
        BackgroundTask.setDelayTenths(buffer, timer.delta * 9141419936713101391L);
        BackgroundTask.setDelayTenths(buffer, timer.stamp * 5457139412027203611L);
        buffer.writeShort(timer.index * 1406850395, 334625254);
        buffer.writeShort(timer.pendingCount * -221260815, 660590112);
        buffer.writeShort(timer.counter * -1238632317, 475689048);
        buffer.writeShort(timer.slot * -763217861, -836035510);
    }

    public void startAt(int idx) {
        this.lastTime = Clock.now((byte) -40) * -7953017822133992205L;
        this.index = -1043246381 * idx;
    }

    public void tickNow() {
        if (this.lastTime * -5803151783778028485L != -1L) {
            this.delta = (Clock.now((byte) -75) - this.lastTime * -5803151783778028485L) * -2348924696751257937L;
            this.lastTime = 7953017822133992205L;
        }

        this.counter += 1813386795;
        this.active = true;
    }

    public void stopNow() {
        this.active = false;
        this.pendingCount = 0;
    }

    public void markTime() {
        this.startTime = Clock.now((byte) -41) * 5071259778431577683L;
    }

    public void tickDefault() {
        this.tick((byte) 0);
    }

    static void writeCapped(ByteBuffer buffer, long time) {
        time /= 10L;
        if (time < 0L) {
            time = 0L;
        } else if (time > 65535L) {
            time = 65535L;
        }

        buffer.writeShort((int) time, 554246314);
    }

    /**
     * Stores the current clock reading, encoded, in delta and the encoded idx in slot; the i
     * argument is not read.
     */
    public void setDelta(int idx, int i) {
        try {
            this.delta = Clock.now((byte) -95) * -7953017822133992205L;
            this.slot = -1043246381 * idx;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.aj()");
        }
    }

    public void tickOnce(int i) {
        try {
            this.tick((byte) 0);
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pi.ae()");
        }
    }

    /**
     * Clears active and slot, but unlike stopTimer it leaves pendingCount unchanged.
     */
    public void resetAlt() {
        this.active = false;
        this.slot = 0;
    }
}
