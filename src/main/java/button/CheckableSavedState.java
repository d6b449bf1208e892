/*
 * Carries a view's saved state through a Parcel together with a checked flag, written as the int 1
 * or 0 after the parent state.
 */
package button;

import android.os.Parcel;
import android.os.Parcelable;

import state.SavedStateBase;

/**
 * Saved state that also keeps the checked flag.
 */
public final class CheckableSavedState extends SavedStateBase {
    /**
     * Both creator methods build through the Parcel constructor, and the one given no class loader
     * passes null.
     */
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<CheckableSavedState>() {
        @Override
        public CheckableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new CheckableSavedState(source, loader);
        }

        @Override
        public CheckableSavedState createFromParcel(Parcel source) {
            return new CheckableSavedState(source, null);
        }

        @Override
        public CheckableSavedState[] newArray(int size) {
            return new CheckableSavedState[size];
        }
    };
    public boolean checked;

    public CheckableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        if (loader == null) {
            getClass().getClassLoader();
        }
        // Read after the superclass constructor has taken its part of the parcel, so it must match
        // writeToParcel's order: parent state first, then the flag.
        checked = source.readInt() == 1;
    }

    public CheckableSavedState(Parcelable superState) {
        // Used when saving; checked starts false until the caller sets it.
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
        dest.writeInt(checked ? 1 : 0);
    }
}
