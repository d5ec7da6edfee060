import java.util.HashMap;

/**
 * The ambient sound of a scenery object: its sound, the distances it is heard and fades over
 * (in tiles), the delays between background sounds and their ids, the fade curves and lengths,
 * the object's size, and the variants it turns into by a varbit or varp. Int fields are stored
 * times odd constants and read (by AreaSoundEffect) times their inverses. ObjectType, the rest
 * of the object's definition (its models and how it takes part in play), extends it.
 */
public class AreaDefinition {
   /** The curves an area uses when its definition has none. */
   static final EasingCurve defaultDistanceCurve = EasingCurve.defaultEntry;
   static final EasingCurve defaultFadeInCurve = EasingCurve.defaultEntry;
   static final EasingCurve defaultFadeOutCurve = EasingCurve.defaultEntry;
   /** Known definitions by id, for the variant lookup. */
   static final HashMap<Integer, AreaDefinition> cache = new HashMap<>();
   /**
    * Key under which register files the definition and lookup finds it.
    */
   int id;
   int ambientSoundId;
   int soundDistance;
   int fadeDistance;
   int minDelay;
   int maxDelay;
   int[] ambientSoundIds;
   EasingCurve distanceCurve = defaultDistanceCurve;
   EasingCurve fadeInCurve = defaultFadeInCurve;
   int fadeInDuration;
   EasingCurve fadeOutCurve = defaultFadeOutCurve;
   int fadeOutDuration;
   int sizeX;
   int sizeY;
   /** Variant ids by var value, the last for values past the list; -1 for none. */
   int[] transforms;
   /**
    * Both start at -1 until a definition gives a varbit or varp.
    */
   int transformVarbit = -1;
   int transformVarp = -1;

   AreaDefinition(int id) {
      this.id = id;
      // Defaults go through the same multipliers as set, so a decoded read gives sound -1 and a
      // size of 1 by 1.
      this.ambientSoundId = -1 * 284266617;
      this.sizeX = 1 * -1120618349;
      this.sizeY = 1 * 770055243;
   }

   /** Sets the values (sound id, distances in tiles, delays and fade lengths), stored encoded. */
   void set(int soundId, int soundDistance, int fadeDistance, int minDelay, int maxDelay, int fadeInDuration, int fadeOutDuration, int sizeX, int sizeY) {
      // Each multiplier here must match the inverse used where the field is read. A changed
      // constant on one side gives wrong values without any error.
      this.ambientSoundId = soundId * 284266617;
      this.soundDistance = soundDistance * 1132673167;
      this.fadeDistance = fadeDistance * -2032458319;
      this.minDelay = minDelay * 1057056615;
      this.maxDelay = maxDelay * -483633999;
      this.fadeInDuration = fadeInDuration * -113308001;
      this.fadeOutDuration = fadeOutDuration * 1635015789;
      this.sizeX = sizeX * -1120618349;
      this.sizeY = sizeY * 770055243;
   }

   /** Makes definition known to variant lookups. */
   static void register(AreaDefinition definition) {
      // A later definition with the same id replaces the earlier one.
      cache.put(definition.id, definition);
   }

   static AreaDefinition lookup(int id) {
      // Null for an id that was never registered.
      return cache.get(id);
   }

   /**
    * The variant in effect now: picked by the value of the varbit (or varp), the last one for a
    * value past the list, or null for -1 or an unknown id.
    */
   AreaDefinition transform(int guard) {
      // Without a transform list the definition stands for itself, whatever the vars hold.
      if(this.transforms == null) {
         return this;
      }

      int id = NpcDefinition.transformId(this.transformVarbit, this.transformVarp, this.transforms);
      // lookup can also return null when the chosen id was never registered.
      return id != -1 ? lookup(id) : null;
   }
}
