/*
 * Stand-in for the class the data binding compiler (not served) makes from layout/main_activity.xml.
 * The layout has no ids or variables, so the binding holds only its root view.
 */
package app.core.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MainActivityBinding extends ViewDataBinding {

    public MainActivityBinding(View root) {
        super(root);
    }
}
