/*
 * Shows the experience-add dialog layout with no title bar; it holds no state and wires no
 * handlers.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.view.Window;

import com.peltanex.nby.R;

public class ExperienceAddDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_experience_add_dialog);
    }
}
