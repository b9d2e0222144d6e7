/*
 * Runs one level of the word game. onCreate reads the level's sub-levels through the content
 * resolver, restores the sub-level and the seconds of a resumed run, and builds the bubbles of the
 * current sub-level in the GameView. Text-to-speech says the word to find once the engine is
 * ready, on each new sub-level, and on each tap of the repeat icon. The public methods take the
 * outcome of a tapped bubble. A good answer moves mSubLevelIndex forward and writes the
 * progression row. The last good answer stops the timer, keeps the best time and shows the next
 * icon. A Handler counts the seconds only between onResume and onPause.
 */
package com.ralralix.lussier.annie.com.bloupsinapp;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.ProgressionEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.data.RalralixContract.SubLevelEntry;
import com.ralralix.lussier.annie.com.bloupsinapp.databinding.ActivityLevelBinding;
import com.ralralix.lussier.annie.com.bloupsinapp.engine.Balle;
import com.ralralix.lussier.annie.com.bloupsinapp.engine.GameView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays one level: each sub-level puts its words in bubbles with the level's monster, and the
 * word to find is said aloud. The good word moves on to the next sub-level; after the last one
 * the level is completed and its best time kept.
 */
public class LevelActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Given to every Balle made in startSubLevel, word bubbles and monster alike.
     */
    private static final float SPEED_FACTOR = 2f;
    ActivityLevelBinding mBinding;
    private long mPlayerId;
    private long mLevelId;
    private String mImageLevelName;
    /**
     * Parallel to mSubLevelAnswers: position i holds the i-th sub-level in COLUMN_ORDER order, as
     * its words split on ';'.
     */
    private final List<String[]> mSubLevelWords = new ArrayList<>();
    /**
     * Each value is a zero-based index into the word array at the same position of mSubLevelWords.
     */
    private final List<Integer> mSubLevelAnswers = new ArrayList<>();
    /**
     * Zero-based here, but stored one-based in the progression row by saveProgression.
     */
    private int mSubLevelIndex;
    /**
     * Seconds of the current run. It is restored only when resuming past the first sub-level, and
     * set back to 0 when the level is finished.
     */
    private int mElapsedTime;
    /**
     * Shown and saved only while mCompleted is true.
     */
    private int mBestTime;
    private boolean mCompleted;
    /**
     * Set once the last sub-level is solved. After that onResume no longer restarts the timer and
     * sayAnswer stays silent.
     */
    private boolean mLevelDone = false;
    private TextToSpeech mTextToSpeech;
    /**
     * Stays false until onInit reports success, so a sayAnswer call made before that speaks
     * nothing.
     */
    private boolean mSpeechReady = false;
    private SoundPool mSoundPool;
    private int mGoodAnswerSoundId;
    private final Handler mTimerHandler = new Handler();
    /**
     * Each tick reposts itself one second later. onResume starts the chain and onPause removes it,
     * so time counts only while the level is in front.
     */
    private final Runnable mTimerTick = new Runnable() {
        @Override
        public void run() {
            mElapsedTime++;
            mBinding.timerTv.setText(getString(R.string.seconds, mElapsedTime));
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_level);
        Intent intent = getIntent();
        // Both ids fall back to -1 when the extra is missing.
        mPlayerId = intent.getLongExtra(IntentConstants.PLAYER_ID, -1);
        mLevelId = intent.getLongExtra(IntentConstants.LEVEL_ID, -1);
        mImageLevelName = intent.getStringExtra(IntentConstants.IMAGE_LEVEL_NAME);
        mBestTime = intent.getIntExtra(IntentConstants.BEST_TIME, 0);
        mCompleted = intent.getBooleanExtra(IntentConstants.CURRENT_LEVEL_COMPLETED, false);
        // SUB_LEVEL_ID is the orderId of the sub-level to resume at, counted from 1.
        mSubLevelIndex = intent.getIntExtra(IntentConstants.SUB_LEVEL_ID, 1) - 1;
        mBinding.levelView.setBackgroundColor(Color.rgb(
                intent.getIntExtra(IntentConstants.LEVEL_RED, 255),
                intent.getIntExtra(IntentConstants.LEVEL_GREEN, 255),
                intent.getIntExtra(IntentConstants.LEVEL_BLUE, 255)));
        // The game surface lies over the window and is cleared to transparent, so the level's
        // colour shows through it.
        mBinding.gameView.setZOrderOnTop(true);
        mBinding.gameView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        mBinding.imageviewMonsterGame.setImageResource(
                getResources().getIdentifier(mImageLevelName, "drawable", getPackageName()));
        readSubLevels();
        // A saved step beyond the sub-levels now read restarts the level. For example, step 5 with
        // only 3 rows gives index 0.
        if (mSubLevelIndex >= mSubLevelWords.size()) {
            mSubLevelIndex = 0;
        }
        // Only a resumed run takes the saved seconds; a run from the first sub-level starts at 0.
        if (mSubLevelIndex > 0) {
            mElapsedTime = readElapsedTime();
        }
        mBinding.timerTv.setText(getString(R.string.seconds, mElapsedTime));
        showBestTime();

        // onInit is called back later, and it says the first word.
        mTextToSpeech = new TextToSpeech(this, this);
        mSoundPool = new SoundPool.Builder().build();
        // SoundPool loads the sound asynchronously; the id is kept for playGoodAnswerSound.
        mGoodAnswerSoundId = mSoundPool.load(this, R.raw.good_answer, 1);

        mBinding.imageviewRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayAnswer();
            }
        });
        mBinding.imageviewHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent home = new Intent(LevelActivity.this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back the existing HomeActivity and drops the
                // activities above it, and finish closes this one as well.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
                finish();
            }
        });
        mBinding.nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the level picker, which shows the new progression.
                finish();
            }
        });
        // The sayAnswer call inside startSubLevel does nothing until speech is ready; onInit then
        // says the word.
        startSubLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the level is done, coming back to this screen leaves the timer stopped.
        if (!mLevelDone) {
            mTimerHandler.postDelayed(mTimerTick, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimerHandler.removeCallbacks(mTimerTick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTextToSpeech.shutdown();
        mSoundPool.release();
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        // With no saved language, "fr" is used.
        String language = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(SharedPreferencesConstants.LANGUAGE, "fr");
        // "qc" gives Canadian French and "be" gives Belgian French. Any other value, "fr"
        // included, gives French from France.
        if (language.equals("qc")) {
            mTextToSpeech.setLanguage(Locale.CANADA_FRENCH);
        } else if (language.equals("be")) {
            mTextToSpeech.setLanguage(new Locale("fr", "BE"));
        } else {
            mTextToSpeech.setLanguage(Locale.FRANCE);
        }
        mSpeechReady = true;
        sayAnswer();
    }

    private void readSubLevels() {
        // Rows are filtered by level id and sorted by COLUMN_ORDER, so list positions follow
        // sub-level order.
        Cursor cursor = getContentResolver().query(SubLevelEntry.CONTENT_URI, null,
                SubLevelEntry.COLUMN_LEVEL_ID + "=?", new String[]{String.valueOf(mLevelId)},
                SubLevelEntry.COLUMN_ORDER);
        while (cursor.moveToNext()) {
            // One column holds all the words of a sub-level, joined by ';'. For example,
            // "chat;chien;loup" gives three bubbles.
            mSubLevelWords.add(cursor.getString(cursor.getColumnIndex(SubLevelEntry.COLUMN_WORDS)).split(";"));
            mSubLevelAnswers.add(cursor.getInt(cursor.getColumnIndex(SubLevelEntry.COLUMN_ANSWER)));
        }
        cursor.close();
    }

    /**
     * The seconds already played in the run that this level resumes.
     */
    private int readElapsedTime() {
        // Only the first matching row is read; with no row the run starts from 0 seconds.
        Cursor cursor = getContentResolver().query(ProgressionEntry.CONTENT_URI,
                new String[]{ProgressionEntry.COLUMN_ELAPSED_TIME},
                ProgressionEntry.COLUMN_PLAYER_ID + "=? AND " + ProgressionEntry.COLUMN_LEVEL_ID + "=?",
                new String[]{String.valueOf(mPlayerId), String.valueOf(mLevelId)}, null);
        int elapsedTime = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return elapsedTime;
    }

    private void startSubLevel() {
        String[] words = mSubLevelWords.get(mSubLevelIndex);
        int answer = mSubLevelAnswers.get(mSubLevelIndex);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The words and the monster start side by side across the middle of the screen.
        int count = words.length + 1;
        int spacing = metrics.widthPixels / (count + 1);
        int radius = Math.min(spacing / 2, metrics.heightPixels / 8);
        int y = metrics.heightPixels / 2;
        GameView gameView = mBinding.gameView;
        // The game loop moves and draws the balls while holding the surface holder.
        synchronized (gameView.getHolder()) {
            // Drops the previous sub-level's balls before adding the new ones.
            gameView.clearBalles();
            for (int i = 0; i < words.length; i++) {
                // Only the word at index answer is marked as the good one.
                gameView.addBalle(new Balle(this, spacing * (i + 1), y, radius, words[i], i == answer, SPEED_FACTOR));
            }
            Balle monster = new Balle(this, spacing * count, y, radius, mImageLevelName, SPEED_FACTOR);
            gameView.addBalle(monster);
        }
        sayAnswer();
    }

    private void sayAnswer() {
        if (mSpeechReady && !mLevelDone) {
            String[] words = mSubLevelWords.get(mSubLevelIndex);
            // QUEUE_FLUSH cuts off whatever is being said, so a quick repeat tap doesn't stack up
            // words.
            mTextToSpeech.speak(words[mSubLevelAnswers.get(mSubLevelIndex)], TextToSpeech.QUEUE_FLUSH, null, "answer");
        }
    }

    private void showBestTime() {
        // Before the first completion the best-time field is left empty.
        mBinding.bestTimerTv.setText(mCompleted ? getString(R.string.seconds, mBestTime) : "");
    }

    public void onClickWrongAnswer(String word) {
        // Feedback for a wrong bubble: it says the tapped word.
        mTextToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null, "wrong");
    }

    public void playGoodAnswerSound() {
        mSoundPool.play(mGoodAnswerSoundId, 1f, 1f, 1, 0, 1f);
    }

    public void onClickGoodAnswer() {
        // Not the last sub-level: move to the next one and save first, so leaving now resumes
        // there. Then rebuild the bubbles.
        if (mSubLevelIndex + 1 < mSubLevelWords.size()) {
            mSubLevelIndex++;
            saveProgression();
            startSubLevel();
            return;
        }
        // The last sub-level is solved: the run ends and the next one starts at sub-level 1.
        mTimerHandler.removeCallbacks(mTimerTick);
        // The first completion always sets the best time; later runs replace it only when faster.
        // For example, best 40 with run 35 gives 35, but a run of 50 keeps 40.
        if (!mCompleted || mElapsedTime < mBestTime) {
            mBestTime = mElapsedTime;
        }
        mCompleted = true;
        mLevelDone = true;
        // The saved row now points back to sub-level 1 with 0 seconds, while completed and the
        // best time stay.
        mSubLevelIndex = 0;
        mElapsedTime = 0;
        saveProgression();
        showBestTime();
        mBinding.nextIcon.setVisibility(View.VISIBLE);
    }

    private void saveProgression() {
        ContentValues values = new ContentValues();
        values.put(ProgressionEntry.COLUMN_PLAYER_ID, mPlayerId);
        values.put(ProgressionEntry.COLUMN_LEVEL_ID, mLevelId);
        // Stored one-based; LevelPickerActivity passes it back as SUB_LEVEL_ID.
        values.put(ProgressionEntry.COLUMN_SUB_LEVEL_ID, mSubLevelIndex + 1);
        values.put(ProgressionEntry.COLUMN_ELAPSED_TIME, mElapsedTime);
        values.put(ProgressionEntry.COLUMN_COMPLETED, mCompleted ? 1 : 0);
        // BEST_TIME is put in the values only once the level has been completed.
        if (mCompleted) {
            values.put(ProgressionEntry.COLUMN_BEST_TIME, mBestTime);
        }
        getContentResolver().insert(ProgressionEntry.CONTENT_URI, values);
    }

    /**
     * The chronometer sits in the bottom-right corner of the game view: the balls keep out of the
     * area right of getChronoWidth() and below getChronoHeight().
     */
    public int getChronoHeight() {
        // Both values are the timer layout's position inside its parent.
        return mBinding.layoutTimer.getTop();
    }

    public int getChronoWidth() {
        return mBinding.layoutTimer.getLeft();
    }
}
