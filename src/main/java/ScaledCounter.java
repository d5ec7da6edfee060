/**
 * Interpolates an integer between a start value and an end value over a Transition's progress,
 * with both ends stored scaled. Two static helpers sit beside it: resetChannel restores a MIDI
 * player's per-channel state, and sortPairs quicksorts one int array while keeping a parallel
 * array in step.
 */
public class ScaledCounter extends Transition {

   int base = 0;
   int cursor;


   public int roundedValue(byte check) {
      try {
         // This rounds progress × (end − start) + start, where start and end are base and cursor
         // times their multipliers. For example, start 10, end 20 and progress 0.25 give 12.5,
         // which rounds to 13.
         return (int)Math.round(this.progress(495142011) * (1730815841 * this.cursor - this.base * 597704043) + 597704043 * this.base);
      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vw.ab(" + ')');
      }
   }

   // A negative channel resets all 16 channels.
   public static void resetChannel(MidiPlayer player, int channel) {
      if(player == null) {
         player.releaseNotes(channel, channel);
      }

      if(channel < 0) {
         for(int index = 0; index < 16; ++index) {
            player.resetChannelState(index, 365613241);
         }

      } else {
         // Every per-channel default is written before refreshChannel, so the refresh sees the
         // complete reset state.
         player.volumes[channel] = -1587165487;
         player.pans[channel] = -1008169667;
         player.expressions[channel] = 16383;
         player.pitchBends[channel] = -607970212;
         player.modulations[channel] = 0;
         player.balances[channel] = 8192;
         player.resetSustain(channel, 1122915983);
         player.resetPortamento(channel, -1715962915);
         player.controllerFlags[channel] = 0;
         player.fineTunes[channel] = 32767;
         player.bendRanges[channel] = 256;
         player.programs[channel] = 0;
         MidiPlayer.refreshChannel(player, channel, -1079613705, -558488114);
      }
   }

   public static int currentValueOf(ScaledCounter counter) {
      return counter == null?counter.upperValue():(int)Math.round(counter.progress(495142011) * (1730815841 * counter.cursor - counter.base * 597704043) + 597704043 * counter.base);
   }

   public int currentValue() {
      return (int)Math.round(this.progress(495142011) * (1730815841 * this.cursor - this.base * 597704043) + 597704043 * this.base);
   }

   public int upperValue() {
      // This uses the same formula, but with other multipliers on the fields.
      return (int)Math.round(this.progress(495142011) * (-83410036 * this.cursor - this.base * -1920586264) + -529708046 * this.base);
   }

   public ScaledCounter(int from, int to, int startTime, int duration) {
      super(startTime, duration);
      this.cursor = 0;
      // Both ends are stored as products with multipliers and are read through other multipliers.
      this.base = from * 1755711299;
      this.cursor = to * 1557314721;
   }

   // Quicksorts keys in [low, high] and moves the matching values along with them.
   public static void sortPairs(int[] keys, int[] values, int low, int high, byte check) {
      try {
         if (low < high) {
            if (check == 9) {
               throw new IllegalStateException();
            }

            // The middle key is swapped to high to serve as pivot, so sorted input still splits
            // near the middle.
            int mid = (high + low) / 2;
            int store = low;
            int pivot = keys[mid];
            keys[mid] = keys[high];
            keys[high] = pivot;
            int pivotValue = values[mid];
            values[mid] = values[high];
            values[high] = pivotValue;
            int tieMask;
            // tieMask sends keys equal to the pivot left at odd indexes (key < pivot + 1) and
            // right at even ones, spreading duplicates across both sides. It is 0 for
            // Integer.MAX_VALUE because pivot + 1 would overflow.
            if (2147483647 == pivot) {
               if (check == 9) {
                  throw new IllegalStateException();
               }

               tieMask = 0;
            } else {
               tieMask = 1;
            }

            for (int index = low; index < high; ++index) {
               if (check == 9) {
                  throw new IllegalStateException();
               }

               if (keys[index] < (index & tieMask) + pivot) {
                  if (check == 9) {
                     return;
                  }

                  int tmpKey = keys[index];
                  keys[index] = keys[store];
                  keys[store] = tmpKey;
                  int tmpValue = values[index];
                  values[index] = values[store];
                  values[store++] = tmpValue;
               }
            }

            // For example, keys {3, 1, 2} on 0..2 move pivot 1 to slot 2, find no smaller key and
            // leave store at 0, so the pivot swaps into slot 0 and the keys become {1, 2, 3}.
            keys[high] = keys[store];
            keys[store] = pivot;
            values[high] = values[store];
            values[store] = pivotValue;
            // The pivot at store is now in its final place, so both recursive ranges exclude it.
            sortPairs(keys, values, low, store - 1, (byte) - 103);
            sortPairs(keys, values, store + 1, high, (byte) 5);
         }

      } catch (RuntimeException e) {
         throw NodeFactory.wrapError(e, "vw.ae(" + ')');
      }
   }

}
