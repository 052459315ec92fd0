/*
 * Validates the refund amount on each edit of RefundEventActivity's amount field and sets
 * moneyValid, after which updateSubmitState applies the combined result.
 */
package com.peltanex.nby.Activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Checks the refund amount on every edit, shows the matching error and sets moneyValid.
 */
class RefundAmountWatcher implements TextWatcher {
	final RefundEventActivity activity;

	RefundAmountWatcher(RefundEventActivity activity) {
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
	public void onTextChanged(CharSequence sequence, int arg1, int arg2,
			int arg3) {

		String moneyText = sequence.toString();
		if (!TextUtils.isEmpty(moneyText)) {
			// Text that is not a number, such as a lone ".", is treated as 0.
			double money;
			try {
				money = Double.parseDouble(moneyText);
			} catch (NumberFormatException e) {
				money = 0;
			}
			// The valid range is 0.01 up to maxMoney inclusive; with maxMoney at 50, 50 passes,
			// 50.01 shows the limit error and 0.001 shows the minimum error.
			if (money > activity.maxMoney) {
				activity.maxMoneyErrorView.setText("退款金额不能大于订单支付金额（"
						+ activity.maxMoney + "元）");
				activity.maxMoneyErrorLayout.setVisibility(View.VISIBLE);
				activity.moneyValid=false;
			} else if (money < 0.01) {
				activity.maxMoneyErrorView.setText("退款金额最少应为0.01元");
				activity.maxMoneyErrorLayout.setVisibility(View.VISIBLE);
				activity.moneyValid=false;
			} else {
				activity.maxMoneyErrorLayout.setVisibility(View.GONE);
				activity.moneyValid=true;
			}
		} else {
			// An empty field is invalid and shows the allowed range, built from maxMoney.
			activity.maxMoneyErrorView.setText("请填写退款金额，0.01-" + activity.maxMoney
					+ "元之间");
			activity.maxMoneyErrorLayout.setVisibility(View.VISIBLE);
			activity.moneyValid=false;
		}
		// Runs after every branch, so the submit state reflects this edit whichever check applied.
		activity.updateSubmitState();
	}
}
