/*
 * Value object for one property's timing. Delay, duration and interpolator are fixed at
 * construction, while repeat count and mode stay mutable. equals, hashCode and toString all cover
 * the same five values.
 */
package motion;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * Delay, duration, interpolator and repetition of one animated property.
 */
public final class MotionTiming {
    public final long delay;
    public final long duration;
    public final TimeInterpolator interpolator;
    /**
     * No repeats and RESTART match ValueAnimator's own defaults.
     */
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public MotionTiming(long delay, long duration, TimeInterpolator interpolator) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MotionTiming)) return false;
        MotionTiming that = (MotionTiming) o;
        // Interpolators count as equal when they are of one class.
        return delay == that.delay && duration == that.duration && repeatCount == that.repeatCount
                && repeatMode == that.repeatMode && interpolator.getClass().equals(that.interpolator.getClass());
    }

    @Override
    public int hashCode() {
        // Folds each long's high half into its low half, so a delay of 10 gives 10. Each further
        // value is then added to 31 times the running total. The interpolator counts only by its
        // class, so the hash agrees with equals.
        int result = (int) (delay ^ (delay >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + interpolator.getClass().hashCode();
        result = 31 * result + repeatCount;
        return 31 * result + repeatMode;
    }

    @Override
    public String toString() {
        // The identity hash tells instances apart in logs even when two timings are equal.
        return "\n" + getClass().getName() + '{' + Integer.toHexString(System.identityHashCode(this))
                + " delay: " + delay + " duration: " + duration + " interpolator: " + interpolator.getClass()
                + " repeatCount: " + repeatCount + " repeatMode: " + repeatMode + "}\n";
    }
}
