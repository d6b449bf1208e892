/*
 * Robolectric tests of supporting classes. Each test builds one class on its own, drives it
 * through its public fields and methods, and checks the values, parcels or drawables that come
 * out. The only thing the tests share is the themed context.
 */
package com.rendavo.focustime.countdowntimer;

import static org.junit.Assert.*;

import android.animation.*;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.animation.*;

import androidx.activity.result.ActivityResult;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.SwitchCheckListener;
import billing.BillingResult;
import button.CheckableSavedState;
import button.MaterialButtonHelper;
import contract.IntentResultContract;
import motion.*;

/** The copies of library classes. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCopyTest {
    /**
     * Material widgets such as MaterialButton and Chip resolve styled attributes from a theme, so
     * the bare application is wrapped in the app's theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_CountdownTimer);

    @Test
    public void billingResultNamesItsCodeAndCopies() {
        // Code 7 must print as ITEM_ALREADY_OWNED, and an unlisted code such as 42 as
        // RESPONSE_CODE_UNSPECIFIED. The copy must keep both fields.
        BillingResult result = new BillingResult();
        result.responseCode = 7;
        result.debugMessage = "owned";
        assertEquals("Response Code: ITEM_ALREADY_OWNED, Debug Message: owned", result.toString());
        result.responseCode = 42;
        assertEquals("Response Code: RESPONSE_CODE_UNSPECIFIED, Debug Message: owned", result.toString());
        BillingResult copy = result.copy();
        assertEquals(42, copy.responseCode);
        assertEquals("owned", copy.debugMessage);
    }

    @Test
    public void checkableSavedStateSurvivesAParcel() {
        // The test runs once for each flag value, so a state that always wrote the same value
        // would fail one of the runs.
        for (boolean checked : new boolean[] {true, false}) {
            Bundle superState = new Bundle();
            superState.putString("key", "value");
            CheckableSavedState state = new CheckableSavedState(superState);
            state.checked = checked;
            Parcel parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            // Rewinds the parcel; without this the read would start at the end of the written
            // data.
            parcel.setDataPosition(0);
            CheckableSavedState read = CheckableSavedState.CREATOR.createFromParcel(parcel);
            assertEquals(checked, read.checked);
            assertEquals("value", ((Bundle) read.getSuperState()).getString("key"));
            parcel.recycle();
        }
    }

    @Test
    public void materialButtonHelperLayersTheBackground() {
        MaterialButton button = new MaterialButton(context);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder().setAllCornerSizes(4).build();
        MaterialButtonHelper helper = new MaterialButtonHelper(button, shape);
        // Before any background: no layers, and the updates leave it so.
        helper.setShapeAppearance(shape);
        helper.updateStrokeColors();
        assertNull(helper.getShapeDrawable(false));
        assertNull(helper.getInnerLayer());

        // These fields feed the next updateBackground(); the insets 1, 2, 3 and 4 map to left,
        // top, right and bottom.
        helper.backgroundTint = ColorStateList.valueOf(Color.RED);
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.strokeWidth = 3;
        helper.elevation = 5;
        helper.insetLeft = 1; helper.insetTop = 2; helper.insetRight = 3; helper.insetBottom = 4;
        helper.updateBackground();
        // Expected nesting: a RippleDrawable holding an InsetDrawable, which holds a LayerDrawable
        // with the overlay at index 0 and the base shape at index 1. The ripple's mask is the
        // inner layer.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        InsetDrawable inset = (InsetDrawable) ripple.getDrawable(0);
        Rect insets = new Rect();
        inset.getPadding(insets);
        assertEquals(new Rect(1, 2, 3, 4), insets);
        LayerDrawable layers = (LayerDrawable) inset.getDrawable();
        MaterialShapeDrawable overlay = (MaterialShapeDrawable) layers.getDrawable(0);
        MaterialShapeDrawable base = (MaterialShapeDrawable) layers.getDrawable(1);
        assertSame(overlay, helper.getShapeDrawable(true));
        assertSame(base, helper.getShapeDrawable(false));
        assertSame(ripple.findDrawableByLayerId(android.R.id.mask), helper.getInnerLayer());
        assertEquals(helper.backgroundTint, base.getTintList());
        assertEquals(helper.strokeColor, base.getStrokeColor());
        assertEquals(3f, base.getStrokeWidth(), 0f);
        assertEquals(5f, base.getElevation(), 0f);
        // Colour 0 is transparent, so at first the overlay draws no visible stroke.
        assertEquals(0, overlay.getStrokeColor().getDefaultColor());

        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(20).build();
        helper.setShapeAppearance(round);
        assertSame(round, base.getShapeAppearanceModel());
        assertSame(round, overlay.getShapeAppearanceModel());
        assertSame(round, helper.getInnerLayer().getShapeAppearanceModel());

        int top = button.getPaddingTop(), bottom = button.getPaddingBottom();
        // Padding grows by the change in each inset: top going from 2 to 6 adds 4, and bottom
        // going from 4 to 9 adds 5. Left and right stay 1 and 3.
        helper.updateInsets(6, 9);
        assertEquals(top + 4, button.getPaddingTop());
        assertEquals(bottom + 5, button.getPaddingBottom());
        ((InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0)).getPadding(insets);
        assertEquals(new Rect(1, 6, 3, 9), insets);

        // The drawables are fetched again after the inset change, so the checks below run on the
        // ones the button now holds.
        base = helper.getShapeDrawable(false);
        overlay = helper.getShapeDrawable(true);
        helper.strokeColor = ColorStateList.valueOf(Color.GREEN);
        helper.strokeWidth = 7;
        helper.useMaterialColor = true;
        // With useMaterialColor set, the overlay's stroke takes colorSurface and the new width 7,
        // while the base keeps the stroke colour that was assigned.
        helper.updateStrokeColors();
        assertEquals(helper.strokeColor, base.getStrokeColor());
        assertEquals(7f, overlay.getStrokeWidth(), 0f);
        assertEquals(MaterialColors.getColor(button, R.attr.colorSurface), overlay.getStrokeColor().getDefaultColor());
    }

    @Test
    public void motionSpecKeysTimingsByPropertyAndMapsInterpolators() {
        // The platform interpolators must map to the shared ones: accelerate-decelerate to
        // EASE_IN_OUT, accelerate to EASE_IN, and decelerate to EASE_OUT.
        ArrayList<Animator> animators = animators(100);
        MotionSpec spec = MotionSpec.fromAnimators(animators);
        assertEquals(10, spec.timings.get("alpha").delay);
        assertEquals(100, spec.timings.get("alpha").duration);
        assertSame(((ObjectAnimator) animators.get(0)).getValues(), spec.propertyValues.get("alpha"));
        assertSame(MotionInterpolators.EASE_IN_OUT, spec.timings.get("alpha").interpolator);
        assertSame(MotionInterpolators.EASE_IN, spec.timings.get("scaleX").interpolator);
        assertSame(MotionInterpolators.EASE_OUT, spec.timings.get("scaleY").interpolator);

        // Specs built from separate, fresh animators must compare and hash equal; changing the
        // duration to 200 breaks the equality.
        assertEquals(spec, MotionSpec.fromAnimators(animators(100)));
        assertEquals(spec.hashCode(), MotionSpec.fromAnimators(animators(100)).hashCode());
        assertNotEquals(spec, MotionSpec.fromAnimators(animators(200)));

        // A plain ValueAnimator names no property, so fromAnimators is expected to reject it.
        assertThrows(IllegalArgumentException.class, () -> MotionSpec.fromAnimators(new ArrayList<>(List.of(ValueAnimator.ofFloat(0f, 1f)))));
    }

    private static ArrayList<Animator> animators(long duration) {
        ArrayList<Animator> animators = new ArrayList<>();
        String[] names = {"alpha", "scaleX", "scaleY"};
        TimeInterpolator[] eases = {new AccelerateDecelerateInterpolator(), new AccelerateInterpolator(), new DecelerateInterpolator()};
        for (int i = 0; i < 3; i++) {
            // A null target is enough here because the animators are only read and never started.
            ObjectAnimator animator = ObjectAnimator.ofFloat(null, names[i], 0f, 1f).setDuration(duration);
            animator.setStartDelay(10);
            animator.setInterpolator(eases[i]);
            animators.add(animator);
        }
        return animators;
    }

    @Test
    public void motionSpecLoadsAnAnimatorResourceOrNull() {
        MotionTiming fade = MotionSpec.load(context, android.R.animator.fade_in).timings.get("alpha");
        assertSame(MotionInterpolators.EASE_IN, fade.interpolator);
        assertEquals(context.getResources().getInteger(android.R.integer.config_mediumAnimTime), fade.duration);
        // A set: each child animator by its property (here Material's FAB show spec).
        MotionSpec set = MotionSpec.load(context, R.animator.design_fab_show_motion_spec);
        assertEquals(200, set.timings.get("scale").duration);
        assertEquals(0, set.timings.get("iconScale").duration);
        // A resource that is not an animator must give null rather than an exception.
        assertNull(MotionSpec.load(context, R.layout.item_ringtone));
    }

    @Test
    public void intentResultContractPassesCodeAndIntent() {
        Intent data = new Intent("done");
        IntentResultContract contract = new IntentResultContract();
        assertSame(data, contract.createIntent(context, data));
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertSame(data, result.getData());
    }

    @Test
    public void switchCheckListenerForwardsToTheChipGroup() {
        ChipGroup group = new ChipGroup(context);
        group.setSingleSelection(true);
        Chip chip = new Chip(context);
        chip.setCheckable(true);
        group.addView(chip);
        SwitchCheckListener listener = new SwitchCheckListener(3, chip);
        // Checking through the listener selects the chip in its single-selection group; unchecking
        // leaves no chip checked, which the group reports as -1.
        listener.onCheckedChanged(chip, true);
        assertEquals(chip.getId(), group.getCheckedChipId());
        listener.onCheckedChanged(chip, false);
        assertEquals(-1, group.getCheckedChipId());
        // A chip outside a group has no internal listener: the change is ignored.
        new SwitchCheckListener(3, new Chip(context)).onCheckedChanged(chip, true);
    }
}
