/**
 * Keyed value with four shared instances built from 0 to 3. The constructor stores its argument
 * multiplied by one constant. getCode, getId, getSlot and getKey each return the stored field
 * multiplied by a second constant, so all four give the same number. flushEntry loads a scene
 * group and passes its whole entry range to SortKeyComparator.updateEntities.
 */
public class SoundPlayer implements Keyed {

    public static final SoundPlayer ZERO = new SoundPlayer(0);
    public static final SoundPlayer ONE = new SoundPlayer(1);
    public static final SoundPlayer TWO = new SoundPlayer(2);
    public static final SoundPlayer THREE = new SoundPlayer(3);


    /**
     * Holds the scaled product, not the constructor argument.
     */
    public final int value;

    @Override
    public int getCode(int arg) {
        try {
            return this.value * 1974962229;
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pu.ab(" + ')');
        }
    }

    @Override
    public int getId() {
        return this.value * 1974962229;
    }

    SoundPlayer(int value) {
        this.value = value * -2100983267;
    }

    @Override
    public int getSlot() {
        return this.value * 1974962229;
    }

    @Override
    public int getKey() {
        return this.value * 1974962229;
    }

    /**
     * Does nothing when the group fails to load and guard is above 1.
     */
    static final void flushEntry(int groupId, byte guard) {
        try {
            if(!InterfaceLoader.loadGroup(Cache.sceneHolder, groupId, 1763132277)) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }

            } else {
                // The bounds are inclusive, 0 to length - 1, so every entry of the group is
                // covered.
                SortKeyComparator.updateEntities(Cache.sceneHolder.entries[groupId], 0, Cache.sceneHolder.entries[groupId].length - 1, -1, -1, 716059432);
            }
        } catch (RuntimeException e) {
            throw NodeFactory.wrapError(e, "pu.no(" + ')');
        }
    }
}
