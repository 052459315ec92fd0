/*
 * Keeps the user's search keywords in the TFunPlaceSearch table. insert records a search, two
 * queries each return up to eight distinct keywords ordered by newest SearchDate, and two delete
 * methods clear everything or a single keyword. The queries and insert close the shared db when
 * done, while the delete methods replace it with a writable handle and leave it open.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {
	private SQLiteDatabase db; // 数据库操作类
	private String tableName = "TFunPlaceSearch";
	/**
	 * Appended verbatim between the table name and the order by clause in getRecentSearches, so
	 * any value placed here must be a complete SQL fragment that fits at that point.
	 */
	private String extraCondition = ""; // 查询追加条件
	private AdDatabaseHelper dbHelper; // 辅助类

	public SearchHistoryDao(Context context) {
		// 初始化辅助类
		dbHelper = new AdDatabaseHelper(context);
		db = dbHelper.getReadableDatabase();
	}

	/**
	 * Returns at most eight distinct keywords, most recent first. The column is looked up by name
	 * rather than by position.
	 */
	public List getRecentSearches() {
		Cursor cs = null;
		List result = new ArrayList();

		if (!db.isOpen()) {
			db = dbHelper.getReadableDatabase();
		}

		try {
			cs = db.rawQuery("select distinct SearchContent  from  "
					+ tableName + " " + extraCondition
					+ " order by SearchDate desc  limit 8 ", null);

			while (cs.moveToNext()) {
				SearchRecord model = new SearchRecord();

				model.setSearchContent(cs.getString(cs.getColumnIndex("SearchContent")));

				result.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			db.close();
		}
		return result;
	}

	/**
	 * The keyword is wrapped in % on both sides for a substring LIKE match, so "park" matches
	 * "city park". Any % or _ inside the keyword also acts as a wildcard. At most eight distinct
	 * entries are returned.
	 */
	public List searchByKeyword(String keyword) {
		Cursor cs = null;
		List result = new ArrayList();

		if (!db.isOpen()) {
			db = dbHelper.getReadableDatabase();
		}

		try {
			cs = db.rawQuery("select distinct SearchContent  from  "
					+ tableName + " where SearchContent like ? order by SearchDate desc  limit 8 ",
					new String[] { "%" + keyword + "%" });

			while (cs.moveToNext()) {
				SearchRecord model = new SearchRecord();

				model.setSearchContent(cs.getString(cs.getColumnIndex("SearchContent")));

				result.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cs != null)
				cs.close();
			db.close();
		}
		return result;
	}

	// 插入搜索表
	public void insert(SearchRecord entity) {
		if (!db.isOpen()) {
			db = dbHelper.getWritableDatabase();
		}
		// Single insert inside a transaction. If it throws, the row is rolled back, and the db is
		// closed either way.
		db.beginTransaction();
		try {
			db.execSQL(
					"insert into "
							+ tableName
							+ "(UserId,DeviceId,SearchContent,DeviceType,AppVersion,SearchDate,IsSyned)"
							+ "values(?,?,?,?,?,?,?)", new Object[] {
							entity.getUserId(), entity.getDeviceId(), entity.getSearchContent(),
							entity.getDeviceType(), entity.getAppVersion(),
							entity.getSearchDate(), entity.getIsSyned() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	// 清除所有搜索关键词
	public void clearAll() {

		// Fetches a writable handle and stores it in the shared field, which stays open
		// afterwards.
		db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from " + tableName );
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	// 根据搜索关键词删除该条记录
	public void deleteByContent(String searchContent) {
		db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			String[] conditionArgs={searchContent};
			// Removes every row whose SearchContent exactly equals the keyword, so all repeated
			// searches of the same text go at once.
			db.delete(tableName, "SearchContent=?", conditionArgs); 
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
}
