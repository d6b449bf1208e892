/*
 * Gives every child inflated from XML a ConstraintParams, so each child has a sizePercent.
 */
package constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout whose children get ConstraintParams (the root of activity_fullscreen).
 */
public class ParamsConstraintLayout extends ConstraintLayout {
    public ParamsConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inflater calls this for each child declared in XML; the covariant return type spares
     * callers a cast.
     */
    @Override
    public ConstraintParams generateLayoutParams(AttributeSet attrs) {
        return new ConstraintParams(getContext(), attrs);
    }
}
