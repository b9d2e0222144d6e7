package com.ralralix.lussier.annie.com.bloupsinapp.engine;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {
    private static final float DELTA = 1e-3f;
    private final Context context = RuntimeEnvironment.getApplication();

    private Balle ball(float x, float y, float vx, float vy) {
        Balle b = new Balle(context, 0, 0, 50, "mot", false, 2f);
        b.position = new Vector2d(x, y);
        b.velocity = new Vector2d(vx, vy);
        return b;
    }

    @Test
    public void overlappingBallsArePushedApartAndBounceBack() {
        Balle left = ball(100, 100, 2, 0);
        Balle right = ball(180, 100, -2, 0);
        left.resolveCollision(right);
        // Equal masses: each moves half of the 20 px overlap, and they swap speeds less restitution.
        assertEquals(90, left.position.getX(), DELTA);
        assertEquals(190, right.position.getX(), DELTA);
        assertEquals(-2 * Constants.restitution, left.velocity.getX(), DELTA);
        assertEquals(2 * Constants.restitution, right.velocity.getX(), DELTA);

        // Balls already moving apart are separated but keep their speeds.
        Balle a = ball(100, 100, -1, 0);
        Balle b = ball(100, 180, 0, 1);
        a.resolveCollision(b);
        assertEquals(90, a.position.getY(), DELTA);
        assertEquals(-1, a.velocity.getX(), DELTA);
        assertEquals(1, b.velocity.getY(), DELTA);

        // Balls that don't touch are left alone.
        Balle far = ball(300, 100, -2, 0);
        left.resolveCollision(far);
        assertEquals(300, far.position.getX(), DELTA);
    }

    @Test
    public void wallsClampTheBallAndReverseItsSpeed() {
        CollisionHelper helper = new CollisionHelper();
        // The chronometer area starts at the far corner: there is none.
        helper.resize(400, 300, 400, 300);
        Balle left = ball(30, 150, -4, 2);
        Balle bottom = ball(200, 270, 1, 4);
        helper.ballCollisionDetection(Arrays.asList(left, bottom));
        assertEquals(50, left.position.getX(), DELTA);
        assertEquals(4 * Constants.restitution, left.velocity.getX(), DELTA);
        assertEquals(2 * Constants.restitution, left.velocity.getY(), DELTA);
        assertEquals(250, bottom.position.getY(), DELTA);
        assertEquals(-4 * Constants.restitution, bottom.velocity.getY(), DELTA);
        assertEquals(1 * Constants.restitution, bottom.velocity.getX(), DELTA);
    }

    @Test
    public void theChronometerAreaPushesTheBallOutAlongTheSmallerOverlap() {
        CollisionHelper helper = new CollisionHelper();
        // The chronometer fills the bottom-right corner from (300, 220).
        helper.resize(400, 300, 300, 220);
        // 30 px into the area from the left, 70 px from above: pushed left.
        Balle left = ball(280, 240, 3, 1);
        helper.ballCollisionDetection(Collections.singletonList(left));
        assertEquals(250, left.position.getX(), DELTA);
        assertEquals(-3 * Constants.restitution, left.velocity.getX(), DELTA);
        assertEquals(240, left.position.getY(), DELTA);
        // 20 px into it from above, 100 px from the left: pushed up.
        Balle above = ball(350, 190, -1, 3);
        helper.ballCollisionDetection(Collections.singletonList(above));
        assertEquals(170, above.position.getY(), DELTA);
        assertEquals(-3 * Constants.restitution, above.velocity.getY(), DELTA);
        // Moving with no collision at all just adds the velocity.
        Balle free = ball(100, 100, 3, -2);
        helper.moveWithCollisionDetection(Collections.singletonList(free));
        assertEquals(103, free.position.getX(), DELTA);
        assertEquals(98, free.position.getY(), DELTA);
    }
}
