/**
 * How a world entity is shown, sent as an index into PRIMARY, SECONDARY and TERTIARY.
 */
public class TaskMode extends KeyedCode {
   static final TaskMode PRIMARY = new TaskMode(0);
   static final TaskMode SECONDARY = new TaskMode(1);
   static final TaskMode TERTIARY = new TaskMode(2);

   TaskMode(int id) {
      super(id);
   }
}
