/*
 * Models one moving round game piece, either a word bubble that may be the good answer or a
 * monster shown as an image. The base constructor sets a random diagonal velocity whose size comes
 * from the screen diagonal, and the other two constructors add the bitmaps. Movement and wall
 * bounces happen outside, by code that changes the public `position` and `velocity` vectors each
 * step, while `colliding` and `resolveCollision` handle overlap between two balls. `draw` paints
 * the bitmap centred on `position` and fits any text inside it.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ralralix.lussier.annie.com.bloupsinapp.R;

public class Balle
{
    /**
     * Added to `position` once per move step, so its units are pixels per step; it is replaced,
     * not mutated, by `resolveCollision`.
     */
    public Vector2d velocity;
    public Vector2d position;
    /**
     * Always 0.1 from the constructor, so both inverse masses in `resolveCollision` are 10 and
     * each ball takes exactly half of every push and impulse.
     */
    private float mass;
    private float radius;
    private int   wEcran;
    private int   hEcran;
    private String  text;
    private boolean goodAnswer;
    private float   angularVel;

    private static float INCREMENT = 0.002f;
    private boolean hideImg = false;
    private boolean move = true;
    private static float TIME      = 10.0f;
    private float       orientation = 45.0f;
    /**
     * `balleW` and `balleH` hold the bitmap size, twice the radius, so the image spans the full
     * diameter.
     */
    private int         balleW, balleH, monsterImgId;
    private boolean monster = false;

    private final Context mContext;
    /**
     * The bitmap `draw` paints; for a word bubble it is swapped between `imgNormal` and
     * `imgHighlight`, and it stays null when only the base constructor ran.
     */
    private BitmapDrawable img = null;
    private BitmapDrawable imgHighlight = null;
    private BitmapDrawable imgNormal    = null;
    private Rect textBounds = new Rect();
    private Paint mPaint       = new Paint();
    private TextPaint mTextPaint = new TextPaint();

    /**
     * Speed is the screen diagonal in inches, rounded to one decimal, divided by `speedFactor`.
     * For a 2.5 by 5.0 inch screen the diagonal is 5.59, rounded to 5.6, and with a factor of 2
     * the speed is 2.8 pixels per step on each axis.
     */
    public Balle(Context context, int x, int y, int radius, float speedFactor)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        Log.d("debug", "Screen inches : " + diagonalInches);
        diagonalInches = Math.round(diagonalInches * 10) / 10.0;

        float speed = (float) (diagonalInches / speedFactor);
        // Random direction
        int randomXDir  = (int) Math.round(Math.random());
        // `Math.round(Math.random())` yields 0 or 1, so each axis is flipped independently half of
        // the time, and the ball always starts on a diagonal with equal absolute x and y speed.
        int randomyDir  = (int) Math.round(Math.random());

        float speedX = speed;
        float speedY = speed;
        if (randomXDir == 0) {
            speedX = -speedX;
        }
        if (randomyDir == 0) {
            speedY = -speedY;
        }
        this.velocity = new Vector2d(speedX, speedY);
        this.position = new Vector2d(x, y);
        setMass(0.1f);
        setRadius(radius);
        // Sets both sizes to the radius, then doubles each; a radius of 40 gives an 80 by 80
        // bitmap.
        this.balleH = this.balleW = radius;
        this.balleW += this.balleW;
        this.balleH += this.balleH;
        // Assigned last, but the chained constructors only use it after this constructor returns.
        mContext = context;
    }

    // Word publique
    public Balle(Context context, int x, int y, int radius, String text, boolean answer, float speedFactor)
    {
        this(context, x, y, radius, speedFactor);
        this.text = text;
        this.goodAnswer = answer;

        // `img` and `imgNormal` are separate scaled copies of the same drawable, so
        // `disableHighLight` can restore the plain look after `img` was replaced.
        img = getBitmapFromResource(mContext, R.drawable.bubble, balleW, balleH);
        imgHighlight = getBitmapFromResource(mContext, R.drawable.bubble_highlighted, balleW, balleH);
        imgNormal = getBitmapFromResource(mContext, R.drawable.bubble, balleW, balleH);
        hideImg = false;
    }

    // Monster
    public Balle(Context context, int x, int y, int radius, String monsterImgName, float speedFactor)
    {
        this(context, x, y, radius, speedFactor);
        // Looks the drawable up by name at run time; the id is kept so `GameView` can decode the
        // same image for the explosion effect.
        monsterImgId = mContext.getResources().getIdentifier(monsterImgName, "drawable", mContext.getPackageName());
        img = getBitmapFromResource(mContext, monsterImgId, balleW, balleH);
        monster = true;
    }
    /**
     * The cast requires the resource to be a bitmap drawable; the bitmap is rescaled with
     * filtering to exactly w by h.
     */
    public BitmapDrawable getBitmapFromResource(Context context, int resourceId, int w, int h) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    public boolean isMoving()
    {
        return move;
    }

    public void setMove(boolean move)
    {
        this.move = move;
    }

    /**
     * Stores the new surface size and recomputes the bitmap dimensions from the current radius.
     */
    public void resize(int width, int height) {
        setwEcran(width);
        sethEcran(height);

        this.balleW = (int) (this.radius + this.radius);
        this.balleH = (int) (this.radius + this.radius);
    }

    public int getBalleW()
    {
        return balleW;
    }

    public int getBalleH()
    {
        return balleH;
    }

    private void setMass(float m)
    {
        mass = m;
    }

    private float getMass()
    {
        return mass;
    }

    public void setRadius(float r)
    {
        radius = r;
    }

    public float getRadius()
    {
        return radius;
    }

    public int getwEcran() {
        return wEcran;
    }

    public void setwEcran(int wEcran) {
        this.wEcran = wEcran;
    }

    public int gethEcran() {
        return hEcran;
    }

    public void sethEcran(int hEcran) {
        this.hEcran = hEcran;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isGoodAnswer() {
        return this.goodAnswer;
    }


    /*
     * Sets the largest text size for which the text fits in the square
     * inscribed in a circle of the given diameter.
     */
    private static void setTextSizeForWidth(Paint paint, float desiredWidth, String text)
    {
        // Reference size used to measure the text
        final float testTextSize = 50f;

        // Side of the square inscribed in the circle, with a small margin
        final float squareSide = (float) Math.sqrt((desiredWidth * desiredWidth) / 2);
        // A circle of diameter d holds a square of side d/√2; 95% of that leaves a margin. For a
        // diameter of 100 the side is 70.7 and the usable width is 67.2.
        final float finalWidth = squareSide * 0.95f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // Text width scales linearly with size, so the width measured at 50 px is scaled to the
        // target. A word measuring 120 by 30 px gives 50 × 67.2 / 120 = 28.0.
        float desiredTextSize = testTextSize * finalWidth / bounds.width();
        // Caps the height at half the square side; for the same word this gives 50 × 33.6 / 30 =
        // 56, so the width-based 28.0 wins.
        desiredTextSize = Math.min(desiredTextSize, testTextSize * (0.5f * finalWidth) / bounds.height());
        paint.setTextSize(desiredTextSize);
    }

    /**
     * Subtracting the bounds' exact centre puts the middle of the glyphs on the centre point, not
     * the baseline.
     */
    private void drawCenteredText(Canvas pCanvas, int centerX, int centerY, int w, int h, String txt, TextPaint pTextPaint, Rect bounds) {
        setTextSizeForWidth(pTextPaint, w, txt);
        // Measures again at the final size into the reused `textBounds` rect, which avoids an
        // allocation on each frame.
        pTextPaint.getTextBounds(txt, 0, txt.length(), bounds);
        pCanvas.save();
        pCanvas.drawText(txt, centerX - bounds.exactCenterX(), centerY - bounds.exactCenterY(), pTextPaint);
        pCanvas.restore();
    }



    public void draw(Canvas canvas)
    {
        // Skips a ball that has no bitmap, and `hideImg` below skips one that was popped.
        if (img == null) {
            return;
        }
        if (this.hideImg == true) {
            // do not draw
            return;
        }
        if (this.isGoodAnswer()) {
            // Subtracting the radius turns the centre position into the top-left corner of the
            // bitmap.
            canvas.drawBitmap(img.getBitmap(), position.getX() - this.getRadius(), position.getY() - this.getRadius(), null);
        }
        else {
            canvas.drawBitmap(img.getBitmap(), position.getX() - this.getRadius(), position.getY() - this.getRadius(), null);
        }
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);

        mTextPaint.setTypeface(Typeface.create("casual", Typeface.BOLD));

        mPaint.setColor(Color.GRAY);
        int x = (int) (position.getX());
        int y = (int) (position.getY());
        // The full diameter is passed as the fitting width, and `setTextSizeForWidth` reduces it
        // to the inscribed square.
        int diameter = (int) (this.getRadius()*2);
        if (text != null) {
            drawCenteredText(canvas, x, y, diameter, diameter, text, mTextPaint, textBounds);
        }
    }

    /**
     * Only word bubbles load `imgHighlight`; on a monster it is null, so `img` would become null
     * and `draw` would skip the ball.
     */
    public void enableHighLight() {
        this.img = imgHighlight;
    }

    public void disableHighLight() {
        this.img = imgNormal;
    }

    /**
     * Only drawing stops: the ball still moves, collides and receives touches, and nothing in this
     * class clears the flag.
     */
    public void hideBubble() {
        this.hideImg = true;
    }

    /**
     * Compares squared distances, so no square root is needed, and touching balls count as
     * colliding. Centres 3 and 4 apart give 25, and radii 2 + 3 give 25, so the result is true.
     */
    public boolean colliding(Balle b2)
    {
        float xd = position.getX() - b2.position.getX();
        float yd = position.getY() - b2.position.getY();
        float sumRadius = getRadius() + b2.getRadius();
        float sqrRadius = sumRadius * sumRadius;
        float distSqr = (xd * xd) + (yd * yd);
        if (distSqr <= sqrRadius)
        {
            return true;
        }
        return false;
    }

    public void resolveCollision(Balle ball)
    {
        // get the mtd
        Vector2d delta = (position.subtract(ball.position));
        // `delta` points from the other ball to this one, so pushing along it separates them.
        float d = getRadius() + ball.getRadius();
        // minimum translation distance to push balls apart after intersecting
        Vector2d mtd;
        // Strictly greater, so exactly touching balls still go on to the velocity step.
        if (delta.dot(delta) > d * d) {
            // already ok
            return;
        }
        float r = delta.getLength();
        if (r != 0) {
            // Scaling by (d − r) / r gives `mtd` a length equal to the overlap. With radii 40 + 40
            // and centres 60 apart on x, delta (60, 0) becomes (20, 0); with equal masses each
            // ball then moves 10 px and they end 80 apart.
            mtd = delta.multiply(((getRadius() + ball.getRadius()) - r) / r);
        } else { // Special case when 2 balls center at exactly identical position
            // With coincident centres there is no direction, so the push is along +x with r taken
            // as d − 1; for d = 80, `mtd` is (80, 0) × 1/79, about 1.01 px.
            r = ball.getRadius() + getRadius() - 1;
            mtd = new Vector2d(ball.getRadius() + getRadius(), 0.0f).multiply(((getRadius() + ball.getRadius()) - r) / r);
        }
        // resolve intersection --
        // inverse mass quantities
        float im1 = 1 / getMass();
        float im2 = 1 / ball.getMass();

        // push-pull them apart based off their mass
        this.position = this.position.add(mtd.multiply(im1 / (im1 + im2)));
        ball.position = ball.position.subtract(mtd.multiply(im2 / (im1 + im2)));

        // impact speed
        Vector2d v =  (this.velocity.subtract(ball.velocity));
        // `normalize` changes `mtd` in place, so from here on `mtd` is the unit normal and the
        // impulse below lies along it.
        float vn = v.dot(mtd.normalize());

        // sphere intersecting but moving away from each other already
        if (vn > 0.0f) return;

        // collision impulse
        float i = (-(1.0f + Constants.restitution) * vn) / (im1 + im2);
        Vector2d impulse = mtd.multiply(i);

        // change in momentum
        this.velocity = this.velocity.add(impulse.multiply(im1));
        ball.velocity = ball.velocity.subtract(impulse.multiply(im2));
    }

    public boolean isMonster() {
        return monster;
    }
    public int getMonsterImgId() {
        return monsterImgId;
    }
}
