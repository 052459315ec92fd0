/*
 * Stores and reads place categories in a local SQLite table reached through AdDatabaseHelper,
 * mapping each row onto a Category. Every method except update works on the shared database field:
 * it reopens the handle if an earlier call closed it, runs one SQL statement, then closes the
 * handle in a finally block. insert and deleteAll run inside a transaction. Failures are printed
 * rather than thrown, so callers see 0, an empty list or a default Category instead of an
 * exception.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.Category;

import java.util.ArrayList;
import java.util.List;

public class PlaceCategoryDao {
    private AdDatabaseHelper dbHelper;
    /**
     * Shared handle; count2, listAll, insert, deleteAll, getById and getByQuanPin all close it
     * when they finish, and the next call reopens it through its isOpen check.
     */
    private SQLiteDatabase database;
    private String tableName = "TFunPlaceCategory";
    /**
     * Appended after the table name in count2 and listAll, so anything placed here must be valid
     * SQL following "from TFunPlaceCategory".
     */
    private String filter = "";
    public PlaceCategoryDao(Context context) {
        dbHelper = new AdDatabaseHelper(context);
        database = dbHelper.getReadableDatabase();
    }

    /**
     * Returns the first column of the count query, or 0 if the query throws, because the exception
     * is only printed.
     */
    public long count2() {

        long count = 0;
        Cursor cursor = null;

        if(!database.isOpen()){
            database = dbHelper.getReadableDatabase();
        }

        String sql = "select count(*) from  "+ tableName+" "+filter;

        try {
            cursor = database.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                count = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }

        return count;
    }


    /**
     * Reads every row the filter matches by column position, so the table's columns must stay in
     * the order CId, CategoryName, Number, Rank, State, QuanPin, Icon used by insert. Returns an
     * empty list when there are no rows or the query fails.
     */
    public List listAll(int start, int number) {

        String sql = "select * from  "+ tableName+" "+filter;
        Cursor cursor = null;
        List list = new ArrayList();
        Category cat;

        if(!database.isOpen()){
            database = dbHelper.getReadableDatabase();
        }

        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                cat = new Category();
                cat.setId(cursor.getInt(0));
                cat.setCategoryName(cursor.getString(1));
                cat.setNumber(cursor.getInt(2));
                cat.setRank(cursor.getInt(3));
                cat.setState(cursor.getInt(4));
                cat.setQuanPin(cursor.getString(5));
                cat.setIcon(cursor.getString(6));

                list.add(cat);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }
        return list;
    }

    /**
     * The category's id is stored in CId, which getById and update use as the key. If execSQL
     * throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert back and no
     * row is added.
     */
    public void insert(Category category) {

        if(!database.isOpen()){
            database = dbHelper.getWritableDatabase();
        }

        database.beginTransaction();

        try {
            database.execSQL(
                    "insert into "+tableName+"(CId,CategoryName,Number,Rank,State,QuanPin,Icon)values(?,?,?,?,?,?,?)",
                    new Object[]{category.getId(), category.getCategoryName(), category.getNumber(), category.getRank(), category.getState(),category.getQuanPin(),category.getIcon()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }

    }



    /**
     * Removes every row of the table in one transaction; a failure rolls back and leaves the rows
     * in place.
     */
    public void deleteAll() {
        if(!database.isOpen()){
            database = dbHelper.getWritableDatabase();
        }

        database.beginTransaction();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL("delete from  "+ tableName);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            database.close();
        }
    }



    /**
     * The id is bound as a string parameter, and only the first matching row is read. With no
     * match, or on failure, it still returns a Category whose id, number, rank and state are 0 and
     * whose strings are empty, never null. Some columns are read by name and some by position, so
     * both depend on the same column layout.
     */
    public Category getById(Integer id) {
        String sql = "select * from " + tableName + " where CId=?";
        Cursor cursor = null;
        int _id = 0, number = 0, rank = 0 , state = 0 ;
        String categoryname  = "",quanPin = "",icon = "";

        if(!database.isOpen()){
            database = dbHelper.getWritableDatabase();
        }
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor.moveToNext()) {
                _id = cursor.getInt(0);
                categoryname = cursor.getString(cursor.getColumnIndex("CategoryName"));
                number = cursor.getInt(2);
                rank = cursor.getInt(3);
                state = cursor.getInt(4);
                quanPin = cursor.getString(cursor.getColumnIndex("QuanPin"));
                icon = cursor.getString(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }

        Category category = new Category();
        category.setId(_id);
        category.setCategoryName(categoryname);
        category.setNumber(number);
        category.setRank(rank);
        category.setState(state);
        category.setQuanPin(quanPin);
        category.setIcon(icon);
        return category;
    }



    /**
     * Looks up by QuanPin instead of CId, with the same first-row-only reading and the same
     * default Category when nothing matches.
     */
    public Category getByQuanPin(String quanPin) {
        String sql = "select * from " + tableName + " where QuanPin=?";
        Cursor cursor = null;
        int _id = 0, number = 0, rank = 0 , state = 0 ;
        String categoryname  = "",quanPin1 = "",icon = "";

        if(!database.isOpen()){
            database = dbHelper.getReadableDatabase();
        }
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(quanPin)});
            if (cursor.moveToNext()) {
                _id = cursor.getInt(0);
                categoryname = cursor.getString(cursor.getColumnIndex("CategoryName"));
                number = cursor.getInt(2);
                rank = cursor.getInt(3);
                state = cursor.getInt(4);
                quanPin1 = cursor.getString(cursor.getColumnIndex("QuanPin"));
                icon = cursor.getString(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            database.close();
        }

        Category category = new Category();
        category.setId(_id);
        category.setCategoryName(categoryname);
        category.setNumber(number);
        category.setRank(rank);
        category.setState(state);
        category.setQuanPin(quanPin1);
        category.setIcon(icon);
        return category;
    }

    /**
     * Overwrites every column except CId on the row whose CId equals the category's id; if no row
     * matches, nothing changes. It uses its own handle, runs without a transaction and leaves the
     * shared field untouched.
     */
    public void update(Category placecat) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL(
                "update  "+ tableName+" set CategoryName=?,Number=?,Rank=?,State=?,QuanPin=?,Icon=? where CId=?",
                new Object[]{placecat.getCategoryName(), placecat.getNumber(), placecat.getRank(), placecat.getState(),placecat.getQuanPin(),placecat.getIcon(),placecat.getId()});
    }

 
}
