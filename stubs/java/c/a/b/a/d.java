// Stand-in for PhotoView's PhotoViewAttacher (shortened name d): no zoom; a tap on the image is passed to the
// photo tap listener with its position as fractions of the view's width and height.
package c.a.b.a;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class d {
    private ImageView imageView;
    private float tapX;
    private float tapY;

    public d(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapX = v.getWidth() > 0 ? event.getX() / v.getWidth() : 0;
                tapY = v.getHeight() > 0 ? event.getY() / v.getHeight() : 0;
                return false;
            }
        });
    }

    // setOnPhotoTapListener
    public void a(final j listener) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(v, tapX, tapY);
            }
        });
    }
}
