/*
 * Caches child-view lookups in a SparseArray stored as the enclosing view's tag, so repeated
 * lookups of the same id skip findViewById.
 */
package com.altetor.contraction.util;

import android.util.SparseArray;
import android.view.View;

public class ViewUtil {
    /**
     * 如果在一个view里查找同一个id，而且这个id层级结构太深，则使用这个方法要比 findViewById enclosingLayout.findViewById(id);有较大性能提高
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View enclosingLayout, int id) {
        // The tag must be either unset or this cache; any other object stored as the tag makes
        // this cast throw ClassCastException.
        SparseArray<View> sparseArray = (SparseArray<View>) enclosingLayout.getTag();
        if (sparseArray == null) {
            sparseArray = new SparseArray<View>();
            enclosingLayout.setTag(sparseArray);
        }
        View childView = sparseArray.get(id);
        if (childView == null) {
            childView = enclosingLayout.findViewById(id);
            // A null result is stored as well, but get then returns null again, so a missing id is
            // searched for on every call.
            sparseArray.put(id, childView);
        }

        return (T) childView;
    }
}
