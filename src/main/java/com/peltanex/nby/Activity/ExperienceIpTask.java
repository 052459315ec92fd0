package com.peltanex.nby.Activity;

import android.os.AsyncTask;

import com.peltanex.nby.Util.CommonUtil;

/**
 * Looks up the IP address first, then starts ExperienceLoadTask, which sends activity.resultText as
 * its ip parameter.
 */
class ExperienceIpTask extends AsyncTask<String, Integer, String>
{
    final ShowExperienceActivity activity;

    ExperienceIpTask(ShowExperienceActivity activity)
    {
        this.activity = activity;
    }

    protected  String fetchIp( String... args)
    {
        CommonUtil commonUtil = new CommonUtil();
        String result = commonUtil.getIpAddress(activity);
        // Written on the background thread. It is set before onPostExecute starts the load task,
        // so that request can read it.
        activity.resultText = result;
        return result;
    }

    protected void onPreExecute()
    {
    }

    protected void startLoadExperience(String result)
    {
        ExperienceLoadTask loadExperienceNode = new ExperienceLoadTask(activity);
        loadExperienceNode.execute(activity.experienceId + "");
    }

    @Override
    protected String doInBackground(String... args)
    {
        return fetchIp(args);
    }

    @Override
    protected void onPostExecute(String result)
    {
        // Chains the load on the UI thread. The result is unused here because activity.resultText
        // already holds it.
        startLoadExperience(result);
    }
}
