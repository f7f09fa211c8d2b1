/*
 * Completes a conversation request: on success the stored conversation for conversationId is
 * cleared through IMDataManager, and the callback gets a success with no data. On failure, one
 * specific status code is handled the same way, and any other code is passed to the callback with
 * the throwable's message.
 */
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.biz.RequestCallback;
import com.mob.imsdk.storage.IMDataManager;

/***
 * Class name：ConversationTask.java
 * Function:conversation operation
 ***/
class ConversationTask extends RequestCallback {

    final String conversationId;
    final GroupManagerImpl owner;
    final com.mob.imsdk.MobIMCallback callback;

    ConversationTask(GroupManagerImpl owner, String conversationId, MobIMCallback callback) {
        this.owner = owner;
        this.conversationId = conversationId;
        this.callback = callback;
    }
    @Override
    protected void onSuccess(Object res) {
        IMDataManager.clearConversation(conversationId,true);
        ImDataHelper.callbackSuccess(callback, null);
    }

    @Override
    protected void onFailure(int code, Throwable t) {
        super.onFailure(code, t);
        // Status 5110003 is treated like success, so the local conversation is still cleared and
        // the caller sees no error.
        if (code == 5110003) {
            IMDataManager.clearConversation(conversationId,true);
            ImDataHelper.callbackSuccess(callback, null);
        } else {
            ImDataHelper.callbackError(callback, code, t == null?null:t.getMessage());
        }
    }

}
