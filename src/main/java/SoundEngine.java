/*
 * Runnable that names its thread and passes once over a fixed pair of AudioStream channels,
 * calling update on each non-null one. closeChannels and flushChannels make the same pass with
 * different arguments. All three log any Exception through RequestQueue.logError instead of
 * throwing. The static helpers are not tied to the channels: queueInteraction starts a single-song
 * playlist, and handleVarOp serves two script opcodes that move a value between the script stack
 * and client.scriptValue.
 */
import java.util.ArrayList;

public class SoundEngine implements Runnable {
    static final int LEVEL = 25;

    static String label;

    /**
     * volatile makes a replaced array visible to the thread running run, but writes to individual
     * slots get no such guarantee.
     */
    public volatile AudioStream[] channels = new AudioStream[2];

    public static final int MAX_CHANNELS = 21;

    public void nameThread() {
        Thread.currentThread().setName("Sound Engine");
    }

    @Override
    public void run() {
        nameThread();
        try {
            try {
                // The bound of 2 matches the array created above. A null slot is skipped, so
                // channels can be left empty.
                for (int index = 0; index < 2; index++) {
                    AudioStream channel = channels[index];
                    if (channel != null) {
                        channel.update(-2100049450);
                    }
                }
            } catch (Exception e) {
                // A failing stream is logged rather than thrown, which stops the rest of this pass
                // but leaves the calling thread running.
                RequestQueue.logError(null, e, (byte) 30);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dk.run(" + ')');
        }
    }

    public void closeChannels() {
        try {
            for (int index = 0; index < 2; index++) {
                AudioStream channel = channels[index];
                if (channel != null) {
                    channel.update(-1543174914);
                }
            }
        } catch (Exception e) {
            RequestQueue.logError(null, e, (byte) 103);
        }
    }

    public void flushChannels() {
        try {
            for (int index = 0; index < 2; index++) {
                AudioStream channel = channels[index];
                if (channel != null) {
                    channel.update(-1839463705);
                }
            }
        } catch (Exception e) {
            RequestQueue.logError(null, e, (byte) 18);
        }
    }

    /**
     * Plays the given track when the music volume is not zero.
     *
     * @param loop track identifier, -1 for none
     * @param guard check value
     */
    static void queueInteraction(int loop, int index, byte guard) {
        try {
            if (ClientPreferences.readMusicVolume(ActorUpdater.preferences, 1724666767) != 0) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                // A loop of -1 means no track, so nothing is queued, and the same happens at zero
                // volume.
                if (loop != -1) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    // The playlist holds one SongEntry built at the current music volume.
                    // musicChanged is set only after playSongs returns.
                    ArrayList tracks = new ArrayList();
                    tracks.add(new SongEntry(TradeOffer.configCache, loop, 0,
                            ClientPreferences.readMusicVolume(ActorUpdater.preferences, -1935716613), false));
                    MusicPlayer.playSongs(tracks, 0, 0, 0, 0, true, -1753726824);
                    client.musicChanged = true;
                }
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dk.iv(" + ')');
        }
    }

    /**
     * Runs script op 7900 (pops a value into the client, at least 0) and 7901 (pushes it back).
     *
     * @param opcode script opcode
     * @param mode check value
     * @return 1 if the opcode was handled, 2 otherwise
     */
    static int handleVarOp(int opcode, ClientScript context, boolean strict, byte mode) {
        try {
            if (7900 == opcode) {
                if (mode == -1) {
                    throw new IllegalStateException();
                }

                // Pops by updating UrlResource.counter in place and reading the slot given by the
                // product. Math.max clamps negatives, so -5 is stored as 0, and the stored value
                // is multiplied by a constant; 7901 multiplies by a different constant when
                // writing it back.
                client.scriptValue = Math.max(ScriptStacks.values[(UrlResource.counter -= -1306234141) * -154508597], 0) * -1577449241;
                return 1;
            }

            if (7901 == opcode) {
                if (mode == -1) {
                    throw new IllegalStateException();
                }

                ScriptStacks.values[(UrlResource.counter -= 1306234141) * -154508597 - 1] = client.scriptValue * -346387753;
                return 1;
            }

            return 2;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "dk.cw(" + ')');
        }
    }
}
