// Small working replacement for HighLightView's Guide, written from this app's calls: a full-window
// mask laid over the activity, with a hole over the target view.
package com.guoqi.highlightview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * show adds a full-window MaskView to the activity's decor view, unless one is already shown or,
 * with the window check on, the target has zero size or reaches past the decor. The mask paints
 * black at the set alpha, with a circle or rounded-rectangle hole over the target cut by even-odd
 * filling. It takes touches unless outsideTouchable is set. dismiss clears the field first, then
 * removes the view, after any exit animation, and calls onDismiss.
 */
public class Guide {
    private final GuideBuilder config;
    private boolean shouldCheckLocInWindow = true;
    private MaskView mask;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** When true, show() does nothing if the target doesn't lie wholly inside the window. */
    public void setShouldCheckLocInWindow(boolean check) {
        this.shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (mask != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (shouldCheckLocInWindow) {
            int[] loc = new int[2];
            config.targetView.getLocationInWindow(loc);
            View t = config.targetView;
            if (t.getWidth() == 0 || t.getHeight() == 0 || loc[0] < 0 || loc[1] < 0
                    || loc[0] + t.getWidth() > decor.getWidth() || loc[1] + t.getHeight() > decor.getHeight()) return;
        }
        mask = new MaskView(activity);
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.enterAnimationId != -1) {
            mask.startAnimation(AnimationUtils.loadAnimation(activity, config.enterAnimationId));
        }
        if (config.listener != null) config.listener.onShown();
    }

    /** Removes the mask; does nothing when it isn't shown. */
    public void dismiss() {
        final MaskView shown = mask;
        if (shown == null) return;
        mask = null;
        if (config.exitAnimationId == -1) {
            remove(shown);
            return;
        }
        Animation exit = AnimationUtils.loadAnimation(shown.getContext(), config.exitAnimationId);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // removing a view from inside its own draw pass is unsafe, so post it
                shown.post(new Runnable() {
                    @Override
                    public void run() {
                        remove(shown);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shown.startAnimation(exit);
    }

    private void remove(View shown) {
        if (shown.getParent() != null) ((ViewGroup) shown.getParent()).removeView(shown);
        if (config.listener != null) config.listener.onDismiss();
    }

    private class MaskView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF hole = new RectF();
        private final int[] maskLoc = new int[2];
        private final int[] targetLoc = new int[2];

        MaskView(Context context) {
            super(context);
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            View target = config.targetView;
            if (!config.overlayTarget && target != null) {
                getLocationInWindow(maskLoc);
                target.getLocationInWindow(targetLoc);
                hole.set(targetLoc[0] - maskLoc[0], targetLoc[1] - maskLoc[1],
                        targetLoc[0] - maskLoc[0] + target.getWidth(), targetLoc[1] - maskLoc[1] + target.getHeight());
                if (config.graphStyle == 1) {
                    path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(hole, config.corner, config.corner, Path.Direction.CW);
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return !config.outsideTouchable;
        }
    }
}
