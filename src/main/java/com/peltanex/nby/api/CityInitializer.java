/*
 * Fills a local city table from a JSON city list fetched over the network, and reports the outcome
 * as a status string. initCities chooses the path from how many rows the PlaceCityDao already
 * holds: an empty table gets a full insert, a table with fewer than 200 rows is refreshed city by
 * city, and anything larger is left untouched. parseCity turns one element of the "Citys" array
 * into a CityInfo for either path.
 */
package com.peltanex.nby.api;

import android.content.Context;

import com.peltanex.nby.Model.CityInfo;
import com.peltanex.nby.Util.NetworkUtil;
import com.peltanex.nby.Util.PlaceholderUtil;
import com.peltanex.nby.service.PlaceCityDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityInitializer {


    /**
     * Store created from the constructor's Context; its row count decides which branch initCities
     * takes.
     */
    private  PlaceCityDao cityStore;

    public CityInitializer(Context ctx)
    {
        cityStore = new PlaceCityDao(ctx);
    }
    /**
     * Returns null only when element i cannot be read as an object. If a later key is missing or
     * has the wrong type, the exception stops the setters partway, so the object comes back partly
     * filled.
     */
    private  CityInfo parseCity(JSONArray cityArray,int i)
    {
        CityInfo curCity=null;
        try {
            JSONObject cityInfo = cityArray.getJSONObject(i);
             curCity = new CityInfo();
            curCity.setFpcId(cityInfo.getInt("FPCId"));
            curCity.setCityName(cityInfo.getString("CityName"));
            curCity.setJp(cityInfo.getString("JP"));
            curCity.setQp(cityInfo.getString("QP"));
            curCity.setCode(cityInfo.getString("Code"));
            curCity.setCityId(cityInfo.getString("CityID"));
            curCity.setProvinceId(cityInfo.getInt("ProvinceID"));
            curCity.setProvinceQp(cityInfo.getString("ProvinceQP"));
            curCity.setProvinceName(cityInfo.getString("ProvinceName"));
            curCity.setLon(cityInfo.getString("Lon"));
            curCity.setLat(cityInfo.getString("Lat"));

        }catch(JSONException e)
        {
            e.printStackTrace();
        }
        return curCity;

    }
    /**
     * Empty store: download and insert everything, returning "成功", "初始化失败" or "初始化异常". 1 to 199
     * rows: download again and upsert. 200 or more rows: no network call, and the result is "成功".
     */
    public String initCities(String cityUrl)
    {
        String resultStr="";
        if(cityStore.getCount()==0)
        {
            String cityJson= NetworkUtil.fetch(cityUrl);
            try {
                JSONObject cityJsonObj = new JSONObject(cityJson);
                // get throws JSONException when "Message" is absent, so a reply without it ends in
                // the catch below.
                if(cityJsonObj.get("Message").equals("成功"))
                {
                    JSONArray cityArray = new JSONArray(cityJsonObj.get("Citys").toString());
                    // An empty "Citys" array is treated as a failed initialisation, not as
                    // success.
                    if(cityArray.length()>0)
                    {
                        for(int i=0;i<cityArray.length();i++)
                        {
                            CityInfo curCity=this.parseCity(cityArray,i);
                            cityStore.insert(curCity);
                        }
                        resultStr="成功";
                    }else
                    {
                        resultStr="初始化失败";
                    }

                }else
                {
                    resultStr="初始化失败";
                }
            }catch(JSONException ex)
            {
                ex.printStackTrace();
                resultStr="初始化异常";
            }
        }else
        {
            long cityCount=cityStore.getCount();
            new PlaceholderUtil();
                // Fewer than 200 stored cities: sync the list again from the server
                if(cityCount<200L)
                {
                    String cityJson= NetworkUtil.fetch(cityUrl);
                    try {
                        JSONObject cityJsonObj = new JSONObject(cityJson);
                        if(cityJsonObj.get("Message").equals("成功"))
                        {
                            JSONArray cityArray = new JSONArray(cityJsonObj.get("Citys").toString());
                            if(cityArray.length()>0)
                            {
                                for(int i=0;i<cityArray.length();i++)
                                {
                                    CityInfo curCity=this.parseCity(cityArray,i);

                                 // The FpcId lookup decides the case: no stored row means insert,
                                 // an existing row leads to update.
                                 CityInfo findCity=this.cityStore.findById(curCity.getFpcId());
                                    if(findCity==null)
                                    {
                                        cityStore.insert(curCity);
                                    }else
                                    {
                                        if(findCity!=curCity)
                                        {

                                            cityStore.update(curCity);
                                        }
                                    }

                                }
                                // This branch returns directly instead of setting resultStr.
                                return "成功";
                            }else
                            {
                                return "初始化失败";
                            }

                        }else
                        {
                            return "初始化失败";
                        }
                    }catch(JSONException ex)
                    {
                        ex.printStackTrace();
                        // Here a parse error yields "成功", whereas the empty-store branch yields
                        // "初始化异常".
                        resultStr="成功";

                    }
                }else
                {
                    resultStr="成功";
                }





        }
        return resultStr;
    }
}
