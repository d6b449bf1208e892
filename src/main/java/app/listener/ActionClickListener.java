/*
 * Acts on its target according to an action code given at construction; only code 3 is handled,
 * and any other code makes a click do nothing.
 */
package app.listener;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Action 3 dismisses the target dialog (a tap outside the ringtone list).
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // For action 3 the target must be a DialogFragment, or the cast throws ClassCastException
        // on click.
        if (action == 3) {
            ((DialogFragment) target).dismiss();
        }
    }
}
