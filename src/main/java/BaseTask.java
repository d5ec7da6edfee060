/**
 * One step of a music change, run from Playlist.tasks once per client cycle until it reports that
 * it is finished. A task built with a parent becomes that parent's follow-on task, which takes its
 * place in the queue when the parent finishes without error.
 */
public abstract class BaseTask {
   /** The guard the step methods expect. */
   static final int GUARD = -1369867803;
   BaseTask nextTask;
   String taskName;
   /** Set by a task that finished with its work done. */
   boolean done;
   /** Set once the task has been stepped. */
   boolean enabled;
   String errorMessage;

   BaseTask(BaseTask parent) {
      if(parent != null) {
         // A parent keeps only its latest follow-on task. Building a second task with the same
         // parent replaces the first.
         parent.nextTask = this;
      }
   }

   /** Runs one step; true once the task is finished (or has failed). */
   public abstract boolean run(int guard);

   /** Steps the task for the music queue; the same as run. */
   public boolean isDone(int guard) {
      // enabled records that the task has been stepped at least once. Nothing here clears it.
      this.enabled = true;
      return this.run(guard);
   }

   /** Whether the finished task did its work. */
   boolean step(int guard) {
      // Meaningful only after run has returned true.
      return this.done;
   }

   boolean isFailed(int guard) {
      return this.errorMessage != null;
   }

   String getErrorMessage(int guard) {
      return this.errorMessage;
   }

   BaseTask getNextTask(int guard) {
      return this.nextTask;
   }

   /** Marks task failed with message (a failure without message still counts). */
   static void setError(BaseTask task, String message, byte guard) {
      // A null message becomes empty, so isFailed still reports the failure.
      task.errorMessage = message == null ? "" : message;
   }

   /** Each of these runs one step, the same as run with the expected guard. */
   public boolean execute() {
      return this.run(GUARD);
   }

   public boolean apply() {
      return this.run(GUARD);
   }

   public boolean perform() {
      return this.run(GUARD);
   }

   public boolean process() {
      return this.run(GUARD);
   }

   public boolean update() {
      return this.run(GUARD);
   }
}
