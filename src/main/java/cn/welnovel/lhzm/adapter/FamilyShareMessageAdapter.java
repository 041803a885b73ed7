/*
 * Gives the family-share message list its own adapter type while leaving every row and binding to
 * FamilyMessageReceivedAdapter.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;

import java.util.List;

/**
 * The family-share messages received: sender, time, text, and for a share still waiting the
 * accept button (the rows of the received messages, FamilyMessageReceivedAdapter).
 */
public class FamilyShareMessageAdapter extends FamilyMessageReceivedAdapter {

    /**
     * Passes the list, which may be null, straight to the superclass.
     */
    public FamilyShareMessageAdapter(@Nullable List<FamilyShareOrFriendMassage.MessageInfo> infos) {
        super(infos);
    }
}
