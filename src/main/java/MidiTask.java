/**
 * A music task stepped through fadeStepChecked, as the fade-out and concurrent tasks are. It sits
 * in the same queue as every BaseTask; its result is what step reports.
 */
public abstract class MidiTask extends BaseTask {
   String label;
   boolean result;

   MidiTask(MidiTask parent) {
      super(parent);
   }

   /** Runs one step; true once the task is finished (or has failed). */
   public abstract boolean fadeStepChecked(int guard);

   @Override
   public boolean run(int guard) {
      return this.fadeStepChecked(guard);
   }

   @Override
   boolean step(int guard) {
      return this.result;
   }

   boolean hasError(int guard) {
      return this.isFailed(guard);
   }

   static void reportError(MidiTask task, String message, byte guard) {
      setError(task, message, guard);
   }

   /** Each of these runs one step, the same as fadeStepChecked with the expected guard. */
   public boolean fadeStep() {
      return this.fadeStepChecked(GUARD);
   }

   public boolean fadeStepFast() {
      return this.fadeStepChecked(GUARD);
   }

   public boolean fadeStepSimple() {
      return this.fadeStepChecked(GUARD);
   }

   public boolean fadeStepAlt() {
      return this.fadeStepChecked(GUARD);
   }
}
