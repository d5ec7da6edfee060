/*
 * Runs a list of child MidiTask objects side by side: every step method advances each child and
 * reports done once the list has drained. Each step method uses the same loop. A child is stepped
 * through its fadeStepChecked, and a finished child is removed and replaced by its next task, if
 * it has one. The finished child's result is copied here, and a child that finished with an error
 * stops the whole group. The list is the caller's own ArrayList, held without copying, and it
 * shrinks as children finish.
 */
import java.util.ArrayList;

public class ConcurrentMidiTask extends MidiTask {
  ArrayList tasks;
  /** How far above the ground the camera looks at its look-at tile (ParamMap.updateCamera), stored times -1526272245 and read times -854530909. */
  static int instanceCount;
  static final int TASK_LIMIT = 21;

  @Override
  public boolean fadeStep() {
    // A null entry or a finished child is removed with i-- so the element that shifts into slot i
    // is still visited. The size is re-read on each pass, so a next task appended at the end is
    // stepped in the same call: with [A, B] and A finished with next task C, the list becomes [B,
    // C] and both are stepped before returning.
    for (int i = 0; i < tasks.size(); i++) {
      MidiTask task = (MidiTask)tasks.get(i);
      if (null == task) {
        tasks.remove(i--);
      } else {
        if (task.fadeStepChecked(-1369867803)) {
          if (task.hasError(2055025154)) {
            // An error from one child ends the group at once: the other children are dropped
            // without being stepped, true is returned, and later calls see an empty list and
            // return true.
            MidiTask.reportError(this, task.getErrorMessage(-306911705), (byte) 80);
            tasks.clear();
            return true;
          }
          if (task.getNextTask(1552708912) != null) {
            tasks.add(task.getNextTask(1283912734));
          }
          // result ends up holding the result of whichever child finished last in list order
          // during this call.
          result = task.result;
          tasks.remove(i--);
        }
      }
    }

    if (tasks.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Runs the same loop as fadeStep, but guard must equal the one value every caller here passes.
   * Otherwise IllegalStateException is thrown on the first child visited, or at the end when the
   * list is empty. Runtime exceptions are rethrown through NodeFactory.wrapError with a fixed tag.
   */
  @Override
  public boolean fadeStepChecked(int guard) {
    try {
    for (int i = 0; i < tasks.size(); i++) {
            if (guard != -1369867803) {
                throw new IllegalStateException();
            }
            MidiTask task = (MidiTask)tasks.get(i);
            if (null == task) { 
                if (guard != -1369867803) {
                        throw new IllegalStateException();
                }
            tasks.remove(i--);
       } else {
      if (task.fadeStepChecked(-1369867803)) {
        if (guard != -1369867803) {
          throw new IllegalStateException();
        }
        if (task.hasError(-223485961)) {
          if (guard != -1369867803) {
            throw new IllegalStateException();
          }
          MidiTask.reportError(this, task.getErrorMessage(-772502335), (byte) 112);
          tasks.clear();
          return true;
        }
        if (task.getNextTask(1153649602) != null) {
          if (guard != -1369867803) {
            throw new IllegalStateException();
          }
          tasks.add(task.getNextTask(1482582942));
        }
        result = task.result;
        tasks.remove(i--);
      }
    }
    }

    if (tasks.isEmpty()) {
        if (guard == -1369867803) {
            return true;
        } else {
            throw new IllegalStateException();
        }
    }
    return false;
} catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, new StringBuilder().append("sm.ab(").append(')').toString());
    }
  }

  @Override
  public boolean fadeStepFast() {
    for (int i = 0; i < tasks.size(); i++) {
      MidiTask task = (MidiTask)tasks.get(i);
      if (null == task) {
        tasks.remove(i--);
      } else {
        if (task.fadeStepChecked(-1369867803)) {
          if (task.hasError(356909878)) {
            MidiTask.reportError(this, task.getErrorMessage(-245388758), (byte) 103);
            tasks.clear();
            return true;
          }
          if (task.getNextTask(1967053788) != null) {
            tasks.add(task.getNextTask(2084557634));
          }
          result = task.result;
          tasks.remove(i--);
        }
      }
    }

    if (tasks.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Rounds up to a power of two by decrementing, copying the highest set bit into every lower bit,
   * then adding one. For example, 5 becomes 4 (100), spreads to 7 (111) and returns 8, and an
   * exact power such as 8 returns 8. 0 returns 0 because -1 is already all ones, negatives other
   * than Integer.MIN_VALUE also give 0, and inputs above 2^30 wrap to Integer.MIN_VALUE.
   */
  public static int nextPowerOfTwo(int value, int guard) {
    try {
      value--;

      int bits = value | value >>> 1;
      bits |= bits >>> 2;
      bits |= bits >>> 4;
      bits |= bits >>> 8;
      bits |= bits >>> 16;
      return bits + 1;
    } catch (RuntimeException e) {
      throw NodeFactory.wrapError(e, new StringBuilder().append("sm.ah(").append(')').toString());
    }
  }

  @Override
  public boolean fadeStepSimple() {
    for (int i = 0; i < tasks.size(); i++) {
      MidiTask task = (MidiTask)tasks.get(i);
      if (null == task) {
        tasks.remove(i--);
      } else {
        if (task.fadeStepChecked(-1369867803)) {
          if (task.hasError(2011300378)) {
            MidiTask.reportError(this, task.getErrorMessage(-91643847), (byte) -103);
            tasks.clear();
            return true;
          }
          if (task.getNextTask(1918839182) != null) {
            tasks.add(task.getNextTask(1558254056));
          }
          result = task.result;
          tasks.remove(i--);
        }
      }
    }

    if (tasks.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Keeps taskList itself, so the caller sees its list emptied and extended as children finish;
   * null entries are allowed and skipped.
   */
  public ConcurrentMidiTask(final MidiTask parent, ArrayList taskList) {
    super(parent);
    this.tasks = taskList;
    this.label = "ConcurrentMidiTask";
  }

  @Override
  public boolean fadeStepAlt() {
    for (int i = 0; i < tasks.size(); i++) {
      MidiTask task = (MidiTask)tasks.get(i);
      if (null == task)
        tasks.remove(i--);
      else {
        if (task.fadeStepChecked(-1369867803)) {
          if (task.hasError(2006471439)) {
            MidiTask.reportError(this, task.getErrorMessage(397323075), (byte) 0);
            tasks.clear();
            return true;
          }
          if (task.getNextTask(1869817807) != null)
            tasks.add(task.getNextTask(1963930859));
          result = task.result;
          tasks.remove(i--);
        }
      }
    }

    if (tasks.isEmpty())
      return true;
    return false;
  }
}
