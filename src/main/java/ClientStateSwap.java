/**
 * Snapshots a group of scene-related static arrays (region heights, model ids, page ids, two scene
 * id arrays, two tile flag arrays) from either the primary or the secondary set of globals, and
 * apply writes them back. create(true) reads the primary globals together with their validity
 * flag; create(false) reads the secondary globals and records valid as true. apply picks its
 * target from live, so a snapshot always returns to the set it came from. Only array references
 * are stored, so edits made to those arrays after the snapshot show through both the snapshot and
 * the globals.
 */
class ClientStateSwap {
  public final int[] sceneIdsA;
  public final int[] sceneIdsB;
  /**
   * Evaluated once when the class loads; the check in apply runs only when assertions are enabled
   * for this class.
   */
  static final boolean assertionsOff = !ClientStateSwap.class.desiredAssertionStatus();
  public final int[] pageIds;
  public final boolean valid;
  public final int[][] modelIds;
  public final int[][][] regionHeights;
  public final byte[][] tileFlagsA;
  public final byte[][] tileFlagsB;
  public final boolean live;

  public static ClientStateSwap create(boolean live) {
    if (live) {
      return new ClientStateSwap(
          live,
          client.primaryValid,
          client.primaryRegionHeights,
          PlayerAppearance.primaryModelIds,
          CachePathResolver.primaryPageIds,
          RestClientOwner.primarySceneIdsA,
          WorldViewManager.primarySceneIdsB,
          BaseComparator.primaryTileFlagsA,
          TradeOffer.primaryTileFlagsB);
    }
    // The secondary set has no validity field of its own, so valid is fixed at true, which also
    // keeps the assertion in apply quiet for snapshots made here.
    return new ClientStateSwap(
        live,
        true,
        client.secondaryRegionHeights,
        ModelIdStore.secondaryModelIds,
        PageIdStore.secondaryPageIds,
        SceneIdStoreA.secondarySceneIdsA,
        SceneIdStoreB.secondarySceneIdsB,
        TileFlagStore.secondaryTileFlagsA,
        ArchiveLoader.secondaryTileFlagsB);
  }

  // Writes the captured arrays back into the primary or the secondary globals.
  public void apply() {
    if (this.live) {
      client.primaryValid = this.valid;
      client.primaryRegionHeights = this.regionHeights;
      PlayerAppearance.primaryModelIds = this.modelIds;
      CachePathResolver.primaryPageIds = this.pageIds;
      RestClientOwner.primarySceneIdsA = this.sceneIdsA;
      WorldViewManager.primarySceneIdsB = this.sceneIdsB;
      BaseComparator.primaryTileFlagsA = this.tileFlagsA;
      TradeOffer.primaryTileFlagsB = this.tileFlagsB;
    } else {
      // Only a secondary snapshot built directly through the constructor with valid false can fail
      // here.
      if (!assertionsOff && !this.valid) {
        throw new AssertionError();
      }
      client.secondaryRegionHeights = this.regionHeights;
      ModelIdStore.secondaryModelIds = this.modelIds;
      PageIdStore.secondaryPageIds = this.pageIds;
      SceneIdStoreA.secondarySceneIdsA = this.sceneIdsA;
      SceneIdStoreB.secondarySceneIdsB = this.sceneIdsB;
      TileFlagStore.secondaryTileFlagsA = this.tileFlagsA;
      ArchiveLoader.secondaryTileFlagsB = this.tileFlagsB;
    }
  }

  public ClientStateSwap(
      boolean live,
      boolean valid,
      int[][][] regionHeights,
      int[][] modelIds,
      int[] pageIds,
      int[] sceneIdsA,
      int[] sceneIdsB,
      byte[][] tileFlagsA,
      byte[][] tileFlagsB) {
    this.live = live;
    this.valid = valid;
    this.regionHeights = regionHeights;
    this.modelIds = modelIds;
    this.pageIds = pageIds;
    this.sceneIdsA = sceneIdsA;
    this.sceneIdsB = sceneIdsB;
    this.tileFlagsA = tileFlagsA;
    this.tileFlagsB = tileFlagsB;
  }

  /**
   * Advances the buffer's position field and reads the byte at an index computed from it; the
   * increment and the index multiplier work as a pair, so changing one alone reads a different
   * byte.
   */
  public static byte readSignedByte(ByteBuffer buffer) {
    return (byte)
        (buffer.buffer[(buffer.position += 715532833) * 140499425 - 1] - 1376222812);
  }
}
