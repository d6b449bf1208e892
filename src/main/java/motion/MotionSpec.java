/*
 * Builds a table of animation timing and property values, keyed by property name, from an animator
 * resource or a list of animators. load inflates the resource, and a set is flattened to its
 * direct children. fromAnimators then records each ObjectAnimator's value holders and a
 * MotionTiming built from its delay, duration, interpolator and repeat settings. Equality and hash
 * code use only the timings.
 */
package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class MotionSpec {
    public final SimpleArrayMap<String, MotionTiming> timings;
    public final SimpleArrayMap<String, PropertyValuesHolder[]> propertyValues;

    public MotionSpec() {
        timings = new SimpleArrayMap<>();
        propertyValues = new SimpleArrayMap<>();
    }

    /**
     * An empty list gives an empty spec. If two animators share a property name, the later one
     * replaces the earlier in both maps.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
        MotionSpec spec = new MotionSpec();
        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String propName = objectAnimator.getPropertyName();
            PropertyValuesHolder[] values = objectAnimator.getValues();
            spec.propertyValues.put(propName, values);
            spec.timings.put(propName, createTimingFromAnimator(objectAnimator));
        }
        return spec;
    }

    private static MotionTiming createTimingFromAnimator(ObjectAnimator animator) {
        long delay = animator.getStartDelay();
        long duration = animator.getDuration();
        TimeInterpolator interpolator = animator.getInterpolator();
        // A null interpolator counts as ease-in-out. The platform accelerate and decelerate
        // interpolators are swapped for the MotionInterpolators curves, and any other interpolator
        // is kept as is.
        boolean isEaseInOut = (interpolator instanceof AccelerateDecelerateInterpolator) || (interpolator == null);
        boolean isEaseIn = interpolator instanceof AccelerateInterpolator;
        boolean isEaseOut = interpolator instanceof DecelerateInterpolator;
        if (isEaseInOut) {
            interpolator = MotionInterpolators.EASE_IN_OUT;
        } else if (isEaseIn) {
            interpolator = MotionInterpolators.EASE_IN;
        } else if (isEaseOut) {
            interpolator = MotionInterpolators.EASE_OUT;
        }

        MotionTiming timing = new MotionTiming(delay, duration, interpolator);
        // Repeat count and mode are copied so the stored timing replays the animator's repetition.
        timing.repeatCount = animator.getRepeatCount();
        timing.repeatMode = animator.getRepeatMode();

        return timing;
    }

    public static MotionSpec load(Context context, int resId) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resId);
            // Only the set's direct children are taken. A nested set among them fails the
            // ObjectAnimator check, and the exception is caught below, so load returns null.
            if (animator instanceof AnimatorSet) {
                return MotionSpec.fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList<Animator> animators = new ArrayList<>();
                animators.add(animator);
                return MotionSpec.fromAnimators(animators);
            }
        } catch (Exception e) {
            // Any failure, or an inflater result of null, makes load return null rather than
            // throw. Callers must handle that.
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(resId), e);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MotionSpec)) {
			return false;
		}
		MotionSpec that = (MotionSpec) o;
		// propertyValues play no part in equality, so two specs with equal timings but different
		// values are equal.
		return this.timings.equals(that.timings);
	}

    @Override
    public int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public String toString() {
		return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
