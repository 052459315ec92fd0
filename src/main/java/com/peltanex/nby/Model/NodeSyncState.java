/*
 * Gives each node sync state a fixed int, 0 through 8 in declaration order, read through getValue.
 * Nothing here looks up a constant from an int, so stored values are matched by comparing getValue
 * results.
 */
package com.peltanex.nby.Model;

/** Sync state of a travel note node, stored in the isSyn column. */
public enum NodeSyncState {
    ExpNodeSyn_local_draft(0),
    ExpNodeSyn_Image_upload_complete(1),
    ExpNodeSyn_Upload_Fail(2),
    ExpNodeSyn_data_synchronization(3),
    ExpNodeSyn_Data_synchronization_failure(4),
    ExpNodeSyn_Data_synchronization_complete(5),
    ExpNodeSyn_Data_synchronization_complete_update_Cover(6),
    ExpNodeSyn_Data_synchronization_complete_update_descript(7),
    ExpNodeSyn_picture_cross(8);

    private int value;

    NodeSyncState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
