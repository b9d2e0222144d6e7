/*
 * Gives typed access to the activity_level layout: sixteen final views, among them a GameView,
 * timer text views, vial images and navigation icons. A layout-specific subclass sets each field
 * once through the constructor, and every field is non-null. The static inflate and bind helpers
 * hand the work to ViewDataBinding with R.layout.activity_level. Overloads without a component
 * argument forward DataBindingUtil's default component to the deprecated overloads that accept
 * one, so both paths meet in inflateInternal or bind.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralralix.lussier.annie.com.bloupsinapp.R;
import com.ralralix.lussier.annie.com.bloupsinapp.engine.GameView;

public abstract class ActivityLevelBinding extends ViewDataBinding {
  @NonNull
  public final TextView bestTimerTv;

  /**
   * Typed as a plain View, as is emiterTopRight, so only View methods are available without a
   * cast.
   */
  @NonNull
  public final View emiterTopLeft;

  @NonNull
  public final View emiterTopRight;

  /**
   * The layout's GameView, handed over as the exact type declared in the layout, so callers need
   * no cast.
   */
  @NonNull
  public final GameView gameView;

  @NonNull
  public final ImageView imageviewHomeIcon;

  @NonNull
  public final ImageView imageviewMonsterGame;

  @NonNull
  public final ImageView imageviewRepeat;

  @NonNull
  public final ImageView imageviewTimer;

  @NonNull
  public final TextView labelBestTv;

  @NonNull
  public final RelativeLayout layoutTimer;

  /**
   * The root of the layout; subclasses fill it from slot 0 of the mapped views.
   */
  @NonNull
  public final FrameLayout levelView;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final TextView timerTv;

  @NonNull
  public final ImageView vialMaskView;

  @NonNull
  public final ImageView vialView;

  /**
   * Parameters follow the field order. Subclasses pass the views in that order from their mapped
   * array, with a local field count of 0, since nothing in the layout is observed.
   */
  protected ActivityLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bestTimerTv, View emiterTopLeft, View emiterTopRight, GameView gameView,
      ImageView imageviewHomeIcon, ImageView imageviewMonsterGame, ImageView imageviewRepeat,
      ImageView imageviewTimer, TextView labelBestTv, RelativeLayout layoutTimer,
      FrameLayout levelView, LinearLayout mainView, ImageView nextIcon, TextView timerTv,
      ImageView vialMaskView, ImageView vialView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bestTimerTv = bestTimerTv;
    this.emiterTopLeft = emiterTopLeft;
    this.emiterTopRight = emiterTopRight;
    this.gameView = gameView;
    this.imageviewHomeIcon = imageviewHomeIcon;
    this.imageviewMonsterGame = imageviewMonsterGame;
    this.imageviewRepeat = imageviewRepeat;
    this.imageviewTimer = imageviewTimer;
    this.labelBestTv = labelBestTv;
    this.layoutTimer = layoutTimer;
    this.levelView = levelView;
    this.mainView = mainView;
    this.nextIcon = nextIcon;
    this.timerTv = timerTv;
    this.vialMaskView = vialMaskView;
    this.vialView = vialView;
  }

  /**
   * root and attachToRoot mean the same as in LayoutInflater.inflate; the default component is
   * filled in here.
   */
  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument overload routes here. inflateInternal inflates activity_level and returns
   * the binding that matches the inflated variant.
   */
  @Deprecated
  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLevelBinding>inflateInternal(inflater, R.layout.activity_level, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the layout_ attributes of the root element
   * are not applied to any container.
   */
  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The single-argument inflate routes here with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLevelBinding>inflateInternal(inflater, R.layout.activity_level, null, false, component);
  }

  /**
   * The view must have been inflated from activity_level, because the layout id passed below
   * selects how it is bound.
   */
  public static ActivityLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view came from one of the activity_level variants.
   */
  @Deprecated
  public static ActivityLevelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLevelBinding)bind(component, view, R.layout.activity_level);
  }
}
