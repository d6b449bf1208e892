/*
 * Three shared interpolator instances. Because each is a single object, a mapped interpolator can
 * be checked by identity, as the tests do with assertSame.
 */
package motion;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

/** The Material interpolators that take the place of the platform's ease curves. */
public final class MotionInterpolators {
    public static final TimeInterpolator EASE_IN_OUT = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
    public static final TimeInterpolator EASE_IN = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public static final TimeInterpolator EASE_OUT = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;
}
