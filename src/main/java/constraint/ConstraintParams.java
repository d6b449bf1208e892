/*
 * Keeps its own copy of the width percent, read once from XML, and pushes it into
 * matchConstraintPercentWidth on every validate.
 */
package constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Constraint layout params whose width percent is set through sizePercent. It takes effect at
 * the next layout, when ConstraintLayout validates the params.
 */
public class ConstraintParams extends ConstraintLayout.LayoutParams {
    public float sizePercent;

    public ConstraintParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizePercent = matchConstraintPercentWidth;
    }

    @Override
    public void validate() {
        // The field is overwritten before super.validate() reads it, so a direct write to
        // matchConstraintPercentWidth is replaced by sizePercent.
        matchConstraintPercentWidth = sizePercent;
        super.validate();
    }
}
