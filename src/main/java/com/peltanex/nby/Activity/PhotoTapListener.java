/*
 * Implements a from c.a.b.a.j by finishing the activity that hosts ImageDetailFragment. The view
 * and tap coordinates are ignored.
 */
package com.peltanex.nby.Activity;

import android.view.View;

class PhotoTapListener implements c.a.b.a.j {
    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(View view, float x, float y) {
        fragment.getActivity().finish();
    }
}
