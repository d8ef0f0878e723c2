// Stand-in for the Xiaomi push SDK's message: content, alias, topic and the extra map.
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class d {
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_ALIAS = "alias";
    static final String EXTRA_TOPIC = "topic";
    static final String EXTRA_EXTRA = "extra";

    private final String content;
    private final String alias;
    private final String topic;
    private final Map<String, String> extra = new HashMap<>();

    d(Intent intent) {
        content = intent.getStringExtra(EXTRA_CONTENT);
        alias = intent.getStringExtra(EXTRA_ALIAS);
        topic = intent.getStringExtra(EXTRA_TOPIC);
        Bundle bundle = intent.getBundleExtra(EXTRA_EXTRA);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extra.put(key, bundle.getString(key));
            }
        }
    }

    /** The content. */
    public String c() {
        return content;
    }

    /** The alias the message was sent to. */
    public String d() {
        return alias;
    }

    /** The topic the message was sent to. */
    public String e() {
        return topic;
    }

    /** The extra key-value pairs. */
    public Map<String, String> i() {
        return extra;
    }

    @Override
    public String toString() {
        return "content={" + content + "}, alias={" + alias + "}, topic={" + topic + "}, extra=" + extra;
    }
}
