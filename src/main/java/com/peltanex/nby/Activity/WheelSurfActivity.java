/*
 * Shows a prize wheel whose start button toggles spinning through WheelSurfClickListener.
 */
package com.peltanex.nby.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.peltanex.nby.R;
import com.peltanex.nby.View.LuckyPanView;

public class WheelSurfActivity extends BaseActivity{

    private LuckyPanView luckyPanView;
    private ImageView startButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.activity_wheel_surf);
        luckyPanView = ((LuckyPanView)findViewById(R.id.id_luckypan));
        startButton = ((ImageView)findViewById(R.id.id_start_btn));
        startButton.setOnClickListener(new WheelSurfClickListener(this));
	}

	/**
	 * When not spinning, it shows the stop image, starts the wheel with 1 and launches
	 * WheelSurfTask. When spinning but not yet stopping, it shows the start image and stops the
	 * wheel. Taps while stopping do nothing.
	 */
	final void toggleSpin(){
      if (!luckyPanView.isSpinning()){
    	this.startButton.setImageResource(R.drawable.luck_pan_stop);
        this.luckyPanView.start(1);
        new WheelSurfTask(this).execute(new String[] {""});
      }else if (!luckyPanView.isStopping()) {
          this.startButton.setImageResource(R.drawable.luck_pan_start);
          this.luckyPanView.stop();
        }
	}
}
