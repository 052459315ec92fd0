/*
 * Fetches one FunPlayItem detail record through a signed API request on a background thread, then
 * fills the detail screen with it. doInBackground hands the id to loadDetail, which parses the
 * JSON response. It stores the item, its comment list and its photo list both in its return value
 * and directly in fields of the owning FunPlayDetailActivity. onPostExecute passes the result to
 * showDetail on the UI thread, which reads the result and those activity fields together. A null
 * result means failure, and the text left in activity.replyDraft is shown in its place.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.Model.CommentItem;
import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.FunPlayItem;
import com.peltanex.nby.Model.Photo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.InputValidator;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.Util.UrlUtil;
import com.peltanex.nby.adapter.CommentAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the item id as its first String parameter. The Integer progress type is declared, but
 * updateProgress does nothing with it, and the result is the parsed FunPlayItem or null.
 */
class DetailLoadTask extends
        AsyncTask<String, Integer, FunPlayItem> {
    DetailLoadTask(FunPlayDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Screen the task reads request inputs from and writes parsed data and view state into. It is
     * held for the whole life of the task.
     */
    final FunPlayDetailActivity activity;

    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs on the worker thread. It builds and sends the request, then maps the response onto
     * activity.funPlay field by field. On any failure it returns null and leaves an explanation in
     * activity.replyDraft.
     */
    protected FunPlayItem loadDetail(String... strings) {
        FunPlayItem funplay = null;

        SignedRequest signedRequest = new SignedRequest();
        signedRequest.putParam("id", strings[0]);
        // TextUtils.isEmpty covers both null and "", so a signed-out user is sent as userID "0".
        if (TextUtils.isEmpty(activity.userId)) {
            signedRequest.putParam("userID", "0");
        } else {
            signedRequest.putParam("userID", activity.userId);
        }
        // The "ip" parameter carries activity.pendingFunPlayId, or "0" when that field is null.
        if (activity.pendingFunPlayId != null) {
            signedRequest.putParam("ip", activity.pendingFunPlayId);
        } else {
            signedRequest.putParam("ip", "0");
        }

        signedRequest.putParam("deviceType", "android");
        // The empty-string prefix turns the int version code into the String that putParam takes.
        signedRequest.putParam("version",
                "" + AppInfoUtil.getVersionCode(activity));
        signedRequest.setUrl("http://api.travelapp.example/api/1/statuses/place4");
        // This is a blocking network call, which is why it may only run from doInBackground.
        String json = signedRequest.fetchResponse();
        try {
            JSONObject jsonEntity = new JSONObject(json);
            // Only this exact Message literal counts as success. Any other Message text is copied
            // into replyDraft and null is returned.
            if (jsonEntity.get("Message").equals("成功")) {
                // Status is re-parsed from its string form into a separate object that holds the
                // item's own fields.
                JSONObject data = new JSONObject(jsonEntity.get("Status")
                        .toString());

                // When Status is empty, no new FunPlayItem is created here, so the code below
                // writes into whatever activity.funPlay already holds.
                if (data.length() > 0) {
                    activity.funPlay = new FunPlayItem();
                    activity.funPlay.setId(Integer.parseInt(data.getString("Id")));
                    activity.funPlay.setTitle(data.getString("Title"));
                    activity.funPlay.setIntro(data.getString("Intro"));
                    activity.funPlay.setActivityTime(data.getString("Activitytime"));
                    activity.funPlay.setActivityAddress(data.getString("ActivityAddress"));
                    activity.funPlay.setTips(data.getString("Tips"));

                    // A JSON null read with getString comes back as the text "null", so that case
                    // defaults the favourite count to 0 instead of calling getInt on it.
                    if (!data.getString("FavoriteNum").equals("null")) {
                        activity.funPlay.setFavoriteNum(data.getInt("FavoriteNum"));
                    } else {
                        activity.funPlay.setFavoriteNum(0);
                    }

                    // Both dates are parsed with the pattern yyyy-MM-dd. showDetail formats them
                    // again later for display.
                    Date endDate = new InputValidator().parseDate(
                            data.getString("EndTime"), "yyyy-MM-dd");
                    Date startDate = new InputValidator().parseDate(
                            data.getString("StartTime"), "yyyy-MM-dd");

                    activity.funPlay.setEndTime(endDate);
                    activity.funPlay.setStartTime(startDate);
                    activity.funPlay.setCover(data.getString("Cover"));
                    activity.funPlay.setCost(data.getString("Cost"));
                    activity.funPlay.setDestinationName(data.getString("DestinationName"));
                    activity.funPlay.setHowJoin(data.getString("HowJoin"));
                    activity.funPlay.setTraffic(data.getString("Traffic"));
                    activity.funPlay.setIntroduce(data.getString("Introduce"));
                    activity.funPlay.setLon(data.getDouble("Lon"));
                    activity.funPlay.setLat(data.getDouble("Lat"));
                    activity.funPlay.setPreBookDate(data.getInt("PreBookDate"));
                    // This organizer id is overwritten below whenever the nested organizer object
                    // is non-empty.
                    activity.funPlay.setEventOrganizerId(data.getInt("EventOrganizerID"));
                    activity.funPlay.setSupportBook(data.getString("SupportBook"));
                    activity.funPlay.setOrganizerTel(data.getString("OrganizerTel"));
                    activity.funPlay.setEventDateType(data.getString("EventDateType"));
                    activity.funPlay.setDataVersion(data.getString("DataVersion"));
                    activity.funPlay.setCostType(data.getString("CostType"));

                    // The organizer is a nested object. Its four fields are copied only when it
                    // has at least one key.
                    JSONObject organizerData = new JSONObject(data.get(
                            "funplaceEventOrganizerEntity").toString());
                    if (organizerData.length() > 0) {
                        activity.funPlay.setEventOrganizerId(organizerData.getInt("ID"));
                        activity.funPlay.setOrganizerName(organizerData.getString("OrganizerName"));
                        activity.funPlay.setOrganizerPhoto(organizerData.getString("OrganizerPhoto"));
                        activity.funPlay.setOrganizerDescript(organizerData.getString("OrganizerDescript"));
                    }

                }
                // The counts, comments, experience, photos and flags come from the top-level
                // response, not from Status.
                activity.funPlay.setCommentCount(jsonEntity.getInt("CommentCount"));

                JSONArray commentResp = new JSONArray(
                        jsonEntity.get("Comment").toString());
                // A new list is created on every successful load, even when there are no comments,
                // so showDetail never sees a previous load's comments.
                activity.commentItems = new ArrayList<CommentItem>();
                if (commentResp.length() > 0) {

                    for (int i = 0; i < commentResp.length(); i++) {
                        JSONObject single = commentResp.getJSONObject(i);
                        CommentItem items = new CommentItem();
                        items.setNickname(single.getString("Nickname"));
                        items.setSmallPhoto(single.getString("SmallPhoto"));
                        items.setContent(single.getString("Content"));
                        items.setUserId(single.getInt("UserId"));
                        items.setAddTimeStr(single.getString("AddTimeStr"));
                        items.setReplyDate(single.getString("ReplyDate"));
                        items.setReply(single.getString("Reply"));
                        items.setOrganizerName(single.getString("OrganizerName"));
                        items.setOrganizerPhoto(single.getString("OrganizerPhoto"));
                        // Adding at index i appends, because i always equals the list's current
                        // size. The comments therefore keep the response's order.
                        activity.commentItems.add(i, items);
                    }
                }
                activity.funPlay.setComments(activity.commentItems);
                activity.funPlay.setExperienceCount(jsonEntity.getInt("ExperienceCount"));

                // Experience is parsed only when it holds real data. Otherwise the item's
                // experience stays unset, and showDetail then hides box3Layout.
                if (jsonEntity.get("Experience") != null
                        && jsonEntity.get("Experience").toString() != "null"
                        && jsonEntity.get("Experience").toString() != ""
                        && !jsonEntity.get("Experience").equals("null")
                        && !jsonEntity.get("Experience").equals(null)) {

                    JSONObject experienceSingle = new JSONObject(
                            jsonEntity.get("Experience").toString());

                    Experience experience = new Experience();
                    experience.setCover(experienceSingle.getString("Cover"));
                    experience.setFpId(experienceSingle.getInt("FPID"));
                    experience.setId(experienceSingle.getInt("ID"));
                    activity.funPlay.setExperience(experience);
                }

                JSONArray photoResp = new JSONArray(jsonEntity.get("PhotoList")
                        .toString());

                // The photo list is replaced only when the response contains photos. showDetail
                // loops over activity.items to request each image.
                if (photoResp.length() > 0) {
                    activity.items = new ArrayList<Photo>();
                    for (int i = 0; i < photoResp.length(); i++) {
                        JSONObject single = photoResp.getJSONObject(i);
                        Photo photo = new Photo();
                        photo.setCover(single.getString("Cover"));
                        photo.setPhotoName(single.getString("PhotoName"));
                        activity.items.add(photo);
                    }
                    activity.funPlay.setPhotos(activity.items);
                }

                // The boolean is stored as one of two string literals. showDetail compares against
                // the first one to choose the favourite icon.
                if (jsonEntity.getBoolean("IsFavorite")) {
                    activity.funPlay.setFavorite("是");
                } else {
                    activity.funPlay.setFavorite("否");
                }

                // Screenflag and Costflag drive the apply-join button state in showDetail.
                // Eventdate is the text shown for date type "2".
                activity.funPlay.setScreenFlag(jsonEntity.getString("Screenflag"));
                activity.funPlay.setCostFlag(jsonEntity.getString("Costflag"));
                activity.funPlay.setEventDate(jsonEntity.getString("Eventdate"));
                funplay = activity.funPlay;
            } else {
                activity.replyDraft = jsonEntity.get("Message")
                        .toString();
            }
        } catch (JSONException e) {
            // A missing key, a wrong type or malformed JSON abandons the parse with the
            // loading_error text. Activity fields already written before the failure keep their
            // new values.
            activity.replyDraft = activity.getString(R.string.loading_error);
            e.printStackTrace();
        }
        // The result is non-null only when the whole success path completed.
        return funplay;
    }

    protected void updateProgress(Integer... progress) {
    }

    /**
     * Runs on the UI thread. A non-null result fills every section of the screen and reveals it;
     * null shows the error text from replyDraft instead.
     */
    protected void showDetail(FunPlayItem result) {

        if (result != null) {

            // Sends one async image request per photo, passing i as the request index and
            // thirdPhotoListener as the callback.
            for (int i = 0; i < activity.items.size(); i++) {
                // The URL is the CDN base plus the photo name plus a mode-1 crop query. For
                // example, coverRatioBase 1080 and scaledHeight 810 give
                // "?imageView2/1/w/1080/h/810".
                String posterUrl = UrlUtil.buildHttpUrl(
                        "a.travelapp-cdn.example", true)
                        + activity.items.get(i).getPhotoName()
                        + "?imageView2/1/w/"
                        + activity.coverRatioBase
                        + "/h/"
                        + activity.scaledHeight;

                activity.imageLoader.loadAsync(i, posterUrl, "", 0, activity.thirdPhotoListener);
            }

            String thirdCoverImageUrl = "";
            // The organizer photo is requested as a 100x100 thumbnail, at index 0, with its own
            // detailImageListener.
            thirdCoverImageUrl = UrlUtil.buildHttpUrl("a.travelapp-cdn.example",
                    true)
                    + result.getOrganizerPhoto()
                    + "?imageMogr/v2/thumbnail/!100x100r";

            if (thirdCoverImageUrl != null) {
                activity.imageLoader.loadAsync(0, thirdCoverImageUrl, "", 0, activity.detailImageListener);
            }

            activity.thirdNameText.setText(result.getOrganizerName());
            activity.thirdIntroText.setText(result.getOrganizerDescript());

            activity.viewPager.setFocusable(true);
            activity.viewPager.setAdapter(activity.pageAdapter);
            // The "all comments" entry is shown and clickable only when the server reports at
            // least one comment.
            if (result.getCommentCount() > 0) {
                activity.allCommentList.setOnClickListener(activity);
                activity.allCommentList.setVisibility(View.VISIBLE);
            } else
                activity.allCommentList.setVisibility(View.GONE);

            // A fresh listener starts tracking the indicator dots from page 0 on every load.
            activity.viewPager.setOnPageChangeListener(new PageChangeListener(activity));

            // 设置费用说明
            if (result.getCost().equals("")
                    || !(result.getCost().split("&").length > 0)) {
                // With no cost text, the section is shown only for this cost type combined with
                // date type "2", and it shows the cost type itself.
                if (result.getCostType().equals("免费")
                        && result.getEventDateType().equals("2"))
                {
                    activity.costLayout.setVisibility(View.VISIBLE);
                    activity.costText.setText(result.getCostType());
                } else {
                    activity.costLayout.setVisibility(View.GONE);
                }
            } else {
                String costExplain = "";

                // Each "&" piece becomes an <n> item, and every item after the first is prefixed
                // with a coloured dash. Items are separated by a blank line. For example, "A&B"
                // gives "<n>A</n><br/>&nbsp;<br/><n>…-…B</n>".
                for (int i = 0; i < result.getCost().split("&").length; i++) {
                    if (i == 0) {
                        costExplain += "<n>" + result.getCost().split("&")[i].toString() + "</n>";
                    } else {
                        costExplain += "<n>" + "<font color=\"#5fd8ff\">-</font>&nbsp;&nbsp;"
                                + result.getCost().split("&")[i].toString() + "</n>";
                    }

                    if (i < result.getCost().split("&").length - 1)
                        costExplain += "<br/>&nbsp;<br/>";
                }
                activity.costLayout.setVisibility(View.VISIBLE);
                activity.costText.setText(Html.fromHtml(costExplain));
            }

            activity.detailTitle
                    .setText(result.getTitle());
            activity.detailTitle2
                    .setText(result.getIntro());

            activity.mddNameText
                    .setText(result.getDestinationName());
            activity.mapAddressText.setText(result.getActivityAddress());

            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");

            // Both dates are formatted with the same pattern, so date type "1" can compare the
            // strings to detect a single-day span.
            String beginTime = new InputValidator().formatDate(
                    result.getStartTime(), "yyyy年MM月dd日");
            String endTime = new InputValidator().formatDate(
                    result.getEndTime(), "yyyy年MM月dd日");

            // The label and background are reset to the default before the branches, so each load
            // starts from the initial state.
            activity.applyJoinText.setVisibility(View.VISIBLE);
            activity.applyJoinLayout
                    .setBackgroundResource(R.color.detail_support_init);

            // There are three outcomes. Booking not supported gives a grey label. If the cost flag
            // is set, the screen flag chooses between a clickable "apply now" button and a grey
            // "ended" one. Otherwise the label shows "full" in grey.
            if (result.getSupportBook().equals("不支持")) {
                activity.applyJoinLayout
                        .setBackgroundResource(R.color.NoSupport);
                activity.applyJoinText.setText("不支持报名");
            } else if (result.getCostFlag().equals("是")) {
                if (result.getScreenFlag().equals("是")) {
                    activity.applyJoinLayout
                            .setBackgroundResource(R.color.ApplyJoin);
                    activity.applyJoinText.setText("立即报名");
                    activity.applyJoinLayout.setOnClickListener(activity);
                } else {
                    activity.applyJoinLayout
                            .setBackgroundResource(R.color.NoSupport);
                    activity.applyJoinText.setText("已经结束");
                    activity.applyJoinLayout.setOnClickListener(null);
                }
            } else {
                activity.applyJoinText.setText("名额已报满");
                activity.applyJoinLayout.setBackgroundResource(R.color.NoSupport);
                activity.applyJoinLayout.setOnClickListener(null);
            }

            // 时间类型:1 精确时间,2 不精确时间
            switch (result.getEventDateType()) {
                case "1":
                    String duriing = "";

                    // When start and end format to the same day, one date is shown; otherwise the
                    // span is start, dash, end.
                    if (endTime.equals(beginTime))
                        duriing = new InputValidator().formatDate(
                                result.getStartTime(), "yyyy年MM月dd日");
                    else
                        duriing = new InputValidator().formatDate(
                                result.getStartTime(), "yyyy年MM月dd日") +
                                "—" +
                                new InputValidator().formatDate(
                                        result.getEndTime(), "yyyy年MM月dd日");

                    // A non-blank ActivityTime that is not the text "null" is appended in
                    // parentheses, for example "… (9:00-17:00)".
                    if (result.getActivityTime().trim() != null && !result.getActivityTime().trim().equals("")
                            && result.getActivityTime().trim() != "" && !result.getActivityTime().trim().equals("null"))
                        duriing += " (" + result.getActivityTime() + ")";
                    activity.timeText.setText(duriing);
                    break;
                case "2":
                    String time = result.getEventDate();
                    // An empty EventDate leaves timeText untouched. The non-empty check is also
                    // what makes the substring calls below safe.
                    if (TextUtils.isEmpty(time)) {

                    } else {

                        // Drops one trailing pipe, so "Sat|Sun|" becomes "Sat|Sun".
                        if (time.substring(time.length() - 1, time.length())
                                .equals("|")) {
                            time = time.substring(0, time.length() - 1);
                        }

                        if (time.indexOf("|") >= 0) {
                            // Each pass replaces the first pipe with an HTML blank-line break and
                            // removes one pipe, so the loop ends. "Sat|Sun" becomes
                            // "Sat<br/>&nbsp;<br/>Sun".
                            while (time.indexOf("|") >= 0) {
                                time = time.substring(0, time.indexOf("|")) +
                                        "<br/>&nbsp;<br/>" +
                                        time.substring(time.indexOf("|") + 1, time.length());
                            }
                            activity.timeText.setText(Html.fromHtml(time));
                        } else {
                            activity.timeText.setText(time);

                        }
                    }
                    break;
            }

            // Links in the HTML introduction are rewritten from the desktop host to the mobile
            // host before rendering.
            String stringHtmlContent = result.getIntroduce();
            stringHtmlContent = stringHtmlContent.replaceAll("www.travelapp.example", "m.travelapp.example");

            activity.activityContentText.setText(Html.fromHtml(stringHtmlContent));

            String title = result.getTitle();
            if (title.length() > 10) {
                title = title.substring(0, 10) + "…";
            }

            // The string stored by loadDetail for IsFavorite true picks the filled icon.
            if (result.getFavorite().equals("是")) {
                activity.shareButtonImage
                        .setImageResource(R.drawable.liked);
            } else {
                activity.shareButtonImage
                        .setImageResource(R.drawable.like);
            }

            result.setTips(result.getTips().replaceAll("www.travelapp.example", "m.travelapp.example"));

            // Unlike cost, every tip item, including the first, is prefixed with the coloured
            // dash. An empty or "null" tips value hides the section.
            if (result.getTips() != null && result.getTips().split("&").length > 0
                    && !result.getTips().equals("null")
                    && !result.getTips().equals("")) {
                String content = "";
                for (int i = 0; i < result.getTips().split("&").length; i++) {
                    content += "<n>" + "<font color=\"#5fd8ff\">-</font>&nbsp;&nbsp;"
                            + result.getTips().split("&")[i].toString() + "</n>";

                    if (i < result.getTips().split("&").length - 1)
                        content += "<br/>&nbsp;<br/>";
                }
                activity.tipsLayout.setVisibility(View.VISIBLE);
                activity.tipsText.setText(Html.fromHtml(content));
            } else {
                activity.tipsLayout.setVisibility(View.GONE);
            }

            String joinContent = "";
            // How-to-join items carry only leading spaces, with no dash, and are separated by
            // blank lines. Empty or "null" text hides joinLayout.
            if (result.getHowJoin() != null
                    && !result.getHowJoin().equals("null")
                    && result.getHowJoin().split("&").length > 0
                    && !result.getHowJoin().equals("")) {

                for (int i = 0; i < result.getHowJoin().split("&").length; i++) {
                    joinContent += "&nbsp;&nbsp;"
                            + result.getHowJoin().split("&")[i].toString() + "</n>";
                    if (i < result.getHowJoin().split("&").length - 1)
                        joinContent += "<br/>&nbsp;<br/>";
                }
                activity.joinLayout.setVisibility(View.VISIBLE);
                activity.joinContentText.setVisibility(View.VISIBLE);
                activity.joinContentText.setText(Html.fromHtml(joinContent));
            } else {
                activity.joinLayout.setVisibility(View.GONE);
            }

            String jiaotong = "";
            // Traffic items use the same dash formatting as tips. Without traffic text, the whole
            // jiaotongLayout is hidden.
            if (result.getTraffic() != null
                    && !result.getTraffic().equals("null")
                    && result.getTraffic().split("&").length > 0
                    && !result.getTraffic().equals("")) {

                for (int i = 0; i < result.getTraffic().split("&").length; i++) {
                    jiaotong += "<n>" + "<font color=\"#5fd8ff\">-</font>&nbsp;&nbsp;"
                            + result.getTraffic().split("&")[i].toString() + "</n>";

                    if (i < result.getTraffic().split("&").length - 1)
                        jiaotong += "<br/>&nbsp;<br/>";
                }
                activity.jiaotongText.setVisibility(View.VISIBLE);
                activity.jiaotongText.setText(Html.fromHtml(jiaotong));
            } else {
                activity.jiaotongLayout.setVisibility(View.GONE);
            }

            // The comment entry's click listener is set again from the same count test used above.
            if (result.getCommentCount() == 0)
                activity.allCommentList.setOnClickListener(null);
            else
                activity.allCommentList.setOnClickListener(activity);

            // The count comes from the server's CommentCount, so it can be non-zero even when the
            // returned list is empty.
            activity.commentCountText.setText("(" + result.getCommentCount() + ")");
            // The adapter is built only when there is both a positive count and a non-empty list.
            // activity.setListViewHeight is then called on the list with its adapter in place.
            if (result.getCommentCount() > 0
                    && result.getComments() != null
                    && result.getComments().size() > 0) {

                activity.commentAdapter = new CommentAdapter(
                        activity, activity.commentItems, activity.commentListView);
                activity.commentListView.setAdapter(activity.commentAdapter);
                activity.setListViewHeight(activity.commentListView);
            }

            if (result.getExperience() != null) {
                if (result.getExperience().getCover() != null) {
                    // The experience image takes the screen width minus 40dp and a 4:3 shape. For
                    // example, 1080px minus 120px gives 960 wide and 720 high.
                    int expereieceCoverRatioBase = activity.screenWidth
                            - DisplayUtil.dpToPx(activity, 40);
                    activity.coverLayoutParams = activity.experienceContentImage
                            .getLayoutParams();
                    activity.coverLayoutParams.height = expereieceCoverRatioBase * 3 / 4;
                    activity.coverLayoutParams.width = expereieceCoverRatioBase;
                    activity.experienceContentImage
                            .setLayoutParams(activity.coverLayoutParams);

                    // The image view's id is the request index, and the "!alist" suffix is
                    // appended to the cover path.
                    activity.imageLoader.loadAsync(activity.experienceContentImage.getId(),
                            UrlUtil.buildHttpUrl("a.travelapp-cdn.example", true)
                                    + result.getExperience().getCover()
                                    + "!alist", "", 0, activity.coverLoadListener);
                }
            } else {
                activity.box3Layout.setVisibility(View.GONE);
            }

            // The loading layout is swapped for the filled content only after every section is
            // set. The pager is then reset to its first photo before auto-scroll starts.
            activity.detailLoadLayout.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.detailShareButton.setVisibility(View.VISIBLE);
            activity.detailShareButton.setOnClickListener(activity);
            activity.viewPager.setCurrentItem(0);
            activity.startAutoScroll();

            // When the screen was opened for the comments, the comment list and reply area become
            // focusable. Otherwise they are made non-focusable.
            if (activity.scrollTarget != null && activity.scrollTarget.equals("Comment")) {
                activity.commentListView.setFocusable(true);
                activity.commentListView.setScrollContainer(true);
                activity.replyLayout.setFocusable(true);
            } else {
                activity.commentListView.setFocusable(false);
                activity.replyLayout.setFocusable(false);
            }

        } else {
            // The failure text is shown only when one was recorded. The loading layout then
            // forwards its clicks to the activity.
            if (activity.replyDraft != null && !activity.replyDraft.equals("")) {
                activity.refreshText.setText(activity.replyDraft);
                activity.detailLoadLayout.setOnClickListener(activity);
            }
        }
    }

    @Override
    protected void onPostExecute(FunPlayItem result) {
        // Runs on the UI thread once loadDetail returns.
        showDetail(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);

    }

    @Override
    protected FunPlayItem doInBackground(String... params) {
        // Runs on the worker thread, with params[0] as the item id.
        return this.loadDetail(params);
    }

    @Override
    protected void onCancelled() {
    }
}
