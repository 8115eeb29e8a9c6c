// Small working replacement for HighLightView's GuideBuilder, written from this app's calls: the
// settings of a Guide, a dimming mask with a hole over one target view.
package com.guoqi.highlightview;

import android.view.View;

public class GuideBuilder {
    View targetView;
    int corner;
    int alpha = 255;
    int graphStyle;
    boolean overlayTarget;
    int enterAnimationId = -1;
    int exitAnimationId = -1;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Corner radius of the hole, in px. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Opacity of the mask, 0-255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Shape of the hole: 0 a rounded rectangle, 1 a circle. */
    public GuideBuilder setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    /** When true the mask covers the target too (no hole). */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public GuideBuilder setEnterAnimationId(int id) {
        this.enterAnimationId = id;
        return this;
    }

    public GuideBuilder setExitAnimationId(int id) {
        this.exitAnimationId = id;
        return this;
    }

    /** When true touches pass through the mask to the views below; else the mask takes them. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
