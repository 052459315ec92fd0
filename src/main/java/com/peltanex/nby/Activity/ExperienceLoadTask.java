/*
 * Background task that fetches one experience by id from the experiences API and then, on the UI
 * thread, fills ShowExperienceActivity's views and node list with it. doInBackground builds a
 * signed request and parses the JSON reply into activity.experience with its nodes, then returns
 * it. onPostExecute passes the result to showExperience, which does nothing when it is null. The
 * task shares state with the activity: it reads uid and resultText and writes experience and
 * infoText. So resultText must be set before execute if the ip parameter is to carry it.
 */
package com.peltanex.nby.Activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.peltanex.nby.Model.Experience;
import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.SignedRequest;
import com.peltanex.nby.adapter.ExperienceDetailAdapter;

class ExperienceLoadTask extends AsyncTask<String, Integer, Experience>
{
    final ShowExperienceActivity activity;

    ExperienceLoadTask(ShowExperienceActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread but writes activity.experience and activity.infoText directly.
     * Returns null on any other Message or on a JSON error.
     */
    protected  Experience requestExperience( String... args)
    {
        SignedRequest signedRequest = new SignedRequest();
        // args[0] must hold the experience id, which the caller passes as text.
        signedRequest.putParam("id",args[0]);
        // A null or empty uid is sent as userID 0.
        if(TextUtils.isEmpty(activity.uid))
        {
            signedRequest.putParam("userID","0");
        }else {
            signedRequest.putParam("userID",activity.uid);
        }

        // Without a looked-up address, the ip parameter falls back to 0.
        if(activity.resultText != null)
        {
            signedRequest.putParam("ip",activity.resultText);
        }else{
            signedRequest.putParam("ip","0");
        }
        signedRequest.putParam("deviceType","android");
        signedRequest.putParam("version",AppInfoUtil.getVersionCode(activity) + "");
        signedRequest.setUrl("http://api.travelapp.example/api/1/experiences/experience");
        String result = signedRequest.fetchResponse();

        JSONObject data;
        try {
            // Text that is not a JSON object throws JSONException, which is caught below and ends
            // in a null return.
            data = new JSONObject(result);
            // Success is recognised only by this exact Message text. Any other message is stored
            // as infoText and null is returned.
            if(data.get("Message").equals("成功"))
            {
                // The experience is created before its fields are read. A JSONException part way
                // through therefore leaves a partly filled activity.experience while the method
                // returns null.
                activity.experience = new Experience();
                List<ExperienceNode> nodes = new ArrayList<ExperienceNode>();
                // Experience and ExperienceNode are reparsed from their toString text, so each may
                // arrive either as a nested object or array or as a string holding JSON.
                JSONObject experienceObject =  new JSONObject(data.get("Experience").toString());
                activity.experience.setUserPhoto(experienceObject.getString("UserPhoto"));
                activity.experience.setIntro(experienceObject.getString("intro"));
                activity.experience.setHits(experienceObject.getInt("Hits"));
                activity.experience.setFpId(experienceObject.getInt("FPID"));
                activity.experience.setAddTime(experienceObject.getString("AddTimeString"));
                // An empty FPTitle or SceneryName is not stored, so the Experience keeps its
                // initial value for that field; showExperience then checks for null or empty
                // before showing the row.
                if(!experienceObject.getString("FPTitle").equals(""))
                {
                    activity.experience.setFpTitle(experienceObject.getString("FPTitle"));
                }
                activity.experience.setNickname(experienceObject.getString("Nickname"));
                activity.experience.setCover(experienceObject.getString("Cover"));
                activity.experience.setSceneryId(experienceObject.getInt("SceneryID"));
                if(!experienceObject.getString("SceneryName").equals(""))
                {
                    activity.experience.setSceneryName(experienceObject.getString("SceneryName"));
                }
                activity.experience.setUserId(experienceObject.getInt("UserID"));
                activity.experience.setId(experienceObject.getInt("ID"));
                JSONArray nodesObject = new JSONArray(data.get("ExperienceNode").toString());
                // An empty array skips the loop, and the experience gets an empty node list rather
                // than none.
                if(nodesObject.length() > 0)
                {
                    for(int i = 0; i < nodesObject.length(); i++){
                        JSONObject nodeObject = nodesObject.getJSONObject(i);
                        ExperienceNode node = new ExperienceNode();
                        // Every node key is required: a missing one throws, and the whole load
                        // returns null.
                        node.setFpeId(nodeObject.getInt("FPEID"));
                        node.setNodeId(nodeObject.getInt("NodeID"));
                        node.setNodeContent(nodeObject.getString("NodeContent"));
                        node.setPhotoName(nodeObject.getString("photoName"));
                        node.setNodeNumber(nodeObject.getInt("NodeNumber"));
                        nodes.add(node);
                    }
                }
                activity.experience.setNodes(nodes);
                return activity.experience;
            }else{
                // The server's message text is kept on the activity; this task does not display
                // it.
                activity.infoText = data.get("Message").toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onPreExecute()
    {
    }

    protected void showExperience(Experience experience)
    {
        // A null result, from a failed request or parse, leaves the loading views as they are.
        if(experience != null){

            activity.introView.setText(experience.getIntro());
            activity.userNameView.setText(experience.getNickname());
            activity.hitsView.setText(experience.getHits()+"");
            activity.timeView.setText(experience.getAddTime());
            if(experience.getFpTitle() != null && !experience.getFpTitle().equals(""))
            {
                activity.activityView.setText(experience.getFpTitle());
                activity.activityContent.setVisibility(View.VISIBLE);
            }
            // Scenery is shown unless the name is null or the literal text null, which org.json's
            // getString yields for a JSON null.
            if(experience.getSceneryName() != null && !experience.getSceneryName().equals("null")){
                activity.sceneryContent.setVisibility(View.VISIBLE);
                activity.sceneryView.setText(experience.getSceneryName());
            }
            if(experience.getUserPhoto() != null)
            {
                String path = "http://file.travelapp.example/userphoto/cut80/" + experience.getUserPhoto();
                activity.imageLoader.loadAsync(experience.getSceneryId(),path,"",0, activity.imageLoadCallback);
            }
            // imageList collects only the nodes that have a photo, in node order. Its indexes
            // drift from node positions once a node lacks a photo, so the click listener maps
            // between the two by searching for the URL.
            final ArrayList imageList = new ArrayList();
            for(ExperienceNode node : (List<ExperienceNode>) experience.getNodes()){
                if(!node.getPhotoName().equals(""))
                {
                    imageList.add(node.getPhotoName());
                }
            }
            activity.listView.setVisibility(View.VISIBLE);
            activity.listView.setPullLoadEnable(true);
            activity.listView.setPullRefreshEnable(true);
            // Any exception while binding the list is swallowed, so the share, edit and hiding
            // steps below still run.
            try  {
                activity.listView.bindListener(activity, experience.getNodes());
                activity.adapter = new ExperienceDetailAdapter(activity, experience, activity.listView);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                // The listener receives this task rather than the activity, and reaches the
                // activity through task.activity.
                activity.listView.setOnItemClickListener(new ExperienceNodeItemClickListener2(this, experience, imageList));
            }catch (Exception e){
            }
            activity.shareLayout.setVisibility(View.VISIBLE);
            activity.editLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.dataLoadFrame.setVisibility(View.GONE);
        }
    }

    protected void updateProgress(Integer... values)
    {

    }

    protected void onCancelled() {

    }

    @Override
    protected Experience doInBackground(String... args)
    {
        return requestExperience(args);
    }

    @Override
    protected void onPostExecute(Experience experience)
    {
        showExperience(experience);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        updateProgress(values);
    }
}
