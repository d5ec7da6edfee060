public abstract class ChannelState extends Node {

    int channelId;

    /**
     * A fileId of 0 builds the sound directly, and any other id goes through the effect's decoder.
     */
    public static Sound resolveSound(SoundEffect effect) {
        return effect.fileId == 0 ? effect.buildSound(false) : effect.decoder.decodeSound(1009522985);
    }

    ChannelState() {}


    /** Samples counted on the channel since it was last reset (EntitySync.resetNodes sets 0). */
    int counter;
}
