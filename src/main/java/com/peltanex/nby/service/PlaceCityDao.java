/*
 * Reads and writes city rows in the TFunPlaceCity SQLite table through a database obtained from
 * AdDatabaseHelper. Each row is mapped to or from a CityInfo by column position. Every public
 * method first reopens the shared db field if an earlier call closed it, then closes it again in
 * its finally block, so each call stands alone and the next one has to reopen. Reads query through
 * rawQuery, while insert and update wrap their single statement in a transaction. Errors are
 * printed and not rethrown.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaceCityDao {  
    /**
     * Shared handle opened in the constructor. Every method here closes it when done, so the
     * isOpen check at the top of each method is what lets a second call on the same object work.
     */
    private SQLiteDatabase db; //数据库操作类    
    private String tableName="TFunPlaceCity";
    private AdDatabaseHelper dbHelper;  //辅助类
    public PlaceCityDao(Context context) {     
      //初始化辅助类
    dbHelper=new AdDatabaseHelper(context);
    db=dbHelper.getReadableDatabase();
    }  
/**
 * count(*) always yields exactly one row, so result becomes the table's row count. It stays 0 only
 * when the query throws.
 */
public long getCount(){ 
	long result=0;
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;
	try {
		cs = db.rawQuery("select count(*) from  "+ tableName, null);	 
		if(cs.moveToNext()){
			result=cs.getLong( 0);  
			} 
	} catch (Exception e) {
	e.printStackTrace();
	} finally{  
		cs.close();   
		db.close(); 
	 }	
	return result; 
}
    
/**
 * Looks up one city by its FPCId key. Each field starts at a default of 0 or an empty string, so
 * when no row matches, the returned CityInfo carries those defaults instead of null. Only the
 * first matching row is read.
 */
public CityInfo findById( Integer id){
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;
	int FPCId=0;
	String CityID="";
	String CityName="";
	String JP="";
	String QP="";
	String Code="";
	int ProvinceID=0;
	String ProvinceQP="";
	String  ProvinceName="";
	String  Lon="";
	String Lat="";
	try {
		cs = db.rawQuery("select * from "+ tableName+" where FPCId=?  " ,new String[]{String.valueOf(id)});	 
		
		// Columns are read by position 0 to 10, which relies on select * returning FPCId, CityID,
		// CityName, JP, QP, Code, ProvinceID, ProvinceQP, ProvinceName, Lon, Lat in that order,
		// the same order insert names them.
		if(cs.moveToNext()){
			FPCId=cs.getInt( 0);
			 CityID=cs.getString( 1);
			 CityName=cs.getString( 2);
			 JP=cs.getString( 3);
			 QP=cs.getString( 4);
			 Code=cs.getString( 5);
			 ProvinceID=cs.getInt( 6);
			 ProvinceQP=cs.getString( 7);
			 ProvinceName=cs.getString( 8);
			 Lon=cs.getString( 9);
			 Lat=cs.getString( 10);
		} 
	} catch (Exception e) {
		e.printStackTrace();
		// Only Lat is reset here. Fields read before the exception keep the values already taken
		// from the row.
		Lat="";
	 }finally{ 
		cs.close();
		db.close();
	 }
	return new CityInfo(FPCId, CityID, CityName, JP, QP, Code, ProvinceID, ProvinceQP, ProvinceName, Lon, Lat);
}

/**
 * Same lookup as findById but matched on an exact CityName, with the result filled through setters
 * instead of the constructor. If several rows share the name, only the first one the query returns
 * is used.
 */
