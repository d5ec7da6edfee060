/**
 * Page ids of the regions kept aside (secondary set), swapped in and out by ClientStateSwap.
 */
public class PageIdStore {
   /**
    * Starts null, and nothing in this class assigns it.
    */
   static int[] secondaryPageIds;
}
