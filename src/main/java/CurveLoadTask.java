/*
 * Runs a slice of TrackBinding jobs as one Callable. The constructor stores the shared job array
 * and two bounds. call, and each of the runBatch methods, invokes call on every element from
 * workEnd up to, but not including, workStart, then returns null. computeDelay divides an editor's
 * scaled mark by the line advance of its text.
 */
import java.util.concurrent.Callable;

/**
 * Several tasks can share one curveLoadJobs array with different bounds, so each one touches only
 * its own index range.
 */
class CurveLoadTask implements Callable {
    static int[] cache;

    public static final int ORDER = 47;
    static final float ASPECT = 1.3333334F;
    final TrackBinding[] curveLoadJobs;
    final SkeletalAnimation owner;
    final int workEnd;
    final int workStart;

    public Object runBatchA() {
        // The loop runs from workEnd up to workStart; when workEnd is not below workStart, no job
        // runs.
        for (int i = this.workEnd; i < this.workStart; ++i) {
            this.curveLoadJobs[i].call();
        }

        return null;
    }

    @Override
    public Object call() {
        try {
            for (int i = this.workEnd; i < this.workStart; ++i) {
                this.curveLoadJobs[i].call();
            }

            return null;
        } catch (RuntimeException e) {
            // Failures from any job are rethrown through wrapError, so the remaining jobs in the
            // slice do not run.
            throw NodeFactory.wrapError(e, "fd.call(" + ')');
        }
    }

    public static int computeDelay(TextEditor editor) {
        int bufferSize = TextBuffer.getLineAdvance(editor.text, -696533432);
        // Integer division rounds toward zero, and a line advance of 0 throws ArithmeticException.
        return editor.markY * -2136387551 / bufferSize;
    }

    public Object runBatchB() {
        for (int i = this.workEnd; i < this.workStart; ++i) {
            this.curveLoadJobs[i].call();
        }

        return null;
    }

    CurveLoadTask(SkeletalAnimation owner, int workEnd, int workStart, TrackBinding[] curveLoadJobs) {
        this.owner = owner;
        this.workEnd = workEnd;
        this.workStart = workStart;
        this.curveLoadJobs = curveLoadJobs;
    }

    public Object runBatchC() {
        for (int i = this.workEnd; i < this.workStart; ++i) {
            this.curveLoadJobs[i].call();
        }

        return null;
    }

    public Object runBatchD() {
        for (int i = this.workEnd; i < this.workStart; ++i) {
            this.curveLoadJobs[i].call();
        }

        return null;
    }
}
