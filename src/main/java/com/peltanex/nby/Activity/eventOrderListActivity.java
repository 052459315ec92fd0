/*
 * Lists the user's event orders under three tabs, each sending a different state filter, and
 * fetches them page by page with a request that carries a signKey. onCreate builds the uid,
 * signKey and unix timestamp once, binds the views and starts an EventOrderLoadTask. requestOrders
 * checks the network and runs parseOrders, which appends each fully read page to orders and
 * advances pageIndex. A failure sets loadFailed and posts loadMoreRunnable, and a short or empty
 * page starts EventOrderStopRefreshTask. A tab change resets both lists and pageIndex before
 * reloading, and results from order screens edit orderList in place before a reload.
 */
package com.peltanex.nby.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltanex.nby.R;
import com.peltanex.nby.Model.EventOrder;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.TokenUtil;
import com.peltanex.nby.View.OnEventOrderLoadListener;
import com.peltanex.nby.View.XListViewEventOrder;
import com.peltanex.nby.adapter.EventOrderListViewAdapter;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class eventOrderListActivity extends BaseActivity
  implements View.OnClickListener, OnEventOrderLoadListener
{
  private Context context;
  private LinearLayout leftLayout;
  RelativeLayout loadingLayout;
  XListViewEventOrder listView;
  EventOrderListViewAdapter adapter;
  private String tag = "eventOrderListActivity";
  static int pageCounter = 0;
  /**
   * Order-state filter sent as the state parameter; onClick sets it to one of three fixed values,
   * and it starts on the first tab's value.
   */
  String state = "未验证";
  /**
   * parseOrders appends only to orders, while the adapter is built over orderList and
   * onActivityResult reads and edits only orderList.
   */
  ArrayList orders = new ArrayList();
  ArrayList orderList = new ArrayList();
  /**
   * loadFailed is set to 1 before loadMoreRunnable is posted, for an empty request, a reply that is
   * not a success or one that cannot be parsed. Switching tabs in onClick does not
   * reset loadedCount.
   */
  int loadedCount = 0; int loadFailed = 0;
  boolean loading = false;

  /**
   * Item count of the latest non-empty page, also the loop bound while that page is parsed.
   */
  private int lastPageCount = 0;
  private Handler handler = new Handler();
  private LinearLayout underwayLayout;
  private LinearLayout endedLayout;
  private LinearLayout cancelLayout;
  private String url = "";
  private TextView refreshText;
  private ProgressBar progressBar;
  private TextView underwayText;
  private TextView endedText;
  private TextView cancelText;
  /**
   * Started on a new thread whenever a load finds no network.
   */
  Runnable refreshRunnable = new EventOrderBackgroundRunnable(this);

  /**
   * Posted to the main-thread handler after each failed page load.
   */
  Runnable loadMoreRunnable = new EventOrderLoadPageRunnable(this);

  Typeface typeface;
  /**
   * 1-based page number sent as pageIndex; it grows by one per non-empty page and returns to 1 on
   * a tab change.
   */
  int pageIndex = 1;
  /**
   * A page with fewer items than this counts as the last; e.g. 12 items start
   * EventOrderStopRefreshTask, while exactly 30 do not.
   */
  private int pageSize = 30;
  private String UId;
  private String signKey;
  private String unixTime;

  /**
   * Only two codes act: 0 shows the loading text with the spinner visible, and 1 falls out of the
   * switch to show the layout with the refresh text, hide the spinner and make the layout
   * clickable. Any other value returns with no change.
   */
  final void setLoadState(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
      this.refreshText.setText(getResources().getString(R.string.location_des));
      this.progressBar.setVisibility(View.VISIBLE);
      return;
    case 1:
    }
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.refreshText.setText(getResources().getString(R.string.refresh));
    this.progressBar.setVisibility(View.INVISIBLE);
    this.loadingLayout.setOnClickListener(new EventOrderClickListener(this));
  }

  /**
   * Must run before initViews, because fetchOrders sends UId, signKey and unixTime. The
   * token and the timestamp come from one Date and are not recomputed for later requests.
   */
  private void initUserInfo()
  {
    CrashHandler.getInstance().init(this);
    CommonUtil.enableAnalytics(this);
    this.context = this;
    UId = ((String)PreferenceStore.create(this, "funplay_user").get(
      "uid", ""));
    Date localDate = new Date();
    signKey = TokenUtil.buildToken(this.context, localDate);
    unixTime = TokenUtil.currentTimestamp(localDate);
  }

  private void initViews()
  {
    this.url = "https://api.orders.example/api/1/FunPlaceOrder/activityOrderlist";
    this.leftLayout = ((LinearLayout)findViewById(R.id.eventLeft));
    this.leftLayout.setOnClickListener(this);
    this.underwayLayout = ((LinearLayout)findViewById(R.id.eventunderway));
    this.underwayLayout.setOnClickListener(this);
    this.endedLayout = ((LinearLayout)findViewById(R.id.eventend));
    this.endedLayout.setOnClickListener(this);
    this.cancelLayout = ((LinearLayout)findViewById(R.id.eventCancel));
    this.cancelLayout.setOnClickListener(this);
    this.loadingLayout = ((RelativeLayout)findViewById(R.id.dataloadRela));
    this.refreshText = ((TextView)findViewById(R.id.refreshdataTextStr));
    this.progressBar = ((ProgressBar)findViewById(R.id.progressBar1));
    this.underwayText = ((TextView)findViewById(R.id.eventunderway_text));
    this.endedText = ((TextView)findViewById(R.id.eventend_text));
    this.cancelText = ((TextView)findViewById(R.id.eventCancel_text));
    // The first tab starts highlighted to match the initial state value.
    this.underwayText.setTextColor(getResources().getColor(R.color.font_normal));
    this.endedText.setTextColor(getResources().getColor(R.color.white));
    this.cancelText.setTextColor(getResources().getColor(R.color.white));

    this.listView = ((XListViewEventOrder)findViewById(android.R.id.list));
    // Both pull gestures start disabled, and this class never turns them back on.
    this.listView.setPullLoadEnable(false);
    this.listView.setPullRefreshEnable(false);
    this.adapter = new EventOrderListViewAdapter(this, this.orderList, this.listView, "", this.typeface);
    this.listView.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
    // The argument selects the load mode: "0" here and on tab changes, "-1" for refresh and for
    // results from order screens, and "1" for load-more.
    new EventOrderLoadTask(this).execute(new String[] {
      "0" });
  }

  /**
   * Returns the raw reply for the current pageIndex and state. When offline it returns an empty
   * string, and refreshRunnable has then also been started on a new thread.
   */
  private String fetchOrders() {
    String response = "";
    SignedRequest localSignedRequest = new SignedRequest();
    localSignedRequest.putParam("pageIndex", this.pageIndex + "");
    localSignedRequest.putParam("userID", UId);
    localSignedRequest.putParam("state", this.state);
    localSignedRequest.putParam("unix", unixTime);
    localSignedRequest.putParam("signKey", signKey);
    if (NetworkUtil.isNetworkAvailable(this)) {
      localSignedRequest.setUrl(this.url);
      response = localSignedRequest.fetchResponse();
    } else {
      new Thread(this.refreshRunnable).start();
    }
    return response;
  }

  /**
   * Network state is checked again inside fetchOrders, so a drop between the two checks
   * ends up on the empty-string failure path.
   */
  final void requestOrders() {
    // When offline at this check, parseOrders is skipped, so loadFailed is not set and only
    // refreshRunnable runs.
    if (NetworkUtil.isNetworkAvailable(this))
      parseOrders();
    else
      new Thread(this.refreshRunnable).start();
  }

  /**
   * The handler was created with the activity on the main thread, so posting loadMoreRunnable
   * moves failure handling there even when this runs on a background thread.
   */
  private void parseOrders()
  {
    try
    {
      String response = fetchOrders();
      if (TextUtils.isEmpty(response)) {
        this.loadFailed = 1;
        this.handler.post(this.loadMoreRunnable);
        return;
      }
      // Any JSONException, including a missing key or field, is logged and reported as a failed
      // load.
      JSONObject localJSONObject = new JSONObject(response);
      // Any Message other than the exact success string takes the failure branch without reading
      // OrderList.
      if (localJSONObject.get("Message").equals("成功"))
      {
        // OrderList is parsed again from its string form, so either a nested array or a string
        // holding an array works here.
        JSONArray localJSONArray = new JSONArray(localJSONObject.get("OrderList").toString());
        if (localJSONArray.length() > 0) {
          // pageIndex advances and the items are added only after the whole page is read, so a
          // parse error partway through adds nothing.
          ArrayList pageOrders = new ArrayList();
          this.lastPageCount = localJSONArray.length();
          for (int i = 0; i < this.lastPageCount; i++) {
            JSONObject localJSONObject2 = localJSONArray.getJSONObject(i);
            EventOrder localEventOrder = new EventOrder();
            localEventOrder.setId(localJSONObject2.getInt("ID"));
            localEventOrder.setEventId(localJSONObject2.getInt("EventID"));
            localEventOrder.setEventScreenId(localJSONObject2.getInt("EventScreenID"));
            localEventOrder.setEcId(localJSONObject2.getInt("ECID"));
            localEventOrder.setCost(localJSONObject2.getDouble("Cost"));
            localEventOrder.setTitle(localJSONObject2.getString("Title"));
            localEventOrder.setCostName(localJSONObject2.getString("CostName"));
            localEventOrder.setOrderBookTime(localJSONObject2.getString("OrderBookTime"));
            localEventOrder.setOrderSumMoney(localJSONObject2.getDouble("OrderSumMoney"));
            localEventOrder.setOrderNum(localJSONObject2.getInt("OrderNum"));
            localEventOrder.setActualNumber(localJSONObject2.getInt("ActualNumber"));
            localEventOrder.setActivityAddress(localJSONObject2.getString("ActivityAddress"));
            localEventOrder.setOrderState(localJSONObject2.getString("OrderState"));
            localEventOrder.setVerifyStatus(localJSONObject2.getString("VerifyStatue"));
            localEventOrder.setPayType(localJSONObject2.getString("PayType"));
            pageOrders.add(localEventOrder);
          }
          this.orders.addAll(pageOrders);
          // E.g. a page of 30 and then a page of 12 leave loadedCount at 42 and pageIndex at 3.
          this.loadedCount += this.lastPageCount;
          this.pageIndex += 1;
          // With exactly 30 items the next request is still made; if it returns an empty array,
          // the else branch stops loading then.
          if (localJSONArray.length() < this.pageSize)
            new EventOrderStopRefreshTask(this).execute(new String[] { "" });
        }
        else
        {
          new EventOrderStopRefreshTask(this).execute(new String[] { "" });
        }
      } else {
        this.loadFailed = 1;
        this.handler.post(this.loadMoreRunnable);
      }
    } catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      this.loadFailed = 1;
      this.handler.post(this.loadMoreRunnable);
    }
  }

  /**
   * Ends both list indicators and records the current time as the last refresh time.
   */
  final void finishRefresh()
  {
    this.listView.stopRefresh();
    this.listView.stopLoadMore();
    Date localDate = new Date();
    this.listView.setRefreshTime(localDate);
  }

  @Override
  public void onRefresh() {
    new EventOrderLoadTask(this).execute(new String[] { "-1" });
  }

  @Override
  public void onLoadMore() {
    new EventOrderLoadTask(this).execute(new String[] { "1" });
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Dispatches on resultCode, not requestCode. Each handled code reads an orderid extra and
    // compares it with each order's id as a string, e.g. id 17 matches "17".
    switch (paramInt2)
    {
    case 3:
    {
      String str = paramIntent.getExtras().getString("orderid");
      // Cases 3 and 4 keep scanning after a match, so every order with that id is changed and each
      // match starts its own reload.
      for (int i = 0; i < this.orderList.size(); i++)
        if (str.equals(((EventOrder)this.orderList.get(i)).getId() + ""))
        {
          ((EventOrder)this.orderList.get(i)).setOrderState("已支付");
          new EventOrderLoadTask(this).execute(new String[] { "-1" });
        }
      break;
    }
    case 4:
    {
      String str = paramIntent.getExtras().getString("orderid");
      for (int j = 0; j < this.orderList.size(); j++)
        if (str.equals(((EventOrder)this.orderList.get(j)).getId() + ""))
        {
          ((EventOrder)this.orderList.get(j)).setOrderState("退款中");
          new EventOrderLoadTask(this).execute(new String[] { "-1" });
        }
      break;
    }
    case 5:
    {
      Bundle localBundle = paramIntent.getExtras();
      String str = localBundle.getString("orderid");
      for (int k = 0; k < this.orderList.size(); k++)
        if (str.equals(((EventOrder)this.orderList.get(k)).getId() + ""))
        {
          String str2 = localBundle.getString("Oper");
          // The three recognised Oper values remove the order or set a new order state; any other
          // value leaves it unchanged but still reloads.
          if (str2.equals("取消订单"))
            this.orderList.remove(k);
          else if (str2.equals("申请退款"))
            ((EventOrder)this.orderList.get(k)).setOrderState("退款中");
          else if (str2.equals("立即支付"))
            ((EventOrder)this.orderList.get(k)).setOrderState("已支付");
          new EventOrderLoadTask(this).execute(new String[] { "-1" });

          // Stopping at the first match means remove(k) never shifts an unchecked order into index
          // k during the scan.
          break;
        }
      break;
    }
    default:
      break;
    }
  }

  @Override
  public void onClick(View paramView)
  {
    // The cancel tab falls out of the switch into the code after it; ids not listed return at
    // once.
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.eventLeft:
      finish();
      return;
    case R.id.eventunderway:
      this.underwayLayout.setBackgroundResource(R.drawable.EventNoSelect);
      this.endedLayout.setBackgroundResource(R.drawable.EventSelect);
      this.cancelLayout.setBackgroundResource(R.drawable.EventSelect);
      // Tapping the current tab again only repaints it; the lists are reset and reloaded only when
      // state changes.
      if (!(this.state.equals("未验证")))
      {
        this.state = "未验证";
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.underwayText.setTextColor(getResources().getColor(R.color.font_normal));
        this.endedText.setTextColor(getResources().getColor(R.color.white));
        this.cancelText.setTextColor(getResources().getColor(R.color.white));
        // New lists and pageIndex 1 make the new filter load from its first page.
        this.orders = new ArrayList();
        this.orderList = new ArrayList();
        this.pageIndex = 1;
        new EventOrderLoadTask(this).execute(new String[] { "0" });
      }
      return;
    case R.id.eventend:
      this.underwayText.setTextColor(getResources().getColor(R.color.white));
      this.endedText.setTextColor(getResources().getColor(R.color.font_normal));
      this.cancelText.setTextColor(getResources().getColor(R.color.white));
      this.underwayLayout.setBackgroundResource(R.drawable.EventSelect);
      this.endedLayout.setBackgroundResource(R.drawable.EventNoSelect);
      this.cancelLayout.setBackgroundResource(R.drawable.EventSelect);
      if (!(this.state.equals("已使用")))
      {
        this.state = "已使用";
        this.orders = new ArrayList();
        this.orderList = new ArrayList();
        this.pageIndex = 1;
        this.loadingLayout.setVisibility(View.VISIBLE);
        new EventOrderLoadTask(this).execute(new String[] { "0" });
      }
      return;
    case R.id.eventCancel:
    }
    this.underwayText.setTextColor(getResources().getColor(R.color.white));
    this.endedText.setTextColor(getResources().getColor(R.color.white));
    this.cancelText.setTextColor(getResources().getColor(R.color.font_normal));
    this.underwayLayout.setBackgroundResource(R.drawable.EventSelect);
    this.endedLayout.setBackgroundResource(R.drawable.EventSelect);
    this.cancelLayout.setBackgroundResource(R.drawable.EventNoSelect);
    if (!(this.state.equals("已取消")))
    {
      this.state = "已取消";
      this.orders = new ArrayList();
      this.orderList = new ArrayList();
      this.pageIndex = 1;
      this.loadingLayout.setVisibility(View.VISIBLE);
      new EventOrderLoadTask(this).execute(new String[] { "0" });
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(R.layout.activity_event_order_list);
    initUserInfo();
    initViews();
  }

  @Override
  protected void onPause() {
    super.onPause();
    CommonUtil.setAnalyticsUser(this.tag, this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Analytics tracking is paired across onResume and onPause, and both use the same tag.
    CommonUtil.initAnalytics(this.tag, this);
  }
}
