package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the refund reason on every edit. Empty or longer than 100 shows an error; otherwise the
 * error is hidden and reasonValid is set; the submit state is then refreshed.
 */
class RefundReasonWatcher implements TextWatcher {
	final RefundEventActivity activity;

	RefundReasonWatcher(RefundEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
		String reasonText = text.toString();
		if (!TextUtils.isEmpty(reasonText)) {
			// length() counts UTF-16 units, so 100 Chinese characters pass and 101 fail.
			if (reasonText.length() > 100) {
				activity.reasonValid=false;
				activity.reasonErrorView.setText("退款原因太长");
				activity.reasonErrorLayout.setVisibility(View.VISIBLE);
			} else {
				activity.reasonErrorLayout.setVisibility(View.GONE);
				activity.reasonValid=true;
			}
		} else {
			activity.reasonValid=false;
			activity.reasonErrorView.setText("请填写退款原因");
			activity.reasonErrorLayout.setVisibility(View.VISIBLE);
		}
		activity.updateSubmitState();

	}

}
