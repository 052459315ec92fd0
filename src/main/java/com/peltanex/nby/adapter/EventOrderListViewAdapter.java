/*
 * Lists event orders as rows showing the title, booking date, cost, quantities, address, pay state
 * and verify state, plus action buttons whose visibility follows those states. The constructor
 * reads the user id from stored preferences and builds a token and timestamp from the current
 * time. It also creates the WeChat API handle and the PayReq that WxPayTask later fills and sends.
 * Each inflated row gets one EventOrderClickListener, stored as a tag under every button id and
 * rebound to the current position on each getView. Package-access fields such as orders, userId,
 * trackParams and payRequest are state shared with the listener and the pay task.
 */
package com.peltanex.nby.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.View.XListViewEventOrder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventOrderListViewAdapter extends BaseAdapter
{	
	/**
	 * These widths are defaults; the constructor replaces them using the measured screen width.
	 */
	private int screenWidth = 1080;
	private int itemWidth = 608;
	/**
	 * Set to the screen width minus 200 px and used as the date text's maximum width; for example,
	 * a 1080 px screen gives 880.
	 */
	private int maxWidth;
	private int maxHeight = 640;
	private int minHeight = 440;
	private int flag = 0;
	private String lastText = "";
	
	Activity activity;
	Context context;
	List orders;
	
	private LayoutInflater inflater;
	com.peltanex.nby.ImageLoad.ImageLoader imageLoader;
	
	String userId;
	String apiUserId;
	private String verifyFilter;
	private XListViewEventOrder listView;
	HashMap trackParams;
	/**
	 * Both values are computed once in the constructor, so every pay request from this adapter
	 * sends the same token and timestamp for as long as the adapter lives.
	 */
	String usageDate;
	String timestamp;
	
	IWXAPI wxApi = null;
	PayReq payRequest;
	
	Typeface typeface = null;
	Runnable looperTask = new LooperRunnable(this);
	private Handler handler = new Handler();

	public EventOrderListViewAdapter(Context context, List orders, XListViewEventOrder x, String vf,Typeface typeface)
	{
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		imageLoader = new com.peltanex.nby.ImageLoad.ImageLoader();
		this.orders = orders;
		activity = (Activity)context;
		this.listView = x;
		this.screenWidth = com.peltanex.nby.Util.DisplayUtil.getScreenWidth(context); 
		this.itemWidth = screenWidth;
		this.maxWidth = screenWidth - 200;
		verifyFilter = vf;
		this.typeface = typeface;
		com.peltanex.nby.Util.PreferenceStore store = com.peltanex.nby.Util.PreferenceStore.create(context, "funplay_user");
        // Both ids come from the same "uid" key, and an absent key yields the empty string.
        userId = (String)store.get("uid","");
        apiUserId = (String)store.get("uid","");
        
        Date now = new Date();
        usageDate = com.peltanex.nby.Util.TokenUtil.buildToken(context, now);
		timestamp = com.peltanex.nby.Util.TokenUtil.currentTimestamp(now);
		
		wxApi = WXAPIFactory.createWXAPI(context, null);
		payRequest = new PayReq();
	}

	public int getCount()
	{
		return orders.size();
	}

	public Object getItem(int position)
	{
		// Positions at or past the end return null instead of throwing;
		// ExperienceImageCallback-style lookups depend on that null to skip stale rows.
		return (position >= getCount()) ? null : orders.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final com.peltanex.nby.Model.EventOrder eo = (com.peltanex.nby.Model.EventOrder) orders.get(position);
		EventOrderViewHolder holder;
		EventOrderClickListener eocl;
		
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.event_order_item, null, true);

			holder = new EventOrderViewHolder(this);
			holder.timeNameView = (TextView) convertView.findViewById(R.id.event_time_name_view);
			holder.costView = (TextView) convertView.findViewById(R.id.event_cost_view);
			holder.djView = (TextView) convertView.findViewById(R.id.event_dj_view);
			holder.verifyStateView = (TextView) convertView.findViewById(R.id.event_verify_state_view);
			holder.payStateView = (TextView) convertView.findViewById(R.id.event_pay_state_view);
			holder.cancelLayout = (LinearLayout) convertView.findViewById(R.id.cancel_order_view);
			holder.nowPayLayout = (LinearLayout)convertView.findViewById(R.id.Now_pay_view);
			holder.refundLayout = (LinearLayout)convertView.findViewById(R.id.refund_view);
			holder.detailLayout = (LinearLayout)convertView.findViewById(R.id.detail_view);
			holder.eventNameView = (TextView) convertView.findViewById(R.id.event_name_view);
			holder.costTextView = (TextView) convertView.findViewById(R.id.cost_text);
			holder.orderNumTextView = (TextView) convertView.findViewById(R.id.order_num_text);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.order_num_view);
			holder.actualNumberView = (TextView) convertView.findViewById(R.id.ActualNumber_view);
			holder.addressView = (TextView) convertView.findViewById(R.id.activity_Address_view);
			holder.operationLayout = (RelativeLayout) convertView.findViewById(R.id.operation_view);
			holder.eventLayout = (RelativeLayout) convertView.findViewById(R.id.event_rel);
			
			eocl = new EventOrderClickListener(this);
			holder.cancelLayout.setOnClickListener(eocl);
			holder.nowPayLayout.setOnClickListener(eocl);
			holder.refundLayout.setOnClickListener(eocl);
			holder.detailLayout.setOnClickListener(eocl);
			holder.eventLayout.setOnClickListener(eocl);
			
			
			convertView.setTag(holder);
			// Every button id keys the same listener, so a recycled row can fetch it back under
			// any of them.
			convertView.setTag(holder.nowPayLayout.getId(), eocl); 
			convertView.setTag(holder.cancelLayout.getId(), eocl); 
			convertView.setTag(holder.refundLayout.getId(), eocl); 
			convertView.setTag(holder.detailLayout.getId(), eocl); 
			convertView.setTag(holder.eventLayout.getId(), eocl); 
		}
		else
		{
			// The same listener is stored under each button id of the recycled row
			holder = (EventOrderViewHolder) convertView.getTag();
			eocl = (EventOrderClickListener)convertView.getTag(holder.nowPayLayout.getId());
			eocl = (EventOrderClickListener)convertView.getTag(holder.cancelLayout.getId());
			eocl = (EventOrderClickListener)convertView.getTag(holder.refundLayout.getId());
			eocl = (EventOrderClickListener)convertView.getTag(holder.detailLayout.getId());
		}
		
		// Any filter other than the exact literal "未验证" hides the whole operation area. The rules
		// below only choose buttons within it and can hide it again, but never show it.
		if(!verifyFilter.equals("未验证"))
		{
			holder.operationLayout.setVisibility(View.GONE);
		}
		else
		{
			holder.operationLayout.setVisibility(View.VISIBLE);
		}
		
		holder.eventNameView.setText(eo.getTitle());
		// Drops the "h:mm:ss" time part and turns slashes into dashes, leaving a date-only text.
		String text = "使用日期：" + eo.getOrderBookTime().replaceAll("\\s*\\d{1,2}:\\d{2}:\\d{2}", "").replaceAll("/", "-") ; 
		holder.timeNameView.setText(text); 
		holder.timeNameView.setMaxWidth(maxWidth);
		holder.costView.setText("费用名称：" + eo.getCostName());
		holder.costTextView.setText(""+eo.getCost());
		holder.orderNumTextView.setText(""+eo.getOrderNum());
		holder.orderNumView.setText("数量：" + eo.getOrderNum());
		
		holder.payStateView.setText(eo.getOrderState());
		holder.addressView.setText("活动地址：" + eo.getActivityAddress());
		// Only the exact state literal "未支付" gets the eventnopay color; every other state,
		// including unknown ones, gets eventpay.
		if(eo.getOrderState().equals("未支付"))
		{
			holder.payStateView.setTextColor(convertView.getResources().getColor(R.color.eventnopay));
		}
		else
		{
			holder.payStateView.setTextColor(convertView.getResources().getColor(R.color.eventpay));
		}
		holder.djView.setText(""+eo.getOrderSumMoney());
		holder.djView.setTextColor(convertView.getResources().getColor(R.color.eventnopay));
		holder.verifyStateView.setText("验证状态："+eo.getVerifyStatus());
		// The used-quantity line appears only for a positive count; zero or negative hides it.
		if(eo.getActualNumber() > 0)
		{
			holder.actualNumberView.setText("使用数量：" + eo.getActualNumber());
			
			holder.actualNumberView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.actualNumberView.setVisibility(View.GONE);
		}
		
		// Covers paid orders whose verify status is neither "已使用" nor "已取消". A nonzero cost offers
		// refund, while a zero cost offers cancel instead, and pay is never shown here.
		if(eo.getOrderState().equals("已支付") && !eo.getVerifyStatus().equals("已使用") &&!eo.getVerifyStatus().equals("已取消"))
		{
			if (eo.getCost() != 0)
			{
				holder.refundLayout.setVisibility(View.VISIBLE);
				holder.cancelLayout.setVisibility(View.GONE);
			}
			else
			{
				holder.refundLayout.setVisibility(View.GONE);
				holder.cancelLayout.setVisibility(View.VISIBLE);
			}
			holder.nowPayLayout.setVisibility(View.GONE);
		}
		else if (eo.getOrderState().equals("未支付") && !eo.getVerifyStatus().equals("已取消"))
		{
			
			// Covers unpaid orders that are not cancelled. Pay appears only for a nonzero cost,
			// cancel appears unless the status is "已使用", and refund is never offered.
			if (eo.getCost() != 0)
			{
				holder.nowPayLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.nowPayLayout.setVisibility(View.GONE);
			}
			if(!eo.getVerifyStatus().equals("已使用"))
			{
				holder.cancelLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.cancelLayout.setVisibility(View.GONE);
			}
			holder.refundLayout.setVisibility(View.GONE);			
		}
		else
		{
			
			// Covers all remaining states, where only a cancelled order with nonzero cost that is
			// not unpaid shows refund. For example, a paid order with cost 30 and status "已取消"
			// fails both branches above and reaches here with refund visible.
			if(eo.getVerifyStatus().equals("已取消") && eo.getCost()!= 0 &&!eo.getOrderState().equals("未支付") )
			{
				holder.refundLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.refundLayout.setVisibility(View.GONE);
			}
			holder.nowPayLayout.setVisibility(View.GONE);
			holder.cancelLayout.setVisibility(View.GONE);
		}
		
		
			
			
			// With no button left visible, the operation area is hidden so the row never shows an
			// empty action bar.
			if(holder.nowPayLayout.getVisibility() == View.GONE && holder.refundLayout.getVisibility() == View.GONE && holder.cancelLayout.getVisibility() == View.GONE )
			{
				holder.operationLayout.setVisibility(View.GONE);
			}
		// Binding runs after all the visibility decisions, and listeners are set again on all five
		// views, so taps act on this position's order even in a reused row.
		eocl.bind(position, holder);
		holder.nowPayLayout.setOnClickListener(eocl);
		holder.cancelLayout.setOnClickListener(eocl);
		holder.refundLayout.setOnClickListener(eocl);
		holder.detailLayout.setOnClickListener(eocl);
		holder.eventLayout.setOnClickListener(eocl);
		return convertView;
	}
	
	
}
