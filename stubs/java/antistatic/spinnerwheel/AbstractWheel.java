// Stand-in for android-spinnerwheel's AbstractWheel: a small working picker that lists the adapter's items;
// a tap makes an item current and a change of the current item fires the changed listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private List changingListeners = new ArrayList();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        adapter = viewAdapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            View item = adapter.getItem(i, null, this);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(item);
        }
    }

    public void setCurrentItem(int index) {
        if (index == currentItem || adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (Object listener : changingListeners) {
            ((OnWheelChangedListener) listener).onChanged(this, old, currentItem);
        }
    }

    // addChangingListener under its shortened name
    public void a(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
