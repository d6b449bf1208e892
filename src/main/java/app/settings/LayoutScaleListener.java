package app.settings;

import android.view.ViewTreeObserver;

import com.rendavo.focustime.countdowntimer.FullscreenActivity;

public final class LayoutScaleListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FullscreenActivity activity;

    public LayoutScaleListener(FullscreenActivity activity) { this.activity=activity; }

    /**
     * Runs on every layout pass. Scaling is skipped while either width is still 0, which also
     * avoids dividing by zero before the first measure.
     */
    @Override
    public void onGlobalLayout() {
        int oldHeight=activity.screenHeight, oldWidth=activity.screenWidth;
        // Crossed on purpose: updateLayout's portrait branch takes screenWidth / screenHeight as the
        // long side over the short one, as its 16:9 fallback shows.
        activity.screenHeight=activity.binding.rootLayout.getWidth();
        activity.screenWidth=activity.binding.rootLayout.getHeight();
        // The digits fill 90% of the container width
        float targetWidth=activity.binding.ctNumber1.getWidth()*0.9F;
        float textWidth=activity.binding.txtNumberHiddenForCalculate.getWidth();
        if(textWidth!=0&&targetWidth!=0) {
            // A 400 px container gives a 360 px target; 240 px of text gives scale 1.5. The same
            // scale goes to all six views so they stay aligned.
            float scale=targetWidth/textWidth;
            activity.binding.txtNumber0.setScaleX(scale);activity.binding.txtNumber0.setScaleY(scale);
            activity.binding.txtNumber1.setScaleX(scale);activity.binding.txtNumber1.setScaleY(scale);
            activity.binding.txtNumber2.setScaleX(scale);activity.binding.txtNumber2.setScaleY(scale);
            activity.binding.hoursText.setScaleX(scale);activity.binding.hoursText.setScaleY(scale);
            activity.binding.minutesText.setScaleX(scale);activity.binding.minutesText.setScaleY(scale);
            activity.binding.secondsText.setScaleX(scale);activity.binding.secondsText.setScaleY(scale);
            // The layout is redone only when the screen size changed: updateLayout sets layout
            // params, which start another layout pass, and so another call of this listener.
            if(activity.screenHeight!=oldHeight||activity.screenWidth!=oldWidth) activity.updateLayout();
        }
    }
}
