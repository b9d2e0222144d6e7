/*
 * Binds the sw600dp variant of activity_level, which applies on screens whose smallest width is at
 * least 600dp. It declares the same fifteen view ids in the same slots as the default variant, so
 * the array size, the casts and the field assignments are the same. The private constructor turns
 * the array that mapBindings fills into the shared base-class fields. The dirty-flag methods only
 * track the one rebind that the constructor requests, because the layout has no variables or
 * observed fields.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralralix.lussier.annie.com.bloupsinapp.R;

public class ActivityLevelBindingSw600dpImpl extends ActivityLevelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Same id-to-slot table as the default variant. Any id added to only one of the two
        // layouts must get its own slot here and a matching cast below.
        sViewsWithIds.put(R.id.imageview_monster_game, 1);
        sViewsWithIds.put(R.id.game_view, 2);
        sViewsWithIds.put(R.id.imageview_home_icon, 3);
        sViewsWithIds.put(R.id.imageview_repeat, 4);
        sViewsWithIds.put(R.id.emiter_top_left, 5);
        sViewsWithIds.put(R.id.emiter_top_right, 6);
        sViewsWithIds.put(R.id.mainView, 7);
        sViewsWithIds.put(R.id.vial_mask_view, 8);
        sViewsWithIds.put(R.id.vial_view, 9);
        sViewsWithIds.put(R.id.layout_timer, 10);
        sViewsWithIds.put(R.id.imageview_timer, 11);
        sViewsWithIds.put(R.id.label_bestTv, 12);
        sViewsWithIds.put(R.id.timerTv, 13);
        sViewsWithIds.put(R.id.bestTimerTv, 14);
        sViewsWithIds.put(R.id.nextIcon, 15);
    }

    public ActivityLevelBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 16 covers the root at slot 0 plus the fifteen id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityLevelBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so slot 14
        // comes first and slot 0 appears as levelView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (com.ralralix.lussier.annie.com.bloupsinapp.engine.GameView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        // Clears the layout tag on the root, then setRootTag attaches this binding to the root
        // view.
        this.levelView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable field is registered.
        return false;
    }

    /**
     * Reports every variable id as accepted and keeps nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // no variables in this layout
        return true;
    }

    @Override
    protected void executeBindings() {
        // Only resets the dirty bit, under the lock shared with invalidateAll, so a rebind has no
        // visible effect on the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
