/*
 * Holds typed references to the item_view layout: a root LinearLayout, a nested LinearLayout and
 * two text views. Both inflate variants inflate without attaching and then add the root to the
 * parent only when asked. bind looks up each child by id and stops at the first missing view,
 * throwing an error that names it.
 */
package com.zenralio.callme.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenralio.callme.R;

public final class ItemViewBinding implements ViewBinding {
    private final LinearLayout root;

    public final LinearLayout layoutItemNumber;

    public final TextView text1;

    public final TextView text2;

    private ItemViewBinding(LinearLayout root, LinearLayout layoutItemNumber, TextView text1, TextView text2) {
        this.root = root;
        this.layoutItemNumber = layoutItemNumber;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached and added just below, so it is attached to the
        // parent at most once.
        View root = inflater.inflate(R.layout.item_view, parent, false);

        if (attachToParent) {
            // attachToParent true needs a non-null parent; the one-argument inflate passes false,
            // so its null parent is never used.
            parent.addView(root);
        }

        return bind(root);
    }

    public static ItemViewBinding bind(View root) {
        // Name of the view being looked up; reported if it is missing
        String idName;
        // A failed lookup breaks out of this block while idName still names that view. For
        // example, a missing text1 ends in "Missing required view with ID: text1".
        missingId:
        {
            idName = "layoutItemNumber";
            LinearLayout layoutItemNumber;
            if ((layoutItemNumber = root.findViewById(R.id.layout_item_number)) == null) {
                break missingId;
            }

            idName = "text1";
            TextView text1;
            if ((text1 = root.findViewById(R.id.text1)) == null) {
                break missingId;
            }

            idName = "text2";
            TextView text2;
            if ((text2 = root.findViewById(R.id.text2)) == null) {
                break missingId;
            }

            // The cast requires the layout's root view to be a LinearLayout; any other root type
            // throws ClassCastException.
            return new ItemViewBinding((LinearLayout) root, layoutItemNumber, text1, text2);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(idName));
    }
}
