/*
 * Fetches one note and its nodes from the server on a background thread and fills
 * activity.experience from the JSON reply. Then, on the UI thread, it fills the detail screen's
 * texts, bars, avatar and node list. A reply whose Message is not the expected literal stores that
 * Message in activity.expName and yields null, and unparseable JSON also yields null; a null
 * result leaves the loading views as they are. LoadClientIpTask starts it after storing the IP in
 * cachedText, which this task sends as the ip parameter.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.adapter.ExperienceDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadExperienceDetailTask extends AsyncTask<String, Integer, Experience> {

    final ExperienceDetailActivity activity;

    LoadExperienceDetailTask(ExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Experience doInBackground(String[] strings) {
        SignedRequest signedRequest = new SignedRequest();
        // strings[0] must hold the note id; LoadClientIpTask passes expId as text.
        signedRequest.putParam("id", strings[0]);
        // TextUtils.isEmpty covers both null and empty, so either is sent as "0".
        if (TextUtils.isEmpty(activity.userId)) {
            signedRequest.putParam("userID", "0");
        } else {
            signedRequest.putParam("userID", activity.userId);
        }
        if (activity.cachedText != null) {
            signedRequest.putParam("ip", activity.cachedText);
        } else {
            signedRequest.putParam("ip", "0");
        }
        signedRequest.putParam("deviceType", "android");
        signedRequest.putParam("version", AppInfoUtil.getVersionCode(activity) + "");
        signedRequest.setUrl("http://api.tripnotes.example/api/1/experiences/experience");
        String response = signedRequest.fetchResponse();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Object message = jsonObject.get("Message");
            // Only a Message equal to this literal counts as success; any other value falls
            // through to expName and a null result.
            if (message.equals("\u6210\u529f")) {
                activity.experience = new Experience();
                List<ExperienceNode> nodes = new ArrayList<>();
                // Experience and ExperienceNode are re-parsed from their toString output, so each
                // may arrive either as nested JSON or as a string holding JSON.
                JSONObject jsonObject1 = new JSONObject(jsonObject.get("Experience").toString());
                // getString and getInt throw JSONException on a missing key, so one absent field
                // drops the whole note and the task returns null.
                activity.experience.setUserPhoto(jsonObject1.getString("UserPhoto"));
                activity.experience.setIntro(jsonObject1.getString("intro"));
                activity.experience.setHits(jsonObject1.getInt("Hits"));
                activity.experience.setFpId(jsonObject1.getInt("FPID"));
                activity.experience.setAddTime(jsonObject1.getString("AddTimeString"));
                // An empty title is left unset, and onExperienceLoaded tests for that before
                // showing the place bar.
                if (!jsonObject1.getString("FPTitle").equals("")) {
                    activity.experience.setFpTitle(jsonObject1.getString("FPTitle"));
                }
                activity.experience.setNickname(jsonObject1.getString("Nickname"));
                activity.experience.setCover(jsonObject1.getString("Cover"));
                activity.experience.setSceneryId(jsonObject1.getInt("SceneryID"));
                if (!jsonObject1.getString("SceneryName").equals("")) {
                    activity.experience.setSceneryName(jsonObject1.getString("SceneryName"));
                }
                activity.experience.setUserId(jsonObject1.getInt("UserID"));
                activity.experience.setId(jsonObject1.getInt("ID"));
                JSONArray jsonArray = new JSONArray(jsonObject.get("ExperienceNode").toString());
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        ExperienceNode node = new ExperienceNode();
                        node.setFpeId(jsonObject2.getInt("FPEID"));
                        node.setNodeId(jsonObject2.getInt("NodeID"));
                        node.setNodeContent(jsonObject2.getString("NodeContent"));
                        node.setPhotoName(jsonObject2.getString("photoName"));
                        node.setNodeNumber(jsonObject2.getInt("NodeNumber"));
                        nodes.add(node);
                    }
                }
                // Nodes keep the server's array order, and ExperienceNodeItemClickListener indexes
                // into this list.
                activity.experience.setNodes(nodes);
                return activity.experience;
            }
            activity.expName = jsonObject.get("Message").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected void onPostExecute(Experience experience) {
        onExperienceLoaded(experience);
    }

    @Override
    protected void onCancelled() {

    }

    protected void onExperienceLoaded(Experience experience) {
        // null covers both a non-success Message and a parse failure; in either case the loading
        // view stays on screen.
        if (experience != null) {
            activity.introText.setText(experience.getIntro());
            activity.userNameText.setText(experience.getNickname());
            activity.hitsText.setText(experience.getHits() + "");
            activity.timeText.setText(experience.getAddTime());
            // The place bar is shown only when the title is non-empty; otherwise its visibility is
            // not touched.
            if (experience.getFpTitle() != null && !experience.getFpTitle().equals("")) {
                activity.activityText.setText(experience.getFpTitle());
                activity.activityBar.setVisibility(View.VISIBLE);
            }
            // A JSON null read with getString arrives as the text "null", so that text, like a
            // missing name, leaves the scenery bar untouched.
            if (experience.getSceneryName() != null && !experience.getSceneryName().equals("null")) {
                activity.sceneryBar.setVisibility(View.VISIBLE);
                activity.sceneryText.setText(experience.getSceneryName());
            }
            if (experience.getUserPhoto() != null) {
                String userPhotoUrl = "http://file.tripnotes.example/userphoto/cut80/" + experience.getUserPhoto();
                // The scenery id is passed as the load's id, and the avatar result goes to
                // activity.imageCallback.
                activity.imageCache.loadAsync(Integer.valueOf(experience.getSceneryId()), userPhotoUrl, "", 0, activity.imageCallback);
            }
            // Empty photo names are skipped, so these indices differ from node indices whenever a
            // node has no photo; the click listener maps between them with indexOf.
            ArrayList<String> images = new ArrayList<String>();
            for (ExperienceNode node : (List<ExperienceNode>) experience.getNodes()) {
                if (!node.getPhotoName().equals("")) {
                    images.add(node.getPhotoName());
                }
            }
            activity.listView.setVisibility(View.VISIBLE);
            activity.listView.setPullLoadEnable(true);
            activity.listView.setPullRefreshEnable(true);
            try {
                // Any exception from binding the list or the adapter is dropped, and the share
                // button and loading-view changes below are still applied.
                activity.listView.bindListener(activity, experience.getNodes());
                activity.adapter = new ExperienceDetailAdapter(activity, experience, activity.listView);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                activity.listView.setOnItemClickListener(new ExperienceNodeItemClickListener(this, experience, images));
            } catch (Exception e) {
            }
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.loadingView.setVisibility(View.GONE);
            activity.dataLoadContainer.setVisibility(View.GONE);
        }
    }

    protected void onLoadProgress(Integer... progress) {
    }
}
