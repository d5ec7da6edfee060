/**
 * Static helpers that read a task's enabled flag, test a disk archive's state value, store a value
 * on the client, and load health bar definitions by id. Definitions come from
 * HealthBarDefinition.cache when present; otherwise they are read from group 33 of the primary
 * store, decoded and cached. Runtime failures are rethrown through NodeFactory.wrapError with a
 * short tag.
 */
public class DefinitionLoader2 {
   int first;
   int second;
   int third;
   public static final int CONST_A = 43;
   public static final int CONST_B = 2;
   public static final int CONST_C = 512;

   public static boolean isEnabled(BaseTask task) {
      return task.enabled;
   }

   DefinitionLoader2() {
   }

   public static boolean isActive(DiskArchive state) {
      return 1542923063 * state.state == 1;
   }

   static void setClientValue(int value, byte guard) {
      try {
         client.clientValue = value * 67168921;
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "il.py(" + ')');
      }
   }

   /**
    * Takes the cached definition first; the guard must exceed 1362695612 or an
    * IllegalStateException is thrown.
    */
   public static HealthBarDefinition loadDefinition(int id, int guard) {
      try {
         HealthBarDefinition definition = (HealthBarDefinition)HealthBarDefinition.cache.get(id);
         if (definition != null) {
            if (guard <= 1362695612) {
               throw new IllegalStateException();
            } else {
               return definition;
            }
         } else {
            byte[] data = HealthBarDefinition.primaryStore.getFile(33, id, 1685089166);
            definition = new HealthBarDefinition();
            definition.id = id * -1324993501;
            // When the store has no file for this id, decoding is skipped, so a default definition
            // is still built and returned.
            if (null != data) {
               if (guard <= 1362695612) {
                  throw new IllegalStateException();
               }

               definition.decode(new ByteBuffer(data), 33491820);
            }

            // Registering even an undecoded definition means later lookups of the same id are
            // answered from the cache.
            DefinitionCacheRegistry.register(HealthBarDefinition.cache, definition, id);
            return definition;
         }
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "il.at(" + ')');
      }
   }
}
