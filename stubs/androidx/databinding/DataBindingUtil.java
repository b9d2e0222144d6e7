// Stand-in for the data binding runtime (androidx.databinding), which Maven Central doesn't serve.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's DataBindingUtil (androidx.databinding, which Maven
 * Central does not serve): sets an activity's layout and binds its root.
 */
public class DataBindingUtil {
    /**
     * No layout here uses binding adapters, so there is no default component.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return ViewDataBinding.bind(getDefaultComponent(), root, layoutId);
    }
}
