/*
 * Names the columns of the msgrecord table, which DbControl uses to build that table's CREATE
 * TABLE statement.
 */
package com.lormevio.push.db;

import com.lormevio.push.LormevioPushManager;

public class MessageDbControl extends DbControl {
    private final static boolean debug = LormevioPushManager.PUSH_DEBUG;


    protected MessageDbControl() {
        super(null,null,null);
    }

    public enum MessageColumn{
        _id,
        timemillis,
        content,
        viewType,
        type,
        servername,
        serverHeaderImg,
        source,
        appUserId,
        appSessionId,
        userSessionId,
        sessionId
    }
}
