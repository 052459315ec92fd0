package com.peltanex.nby.Model;

/** Sync state of a travel note, stored in the isSyn column. */
public enum ExperienceSyncState {
    ExpSyn_local_draft(0),
    ExpSyn_exp_sync_Fail(1),
    ExpSyn_exp_sync_commplete_node_no_commint(2),
    ExpSyn_exp_publish_fail(3),
    ExpSyn_exp_node_sync_commplete(4),
    ExpNodeSyn_update_title(5),
    ExpSyn_exp_published(6);

    private int value;

    ExperienceSyncState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
