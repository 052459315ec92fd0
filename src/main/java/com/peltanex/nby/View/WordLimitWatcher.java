/*
 * TextWatcher that enforces the dialog's wordLimit on every change. Over the limit, it shows the
 * error row, removes the confirm listener and greys the confirm text. At or under the limit, it
 * hides the row and restores the dialog as listener and the normal button look. For example, with
 * a limit of 10, eleven characters disable confirm and deleting one re-enables it.
 */
package com.peltanex.nby.View;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltanex.nby.R;

/**
 * 对输入字符数的检测
 * 超过限制字数时弹出提醒及行为更改
 */
class WordLimitWatcher implements TextWatcher {
	
	final TextInputDialog dialog;
	final LinearLayout confirmLayout;
	final TextView confirmText;
	
	WordLimitWatcher(TextInputDialog dialog, LinearLayout confirmLayout, TextView confirmText) {
		this.dialog = dialog;
		this.confirmLayout = confirmLayout;
		this.confirmText = confirmText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//如文本框内容长度超过限定字数
		if (s.toString().length() > dialog.wordLimit) {
			//显示警告信息，并灰起确认按钮
			dialog.errorLayout.setVisibility(View.VISIBLE);
			dialog.errorView.setText("内容过多！");
			// Clearing the listener, not only recolouring, is what stops onClick from saving
			// over-long text.
			confirmLayout.setOnClickListener(null);
			confirmText.setBackgroundColor(dialog.context.getResources().getColor(
					R.color.eeeeee));
			confirmText.setTextColor(dialog.context.getResources().getColor(R.color.d8d8d8));
		} else {
			dialog.errorLayout.setVisibility(View.GONE);
			confirmLayout.setOnClickListener(dialog);
			confirmText.setBackgroundResource(R.drawable.loginbtn);
			confirmText.setTextColor(dialog.context.getResources().getColor(R.color.white));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
