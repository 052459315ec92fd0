/*
 * Reads and writes rows of the single TFPExperienceNode SQLite table as ExperienceNode objects,
 * looked up by FPEID, NodeID, LocalID or LocalNodeID. All methods share one database handle. The
 * constructor opens it readable, and each method reopens it if it has been closed: readers reopen
 * it readable, the insert and update paths reopen it writable, and the delete paths always fetch a
 * writable handle first. Reads map cursor columns 0 to 12 by position, in the same order the
 * insert lists its columns. Writes run inside a transaction that is marked successful only when
 * the statement completes. Errors are printed and swallowed, so each method returns a default (0,
 * empty string, false, an empty or partial list, or a zero-filled node) instead of throwing.
 */
package com.peltanex.nby.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltanex.nby.Model.ExperienceNode;
import com.peltanex.nby.Model.NodeSyncState;

import java.util.ArrayList;
import java.util.List;

public class ExperienceNodeDao {

    private AdDatabaseHelper dbHelper;

    /**
     * Shared by every method. It is replaced by a freshly opened handle whenever a method finds it
     * closed, and unconditionally by each delete method.
     */
    private SQLiteDatabase sd;
    /**
     * Every query targets this table. The positional cursor reads below assume its columns run
     * FPEID, NodeID, photoName, NodeContent, NodeNumber, UserID, AddTime, EditTime, LocalID,
     * LocalNodeID, isSyn, LocalphotoName, ShowType, the same order the insert names them.
     */
    private String tableName = "TFPExperienceNode";
    private String noncyNumbers = "";

    /**
     * Opens the shared handle at construction, so later methods only reopen it when it has been
     * closed.
     */
    public ExperienceNodeDao(Context context) {
        dbHelper = new AdDatabaseHelper(context);
        sd = dbHelper.getReadableDatabase();
    }

