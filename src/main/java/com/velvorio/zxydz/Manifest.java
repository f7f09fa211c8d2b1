/*
 * Holds the permission name string used for receiving messages.
 */
package com.velvorio.zxydz;

/**
 * 消息接收权限
 */
public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG = "com.netease.nim.demo.permission.RECEIVE_MSG";
    }
}
