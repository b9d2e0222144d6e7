/*
 * Binds the default activity_home layout. The static table maps nine view ids to slots 1 to 9 of
 * the array that mapBindings fills from the inflated tree, and the root takes slot 0. The private
 * constructor casts each slot into its base-class field. The layout has no variables or observed
 * fields, so the dirty-flag methods only record and clear the one pending rebind that the
 * constructor asks for.
 */
package com.ralralix.lussier.annie.com.bloupsinapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralralix.lussier.annie.com.bloupsinapp.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number here must match the index cast in the private constructor, or a field
        // receives the wrong view or a failed cast.
        sViewsWithIds.put(R.id.scrollView2, 1);
        sViewsWithIds.put(R.id.players_list, 2);
        sViewsWithIds.put(R.id.new_player, 3);
        sViewsWithIds.put(R.id.flagFR, 4);
        sViewsWithIds.put(R.id.flagQC, 5);
        sViewsWithIds.put(R.id.flagBE, 6);
        sViewsWithIds.put(R.id.show_delete_buttons, 7);
        sViewsWithIds.put(R.id.credit, 8);
        sViewsWithIds.put(R.id.homeMonster, 9);
    }

    public ActivityHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 10 covers slot 0 for the root plus the nine id slots; it must exceed the
        // highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This layout has no view with the test id, so null is passed and the nullable base field
        // stays null.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.Button) bindings[7]
            , null
            );
        // Clears the layout tag the root was inflated with, then setRootTag attaches this binding
        // to the root view.
        this.activityConstraintLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings, which here only resets the flag.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    /**
     * Returns true for any variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // no variables in this layout
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only clears the pending flag under the
            // same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
