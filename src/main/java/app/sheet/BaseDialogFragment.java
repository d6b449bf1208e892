/*
 * Bottom sheet dialog base that adds no behaviour of its own.
 */
package app.sheet;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseDialogFragment extends BottomSheetDialogFragment {
}
