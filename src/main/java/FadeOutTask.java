/**
 * Lowers the volume of one music track step by step until it reaches zero, and reports done once
 * the track is silent or cannot go on. The constructor picks the track from the primary or the
 * secondary list of MusicTracks and stores an encoded step count. Each step method subtracts one
 * fixed amount from the track's remaining level, clamps it at zero and sends it to the track's
 * handle. All step methods run this same computation and mark the track active while the fade is
 * in progress.
 */
public class FadeOutTask extends MidiTask {
    public static final int FADE_CODE = 72;
    // Held in encoded form; every read multiplies it back by a constant.
    int fadeSteps = 0;
    /**
     * Stays null when the index is negative or past the end of the chosen list, and then every
     * step method returns true on its first call.
     */
    MusicTrack node = null;

    /**
     * Each call takes one step: the amount is the track's rate divided by the step count read back
     * from fadeSteps. With a read-back rate of 100 and a count of 4, each call removes 25, so a
     * remaining level of 100 goes 75, 50, 25, 0 and the fifth call returns true. A count of zero
     * makes that quotient zero, and the whole rate is then removed in one step.
     */
    @Override
    public boolean fadeStep() {
        if (null == this.node || null == this.node.handle) {
            return true;
        }
        this.node.active = true;
        try {
            // The fade goes on only while some level remains and TrackPlayer.check accepts the
            // handle; otherwise the track is marked inactive and the task is done.
            if (this.node.remaining > 0.0F && TrackPlayer.check(node.handle, 418996975)) {
                float reduce = (0 == this.fadeSteps * -739306893) ? -739306893 * this.fadeSteps
                        : ((float) (-119473103 * this.node.rate) / (-739306893 * this.fadeSteps));
                this.node.remaining -= (0.0F == reduce) ? this.node.rate * -119473103 : reduce;
                // Clamping keeps the level from going below zero when the last step overshoots: 10
                // left minus 25 gives 0, not -15.
                if (this.node.remaining < 0.0F) {
                    this.node.remaining = 0.0F;
                }
                // setVolume gets the level cut down to an int, so 33.33 is sent as 33 while the
                // float keeps the fraction for the next step.
                this.node.handle.setVolume((int) this.node.remaining, (byte) 92);
                return false;
            }
        } catch (Exception e) {
            // An exception from the check or the volume call is reported through
            // MidiTask.reportError and ends the task instead of propagating.
            MidiTask.reportError(this, e.getMessage(), (byte) 17);
            return true;
        }
        this.node.active = false;
        return true;
    }

