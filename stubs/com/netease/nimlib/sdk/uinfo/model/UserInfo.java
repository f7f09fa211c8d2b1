// Stand-in for NIM's UserInfo (com.netease.nimlib.sdk.uinfo.model): a user's profile (no members used).
package com.netease.nimlib.sdk.uinfo.model;

/**
 * Declares no methods, unlike NIM's UserInfo, which has getAccount, getName, getAvatar.
 */
public interface UserInfo {
}
