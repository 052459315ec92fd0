/*
 * Loads the data for the booking screen. The background step requests the event by the id in
 * params[0], builds a new EventInfo on the activity from the reply's Funplace, Screen, Costlist
 * and Icalendar parts, and returns the server Message or an exception message. On "成功" the UI step
 * sets up the cost picker, sizes the cover image, starts loading it and hides payment choices for
 * free events. Any other result turns the waiting layout into a click target.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.peltanex.nby.Model.CalendarDateModel;
import com.peltanex.nby.Model.CostItem;
import com.peltanex.nby.Model.EventInfo;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.UrlUtil;

/**
 * 加载购买活动体验信息的任务类
 *
 */
class BookEventInfoTask extends  AsyncTask<String, Void, String> {
    final BookEventActivity activity;

    BookEventInfoTask(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    protected String doInBackground(String... params) {
        String result = "";
        SignedRequest signedRequest = new SignedRequest();
        // The event id comes in as the first argument.
        signedRequest.putParam("id", params[0]);
        signedRequest.setUrl("http://api.tripapp.example/api/1/FunPlaceOrder/Book");
        String response = signedRequest.fetchResponse();
        try {
            JSONObject JSONObject = new JSONObject(response);
            if (JSONObject.get("Message").equals("成功")) {
                // The previous eventInfo is replaced before parsing, so a later failure leaves it
                // partly filled.
                activity.eventInfo = new EventInfo();
                JSONObject FunplaceObject = new JSONObject(JSONObject.get("Funplace").toString());
                // An empty Funplace object leaves those fields unset rather than failing.
                if (FunplaceObject.length() > 0) {
                    activity.eventInfo.setCover(FunplaceObject.getString("Cover"));
                    activity.eventInfo.setTitle(FunplaceObject.getString("Title"));
                    activity.eventInfo.setActivityAddress(FunplaceObject.getString("ActivityAddress"));
                    activity.eventInfo.setPreBookDate(FunplaceObject.getInt("PreBookDate"));
                    activity.eventInfo.setEventDateType(FunplaceObject.getString("EventDateType"));
                    activity.eventInfo.setCostType(FunplaceObject.getString("CostType"));
                }

                JSONArray sessionArray = new JSONArray(JSONObject.get("Screen").toString());
                // Only the first session is read; any further sessions are ignored.
                if (sessionArray.length() > 0) {
                    activity.eventInfo.setScreenId(sessionArray.getJSONObject(0).getInt("ID"));
                    activity.eventInfo.setTid(sessionArray.getJSONObject(0).getInt("TID"));
                    activity.eventInfo.setBeginDate(AppInfoUtil.parseDate(sessionArray.getJSONObject(0).getString("BeginDate")));
                    activity.eventInfo.setEndDate(AppInfoUtil.parseDate(sessionArray.getJSONObject(0).getString("EndDate")));
                    activity.eventInfo.setBeginHour(sessionArray.getJSONObject(0).getString("BeginHour"));
                    activity.eventInfo.setEndHour(sessionArray.getJSONObject(0).getString("EndHour"));
                    activity.eventInfo.setWeekDate(sessionArray.getJSONObject(0).getString("WeekDate"));
                }

                JSONArray costArray = new JSONArray(JSONObject.get("Costlist").toString());
                List<CostItem> costList = new ArrayList<>();
                if (costArray.length() > 0) {
                    for (int i = 0; i < costArray.length(); i++) {
                        JSONObject costObject = costArray.getJSONObject(i);

                        CostItem costItem = new CostItem();
                        costItem.setId(costObject.getInt("ID"));
                        costItem.setEsId(costObject.getInt("ESID"));
                        costItem.setCostName(costObject.getString("CostName"));
                        if (i == 0) {
                            // The first cost item's price becomes the initial unit price.
                            activity.unitPrice = costObject.getString("Cost");
                        }
                        costItem.setCost(costObject.getString("Cost"));
                        costItem.setCostDescript(costObject.getString("CostDescript"));
                        costItem.setBookMax(costObject.getInt("BookMax"));
                        costItem.setAlreadySold(costObject.getInt("AlreadySold"));

                        // Inserting at i appends in reply order, since i always equals the list
                        // size here.
                        costList.add(i, costItem);
                    }

                    // With an empty Costlist the cost list is not set on eventInfo.
                    activity.eventInfo.setCostList(costList);
                }

                JSONArray calendarArray = new JSONArray(JSONObject.get("Icalendar").toString());
                List<CalendarDateModel> calendarList = new ArrayList<>();
                if (calendarArray.length() > 0) {
                    for (int i = 0; i < calendarArray.length(); i++) {
                        JSONObject calendarObject = calendarArray.getJSONObject(i);
                        CalendarDateModel calendarModel = new CalendarDateModel();
                        // Entries with TicketID 0 are skipped, so the calendar list holds only
                        // entries with a non-zero TicketID.
                        if (calendarObject.getInt("TicketID") != 0) {
                            calendarModel.setDateStr(calendarObject.getString("DateStr"));
                            calendarList.add(calendarModel);
                        }
                    }

                    activity.eventInfo.setCalendarList(calendarList);
                }

                result = JSONObject.get("Message").toString();

            } else {
                result = JSONObject.get("Message").toString();
            }
        } catch (Exception e) {
            // A missing Screen, Costlist or Icalendar key, a wrong type or an unparsable reply
            // ends here and returns the exception message instead of the server Message.
            e.printStackTrace();
            result = e.getMessage();
        }

        return result;
    }

    protected void onPostExecute(String result) {
        if (result.equals("成功")) {
            activity.initCostPicker();

            // The image is a quarter of the screen width, unless the name and address layout minus
            // 20 pixels is taller: with screenWidth 1080 it starts at 270, and a 320-pixel layout
            // raises it to 300.
            activity.imageHeight = activity.screenWidth * 1 / 4;
            if (activity.eventNameAddressLayout.getHeight() - 20 > activity.imageHeight) {
                activity.imageHeight = activity.eventNameAddressLayout.getHeight() - 20;
            }

            // 加载封面图片
            activity.imageWidth = activity.screenWidth * 1 / 4;
            // The cover path gets a resize query holding the computed width and height, e.g.
            // "?imageView2/1/w/270/h/300".
            String imageUrl = UrlUtil.buildHttpUrl("a.tripapp.example", true) + activity.eventInfo.getCover() + "?imageView2/1/w/" +activity.imageWidth + "/h/" + activity.imageHeight;
            // The layout params object is changed in place to the same width and height.
            activity.layoutParams = activity.coverImage.getLayoutParams();
            activity.layoutParams.height = activity.imageHeight;
            activity.layoutParams.width = activity.imageWidth;
            if (imageUrl != null) {
                activity.imageLoader.loadAsync(0, imageUrl, "",0, activity.imageCallback);
            }

            // 免费时隐藏支付方式
            if (activity.eventInfo.getCostType().equals("免费")) {
                activity.payLayout.setVisibility(View.GONE);
                activity.payType = "free";
            }
        } else {
            // On failure the activity becomes the click listener of the waiting layout, so taps
            // there go to the activity's own click handler.
            activity.waitLoadingLayout.setOnClickListener(activity);
            activity.waitLoadingText.setText("加载错误，请点击重新加载！");
        }
    }
}
