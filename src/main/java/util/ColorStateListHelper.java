/*
 * One static helper that passes a ripple colour list to Material's RippleUtils for use in a
 * RippleDrawable.
 */
package util;

import android.content.res.ColorStateList;

import com.google.android.material.ripple.RippleUtils;

public final class ColorStateListHelper {
    /** A ripple colour list fit for a RippleDrawable (transparent when null). */
    public static ColorStateList sanitizeRippleColor(ColorStateList rippleColor) {
        return RippleUtils.sanitizeRippleDrawableColor(rippleColor);
    }
}
