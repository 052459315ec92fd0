/*
 * Reads and writes rows of TAdvertisment through one SQLiteDatabase handle that the constructor
 * opens from AdDatabaseHelper. Most methods reopen the handle with getWritableDatabase if it was
 * closed, while deleteAd fetches it on every call. Writes run inside transactions. Exceptions are
 * printed and swallowed, so callers see empty results or false rather than errors.
 * findDownloadedAd returns an ad only after markDownloaded has set its download flag, and it also
 * needs AdState set to the started value.
 */
package com.peltanex.nby.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.Advertisement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Advertisement Dao
 */
public class AdvertisementDao {
    // 表
    private String tableName = "TAdvertisment";
    private AdDatabaseHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * AdvertisementDao constructor
     */
    public AdvertisementDao(Context context) {
        dbHelper = new AdDatabaseHelper(context);
        // On Android, getReadableDatabase normally returns the same writable database as
        // getWritableDatabase, so the insert and update calls can go through this handle.
        db = dbHelper.getReadableDatabase();
    }

    /**
     * 查询当前能展示的广告
     *
     * @return current display advertisement
     */
    public Advertisement findDownloadedAd(String adpId, String currCity) {
        // The caller never gets null. When no row matches or the query throws, it gets this empty
        // object, so it must check fields such as AdPhoto for null instead.
        Advertisement result = new Advertisement();
        // yyyy-MM-dd uses zero-padded fields, so the strings sort in date order. The text
        // comparisons in the query work only if StartDate and EndDate are stored in this same
        // format.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = simpleDateFormat.format(new Date());


        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor c = null;
        try {
            // The range test is inclusive on both ends, so an ad whose EndDate is today still
            // matches. The city must match exactly. A null adpId or currCity makes the argument
            // binding throw, and the catch turns that into the empty result.
            c = db.rawQuery("select * from "
                    + tableName
                    + " where AdpID=? and StartDate" +
                    " <=? and EndDate >=? and AdDownLoad='已下载' and AdState='已开始' and RelateCityName=?", new String[]{adpId, nowDate, nowDate, currCity}
            );
            // Only the first matching row is read. There is no ORDER BY, so when several rows
            // match, which one is returned is not defined. AdID, AdpID and the other columns not
            // read here stay unset.
            if (c.moveToNext()) {
                result.setStartDate(c.getString(c.getColumnIndex("StartDate")));
                result.setEndDate(c.getString(c.getColumnIndex("EndDate")));
                result.setAdPhoto(c.getString(c.getColumnIndex("AdPhoto")));
                result.setTargetHref(c.getString(c.getColumnIndex("TargetHref")));
                result.setAdRemoteUrl(c.getString(c.getColumnIndex("AdRemoteUrl")));
                result.setAdTitle(c.getString(c.getColumnIndex("AdTitle")));
                // AdRemark holds the local image path that markDownloaded writes.
                result.setAdRemark(c.getString(c.getColumnIndex("AdRemark")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return result;
    }

    /**
     * 查找所有广告
     *
     * @return all the Advertisement
     */
    public Map getAllAds() {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        Cursor c = null;
        // The map is keyed by AdID. A duplicate AdID overwrites the earlier entry, so the map can
        // have fewer entries than the table has rows. If an exception stops the loop, the rows
        // read so far are still returned.
        Map result = new HashMap();
        try {
            c = db.rawQuery("select * from "
                    + tableName, null
            );
            while (c.moveToNext()) {
                Advertisement ad = new Advertisement();
                ad.setAdId(c.getString(c.getColumnIndex("AdID")));
                ad.setAdpId(c.getString(c.getColumnIndex("AdpID")));
                ad.setAdName(c.getString(c.getColumnIndex("AdName")));
                ad.setAdPhoto(c.getString(c.getColumnIndex("AdPhoto")));
                ad.setTargetHref(c.getString(c.getColumnIndex("TargetHref")));
                ad.setAdTitle(c.getString(c.getColumnIndex("AdTitle")));
                ad.setStartDate(c.getString(c.getColumnIndex("StartDate")));
                ad.setEndDate(c.getString(c.getColumnIndex("EndDate")));
                ad.setAdRemoteUrl(c.getString(c.getColumnIndex("AdRemoteUrl")));
                ad.setAdNote(c.getString(c.getColumnIndex("AdNote")));
                ad.setAdState(c.getString(c.getColumnIndex("AdState")));
                ad.setAdDownload(c.getString(c.getColumnIndex("AdDownLoad")));
                ad.setAdRemark(c.getString(c.getColumnIndex("AdRemark")));
                ad.setRelateCityName(c.getString(c.getColumnIndex("RelateCityName")));

                result.put(ad.getAdId(), ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return result;

    }

    /**
     * 插入广告
     *
     * @param ad the Advertisment that need to insert
     */
    public void insert(Advertisement ad) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        // The commit is marked only when ad is non-null and the insert does not throw. A null ad
        // ends the transaction with no change.
        db.beginTransaction();
        try {
            if (ad != null) {
                ContentValues cv = new ContentValues();
                cv.put("AdID", ad.getAdId());
                cv.put("AdpID", ad.getAdpId());
                cv.put("AdName", ad.getAdName());
                cv.put("AdPhoto", ad.getAdPhoto());
                cv.put("TargetHref", ad.getTargetHref());
                cv.put("AdTitle", ad.getAdTitle());
                cv.put("AdNote", ad.getAdNote());
                cv.put("AdState", ad.getAdState());
                cv.put("AdDownLoad", ad.getAdDownload());
                cv.put("StartDate", ad.getStartDate());
                cv.put("EndDate", ad.getEndDate());
                cv.put("AdRemark", ad.getAdRemark());
                cv.put("AdRemoteUrl", ad.getAdRemoteUrl());
                cv.put("RelateCityName", ad.getRelateCityName());
                // The insert does not check for an existing AdID, so inserting the same ad twice
                // stores two rows. update, deleteAd and markDownloaded then affect both rows.
                db.insert(tableName, null, cv);
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除指定id的广告
     */
    public boolean deleteAd(String id) {
        // The method returns true even when no row has this id. It returns false only when an
        // exception was thrown.
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(tableName, "AdID=?", new String[]{id});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 修改广告
     *
     * @param ad the record that need to update
     */
    public void update(Advertisement ad) {
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        db.beginTransaction();
        try {
            if (ad != null) {
                ContentValues cv = new ContentValues();
                cv.put("AdpID", ad.getAdpId());
                cv.put("AdName", ad.getAdName());
                cv.put("AdPhoto", ad.getAdPhoto());
                cv.put("TargetHref", ad.getTargetHref());
                cv.put("AdTitle", ad.getAdTitle());
                cv.put("AdNote", ad.getAdNote());
                cv.put("AdState", ad.getAdState());
                cv.put("AdDownLoad", ad.getAdDownload());
                cv.put("StartDate", ad.getStartDate());
                cv.put("EndDate", ad.getEndDate());
                cv.put("AdRemark", ad.getAdRemark());
                cv.put("AdRemoteUrl", ad.getAdRemoteUrl());
                cv.put("RelateCityName", ad.getRelateCityName());
                // Every column except AdID is rewritten, so a null getter stores NULL over the old
                // value. If no row has this AdID, nothing is inserted.
                String whereClause = "AdID=?";
                String[] whereArgs = {ad.getAdId()};
                db.update(tableName, cv, whereClause, whereArgs);
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 标记广告图片已下载，并保存图片路径
     */
    public boolean markDownloaded(String id, String path) {
        // The file name and the downloaded flag change together in one transaction. It returns
        // true even when no row has this id.
        if (!db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            // This string must match the literal that findDownloadedAd filters on, character for
            // character.
            cv.put("AdDownLoad", "已下载");
            // AdRemark doubles as the local image path, and findDownloadedAd copies it back to the
            // caller.
            cv.put("AdRemark", path);
            String whereClause = "AdID=?";
            String[] whereArgs = {id};
            db.update(tableName, cv, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }


}