    /**
     * Takes the same step as fadeStep, with guard checks added. A guard failure raised inside the
     * inner try is caught there and reported like any other exception, so it ends the task with
     * true. Only the checks outside that try, on entry with a node and when the handle is null,
     * escape through NodeFactory.wrapError. A null node returns true before any guard check.
     */
    @Override
    public boolean fadeStepChecked(int guard) {
        try {
            if (this.node != null) {
                if (guard != -1369867803) {
                    throw new IllegalStateException();
                }
                if (null != this.node.handle) {
                    this.node.active = true;
                    try {
                        if (this.node.remaining > 0.0F) {
                            if (guard != -1369867803) {
                                throw new IllegalStateException();
                            }
                            if (TrackPlayer.check(this.node.handle, 1171576489)) {
                                if (guard != -1369867803) {
                                    throw new IllegalStateException();
                                }
                                float temp;
                                if (0 == this.fadeSteps * -739306893) {
                                    if (guard != -1369867803) {
                                        throw new IllegalStateException();
                                    }
                                    temp = -739306893 * this.fadeSteps;
                                } else {
                                    temp = (float) (-119473103 * this.node.rate) / (-739306893 * this.fadeSteps);
                                }
                                float step;
                                if (0.0F == temp) {
                                    if (guard != -1369867803) {
                                        throw new IllegalStateException();
                                    }
                                    step = this.node.rate * -119473103;
                                } else {
                                    step = temp;
                                }
                                this.node.remaining -= step;
                                if (this.node.remaining < 0.0F) {
                                    if (guard != -1369867803) {
                                        throw new IllegalStateException();
                                    }
                                    this.node.remaining = 0.0F;
                                }
                                this.node.handle.setVolume((int) this.node.remaining, (byte) 242);
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        MidiTask.reportError(this, e.getMessage(), (byte) -99);
                        return true;
                    }
                    this.node.active = false;
                    return true;
                }
                if (guard != -1369867803) {
                    throw new IllegalStateException();
                }
            }
            return true;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, new StringBuilder().append("si.ab(").append(')').toString());
        }
    }

    @Override
    public boolean fadeStepFast() {
        if (null == this.node || null == this.node.handle) {
            return true;
        }
        this.node.active = true;
        try {
            if (this.node.remaining > 0.0F && TrackPlayer.check(node.handle, -62578161)) {
                float reduce = (0 == this.fadeSteps * -739306893) ? -739306893 * this.fadeSteps
                        : ((float) (-119473103 * this.node.rate) / (-739306893 * this.fadeSteps));
                this.node.remaining -= (0.0F == reduce) ? this.node.rate * -119473103 : reduce;
                if (this.node.remaining < 0.0F) {
                    this.node.remaining = 0.0F;
                }
                this.node.handle.setVolume((int) this.node.remaining, (byte) 7);
                return false;
            }
        } catch (Exception e) {
            MidiTask.reportError(this, e.getMessage(), (byte) -101);
            return true;
        }
        this.node.active = false;
        return true;

    }

    /**
     * primary chooses which MusicTracks list the index refers to. An index at or past that list's
     * size leaves node null but still stores fadeSteps, while a negative index returns before
     * fadeSteps is set, leaving it 0.
     */
    public FadeOutTask(final MidiTask parent, final int i, final boolean primary, final int fadeMillis) {
        super(parent);
        this.label = "FadeOutTask";
        if (i < 0) {
            return;
        }
        if (primary && i < MusicTracks.primary.size()) {
            this.node = (MusicTrack) MusicTracks.primary.get(i);
        } else if (!primary && i < MusicTracks.secondary.size()) {
            this.node = (MusicTrack) MusicTracks.secondary.get(i);
        }

        this.fadeSteps = fadeMillis * -1935875397;
    }

    @Override
    public boolean fadeStepSimple() {
        if (null == this.node || null == this.node.handle) {
            return true;
        }
        this.node.active = true;
        try {
            if (this.node.remaining > 0.0F && TrackPlayer.check(node.handle, 152572152)) {
                float reduce = (0 == this.fadeSteps * -739306893) ? -739306893 * this.fadeSteps
                        : ((float) (-119473103 * this.node.rate) / (-739306893 * this.fadeSteps));
                this.node.remaining -= (0.0F == reduce) ? this.node.rate * -119473103 : reduce;
                if (this.node.remaining < 0.0F) {
                    this.node.remaining = 0.0F;
                }
                this.node.handle.setVolume((int) this.node.remaining, (byte) 236);
                return false;
            }
        } catch (Exception e) {
            MidiTask.reportError(this, e.getMessage(), (byte) 65);
            return true;
        }
        this.node.active = false;
        return true;
    }

    @Override
    public boolean fadeStepAlt() {
        if (null == this.node || null == this.node.handle) {
            return true;
        }
        this.node.active = true;
        try {
            if (this.node.remaining > 0.0F && TrackPlayer.check(node.handle, 159778859)) {
                float reduce = (0 == this.fadeSteps * -739306893) ? -739306893 * this.fadeSteps
                        : ((float) (-119473103 * this.node.rate) / (-739306893 * this.fadeSteps));
                this.node.remaining -= (0.0F == reduce) ? this.node.rate * -119473103 : reduce;
                if (this.node.remaining < 0.0F) {
                    this.node.remaining = 0.0F;
                }
                this.node.handle.setVolume((int) this.node.remaining, (byte) 62);
                return false;
            }
        } catch (Exception e) {
            MidiTask.reportError(this, e.getMessage(), (byte) -80);
            return true;
        }
        this.node.active = false;
        return true;
    }
}
