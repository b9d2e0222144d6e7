/*
 * Gives typed access to the activity_home layout. There is one final field per view that has an
 * id, and a layout-specific subclass fills them all once through the constructor. The static
 * inflate and bind helpers hand the work to ViewDataBinding with R.layout.activity_home. Overloads
 * without a component argument pass DataBindingUtil's default component on to the deprecated
 * overloads that take one. The test frame is the only nullable field: the default-layout subclass
 * passes null for it, while the sw600dp subclass passes a view.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralralix.lussier.annie.com.bloupsinapp.R;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout activityConstraintLayout;

  @NonNull
  public final Button credit;

  @NonNull
  public final Button flagBE;

  @NonNull
  public final Button flagFR;

  @NonNull
  public final Button flagQC;

  @NonNull
  public final ImageView homeMonster;

  @NonNull
  public final Button newPlayer;

  @NonNull
  public final LinearLayout playersList;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Button showDeleteButtons;

  /**
   * Null when the binding comes from the layout variant without this id, so check it before use
   * outside sw600dp screens.
   */
  @Nullable
  public final FrameLayout test;

  /**
   * Parameters follow the field order. Subclasses pick each view out of the array built by
   * mapBindings and pass a local field count of 0, since nothing in the layout is observed.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout activityConstraintLayout, Button credit, Button flagBE, Button flagFR,
      Button flagQC, ImageView homeMonster, Button newPlayer, LinearLayout playersList,
      ScrollView scrollView2, Button showDeleteButtons, FrameLayout test) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityConstraintLayout = activityConstraintLayout;
    this.credit = credit;
    this.flagBE = flagBE;
    this.flagFR = flagFR;
    this.flagQC = flagQC;
    this.homeMonster = homeMonster;
    this.newPlayer = newPlayer;
    this.playersList = playersList;
    this.scrollView2 = scrollView2;
    this.showDeleteButtons = showDeleteButtons;
    this.test = test;
  }

  /**
   * root and attachToRoot mean the same as in LayoutInflater.inflate; the default component is
   * filled in here.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The three-argument overload routes here. inflateInternal inflates activity_home and returns
   * the binding that matches the inflated variant.
   */
  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the layout_ attributes of the root element
   * are not applied to any container.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The single-argument inflate routes here, always with a null parent and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  /**
   * The view must have been inflated from activity_home, because the layout id passed below
   * selects how it is bound.
   */
  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only when the view came from one of the activity_home variants.
   */
  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
