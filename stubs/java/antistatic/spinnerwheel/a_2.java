// Stand-in for android-spinnerwheel's vertical wheel view (shortened name a_2).
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class a_2 extends AbstractWheel {
    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
