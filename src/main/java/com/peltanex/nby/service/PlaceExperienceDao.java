/*
 * Stores experience records in the TFunPlaceExperience table. Each row carries both a server ID
 * and a device-side LocalID, and lookups, updates and deletes exist keyed on either one. Rows are
 * mapped to Experience objects by column position 0 to 13. Unlike the city DAO, these methods
 * leave the shared db field open after use and reopen it only if it has been closed, while the two
 * delete methods fetch their own writable handle. getPage lists records with one IsWeb value,
 * newest LocalID first, and getMaxLocalId reports the highest LocalID stored. Errors are printed
 * and not rethrown.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.Experience;

import java.util.ArrayList;
import java.util.List;

public class PlaceExperienceDao {  
    /**
     * Opened in the constructor and reused across calls. Methods here do not close it, but each
     * one still reopens it through the helper if it has been closed.
     */
    private SQLiteDatabase db; //数据库操作类   
    private String tableName="TFunPlaceExperience"; 
private String filter="";
    private AdDatabaseHelper dbHelper;  //辅助类   
     
    public PlaceExperienceDao(Context context) {     
      //初始化辅助类
    dbHelper=new AdDatabaseHelper(context);
    db=dbHelper.getReadableDatabase();
    }  


/**
 * count(*) returns one row, so result is the row count. The null check on the cursor stops the
 * finally block from failing when rawQuery itself throws.
 */
public long getCount(){   
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;     
	long result=0;
	try {
		cs = db.rawQuery("select count(*) from  "+ tableName, null); 	 
		if(cs.moveToNext()){	
			result=cs.getLong( 0);  
		} 
	} catch (Exception e) {
	e.printStackTrace();
	} finally{  
		if(cs!=null)
	cs.close();   
	 }	
	return result; 
}  
/**
 * Finds a record by LocalID. When no row matches, the returned Experience holds zeros and empty
 * strings, except LocalID, which keeps the requested id.
 */
