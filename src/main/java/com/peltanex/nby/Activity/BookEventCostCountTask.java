/*
 * Checks how many places remain for the selected cost on the chosen date. The background step
 * posts the event, screen, cost id and date, looks up the cost's BookMax in eventInfo's cost list,
 * and returns a "Message,remaining" string. The UI step parses that string and either sets the
 * quantity range or clears the date and reopens the calendar.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

import com.peltanex.nby.Model.CostItem;
import com.peltanex.nby.Util.SignedRequest;

/**
 * 加载价格的剩余数量
 *
 */
class BookEventCostCountTask extends AsyncTask<String, Void, String> {
    final BookEventActivity activity;

    BookEventCostCountTask(BookEventActivity bookEventActivity) {
        activity = bookEventActivity;
    }

    protected String doInBackground(String... params) {
        String code = "";
        int maxCount = 0;
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.putParam("tid", activity.eventId + "");
        signedRequest.putParam("screenId", activity.eventInfo.getScreenId() + "");
        signedRequest.putParam("costId", activity.costId);
        signedRequest.putParam("bookTime", activity.eventDetail);
        signedRequest.setUrl("http://api.tripapp.example/api/1/FunPlaceOrder/EventCostList");
        String response = signedRequest.fetchResponse();
        try {
            // If no cost item has the selected id, maxCount stays 0 and the remaining count can
            // only be 0 or negative.
            for(int i = 0; i < activity.eventInfo.getCostList().size(); i++) {
                if (Integer.parseInt(activity.costId) == ((CostItem) activity.eventInfo.getCostList().get(i)).getId()) {
                    maxCount = ((CostItem) activity.eventInfo.getCostList().get(i)).getBookMax();
                    break;
                }
            }

            JSONObject JSONObject = new JSONObject(response);
            if (JSONObject.get("Message").equals("成功")) {
                // Example: BookMax 10 and AlredaySold 3 give "成功,7".
                code = JSONObject.get("Message") + "," + (maxCount - JSONObject.getInt("AlredaySold"));
            } else {
                code = JSONObject.get("Message").toString() + ", ";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures, including a non-numeric costId or an unparsable reply, return the
            // exception message followed by ", ", which the UI step reads as a failure.
            code = e.getMessage() + ", ";
        }

        return code;
    }

    protected void onPostExecute(String result) {
        if (result != null && result.split(",")[0].equals("成功")) {
            int count = Integer.parseInt(result.split(",")[1]);
            // With no places left the picked date is cleared and the calendar shown again.
            if (count > 0) {
                activity.setQuantityRange(count);
                activity.waitLoadingLayout2.setVisibility(View.GONE);
                activity.calendarViewLayout.setVisibility(View.GONE);
            } else {
                activity.waitLoadingLayout2.setVisibility(View.GONE);
                activity.calendarViewLayout.setVisibility(View.VISIBLE);
                activity.dateView.setText("");
                activity.dateHintView.setVisibility(View.VISIBLE);
                activity.eventDetail = "";
            }
        } else {
            // Failures reset the date the same way.
            activity.waitLoadingLayout2.setVisibility(View.GONE);
            activity.calendarViewLayout.setVisibility(View.VISIBLE);
            activity.dateView.setText("");
            activity.dateHintView.setVisibility(View.VISIBLE);
            activity.eventDetail = "";
        }
    }
}
