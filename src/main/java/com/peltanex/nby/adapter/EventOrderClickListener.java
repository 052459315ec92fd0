/*
 * Handles taps on the buttons of one event-order row, choosing the action by the tapped view's id.
 * One instance is shared by all buttons of a row, and bind points it at the current position and
 * holder each time the adapter draws that row, so every case reads adapter.orders.get(position).
 * The event area opens the event detail. Pay, refund and detail taps first log a tracking event
 * with the user id and order id. They then launch the matching activity for a result (request
 * codes 3, 4 or 5) or start WxPayTask.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltanex.nby.Activity.AlipayActivity;
import com.peltanex.nby.Activity.FunPlayDetailActivity;
import com.peltanex.nby.Activity.OrderDetailActivity;
import com.peltanex.nby.Activity.RefundEventActivity;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.CommonUtil;

import java.util.HashMap;

public class EventOrderClickListener implements View.OnClickListener{
		EventOrderViewHolder holder;
		int position;
		final EventOrderListViewAdapter adapter;
		
		public EventOrderClickListener(EventOrderListViewAdapter adapterInstance){
			adapter = adapterInstance;
		}
		
		/**
		 * bind must run before a click can act, because until then position is 0 and holder is
		 * null. The adapter calls it on every getView, so a recycled row's listener follows the
		 * order that row now shows.
		 */
		public void bind(int position,EventOrderViewHolder holder){
			this.position=position;
			this.holder=holder;
		}
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.event_rel:
					Intent funDetailIntent = new Intent(adapter.context,FunPlayDetailActivity.class);
					// Ids are turned into strings by appending an empty string, so a numeric event
					// id 42 arrives as the extra "42".
					funDetailIntent.putExtra("fpid", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getEventId()+"");
					funDetailIntent.putExtra("uid", adapter.userId+"");
					((Activity)(adapter.context)).startActivity(funDetailIntent);
					break;
				case R.id.Now_pay_view:
					// The map is stored on the adapter rather than kept locally, so the adapter is
					// left holding the map built by the last tracked tap from any row.
					adapter.trackParams = new HashMap();
					adapter.trackParams.put("type", "EventOrderListViewAdapter");
					adapter.trackParams.put("userid", adapter.userId);
					adapter.trackParams.put("id", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					CommonUtil.trackEvent(v.getContext(),"Now_pay_view", adapter.trackParams);
					// The pay type literal picks the channel. "alipay" opens AlipayActivity with
					// request code 3, "wxpay" runs the unified-order request in a background task,
					// and any other value only shows a toast.
					if (((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getPayType().equals("alipay"))
					{
						Intent intent = new Intent(adapter.context, AlipayActivity.class);
						intent.putExtra("orderid", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
						((Activity)(adapter.context)).startActivityForResult(intent, 3);
					}
					else if(((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getPayType().equals("wxpay"))
					{
						// The row index is passed as the task's single string argument, and
						// WxPayTask parses it back with Integer.parseInt.
						new WxPayTask(adapter).execute(new String[]{position+""});
					}
					else
					{
						new CommonUtil().showToast(adapter.context, "没有此支付方式");
					}
					break;
				case R.id.cancel_order_view:
					// Cancel opens the same OrderDetailActivity with the same request code 5 as
					// the detail button, and it logs no tracking event.
					Intent intent = new Intent(adapter.context, OrderDetailActivity.class);
					intent.putExtra("orderid", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					((Activity)(adapter.context)).startActivityForResult(intent, 5);
					break;

				// Refund logs the click, then opens RefundEventActivity with request code 4,
				// passing getOrderSumMoney() under the "Money" key.
				case R.id.refund_view:
					adapter.trackParams = new HashMap();
					adapter.trackParams.put("type", "EventOrderListViewAdapter");
					adapter.trackParams.put("userid", adapter.userId);
					adapter.trackParams.put("id", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					CommonUtil.trackEvent(v.getContext(),"refund_view", adapter.trackParams);
					Intent intent2 = new Intent(adapter.context, RefundEventActivity.class);
					intent2.putExtra("orderid", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					intent2.putExtra("EventID", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getEventId()+"");
					intent2.putExtra("Money", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getOrderSumMoney());
					((Activity)(adapter.context)).startActivityForResult(intent2, 4);
					break;
				case R.id.detail_view:
					adapter.trackParams = new HashMap();
					adapter.trackParams.put("type", "EventOrderListViewAdapter");
					adapter.trackParams.put("userid", adapter.userId);
					adapter.trackParams.put("id", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					CommonUtil.trackEvent(v.getContext(),"detail_view", adapter.trackParams);
					Intent intent3 = new Intent(adapter.context, OrderDetailActivity.class);
					intent3.putExtra("orderid", ((com.peltanex.nby.Model.EventOrder) adapter.orders.get(position)).getId()+"");
					((Activity)(adapter.context)).startActivityForResult(intent3, 5);
					break;	
				
			}
			
		}
	}
