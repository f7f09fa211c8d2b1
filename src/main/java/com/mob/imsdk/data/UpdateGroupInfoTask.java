/*
 * Applies a confirmed group info change to the locally stored group: the given name, description
 * and notice are written onto the cached IMGroup, the group is saved, and the callback gets
 * success. A failure forwards the code and message.
 */
package com.mob.imsdk.data;

import android.text.TextUtils;

import com.mob.imsdk.biz.RequestCallback;
import com.mob.imsdk.model.IMGroup;
import com.mob.imsdk.storage.IMDataManager;

/***
 * Class name：UpdateGroupInfoTask.java
 * Function:update group info interface
 ***/
class UpdateGroupInfoTask extends RequestCallback {

    final String groupId;
    final GroupManagerImpl owner;
    final String name;
    final String desc;
    final String notice;
    final com.mob.imsdk.MobIMCallback callback;

    UpdateGroupInfoTask(GroupManagerImpl owner, String groupId, String name, String desc, String notice, com.mob.imsdk.MobIMCallback callback) {
        this.owner = owner;
        this.groupId = groupId;
        this.name = name;
        this.desc = desc;
        this.notice = notice;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Object res) {
        IMGroup local = IMDataManager.getGroup(groupId);

        // Name is written only when non-empty, while desc and notice are written whenever
        // non-null, so an empty string clears them: name "" keeps the old name, but desc "" sets
        // the description to empty.
        if (!TextUtils.isEmpty(name)) {
            local.setName(name);
        }

        if (desc != null) {
            local.setDesc(desc);
        }

        if (notice != null) {
            local.setNotice(notice);
        }

        IMDataManager.updateGroup(local);
        ImDataHelper.callbackSuccess(callback, null);
    }

    @Override
    protected void onFailure(int code, Throwable t) {
        super.onFailure(code, t);
        ImDataHelper.callbackError(callback, code, t == null ? null : t.getMessage());
    }
}