public CityInfo findByCityName( String cityName){
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;
	int FPCId=0;
	String CityID="";
	String CityName="";
	String JP="";
	String QP="";
	String Code="";
	int ProvinceID=0;
	String ProvinceQP="";
	String  ProvinceName="";
	String  Lon="";
	String Lat="";
	try {
		cs = db.rawQuery("select * from "+ tableName+" where CityName=?  " ,new String[]{cityName});	 
		
		if(cs.moveToNext()){
			FPCId=cs.getInt( 0);
			 CityID=cs.getString( 1);
			CityName=cs.getString( 2);
			 JP=cs.getString( 3);
			 QP=cs.getString( 4);
			 Code=cs.getString( 5);
			 ProvinceID=cs.getInt( 6);
			 ProvinceQP=cs.getString( 7);
			 ProvinceName=cs.getString( 8);
			 Lon=cs.getString( 9);
			 Lat=cs.getString( 10);
		} 
	} catch (Exception e) {
		e.printStackTrace();
	 }finally{ 
		cs.close();
		db.close();
	 }
	CityInfo c=new CityInfo();
	c.setFpcId(FPCId);
	c.setCityId(CityID);
	c.setCityName(CityName);
	c.setJp(JP);
	c.setQp(QP);
	c.setCode(Code);
	c.setProvinceId(ProvinceID);
	c.setProvinceQp(ProvinceQP);
	c.setProvinceName(ProvinceName);
	c.setLon(Lon);
	c.setLat(Lat);
	return c;
}


/**
 * Reads the whole table ordered by the QP column into a list of CityInfo objects, one per row. An
 * empty table yields an empty list.
 */
public List getAll( int start,int limitNum){
	Cursor cs=null;
	List result = new ArrayList(); 
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	try {
		cs = db.rawQuery("select * from  "+ tableName+" order by QP  ", null);	 

	while(cs.moveToNext()){	

		CityInfo model=new CityInfo();
		 model.setFpcId(cs.getInt( 0));
		model.setCityId(cs.getString( 1));		 
		model.setCityName(cs.getString( 2));
		model.setJp(cs.getString( 3));
		model.setQp(cs.getString( 4));
		model.setCode(cs.getString( 5));
		 model.setProvinceId(cs.getInt( 6));
		model.setProvinceQp(cs.getString( 7));
		model.setProvinceName(cs.getString( 8));
		model.setLon(cs.getString( 9));
		model.setLat(cs.getString( 10));
		result.add(model);
	} 
	} catch (Exception e) {
		e.printStackTrace();
	} finally{ 
		cs.close();
		db.close();
	}
	return result; 
}

/**
 * Inserts all eleven columns, including FPCId, from the entity. If the statement throws,
 * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
 */
public void insert( CityInfo entity) {
	if (!db.isOpen()) {
		db=dbHelper.getWritableDatabase();
	}
	 db.beginTransaction();
	try {  
		db.execSQL(
		"insert into "+ tableName +"(FPCId,CityID,CityName,JP,QP,Code,ProvinceID,ProvinceQP,ProvinceName,Lon,Lat)" +
		"values(?,?,?,?,?,?,?,?,?,?,?)",
			new Object[] {entity.getFpcId(),entity.getCityId(),entity.getCityName(),entity.getJp(),
				entity.getQp(),entity.getCode(),entity.getProvinceId(),entity.getProvinceQp(),
				entity.getProvinceName(),entity.getLon(),entity.getLat()}); 
		db.setTransactionSuccessful();
	} catch (Exception e) { 
		e.printStackTrace();
	} finally {
		db.endTransaction();
		db.close();
	}
}


/**
 * Rewrites every non-key column of the row whose FPCId equals the entity's. The key is bound last
 * to match the final placeholder, and if no row has that key nothing changes.
 */
public void update(CityInfo entity) {
	if (!db.isOpen()) {
		db=dbHelper.getWritableDatabase();
	}
	 db.beginTransaction();
	try {  
		db.execSQL(
		"update  "+ tableName +" set CityID=?,CityName=?,JP=?,QP=?,Code=?,ProvinceID=?,ProvinceQP=?,ProvinceName=?,Lon=?,Lat=? where FPCId=?",
				new Object[] {entity.getCityId(),entity.getCityName(),entity.getJp(),
					entity.getQp(),entity.getCode(),entity.getProvinceId(),entity.getProvinceQp(),
					entity.getProvinceName(),entity.getLon(),entity.getLat(),entity.getFpcId()
					}); 
		db.setTransactionSuccessful();
	} catch (Exception e) { 
		e.printStackTrace();
	} finally {
		db.endTransaction();
		db.close();
	}
}




    
}
