/*
 * Hosts the game surface, which owns the list of balls, a `CollisionHelper` and a `GameLoopThread`
 * restarted with the surface's life. `update` and `doDraw` step and paint every ball. A touch-down
 * on a ball's bounding square explodes a monster, reports a wrong answer to the `LevelActivity`,
 * or pops a good answer, with an explosion, a sound and a delayed activity callback once per
 * distinct text. `surfaceChanged` passes the new size and the activity's chrono dimensions to the
 * helper and the balls.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralralix.lussier.annie.com.bloupsinapp.LevelActivity;
import com.ralralix.lussier.annie.com.bloupsinapp.R;
import com.ralralix.lussier.annie.com.bloupsinapp.animations.ExplosionField;

import java.util.ArrayList;
import java.util.List;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	private static String     TAG             = "GameView";
	/**
	 * Text of the last good answer that set off effects; it stops the same answer from firing them
	 * twice.
	 */
	private String mLastGoodAnswer = "";
	private GameLoopThread gameLoopThread;
	private List<Balle> balles         = new ArrayList<Balle>();
	private CollisionHelper collisionHelper = new CollisionHelper();
	private LevelActivity mLevelActivity;
	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getHolder().addCallback(this);
		gameLoopThread = new GameLoopThread(this);
		// The view must be created by a `LevelActivity`, or this cast throws `ClassCastException`.
		this.mLevelActivity = (LevelActivity) context;
	}

	public String getLastGoodAnswer() {
		return this.mLastGoodAnswer;
	}

	public void setLastGoodAnswer(String lastGoodAnswer) {
		this.mLastGoodAnswer = lastGoodAnswer;
	}

	public void addBalle(Balle b)
	{
		Log.d(TAG, "Add ball "+b.getText());
		balles.add(b);
	}

	public void clearBalles()
	{
		balles.clear();
	}

	public void doDraw(Canvas canvas)
	{
		if (canvas==null)
		{
			return;
		}
		// Clears to fully transparent pixels rather than painting a colour, so whatever is behind
		// the surface shows through.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		for (Balle b : balles)
		{
			b.draw(canvas);
		}
	}

	public void update()
	{
		collisionHelper.moveWithCollisionDetection(balles);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A thread that is still alive is stopped and joined first. Java cannot restart a
		// terminated thread, so a fresh one is made, and `start` would throw on a thread that is
		// not NEW.
		if ((gameLoopThread.getState() != Thread.State.TERMINATED) && (gameLoopThread.getState() != Thread.State.NEW)) {
			this.surfaceDestroyed(null);
		}
		if (gameLoopThread.getState() == Thread.State.TERMINATED) {
			gameLoopThread = new GameLoopThread(this);
		}
		gameLoopThread.setRunning(true);
		gameLoopThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Signals the loop to stop, then joins, retrying after each interrupt, so the method
		// returns only after the thread has ended. The holder is ignored, which is why
		// `surfaceCreated` can pass null.
		boolean retry = true;
		gameLoopThread.setRunning(false);
		while (retry)
		{
			try
			{
				gameLoopThread.join();
				retry = false;
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			for (Balle b : balles)
			{
				// The hit test uses the bounding square, so a touch in a corner just outside the
				// circle still counts.
				if ((x >= (b.position.getX() - b.getRadius())) && (x <= (b.position.getX() + b.getRadius())))
				{
					if ((y >= (b.position.getY() - b.getRadius())) && (y <= (b.position.getY() + b.getRadius())))
					{
						// The monster branch does not return, so other balls under the same touch
						// are still checked.
						if (b.isMonster()) {
							final ExplosionField explosionField = ExplosionField.attach2Window(mLevelActivity);
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), b.getMonsterImgId());
							Rect rect = new Rect();
							rect.set((int) (b.position.getX() - b.getRadius()), (int) (b.position.getY() - b.getRadius()), (int) (b.position.getX() + b.getRadius()), (int) (b.position.getY() + b.getRadius()));
							explosionField.explode(bitmap, rect, 150, 1000);
						}
						else {
							if (b.isGoodAnswer()) {
								b.hideBubble();
							}
							else {
								// The highlight is swapped back right after the activity callback
								// returns.
								b.enableHighLight();
								mLevelActivity.onClickWrongAnswer(b.getText());
								b.disableHighLight();
							}
							// A popped bubble still gets hit-tested, so this check keeps a second
							// tap on the same answer from repeating the effects.
							if (b.isGoodAnswer() && getLastGoodAnswer() != b.getText()) {
								final ExplosionField explosionField = ExplosionField.attach2Window(mLevelActivity);
								Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_highlighted);
								Rect rect = new Rect();
								rect.set((int) (b.position.getX() - b.getRadius()), (int) (b.position.getY() - b.getRadius()), (int) (b.position.getX() + b.getRadius()), (int) (b.position.getY() + b.getRadius()));
								explosionField.explode(bitmap, rect, 150, 750);
								mLevelActivity.playGoodAnswerSound();
								setLastGoodAnswer(b.getText());
								// Notify the activity once the explosion has played
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										onClickGoodAnswer();
									}
								}, 1000);
							}
							// Returns at the first word ball hit, so only the earliest matching
							// ball in the list reacts.
							return true;
						}
					}
				}
			}
		}
		else if (action == MotionEvent.ACTION_UP)
		{
			for (Balle b : balles) {
				b.setMove(true);
			}
		}
		return true;
	}

	private void onClickGoodAnswer() {
		mLevelActivity.onClickGoodAnswer();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// The chrono size is read once per surface change; `changeChronoHeight` can update the
		// height later.
		int cHeight = mLevelActivity.getChronoHeight();
		int cWidth = mLevelActivity.getChronoWidth();

		collisionHelper.resize(w, h, cWidth, cHeight);
		for (Balle b : balles) {
			b.resize(w, h);
		}
	}

	public void changeChronoHeight(int h) {
		collisionHelper.sethChrono(h);
	}
}
