/*
 * Builds and updates a MaterialButton's background from the shape, tint, stroke, ripple and inset
 * values held in its fields. updateBackground stacks a tinted fill shape under a transparent
 * overlay shape, insets them and adds a ripple. It then sets the result as the button's background
 * and keeps the outer layer in layerDrawable. getShapeDrawable and getInnerLayer walk back into
 * that structure, so setShapeAppearance and updateStrokeColors can change the existing drawables
 * in place. On API 22 and lower, setShapeAppearance rebuilds the whole background instead and
 * restores the button's padding afterwards.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.rendavo.focustime.countdowntimer.R;

import androidx.core.view.ViewCompat;

import graphics.DrawableTints;

import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import util.ColorStateListHelper;
import util.ViewUtils;

public final class MaterialButtonHelper {
    /**
     * Fixed to true in the static block, so updateBackground builds a RippleDrawable and
     * getShapeDrawable unwraps its first layer.
     */
    public static final boolean hasRipple;
    /**
     * True on API 22 (LOLLIPOP_MR1) and lower, where setShapeAppearance rebuilds the background
     * rather than reshaping the existing layers.
     */
    public static final boolean isLegacyApi;
    public final MaterialButton button;
    public boolean checkable;
    public int cornerRadius;
    /**
     * With hasRipple this is the RippleDrawable itself: layer 0 is the InsetDrawable around
     * [overlay, fill] and layer 1 is the mask. Otherwise it is the three-layer list [overlay,
     * fill, ripple] inside the inset.
     */
    public LayerDrawable layerDrawable;
    public int elevation;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    public Drawable rippleMask;
    public ShapeAppearanceModel shapeAppearance;
    public PorterDuff.Mode tintMode;
    public int strokeWidth;
    public int insetLeft;
    public int insetRight;
    public int insetBottom;
    public int insetTop;
    public boolean useMaterialColor = false;

    /**
     * When true, setShapeAppearance reshapes the layers in place even on legacy APIs, and
     * updateInsets skips the rebuild but still shifts the padding.
     */
    public boolean suppressUpdate = false;
    public boolean hasShadow = false;
    public boolean updateOnLayout = true;

    static {
        hasRipple = true;
        isLegacyApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns the ripple's shape layer. With hasRipple the RippleDrawable has two layers and index
     * 1 is the mask; without it the list has three and index 2 is the RippleDrawableCompat. It is
     * null before the first updateBackground.
     */
    public final Shapeable getInnerLayer() {
        LayerDrawable ld = this.layerDrawable;
        if (ld != null && ld.getNumberOfLayers() > 1) {
            return (Shapeable) (this.layerDrawable.getNumberOfLayers() > 2
                    ? this.layerDrawable.getDrawable(2)
                    : this.layerDrawable.getDrawable(1));
        }
        return null;
    }

    /**
     * overlay true picks index 0, the transparent overlay, and false picks index 1, the tinted
     * fill, of the [overlay, fill] list; with hasRipple that list sits inside the InsetDrawable at
     * ripple layer 0.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean overlay) {
        LayerDrawable ld = this.layerDrawable;
        if (ld != null && ld.getNumberOfLayers() > 0) {
            LayerDrawable shapeLayers = this.layerDrawable;
            if (hasRipple) {
                shapeLayers = (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable();
            }
            return (MaterialShapeDrawable) shapeLayers.getDrawable(overlay ? 0 : 1);
        }
        return null;
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        // A rebuild sets a new background whose InsetDrawable padding can replace the view's own,
        // so the padding is saved first and put back afterwards.
        if (isLegacyApi && !this.suppressUpdate) {
            MaterialButton button = this.button;
            int paddingStart = ViewCompat.getPaddingStart(button);
            int paddingTop = button.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(button);
            int paddingBottom = button.getPaddingBottom();
            updateBackground();
            ViewCompat.setPaddingRelative(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        // Each shape is looked up again on use; all three lookups return null until
        // updateBackground has run once.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getInnerLayer() != null) {
            getInnerLayer().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Changes the top and bottom insets and shifts the padding by the same amount, so the content
     * moves with the background.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetTop = newInsetTop;
        this.insetBottom = newInsetBottom;
        if (!this.suppressUpdate) {
            updateBackground();
        }
        // Example: paddingTop 20 with old inset 6 and new inset 10 gives 20 + 10 - 6 = 24, four
        // more to match the inset growing by four.
        ViewCompat.setPaddingRelative(materialButton, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }

    public final void updateBackground() {
        // The fill layer, which takes backgroundTint, the optional tintMode and the main stroke.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.initializeElevationOverlay(materialButton.getContext());
        DrawableTints.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableTints.setTintMode(materialShapeDrawable, mode);
        }
        materialShapeDrawable.setStrokeWidth(strokeWidth);
        // The stroke color is replaced only when it is a different reference. setStrokeColor then
        // resolves it against the current drawable state.
        if (materialShapeDrawable.getStrokeColor() != strokeColor) {
            materialShapeDrawable.setStrokeColor(strokeColor);
        }
        MaterialShapeDrawable overlayDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // A transparent tint leaves this overlay clear, so only its stroke shows: the surface
        // color when useMaterialColor is set, otherwise fully transparent.
        overlayDrawable.setTint(Color.TRANSPARENT);
        int overlayStrokeColor = this.useMaterialColor ? ViewUtils.getAttrColor(materialButton, R.attr.colorSurface) : Color.TRANSPARENT;
        overlayDrawable.setStrokeWidth(strokeWidth);
        ColorStateList overlayStroke = ColorStateList.valueOf(overlayStrokeColor);
        if (overlayDrawable.getStrokeColor() != overlayStroke) {
            overlayDrawable.setStrokeColor(overlayStroke);
        }
        Drawable rippleDrawable;
        if (hasRipple) {
            // The mask is tinted opaque white because a ripple mask limits the ripple by alpha
            // only.
            DrawableTints.setTint(
                    this.rippleMask = new MaterialShapeDrawable(this.shapeAppearance),
                    Color.WHITE);
            // The ripple color passes through sanitizeRippleColor first. The content is the inset
            // [overlay, fill] list with the overlay at index 0, the order getShapeDrawable
            // expects.
            rippleDrawable = new RippleDrawable(
                    ColorStateListHelper.sanitizeRippleColor(this.rippleColor),
                    new InsetDrawable(new LayerDrawable(
                            new Drawable[]{overlayDrawable, materialShapeDrawable}
                    ), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), rippleMask);
            this.layerDrawable = (LayerDrawable) rippleDrawable;
        } else {
            // Without a platform ripple, a RippleDrawableCompat tinted with the ripple color is
            // stacked as a third layer above both shapes.
            DrawableTints.setTintList(this.rippleMask = new RippleDrawableCompat(this.shapeAppearance), ColorStateListHelper.sanitizeRippleColor(this.rippleColor));
            LayerDrawable ld = new LayerDrawable(
                    new Drawable[]{overlayDrawable, materialShapeDrawable, this.rippleMask});
            this.layerDrawable = ld;
            rippleDrawable = new InsetDrawable(ld, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        // Setting a background can also take on the InsetDrawable's padding, which is why
        // setShapeAppearance and updateInsets manage the padding around this call.
        materialButton.setBackgroundDrawable(rippleDrawable);
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        // Elevation and the button's current drawable state go onto the new fill, so it shows the
        // right state at once rather than its default one.
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Pushes strokeWidth and the stroke colors into the existing shapes without rebuilding; it
     * does nothing before updateBackground has run.
     */
    public final void updateStrokeColors() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable overlayDrawable = getShapeDrawable(true);
        if (shapeDrawable != null) {
            shapeDrawable.setStrokeWidth(strokeWidth);
            if (shapeDrawable.getStrokeColor() != strokeColor) {
                shapeDrawable.setStrokeColor(strokeColor);
            }
            if (overlayDrawable != null) {
                // Same overlay stroke rule as in updateBackground: the theme's colorSurface when
                // useMaterialColor is set, otherwise transparent.
                int overlayStrokeColor = this.useMaterialColor ? ViewUtils.getAttrColor(this.button, R.attr.colorSurface) : Color.TRANSPARENT;
                overlayDrawable.setStrokeWidth(strokeWidth);
                ColorStateList overlayStroke = ColorStateList.valueOf(overlayStrokeColor);
                if (overlayDrawable.getStrokeColor() != overlayStroke) {
                    overlayDrawable.setStrokeColor(overlayStroke);
                }
            }
        }
    }
}
