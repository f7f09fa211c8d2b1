/*
 * After the server confirms a member removal, updates the locally stored group for the request's
 * groupId. Each listed member id is dropped from the member list, the member size is reset from
 * what remains, the group is saved, and the request's callback is told of success. On failure, the
 * status code and message go to that callback.
 */
package com.mob.imsdk.data;

import android.text.TextUtils;

import com.mob.imsdk.biz.RequestCallback;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.model.IMUser;
import com.mob.imsdk.storage.IMDataManager;

import java.util.ArrayList;

/***
 * Class name：RemoveGroupMembersTask.java
 * Function:remove group members interface
 ***/
class RemoveGroupMembersTask extends RequestCallback {

    final RemoveMembersRequest request;

    RemoveGroupMembersTask(RemoveMembersRequest request) {
        this.request = request;
    }

    @Override
    protected void onSuccess(Object res) {
        IMGroup local = IMDataManager.getGroup(request.parent.groupId);
        ArrayList<IMUser> allMembers = local.getMemberList();

        IMUser rm;
        // Only the first member with a matching id is removed for each entry, and empty ids or ids
        // not in the list change nothing.
        for (String uid : request.parent.memberIds) {
            rm = null;
            for (IMUser u : allMembers) {
                if (!TextUtils.isEmpty(uid) && uid.equals(u.getId())) {
                    rm = u;
                    break;
                }
            }

            if (rm != null) {
                allMembers.remove(rm);
            }
        }

        local.setMemberSize(allMembers.size());
        local.setMemberList(allMembers);

        IMDataManager.updateGroup(local);
        ImDataHelper.callbackSuccess(request.parent.callback, null);
    }

    @Override
    protected void onFailure(int statusCode, Throwable t) {
        super.onFailure(statusCode, t);
        ImDataHelper.callbackError(request.parent.callback, statusCode, t == null ? null : t.getMessage());
    }
}
