/*
 * Opens or creates the SQLite file funplay.db at schema version 1. When the file is first created,
 * onCreate makes six tables: city, category, search history, advertisements, experiences and
 * experience nodes. Each statement uses IF NOT EXISTS, and no table declares a primary key or
 * unique column, so duplicate rows are accepted. onUpgrade has an empty body, so raising the
 * version changes no existing schema. The advertisement DAO in this package opens its connection
 * through this helper.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * AdDatabaseHelper
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    // 数据库版本
    private static int databaseVersion = 1;
    /**
     * SQLiteOpenHelper calls onCreate only when this file does not exist yet. It calls onUpgrade
     * only when the stored version is lower than databaseVersion. So a table or column added to
     * onCreate reaches existing installs only if the version is raised and onUpgrade adds it.
     */
    private static String databaseName = "funplay.db";

    public AdDatabaseHelper(Context context) {
        // The null factory gives default cursors. Nothing opens here: the file is created on the
        // first getReadableDatabase or getWritableDatabase call, and that is when onCreate runs.
        // Column types such as NVARCHAR2 get text affinity under SQLite's rules, and lengths like
        // varchar(100000) are not enforced.
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 创建表 ---TFunPlaceCity
        db.execSQL("CREATE TABLE IF NOT EXISTS TFunPlaceCity ("
                + "FPCId integer, "
                + "CityID varchar(10), "
                + "CityName varchar(30), "
                + "JP varchar(20), "
                + "QP varchar(200), "
                + "Code varchar(50), "
                + "ProvinceID INTEGER,"
                + "ProvinceQP varchar(30),"
                + "ProvinceName varchar(30),"
                + "Lon varchar(40),"
                + "Lat varchar(40)"
                + ")");

        // 创建表 ---TFunPlaceCategory
        db.execSQL("CREATE TABLE IF NOT EXISTS TFunPlaceCategory ("
                + "CId integer, "
                + "CategoryName varchar(20),"
                + "Number integer,"
                + "Rank integer,"
                + "State integer,"
                + "QuanPin varchar(50),"
                + "Icon varchar(100)"
                + ")");

        // 创建表 ---TFunPlaceSearch
        db.execSQL("CREATE TABLE IF NOT EXISTS TFunPlaceSearch ("
                + "UserId integer, "
                + "DeviceId varchar(100),"
                + "SearchContent varchar(100),"
                + "DeviceType varchar(10),"
                + "AppVersion integer,"
                + "SearchDate varchar(100),"
                + "IsSyned varchar(2)"
                + ")");

        // 创建表 ---Advertisement
        db.execSQL("CREATE TABLE IF NOT EXISTS TAdvertisment ( "
                + "AdID NVARCHAR2(10)," + "AdpID NVARCHAR2(5)," // 广告位ID
                + "AdName NVARCHAR2(100)," // 广告名称
                + "AdPhoto NVARCHAR2(500)," // 广告图片
                + "TargetHref NVARCHAR2(500)," // 点击以后的数据
                + "AdTitle NVARCHAR2(100), " // 标题
                + "StartDate NVARCHAR2(50)," + "EndDate NVARCHAR2(50)," // 活动时间
                + "AdRemoteUrl NVARCHAR2(500)," + "AdNote NVARCHAR2(500), " + "AdState NVARCHAR2(5),"
                + "AdDownLoad NVARCHAR2(20),"
                + "AdRemark NVARCHAR2(100)," // 备注
                + "RelateCityName NVARCHAR(30) " // 广告关联城市
                + ")");

        // 创建表 ---TFunPlaceExperience
        // ID|SceneryID|UserID|AddTime|EditTime|State|intro|FPID|Cover|FPTitle|Hits|
        // isSyn|LocalID|IsWeb|
        db.execSQL("CREATE TABLE IF NOT EXISTS TFunPlaceExperience ( "
                + "ID integer,"
                + "SceneryID integer," // 景点ID
                + "UserID integer," // 用户ID
                + "AddTime varchar(100)," // 添加时间
                + "EditTime varchar(100)," // 修改时间
                + "State integer," // 状态
                + "intro varchar(100)," // 介绍
                + "FPID integer," // 自定义景点ID
                + "Cover varchar(200),"// 封面图片
                + "FPTitle varchar(50)," // 标题
                + "Hits integer,"// 热度
                + "LocalID integer," // Local ID
                + "isSyn integer,"// 是否同步
                + "IsWeb integer" // 是否网络数据
                + ")");

        // 创建表 ---TFPExperienceNode

        // FPEID|NodeID|photoName|NodeContent|UserID|EditTime|AddTime|NodeNumber
        // |LocalID|LocalNodeID|isSyn|LocalphotoName|ShowType
        db.execSQL("CREATE TABLE IF NOT EXISTS TFPExperienceNode ( "
                + "FPEID integer,"
                + "NodeID integer," // 节点ID
                + "photoName varchar(200)," // 图片URL
                + "NodeContent varchar(100000)," // 节点内容
                + "NodeNumber integer,"		//节点序号
                + "UserID integer," // 用户ID
                + "AddTime varchar(100)," // 添加时间
                + "EditTime varchar(100)," // 修改时间
                + "LocalID integer," // Local ID
                + "LocalNodeID integer," // local node ID
                + "isSyn integer,"// 是否同步
                + "LocalphotoName varchar(200),"// 本地地址
                + "ShowType varchar(50) " // 显示方式
                + ")");

    }

    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
