package com.ralralix.lussier.annie.com.bloupsinapp.engine;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Runs the game: while running, moves the balls and draws them on the view's surface at a steady
 * frame rate.
 */
public class GameLoopThread extends Thread
{
	private static final long FPS = 60;
	private final GameView view;
	private volatile boolean running = false;

	public GameLoopThread(GameView view)
	{
		this.view = view;
	}

	public void setRunning(boolean run)
	{
		running = run;
	}

	@Override
	public void run()
	{
		long ticksPS = 1000 / FPS;
		SurfaceHolder holder = view.getHolder();
		while (running)
		{
			long startTime = System.currentTimeMillis();
			// The canvas is null while the surface isn't ready; the balls move all the same.
			Canvas canvas = holder.lockCanvas();
			try
			{
				synchronized (holder)
				{
					view.update();
					view.doDraw(canvas);
				}
			}
			finally
			{
				if (canvas != null)
				{
					holder.unlockCanvasAndPost(canvas);
				}
			}
			long sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
			try
			{
				sleep(sleepTime > 0 ? sleepTime : 10);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
