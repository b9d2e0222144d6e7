// Stand-in for the data binding runtime (androidx.databinding), which Maven Central doesn't serve.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's ViewDataBinding (androidx.databinding, which Maven
 * Central does not serve). A layout's root carries the tag "layout[-qualifiers]/name_0"; the
 * binding class of that version, NameBinding[Qualifiers]Impl in the app's databinding package,
 * is the one created.
 */
public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /**
     * Runs the pending bindings at once; nothing is observed, so there is nothing to schedule.
     */
    protected void requestRebind() {
        executeBindings();
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T bind(Object bindingComponent, View root, int layoutId) {
        if (root.getTag() instanceof ViewDataBinding) {
            return (T) root.getTag();
        }
        String tag = (String) root.getTag();
        if (tag == null || !tag.endsWith("_0")) {
            throw new IllegalArgumentException("View is not a binding layout: " + root);
        }
        // "layout-sw600dp/activity_home_0" gives ActivityHomeBindingSw600dpImpl.
        int slash = tag.indexOf('/');
        StringBuilder name = new StringBuilder();
        for (String word : tag.substring(slash + 1, tag.length() - 2).split("_")) {
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        name.append("Binding");
        for (String qualifier : tag.substring(0, slash).split("-")) {
            if (!qualifier.equals("layout")) {
                name.append(Character.toUpperCase(qualifier.charAt(0))).append(qualifier.substring(1));
            }
        }
        name.append("Impl");
        String className = root.getContext().getPackageName() + ".databinding." + name;
        try {
            return (T) Class.forName(className, true, ViewDataBinding.class.getClassLoader())
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(bindingComponent, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class " + className, e);
        }
    }

    /**
     * Slot 0 holds the root; every view below it whose id is in viewsWithIds goes in its slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int slot = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (slot > 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /**
     * Layouts included with a binding; none of this app's layouts include any.
     */
    public static class IncludedLayouts {
    }
}
