/*
 * Resolves the app's source and channel info. The JSON market string from PackerNg is parsed by
 * Gson into a SourceMsg, and its source is then replaced by a value saved under "SOURCE" in the
 * "UserInfo" preferences, if one is present. Any failure along the way yields a default SourceMsg
 * with source 5001. The preferences handle is created lazily once and shared by all later calls.
 */
package com.jalvira.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belnorex.loan.util.PackerNg;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class UmengSourceService {

    /**
     * Set together with mEditor by checkSp and then reused by every call.
     */
    private static SharedPreferences mSp = null;
    private static SharedPreferences.Editor mEditor = null;

    public static final String SHARED_FILE_NAME = "UserInfo";
    private static final String SOURCE_KEY = "SOURCE";
    /**
     * This value is used whenever the channel data or the stored id cannot be used.
     */
    private static final int DEFAULT_APP_SOURCE = 5001;

    /**
     * 获取友盟的Source信息
     */
    public static SourceMsg getUmengSourceMsg(final Context context){

        SourceMsg sourceMsg;
        try {
            String sourceStr = PackerNg.getMarket(context);
            Gson gson = new Gson();
            sourceMsg = gson.fromJson(sourceStr,SourceMsg.class);
            // Gson returns null for null or empty input, so this is turned into an exception to
            // reach the default.
            if (sourceMsg == null) {
                throw new JsonParseException("no channel data");
            }

            checkSp(context);
            String sourceId = mSp.getString(SOURCE_KEY,null);
            // A stored id wins unless it is empty or "1000"; e.g. "2003" sets source to 2003, and
            // "1000" keeps the packaged value. A non-numeric id makes Integer.valueOf throw, so
            // the whole result falls back to the default and the parsed channel is dropped.
            if (!TextUtils.isEmpty(sourceId) && !"1000".equals(sourceId)) {//优先使用本地保存的source
                //获取source成功
                sourceMsg.source = Integer.valueOf(sourceId);
            }

        } catch (Exception e){
            // This catch covers parse errors, missing channel data and a bad stored id alike, and
            // the result has the label "官网" and no app key.
            sourceMsg = new SourceMsg(DEFAULT_APP_SOURCE,"官网",null);
        }
        return sourceMsg;
    }

    /**
     * 由Gson按字段名解析，字段名称不能改
     */
    @JsonObject
    public static class SourceMsg {
        /**
         * Package-private so getUmengSourceMsg can overwrite it directly.
         */
        int source = -1;
        String umengChannel;
        String umengAppKey;
        private boolean restored = false;

        public SourceMsg(int source,String umengChannel,String umengAppKey) {
            this.source = source;
            this.umengChannel = umengChannel;
            this.umengAppKey = umengAppKey;
        }

        public int getSource(){
            return source;
        }

        public String getUmengChannel(){
            return umengChannel;
        }

        public String getUmengAppKey(){
            return umengAppKey;
        }

        @Override
        public String toString() {
            return "SourceMsg{" +
                    "source=" + source +
                    ", umengChannel='" + umengChannel + '\'' +
                    ", umengAppKey='" + umengAppKey + '\'' +
                    ", restored=" + restored +
                    '}';
        }
    }


    private static void checkSp(Context context) {
        if (mSp == null) {
            synchronized (UmengSourceService.class) {
                // The null test is repeated inside the lock so that a caller which waited on
                // another one does not create a second handle.
                if (mSp == null) {
                    // Only the context passed on the first call is used; later contexts are
                    // ignored.
                    mSp = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_MULTI_PROCESS);
                    mEditor = mSp.edit();
                }
            }
        }
    }
}
