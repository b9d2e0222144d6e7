// Stand-in for the ExplosionField animation view.
package com.ralralix.lussier.annie.com.bloupsinapp.animations;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ExplosionField animation view: an overlay laid over the activity's window on
 * which a bitmap breaks into pieces that fly out of its rect and fade away.
 */
public class ExplosionField extends View {
    private static final int PIECES = 6;
    private final List<Explosion> mExplosions = new ArrayList<>();
    private final Paint mPaint = new Paint();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        ExplosionField explosionField = new ExplosionField(activity);
        rootView.addView(explosionField, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public void explode(Bitmap bitmap, Rect bound, long startDelay, long duration) {
        final Explosion explosion = new Explosion(bitmap, bound);
        explosion.animator.setStartDelay(startDelay);
        explosion.animator.setDuration(duration);
        explosion.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() >= 1f) {
                    mExplosions.remove(explosion);
                }
                invalidate();
            }
        });
        mExplosions.add(explosion);
        explosion.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : mExplosions) {
            explosion.draw(canvas, mPaint);
        }
    }

    /**
     * The bitmap cut into PIECES x PIECES tiles; each tile moves away from the rect's centre.
     */
    private static class Explosion {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        final Bitmap bitmap;
        final Rect bound;

        Explosion(Bitmap bitmap, Rect bound) {
            this.bitmap = bitmap;
            this.bound = new Rect(bound);
        }

        void draw(Canvas canvas, Paint paint) {
            if (bitmap == null) {
                return;
            }
            float fraction = (Float) animator.getAnimatedValue();
            paint.setAlpha((int) (255 * (1f - fraction)));
            int tileW = bitmap.getWidth() / PIECES;
            int tileH = bitmap.getHeight() / PIECES;
            float cellW = bound.width() / (float) PIECES;
            float cellH = bound.height() / (float) PIECES;
            Rect src = new Rect();
            Rect dst = new Rect();
            // The stub draws the bitmap as a 6 x 6 grid of tiles that slide straight out from the
            // rect's centre while fading, unlike the library, which scatters particles coloured
            // from the bitmap's pixels along random paths. At fraction 1, tile i = 0 has moved (0
            // - 2.5) * cellW * 2 = 5 cell widths to the left.
            for (int i = 0; i < PIECES; i++) {
                for (int j = 0; j < PIECES; j++) {
                    src.set(i * tileW, j * tileH, (i + 1) * tileW, (j + 1) * tileH);
                    float offsetX = (i - (PIECES - 1) / 2f) * cellW * 2 * fraction;
                    float offsetY = (j - (PIECES - 1) / 2f) * cellH * 2 * fraction;
                    int left = (int) (bound.left + i * cellW + offsetX);
                    int top = (int) (bound.top + j * cellH + offsetY);
                    dst.set(left, top, (int) (left + cellW), (int) (top + cellH));
                    canvas.drawBitmap(bitmap, src, dst, paint);
                }
            }
        }
    }
}
