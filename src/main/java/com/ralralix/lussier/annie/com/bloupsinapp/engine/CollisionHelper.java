/*
 * Advances the balls and keeps them in bounds, using a screen size and an obstacle width and
 * height that `resize` must supply first, because until then all four are zero. Each call moves
 * every ball whose `isMoving` is true by one velocity step. It then clamps each ball against the
 * screen edges and the obstacle lines, reflecting and damping its velocity by
 * `Constants.restitution`, and resolves overlapping ball pairs through `Balle`.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.engine;

import java.util.List;

public class CollisionHelper
{
	private int wEcran;
	private int hEcran;

	private int wChrono;

	private int hChrono;

	public void resize(int wEcran, int hEcran, int wChrono, int hChrono) {
		this.wEcran = wEcran;
		this.hEcran = hEcran;
		this.wChrono = wChrono;
		this.hChrono = hChrono;
	}

	public void sethChrono(int h) {
		this.hChrono = h;
	}
	
	public void moveWithCollisionDetection(List<Balle> balles)
	{
		for (Balle b : balles)
		{
			// Move the ball's center
			if (!b.isMoving()) {
				// Paused balls keep their place, but the wall and pair passes below still apply to
				// them.
				continue;
			}
			b.position.setX(b.position.getX() + b.velocity.getX());
			b.position.setY(b.position.getY() + b.velocity.getY());
		}
		ballCollisionDetection(balles);
	}

	public void ballCollisionDetection(List<Balle> balles)
	{
		for (int a = 0; a < balles.size(); a++)
		{
			// Detect collision with the 4 walls
			// Hit left wall?
			if (balles.get(a).position.getX() - balles.get(a).getRadius() < 0) {
				// Puts the edge exactly on the wall, flips the normal component and damps both
				// components. At the right wall, vx 3 becomes −2.94 and vy 2 becomes 1.96.
				balles.get(a).position.setX(balles.get(a).getRadius());
				// Reverse velocity
				balles.get(a).velocity.setX(-(balles.get(a).velocity.getX() * Constants.restitution));
				balles.get(a).velocity.setY(balles.get(a).velocity.getY() * Constants.restitution);
			} // Hit right wall?
			else if (balles.get(a).position.getX() + balles.get(a).getRadius() > wEcran) {
				balles.get(a).position.setX(wEcran - balles.get(a).getRadius());
				// Reverse velocity
				balles.get(a).velocity.setX(-(balles.get(a).velocity.getX() * Constants.restitution));
				balles.get(a).velocity.setY(balles.get(a).velocity.getY() * Constants.restitution);
			}
			// Hit top wall?
			if (balles.get(a).position.getY() - balles.get(a).getRadius() < 0) {
				balles.get(a).position.setY(balles.get(a).getRadius());
				// Reverse velocity
				balles.get(a).velocity.setY(-(balles.get(a).velocity.getY() * Constants.restitution));
				balles.get(a).velocity.setX(balles.get(a).velocity.getX() * Constants.restitution);
				// Hit bottom wall?
			} else if (balles.get(a).position.getY() + balles.get(a).getRadius() > hEcran) {
				balles.get(a).position.setY(hEcran - balles.get(a).getRadius());
				// Reverse velocity
                balles.get(a).velocity.setY(-(balles.get(a).velocity.getY() * Constants.restitution));
                balles.get(a).velocity.setX(balles.get(a).velocity.getX() * Constants.restitution);
			}

			// Chronometer collision
			float  hForce = hChrono - balles.get(a).position.getY() - balles.get(a).getRadius();
			float wForce = wChrono - balles.get(a).position.getX() - balles.get(a).getRadius();

			if (hForce < 0 && wForce < 0) {
				// Push the ball out along the axis with the smaller overlap
				if (hForce > wForce) {
					// Reverse velocity
					balles.get(a).position.setY(hChrono - balles.get(a).getRadius());
					balles.get(a).velocity.setY(-(balles.get(a).velocity.getY() * Constants.restitution));
					balles.get(a).velocity.setX(balles.get(a).velocity.getX() * Constants.restitution);
				} else {
					// Reverse velocity
					balles.get(a).position.setX(wChrono - balles.get(a).getRadius());
					balles.get(a).velocity.setX(-(balles.get(a).velocity.getX() * Constants.restitution));
					balles.get(a).velocity.setY(balles.get(a).velocity.getY() * Constants.restitution);
				}
			}


			// Balles collisions, every pair
			for (int b = 0; b < balles.size(); b++)
			{
				// Starting at b + 1 visits each unordered pair once. The pair pass sits inside the
				// per-ball loop, so with n balls it runs n times per call, and later passes see
				// the earlier pushes.
				for (int c = b + 1; c < balles.size(); c++)
				{
					if (balles.get(b).colliding(balles.get(c)))
					{
						balles.get(b).resolveCollision(balles.get(c));
					}
				}
			}
		}
	}
}
