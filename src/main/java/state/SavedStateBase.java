/*
 * Saved-state base that also exposes the super class's state as a final field.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * A view's saved state that keeps the state of its super class in superState.
 */
public class SavedStateBase extends AbsSavedState {
    public final Parcelable superState;

    /**
     * When restoring from a parcel, AbsSavedState reads the super state with loader, and the field
     * then mirrors getSuperState().
     */
    public SavedStateBase(Parcel source, ClassLoader loader) {
        super(source, loader);
        superState = getSuperState();
    }

    public SavedStateBase(Parcelable superState) {
        super(superState);
        this.superState = superState;
    }
}
