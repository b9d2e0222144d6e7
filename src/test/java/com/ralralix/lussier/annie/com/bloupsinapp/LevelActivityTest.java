/*
 * Drives LevelActivity the way a player reaches it: setup loads the levels from the raw CSV, adds
 * a player, taps the second row of LevelPickerActivity, and starts the level from the intent that
 * tap queued. It then answers the speech engine's init so the level can speak. Tests read
 * GameView's private ball list by reflection, tap balls with synthetic touch events, read the last
 * spoken word from the shadow speech engine, and query the progression table through the content
 * provider. That last step checks what the activity saved as time advances on the paused main
 * looper.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.ProgressionEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixProviderHelper;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RawLevelReader;
import com.ralralix.lussier.annie.com.bloupsinapp.databinding.ActivityLevelBindingImpl;
import com.ralralix.lussier.annie.com.bloupsinapp.databinding.ActivityLevelBindingSw600dpImpl;
import com.ralralix.lussier.annie.com.bloupsinapp.engine.Balle;
import com.ralralix.lussier.annie.com.bloupsinapp.engine.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private long mPlayerId;
    private LevelActivity mLevel;

    /**
     * The billing singleton is cleared before anything is built, so each run creates
     * BillingManager afresh. theLevelSpeaksTheFrenchThatTheHomeScreenSaved calls this method a
     * second time, which adds another player and replaces mPlayerId and mLevel.
     */
    @Before
    public void startTheSecondLevelFromThePicker() throws Exception {
        LevelPickerActivityTest.resetBillingManager();
        RawLevelReader.readAndFill(app);
        mPlayerId = new RalralixProviderHelper(app.getContentResolver()).addPlayer("Alice").getId();
        LevelPickerActivity picker = LevelPickerActivityTest.startPicker(mPlayerId).get();
        ((LinearLayout) picker.findViewById(R.id.levels_list)).getChildAt(1).performClick();
        // getNextStartedActivity takes the intent the click queued. Building the level from it
        // gives LevelActivity every extra the picker put in: level id, colours, sub-level and best
        // time.
        Intent started = shadowOf(picker).getNextStartedActivity();
        mLevel = Robolectric.buildActivity(LevelActivity.class, started).setup().get();
        // The speech service answers once it is bound.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Returns GameView's own list object, not a copy, so later reads see the game's changes. A
     * rename of the "balles" field makes every caller fail with NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    static List<Balle> balls(GameView gameView) throws Exception {
        Field balles = GameView.class.getDeclaredField("balles");
        balles.setAccessible(true);
        return (List<Balle>) balles.get(gameView);
    }

    /**
     * Matches on the exact word and returns the first such ball; when none matches, the test fails
     * here instead of receiving null.
     */
    private Balle ball(String text) throws Exception {
        for (Balle b : balls(mLevel.mBinding.gameView)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no bubble " + text);
    }

    /**
     * A DOWN and an UP at the same point and time are dispatched straight to the view, as a tap
     * would arrive. GameView does its hit testing on these events.
     */
    static void tap(GameView gameView, float x, float y) {
        long now = SystemClock.uptimeMillis();
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        gameView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tap(Balle b) {
        // The ball's position is its centre; aTapHitsTheBallsSquareOnlyAndTheHomeIconReturnsHome
        // measures the hit area as plus or minus the radius from it.
        tap(mLevel.mBinding.gameView, b.position.getX(), b.position.getY());
    }

    private String lastSpoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * When the player has no row, moveToFirst fails and getCount() is 0, which is how "nothing
     * saved yet" is checked.
     */
    private Cursor progression() {
        Cursor cursor = app.getContentResolver().query(ProgressionEntry.CONTENT_URI, null,
                ProgressionEntry.COLUMN_PLAYER_ID + "=?", new String[]{String.valueOf(mPlayerId)}, null);
        cursor.moveToFirst();
        return cursor;
    }

    private int column(Cursor cursor, String name) {
        return cursor.getInt(cursor.getColumnIndex(name));
    }

    @Test
    public void playingTheLevelSavesProgressThenCompletion() throws Exception {
        // "Les couleurs": rouge;bleu;vert with answer 1, then jaune;rose;noir with answer 0.
        assertTrue(mLevel.mBinding instanceof ActivityLevelBindingImpl);
        // Three word bubbles plus one more ball, which
        // eachBallIsDrawnOnTheSurfaceTheMonsterAmongThem shows to be the monster at index 3.
        assertEquals(4, balls(mLevel.mBinding.gameView).size());
        assertTrue(ball("bleu").isGoodAnswer());
        // The target word is spoken when the level starts.
        assertEquals("bleu", lastSpoken());

        tap(ball("rouge"));
        assertEquals("rouge", lastSpoken());
        // Advancing the looper by one second runs any delayed work. A wrong tap saves nothing and
        // keeps "bleu" as the target.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, progression().getCount());
        assertTrue(ball("bleu").isGoodAnswer());

        tap(ball("bleu"));
        SoundPool soundPool = (SoundPool) field(mLevel, "mSoundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.good_answer));
        // This idle and the one after the wrong tap add up to 2 seconds, which is the elapsed time
        // saved with sub-level 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("jaune", lastSpoken());
        Cursor cursor = progression();
        assertEquals(2, column(cursor, ProgressionEntry.COLUMN_SUB_LEVEL_ID));
        assertEquals(0, column(cursor, ProgressionEntry.COLUMN_COMPLETED));
        assertEquals(2, column(cursor, ProgressionEntry.COLUMN_ELAPSED_TIME));

        // The repeat icon speaks the current target again without changing the sub-level.
        mLevel.mBinding.imageviewRepeat.performClick();
        assertEquals("jaune", lastSpoken());
        tap(ball("jaune"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cursor = progression();
        // Finishing the last sub-level marks the level completed, resets the sub-level to 1 and
        // the elapsed time to 0, and keeps 3 as the best time. Three one-second idles have run by
        // now, and the label shows that value through R.string.seconds.
        assertEquals(1, column(cursor, ProgressionEntry.COLUMN_COMPLETED));
        assertEquals(1, column(cursor, ProgressionEntry.COLUMN_SUB_LEVEL_ID));
        assertEquals(0, column(cursor, ProgressionEntry.COLUMN_ELAPSED_TIME));
        assertEquals(3, column(cursor, ProgressionEntry.COLUMN_BEST_TIME));
        assertEquals(app.getString(R.string.seconds, 3), mLevel.mBinding.bestTimerTv.getText().toString());
        assertEquals(View.VISIBLE, mLevel.mBinding.nextIcon.getVisibility());

        // The next icon closes the level.
        mLevel.mBinding.nextIcon.performClick();
        assertTrue(mLevel.isFinishing());
    }

    @Test
    public void eachBallIsDrawnOnTheSurfaceTheMonsterAmongThem() throws Exception {
        GameView gameView = mLevel.mBinding.gameView;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // One frame is drawn into a screen-sized bitmap so its pixels can be sampled directly.
        Bitmap frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        gameView.doDraw(new Canvas(frame));
        for (Balle b : balls(gameView)) {
            // Below the text, inside the bubble or the monster.
            int x = (int) b.position.getX();
            // The sample point is 0.8 radius below the centre. For a ball at (200, 300) with
            // radius 50 it is (200, 340), inside the bubble but below its word; an opaque alpha
            // there means the ball was painted.
            int y = (int) (b.position.getY() + b.getRadius() * 0.8f);
            assertEquals(255, Color.alpha(frame.getPixel(x, y)));
        }
        assertTrue(balls(gameView).get(3).isMonster());
        // Where no ball is, the surface stays clear over the level's colour.
        assertEquals(PixelFormat.TRANSPARENT, shadowOf(gameView).getFakeSurfaceHolder().getRequestedFormat());
    }

    @Test
    public void theGameLoopMovesTheBallsWhileTheSurfaceLives() throws Exception {
        GameView gameView = mLevel.mBinding.gameView;
        Balle rouge = ball("rouge");
        float x = rouge.position.getX();
        // The size is given before the surface is created, so the loop started by surfaceCreated
        // has bounds to move the balls within. The 300 ms sleep lets it run on its own thread in
        // real time.
        gameView.surfaceChanged(gameView.getHolder(), 0, 2000, 2000);
        gameView.surfaceCreated(gameView.getHolder());
        Thread.sleep(300);
        gameView.surfaceDestroyed(gameView.getHolder());
        float stopped = rouge.position.getX();
        // The test requires surfaceDestroyed to stop the loop before it returns: with a delta of
        // 0, the position read after another 100 ms must be exactly the one read right after
        // destruction.
        assertTrue(stopped != x);
        Thread.sleep(100);
        assertEquals(stopped, rouge.position.getX(), 0f);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletLayoutIsBoundByItsOwnBinding() throws Exception {
        // The sw600dp qualifier selects the tablet variant of the layout, and its generated
        // binding class; the same four balls and the layout_timer view must come out of it.
        assertTrue(mLevel.mBinding instanceof ActivityLevelBindingSw600dpImpl);
        assertEquals(4, balls(mLevel.mBinding.gameView).size());
        assertEquals(R.id.layout_timer, mLevel.mBinding.layoutTimer.getId());
    }

    /**
     * getDeclaredField searches only the object's runtime class, not its superclasses, so the
     * field must be declared there.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aTapHitsTheBallsSquareOnlyAndTheHomeIconReturnsHome() throws Exception {
        Balle rouge = ball("rouge");
        float r = rouge.getRadius();
        // Just outside the square: nothing is said.
        tap(mLevel.mBinding.gameView, rouge.position.getX() - r - 1, rouge.position.getY());
        assertEquals("bleu", lastSpoken());
        // The square's corner, outside the circle, still counts.
        tap(mLevel.mBinding.gameView, rouge.position.getX() - r, rouge.position.getY() - r);
        assertEquals("rouge", lastSpoken());

        // The home icon starts HomeActivity and finishes the level, so the level is not left on
        // the back stack.
        mLevel.mBinding.imageviewHomeIcon.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(mLevel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mLevel.isFinishing());
    }

    @Test
    public void theLevelSpeaksTheFrenchThatTheHomeScreenSaved() throws Exception {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // With no language saved, the level speaks France French.
        assertEquals(java.util.Locale.FRANCE, shadowOf(tts).getCurrentLanguage());
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(SharedPreferencesConstants.LANGUAGE, "qc").commit();
        startTheSecondLevelFromThePicker();
        assertEquals(java.util.Locale.CANADA_FRENCH, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
        assertFalse(mLevel.isFinishing());
    }
}