    /**
     * Returns the largest LocalNodeID in the table. If the query throws or yields no row, the
     * initial 0 is returned.
     */
    public long getMaxLocalNodeId() {
        Cursor cursor = null;
        // The empty branch means an open handle is reused as is; only a closed one is replaced.
        // Every read method repeats this check.
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        long number = 0;
        try {
            cursor = sd.rawQuery(
                    "select max(LocalNodeID) from" + "  " + tableName + " ;commit;", null);
            if (cursor.moveToNext()) {
                number = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();// 加入finally保证cursor必然能够释放
        }

        return number;
    }

    /**
     * Looks up one node by LocalNodeID and copies the first matching row into a new
     * ExperienceNode. With no match every field keeps its default: requesting 42 from an empty
     * table yields a node with LocalNodeId 42, NodeId 0, FpeId 0 and empty strings.
     */
    public ExperienceNode getNodeByLocalNodeId(Integer localNodeId) {

        Cursor cursor = null;
        int FPEID = 0;
        int NodeID = 0;

        String NodePhotoName = "";
        String NodeContent = "";
        int NodeNumber = 0;
        int UserID = 0;
        String AddTime = "";
        String EditTime = "";
        int NodeLocalID = 0;
        // Falls back to the requested id when no row is read
        Integer localnodeid = localNodeId;
        int isSyn = 0;
        String LocalNodePhotoName = "";
        String ShowType = "";
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }

        try {
            cursor = sd.rawQuery(
                    "select * from " + tableName + " where LocalNodeID=?" + "  ",
                    new String[]{String.valueOf(localNodeId)});

            // Only the first row is used. Any further rows with the same LocalNodeID are ignored.
            if (cursor.moveToNext()) {
                FPEID = cursor.getInt(0);
                NodeID = cursor.getInt(1);
                NodePhotoName = cursor.getString(2);
                NodeContent = cursor.getString(3);
                NodeNumber = cursor.getInt(4);

                UserID = cursor.getInt(5);
                AddTime = cursor.getString(6);
                EditTime = cursor.getString(7);
                NodeLocalID = cursor.getInt(8);
                localnodeid = cursor.getInt(9);

                isSyn = cursor.getInt(10);
                LocalNodePhotoName = cursor.getString(11);
                // ShowType is read in its own try. A failure on column 12 therefore keeps the
                // values already read from columns 0 to 11 and leaves ShowType as an empty string.
                try {
                    ShowType = cursor.getString(12);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The node is built even when the query failed or found nothing, so this method never
        // returns null.
        ExperienceNode node = new ExperienceNode();
        node.setFpeId(FPEID);
        node.setNodeId(NodeID);
        node.setPhotoName(NodePhotoName);
        node.setNodeContent(NodeContent);
        node.setNodeNumber(NodeNumber);
        node.setAddTime(AddTime);
        node.setEditTime(EditTime);
        node.setLocalId(NodeLocalID);
        node.setIsSyn(isSyn);
        node.setLocalPhotoName(LocalNodePhotoName);
        node.setUserId(UserID);
        node.setLocalNodeId(localnodeid);
        node.setShowType(ShowType);
        return node;
    }

    /**
     * Finds the photoName of the row matching both LocalID and LocalphotoName. It returns the
     * first match, or an empty string when nothing matches or the query fails.
     */
    public String getPhotoName(int localSpotId, String localSpotPhotoName) {
        Cursor cursor = null;
        String photoName = "";
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }

        try {
            cursor = sd.rawQuery("select photoName from" + "  " + tableName
                            + " where LocalID = ? and LocalphotoName  = ? " + " ",
                    new String[]{String.valueOf(localSpotId), localSpotPhotoName});
            if (cursor.moveToNext()) {
                photoName = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();// 加入finally保证cursor必然能够释放
        }
        return photoName;
    }

    /**
     * Returns all rows with the given LocalID in ascending LocalNodeID order, each mapped by
     * column position into a new node. No matches give an empty list.
     */
    public List getNodesByLocalId(int localSpotId, int pageIndex, int pageSize) {
        List list = new ArrayList();
        Cursor cursor = null;

        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        try {
            cursor = sd.rawQuery("select * from" + "  " + tableName
                    + " where LocalID = ? order by LocalNodeID" + "  ", new String[]{String
                            .valueOf(localSpotId)});
            // The list fills as rows are read. If a read throws partway through, the nodes already
            // added are still returned, so the list can be partial.
            while (cursor.moveToNext()) {
                ExperienceNode node = new ExperienceNode();
                node.setFpeId(cursor.getInt(0));
                node.setNodeId(cursor.getInt(1));
                node.setPhotoName(cursor.getString(2));
                node.setNodeContent(cursor.getString(3));
                node.setNodeNumber(cursor.getInt(4));
                node.setUserId(cursor.getInt(5));
                node.setAddTime(cursor.getString(6));
                node.setEditTime(cursor.getString(7));
                node.setLocalId(cursor.getInt(8));
                node.setLocalNodeId(cursor.getInt(9));
                node.setIsSyn(cursor.getInt(10));
                node.setLocalPhotoName(cursor.getString(11));
                // Unlike the single-node lookups, ShowType is not guarded separately here. A
                // failure on column 12 ends the loop, and that row is not added.
                node.setShowType(cursor.getString(12));
                list.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();// 加入finally保证cursor必然能够释放
        }
        return list;

    }

    /**
     * Adds one row with all thirteen columns taken from the node. Nothing here assigns LocalNodeID
     * or any other key, so the node must already carry the values to store.
     */
    public void insertNode(ExperienceNode node) {
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getWritableDatabase();
        }
        // If setTransactionSuccessful is not reached, endTransaction rolls the insert back, and
        // the exception is only printed; the caller gets no indication of failure.
        sd.beginTransaction();
        try {
            // The order of the args must match the column list in the statement one to one,
            // because the values bind by position.
            Object args[] = new Object[13];
            args[0] = node.getFpeId();
            args[1] = node.getNodeId();
            args[2] = node.getPhotoName();
            args[3] = node.getNodeContent();
            args[4] = node.getNodeNumber();
            args[5] = node.getUserId();
            args[6] = node.getAddTime();
            args[7] = node.getEditTime();
            args[8] = node.getLocalId();
            args[9] = node.getLocalNodeId();
            args[10] = node.getIsSyn();
            args[11] = node.getLocalPhotoName();
            args[12] = node.getShowType();
            sd.execSQL(
                    "insert into " + tableName + "(" +
                            "FPEID" + ",NodeID,photoName,NodeContent," + "NodeNumber,UserID," +
                            "AddTime,EditTime,LocalID,LocalNodeID," + "isSyn,LocalphotoName,ShowType" +
                            ")" + "values(?,?,?,?,?,?,?,?,?,?,?,?,?);" + "COMMIT;",
                    args);
            sd.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Counts rows under this LocalID whose isSyn differs from the sync-complete state, and reports
     * whether that count is exactly zero.
     */
    public boolean isAllSynced(int localSpotId) {
        Cursor cursor = null;
        long number = -1;
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        try {
            cursor = sd.rawQuery("select count(*) from" + "  " + tableName
                    + " where LocalID = ? and isSyn != ? "
                    + " ", new String[]{String.valueOf(localSpotId),
                            String.valueOf(NodeSyncState.ExpNodeSyn_Data_synchronization_complete
                                    .getValue())});

            if (cursor.moveToNext()) {
                number = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Examples: two rows, both complete, give a count of 0 and true; one pending row gives 1
        // and false. A LocalID with no rows also gives 0 and true. A failed query leaves -1 and
        // gives false.
        if (number != 0)
            return false;
        else
            return true;
    }

    /**
     * Matches on photoName, not LocalphotoName, within one LocalID.
     */
    public boolean hasPhoto(String photoName, int localId) {
        Cursor cursor = null;
        long number = -1;
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }

        try {
            cursor = sd.rawQuery("select count(*) from" + "  " + tableName
                            + " where LocalID = ? and photoName = ? "
                            + " ", new String[]{String.valueOf(localId),
                    photoName});

            if (cursor.moveToNext()) {
                number = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // True when at least one row under this LocalID has the given photoName. Zero such rows,
        // or a failed query (number stays -1), give false.
        if (number < 1)
            return false;
        else
            return true;
    }

    /**
     * Counts rows with the given LocalID. Both no match and a failed query give 0.
     */
    public long countByLocalId(int localId) {
        Cursor cursor = null;

        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        long number = 0;
        try {
            cursor = sd.rawQuery("select count(*) from" + "  " + tableName
                    + " where LocalID =?", new String[]{String.valueOf(localId)});
            if (cursor.moveToNext()) {
                number = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    /**
     * Same mapping as getNodeByLocalNodeId but keyed on NodeID. Several rows may share a NodeID,
     * as getNodesByNodeId allows; only the first row the query returns is used, and that query has
     * no ordering.
     */
    public ExperienceNode getNodeByNodeId(Integer nodeId) {

        Cursor cursor = null;
        int FPEID = 0;
        // Falls back to the requested id when no row is read
        Integer NodeID = nodeId;
        int LocalNodeID = 0;
        int UserID = 0;
        String NodePhotoName = "";
        String NodeContent = "";
        int NodeNumber = 0;
        String AddTime = "";
        String EditTime = "";
        int NodeLocalID = 0;
        int isSyn = 0;
        String LocalNodePhotoName = "";
        String ShowType = "";
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        try {
            // NodeID falls back to the requested id, while LocalNodeID stays 0 when no row is read.
            cursor = sd.rawQuery("select * from " + tableName + " where NodeID=?" + "  ",
                    new String[]{String.valueOf(nodeId)});

            if (cursor.moveToNext()) {
                FPEID = cursor.getInt(0);
                NodeID = cursor.getInt(1);
                NodePhotoName = cursor.getString(2);
                NodeContent = cursor.getString(3);
                NodeNumber = cursor.getInt(4);

                UserID = cursor.getInt(5);
                AddTime = cursor.getString(6);
                EditTime = cursor.getString(7);
                NodeLocalID = cursor.getInt(8);
                LocalNodeID = cursor.getInt(9);

                isSyn = cursor.getInt(10);
                LocalNodePhotoName = cursor.getString(11);
                try {
                    ShowType = cursor.getString(12);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        ExperienceNode node = new ExperienceNode();
        node.setFpeId(FPEID);
        node.setNodeId(NodeID);
        node.setPhotoName(NodePhotoName);
        node.setNodeContent(NodeContent);
        node.setNodeNumber(NodeNumber);
        node.setAddTime(AddTime);
        node.setEditTime(EditTime);
        node.setLocalId(NodeLocalID);
        node.setIsSyn(isSyn);
        node.setLocalPhotoName(LocalNodePhotoName);
        node.setUserId(UserID);
        node.setLocalNodeId(LocalNodeID);
        node.setShowType(ShowType);
        return node;
    }

    /**
     * Returns every row with the given NodeID sorted by NodeNumber. It uses the same positional
     * mapping as getNodesByLocalId and can return a partial list in the same way.
     */
    public List getNodesByNodeId(int nodeId, int pageIndex, int pageSize) {
        List list = new ArrayList();
        Cursor cursor = null;

        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        try {
            cursor = sd.rawQuery("select * from" + "  " + tableName
                            + " where NodeID = ? order by NodeNumber" + "  ",
                    new String[]{String.valueOf(nodeId)});
            while (cursor.moveToNext()) {
                ExperienceNode node = new ExperienceNode();
                node.setFpeId(cursor.getInt(0));
                node.setNodeId(cursor.getInt(1));
                node.setPhotoName(cursor.getString(2));
                node.setNodeContent(cursor.getString(3));
                node.setNodeNumber(cursor.getInt(4));
                node.setUserId(cursor.getInt(5));
                node.setAddTime(cursor.getString(6));
                node.setEditTime(cursor.getString(7));
                node.setLocalId(cursor.getInt(8));
                node.setLocalNodeId(cursor.getInt(9));
                node.setIsSyn(cursor.getInt(10));
                node.setLocalPhotoName(cursor.getString(11));
                node.setShowType(cursor.getString(12));
                list.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;

    }

    /**
     * Rewrites every other column of each row whose NodeID equals node.getNodeId(). Fields left at
     * their defaults in the node are written too: a node with an empty ShowType clears the stored
     * one.
     */
    public void updateByNodeId(ExperienceNode node) {
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getWritableDatabase();
        }
        sd.beginTransaction();
        try {
            // Here index 12 carries the WHERE key and the SET list starts with FPEID, so this
            // layout differs from the insert's. Index 1 must stay LocalNodeID to match the second
            // SET column.
            Object args[] = new Object[13];
            args[0] = node.getFpeId();
            args[1] = node.getLocalNodeId();
            args[2] = node.getPhotoName();
            args[3] = node.getNodeContent();
            args[4] = node.getNodeNumber();
            args[5] = node.getUserId();
            args[6] = node.getAddTime();
            args[7] = node.getEditTime();
            args[8] = node.getLocalId();
            args[9] = node.getIsSyn();
            args[10] = node.getLocalPhotoName();
            args[11] = node.getShowType();
            args[12] = node.getNodeId();
            sd.execSQL("update" + "  " + tableName
                            + " set " + "FPEID=?," + "LocalNodeID=?," + "photoName=?,"
                            + "NodeContent=?," + "NodeNumber=?,"
                            + "UserID=?," + "AddTime=?," + "EditTime=?," + "LocalID=?," + "isSyn =?,"
                            + "LocalphotoName=?, " + "ShowType=?"
                            + "where NodeID=?;" + "COMMIT;",
                    args);
            sd.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Counts rows with the given FPEID. Both no match and a failed query give 0.
     */
    public long countByFpeId(int fpeId) {
        Cursor cursor = null;
        long number = 0;
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }
        try {
            cursor = sd.rawQuery("select count(*) from" + "  " + tableName
                    + " where FPEID =?", new String[]{String.valueOf(fpeId)});
            if (cursor.moveToNext()) {
                number = cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return number;
    }

    /**
     * Returns all rows with one FPEID ordered by NodeNumber, built and failing the same way as
     * getNodesByLocalId.
     */
    public List getNodesByFpeId(int fpeId, int pageIndex,
                                int pageSize) {
        List list = new ArrayList();
        Cursor cursor = null;
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getReadableDatabase();
        }

        try {
            cursor = sd.rawQuery("select * from" + "  " + tableName
                    + " where FPEID = ? order by NodeNumber" + "  ", new String[]{String
                            .valueOf(fpeId)});

            while (cursor.moveToNext()) {
                ExperienceNode node = new ExperienceNode();
                node.setFpeId(cursor.getInt(0));
                node.setNodeId(cursor.getInt(1));
                node.setPhotoName(cursor.getString(2));
                node.setNodeContent(cursor.getString(3));
                node.setNodeNumber(cursor.getInt(4));
                node.setUserId(cursor.getInt(5));
                node.setAddTime(cursor.getString(6));
                node.setEditTime(cursor.getString(7));
                node.setLocalId(cursor.getInt(8));
                node.setLocalNodeId(cursor.getInt(9));
                node.setIsSyn(cursor.getInt(10));
                node.setLocalPhotoName(cursor.getString(11));
                node.setShowType(cursor.getString(12));
                list.add(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;

    }

    /**
     * Writes the same values into every row that shares node.getFpeId(). With three nodes under
     * one FPEID, all three end up with identical column values after this call.
     */
    public void updateByFpeId(ExperienceNode node) {
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getWritableDatabase();
        }
        sd.beginTransaction();
        try {
            // Indexes 0 to 11 follow the SET list, which starts with NodeID here; index 12 is the
            // FPEID used in the WHERE clause.
            Object args[] = new Object[13];
            args[0] = node.getNodeId();
            args[1] = node.getLocalNodeId();
            args[2] = node.getPhotoName();
            args[3] = node.getNodeContent();
            args[4] = node.getNodeNumber();
            args[5] = node.getUserId();
            args[6] = node.getAddTime();
            args[7] = node.getEditTime();
            args[8] = node.getLocalId();
            args[9] = node.getIsSyn();
            args[10] = node.getLocalPhotoName();
            args[11] = node.getShowType();
            args[12] = node.getFpeId();
            sd.execSQL("update" + "  " + tableName
                            + " set " + "NodeID=?," + "LocalNodeID=?," + "photoName=?,"
                            + "NodeContent=?," + "NodeNumber=?,"
                            + "UserID=?," + "AddTime=?," + "EditTime=?," + "LocalID=?," + "isSyn =?,"
                            + "LocalphotoName=?, " + "ShowType=?"
                            + "where FPEID=?;" + "COMMIT;",
                    args);
            sd.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Removes every row under one LocalID. A writable handle is fetched unconditionally, replacing
     * the shared one, before the transaction starts.
     */
    public void deleteByLocalId(int localSpotId) {
        sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {
            String deleteNodeSql = "LocalID=?;" + "COMMIT;";
            String[] args = {String.valueOf(localSpotId)};
            // SQLiteDatabase.delete binds the placeholder in the where clause from args. The count
            // of removed rows it returns is not used.
            sd.delete(tableName, deleteNodeSql, args);
            sd.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Locates the row by LocalNodeID and rewrites every other column, FPEID and NodeID included,
     * from the node. This call can therefore change both of those keys on an existing row.
     */
    public void updateByLocalNodeId(ExperienceNode node) {
        if (sd.isOpen()) {
        } else {
            sd = dbHelper.getWritableDatabase();
        }
        sd.beginTransaction();
        try {
            Object args[] = new Object[13];
            args[0] = node.getFpeId();
            args[1] = node.getNodeId();
            args[2] = node.getPhotoName();
            args[3] = node.getNodeContent();
            args[4] = node.getNodeNumber();
            args[5] = node.getUserId();
            args[6] = node.getAddTime();
            args[7] = node.getEditTime();
            args[8] = node.getLocalId();
            args[9] = node.getIsSyn();
            args[10] = node.getLocalPhotoName();
            args[11] = node.getShowType();
            args[12] = node.getLocalNodeId();
            sd.execSQL("update " + " " + tableName
                            + " set " + "FPEID=?," + "NodeID=?," + "photoName=?,"
                            + "NodeContent=?," + "NodeNumber=?,"
                            + "UserID=?," + "AddTime=?," + "EditTime=?," + "LocalID=?," + "isSyn =?,"
                            + "LocalphotoName=?, " + "ShowType=?"
                            + "where LocalNodeID=?;" + "COMMIT;",
                    args);
            sd.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Deletes every row sharing the FPEID, possibly several nodes at once. On failure the
     * transaction rolls back and the error is only printed.
     */
    public void deleteByFpeId(int fpeId) {
        sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {
            String deleteNodeSql = "FPEID=?;" + "COMMIT;";
            String[] args = {String.valueOf(fpeId)};
            sd.delete(tableName, deleteNodeSql, args);
            sd.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            sd.endTransaction();
        }
    }

    /**
     * Deletes every row with the given NodeID, following the same transaction pattern as the other
     * deletes.
     */
    public void deleteByNodeId(int nodeId) {
        sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {
            String deleteNodeSql = "NodeID=?;" + "COMMIT;";
            String[] args = {String.valueOf(nodeId)};
            sd.delete(tableName, deleteNodeSql, args);
            sd.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            sd.endTransaction();
        }

    }

    /**
     * Deletes the rows with the given LocalNodeID. Because each delete method reassigns the shared
     * handle, later reads reuse this writable one while it stays open.
     */
    public void deleteByLocalNodeId(int localNodeId) {
        sd = dbHelper.getWritableDatabase();
        sd.beginTransaction();
        try {
            String deleteNodeSql = "LocalNodeID=?;" + "COMMIT;";
            String[] args = {String.valueOf(localNodeId)};
            sd.delete(tableName, deleteNodeSql, args);
            sd.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            sd.endTransaction();
        }
    }
}
