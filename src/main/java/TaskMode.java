/**
 * How a world entity is shown, sent as an index into PRIMARY, SECONDARY and TERTIARY.
 */
public class TaskMode implements Keyed {
   static final TaskMode PRIMARY = new TaskMode(0);
   static final TaskMode SECONDARY = new TaskMode(1);
   static final TaskMode TERTIARY = new TaskMode(2);

   final int id;

   TaskMode(int id) {
      this.id = id;
   }

   public int getId() {
      return this.id;
   }

   public int getKey() {
      return this.id;
   }

   public int getSlot() {
      return this.id;
   }

   public int getCode(int unused) {
      return this.id;
   }
}
