/**
 * First scene ids of the regions kept aside (secondary set), swapped in and out by ClientStateSwap.
 */
public class SceneIdStoreA {
   /**
    * These are the first ids; the matching second ids are in SceneIdStoreB.
    */
   static int[] secondarySceneIdsA;
}