public Experience findByLocalId( Integer id){
	Experience model=new Experience();
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;
	int ID=0;
	int SceneryID=0;
	int UserID=0;
	String AddTime="";
	String EditTime="";
	int State=0;
	String intro="";
	int FPID=0;
	String Cover="";
	String FPTitle="";
	int Hits=0;
	// 未查到记录时沿用传入的本地ID
	Integer LocalID=id;
	int isSyn=0;
	int IsWeb=0;
	try {
		cs = db.rawQuery("select * from "+ tableName+" where LocalID=?  " ,new String[]{String.valueOf(id)});	 
		// Positions 0 to 13 must follow the column order ID, SceneryID, UserID, AddTime, EditTime,
		// State, intro, FPID, Cover, FPTitle, Hits, LocalID, isSyn, IsWeb, the order the insert
		// statement lists them.
		if(cs.moveToNext()){	
			ID=cs.getInt( 0);
			SceneryID=cs.getInt( 1);
			UserID=cs.getInt( 2);
			AddTime=cs.getString( 3);
			EditTime=cs.getString( 4);
			State=cs.getInt( 5);
			 intro=cs.getString( 6);
			 FPID=cs.getInt( 7);
			Cover=cs.getString( 8);
			 FPTitle=cs.getString( 9);
			 Hits=cs.getInt( 10);
			 LocalID=cs.getInt( 11);
			 isSyn=cs.getInt( 12);
			IsWeb=cs.getInt(13);
		} 
	} catch (Exception e) {
		e.printStackTrace();
	}
	finally{
	if(cs!=null)
	cs.close();
}	
	 	model.setId(ID);
	model.setSceneryId(SceneryID);
	model.setUserId(UserID);
	model.setAddTime(AddTime);
	model.setEditTime(EditTime);
	model.setState(State);
	model.setIntro(intro);
	model.setFpId(FPID);
	model.setCover(Cover);
	 model.setFpTitle(FPTitle);
	 model.setHits(Hits);
	 model.setLocalId(LocalID);
	model.setIsSyn(isSyn);
	model.setIsWeb(IsWeb);
		
	return model; 
}
    /** 
     * 分页  
     */  
    public List  getPage( String isWeb,int start,int num){
    	// Pages through records whose IsWeb equals the given string, newest LocalID first. SQLite
    	// reads limit ?,? as offset then count, so start=20 and num=10 returns the 21st to 30th
    	// matching rows, and an offset past the end gives an empty list.
    	List result = new ArrayList(); 
    	if (!db.isOpen()) {
			db=dbHelper.getReadableDatabase();
		}
    	
    	Cursor cs=null;     
     	try {
     		cs = db.rawQuery("select * from  "+ tableName+" where IsWeb=?   order by LocalID desc limit ?,?", new String[]{isWeb,String.valueOf(start),String.valueOf(num)});	
    	
    	while(cs.moveToNext()){	
    		Experience model=new Experience();
    		model.setId(cs.getInt( 0));
    		model.setSceneryId(cs.getInt( 1)); 
    		model.setUserId(cs.getInt( 2));
    		model.setAddTime(cs.getString( 3));
    		model.setEditTime(cs.getString( 4));
    		model.setState(cs.getInt( 5));
    		model.setIntro(cs.getString( 6));
    		model.setFpId(cs.getInt( 7));
    		model.setCover(cs.getString( 8));
     		model.setFpTitle(cs.getString( 9));
     		model.setHits(cs.getInt( 10));
     		model.setLocalId(cs.getInt( 11));
    		model.setIsSyn(cs.getInt( 12));
    		model.setIsWeb(cs.getInt( 13));
    		result.add(model);
    	}   
     	} catch (Exception e) { 
     		e.printStackTrace();
     	}
     	finally{
     		if(cs!=null)
     		cs.close(); 
     	}
    	return result; 
    }
   
	/**
	 * Writes all fourteen columns from the entity inside a transaction. If the statement throws,
	 * setTransactionSuccessful is skipped and endTransaction rolls the insert back. The db stays
	 * open afterwards.
	 */
	public void insert( Experience entity) {
		if (!db.isOpen()) {
			db=dbHelper.getWritableDatabase();
		}
	    db.beginTransaction();
		 
		try {  
			db.execSQL(
					"insert into "+ tableName +"(ID,SceneryID,UserID,AddTime,EditTime,State,intro,FPID,Cover,FPTitle,Hits,LocalID,isSyn,IsWeb)"  
							+	"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);COMMIT;", 
				new Object[] {entity.getId(),
						entity.getSceneryId(),
						entity.getUserId(),
						entity.getAddTime(),
						entity.getEditTime(),
						entity.getState(),
						entity.getIntro(),
						entity.getFpId(),
						entity.getCover(),
						entity.getFpTitle(),
						entity.getHits(),
						entity.getLocalId(),
						entity.getIsSyn(),
						entity.getIsWeb()
					 });
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction(); 
		}
	} 
	
	/**
	 * max(LocalID) is an aggregate, so the cursor has exactly one row even when the table is
	 * empty. When rows exist, the result is the largest LocalID stored.
	 */
	public long getMaxLocalId(){   
		if (!db.isOpen()) {
			db=dbHelper.getReadableDatabase();
		}
		Cursor cs=null;     
		
		long result=0;
		try {
			cs = db.rawQuery("select max(LocalID) from  "+ tableName, null); 	 
			if(cs.moveToNext()){	
				result=cs.getLong( 0);  
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally{ 
			if(cs!=null)
	cs.close();   
		 }	
		return result; 
	}  
	
	
/**
 * Finds a record by its server ID column. Fields are copied onto the model only when a row
 * matches, so otherwise the Experience is returned as its no-argument constructor left it.
 */
public Experience findByServerId( Integer id){
	Experience model=new Experience();
	if (!db.isOpen()) {
		db=dbHelper.getReadableDatabase();
	}
	Cursor cs=null;
	
	try {
		cs = db.rawQuery("select * from "+ tableName+" where ID=?  " ,new String[]{String.valueOf(id)});	 
		if(cs.moveToNext()){	
			
			// Same column positions as findByLocalId, read into locals first and then copied onto
			// the model.
			Integer ID=cs.getInt( 0);
			int SceneryID=cs.getInt( 1);
			int UserID=cs.getInt( 2);
			String AddTime=cs.getString( 3);
			String EditTime=cs.getString( 4);
			int State=cs.getInt( 5);
			String  intro=cs.getString( 6);
			int FPID=cs.getInt( 7);
			String Cover=cs.getString( 8);
			String FPTitle=cs.getString( 9);
			int Hits=cs.getInt( 10);
			int LocalID=cs.getInt( 11);
			int isSyn=cs.getInt( 12);
			int IsWeb=cs.getInt( 13);
			
			
			model.setId(ID);
			model.setSceneryId(SceneryID);
			model.setUserId(UserID);
			model.setAddTime(AddTime);
			model.setEditTime(EditTime);
			model.setState(State);
			model.setIntro(intro);
			model.setFpId(FPID);
			model.setCover(Cover);
			model.setFpTitle(FPTitle);
			model.setHits(Hits);
			model.setLocalId(LocalID);
			model.setIsSyn(isSyn);
			model.setIsWeb(IsWeb);
			
		} 
	} catch (Exception e) {
		e.printStackTrace();
	}finally{
		if(cs!=null)
		cs.close();
	}
	return model; 
}


	
/**
 * Overwrites the row matched by LocalID with the entity's other fields, leaving LocalID and IsWeb
 * unchanged. The argument array must follow the placeholder order, with getLocalId last for the
 * where clause.
 */
public void updateByLocalId(Experience entity) {
	if (!db.isOpen()) {
		db=dbHelper.getWritableDatabase();
	}
    db.beginTransaction();
	 
	try {  
		db.execSQL(
	"update  "+ tableName +" set ID=?,SceneryID=?,UserID=?,AddTime=?,EditTime=?,State=?,intro=?,FPID=?,Cover=?,FPTitle=?,Hits =?,isSyn=? where LocalID=?;COMMIT;", 
			new Object[] {entity.getId(),
					entity.getSceneryId(),
					entity.getUserId(),
					entity.getAddTime(),
					entity.getEditTime(),
					entity.getState(),
					entity.getIntro(),
					entity.getFpId(),
					entity.getCover(),
					entity.getFpTitle(),
					entity.getHits(),
					
					entity.getIsSyn(),
					entity.getLocalId(),
			
				}); 
		db.setTransactionSuccessful();
	}catch(Exception e){
		e.printStackTrace();
	} finally {
		db.endTransaction(); 
	}
} 
/**
 * Counterpart of updateByLocalId keyed on the server ID. The row whose ID matches takes the
 * entity's LocalID and other fields, and IsWeb is left as it was. getId is bound last for the
 * where clause.
 */
public void updateByServerId(Experience entity) {
	if (!db.isOpen()) {
		db=dbHelper.getWritableDatabase();
	}
	 db.beginTransaction();
	 
	 try {  
			db.execSQL(
	"update  "+ tableName +" set LocalID=?,SceneryID=?,UserID=?,AddTime=?,EditTime=?,State=?,intro=?,FPID=?,Cover=?,FPTitle=?,Hits =?,isSyn=? where ID=?;COMMIT;", 
			new Object[] {entity.getLocalId(),
					entity.getSceneryId(),
					entity.getUserId(),
					entity.getAddTime(),
					entity.getEditTime(),
					entity.getState(),
					entity.getIntro(),
					entity.getFpId(),
					entity.getCover(),
					entity.getFpTitle(),
					entity.getHits(),
					entity.getIsSyn(),
					entity.getId()
				 }); 
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction(); 
		}
}

/**
 * Deletes rows with the given LocalID on a freshly obtained writable database, outside any
 * transaction and without touching the db field.
 */
public void deleteByLocalId(Integer id) {
	SQLiteDatabase db=dbHelper.getWritableDatabase();
	db.execSQL( 
"delete from  "+ tableName +"  where LocalID =? ;COMMIT;",
			new String[] { String.valueOf(id) }); 
	 
}
 

/**
 * Same as deleteByLocalId but matched on the server ID column, so every row with that ID is
 * removed.
 */
public void deleteById(Integer id) {
	SQLiteDatabase db=dbHelper.getWritableDatabase();
	db.execSQL( 
"delete from  "+ tableName +"  where ID =? ;COMMIT;",
			new String[] { String.valueOf(id) }); 
	 
} 
}
