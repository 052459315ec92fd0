// Stand-in for PhotoView's PhotoViewAttacher.OnPhotoTapListener (shortened name j).
package c.a.b.a;

import android.view.View;

public interface j {
    void a(View view, float x, float y);
}
