/*
 * Reads the channel string that the build stores as the installed APK's zip comment, opening the
 * archive at the app's source directory.
 */
package com.belnorex.loan.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * 读取打包时写入APK文件注释中的渠道信息
 */
public class PackerNg {

    /**
     * 返回已安装APK的渠道信息，APK中没有渠道信息时抛出IOException
     */
    public static String getMarket(Context context) throws IOException {
        ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir);
        try {
            String market = apk.getComment();
            if (TextUtils.isEmpty(market)) {
                throw new IOException("no market in " + apk.getName());
            }
            return market;
        } finally {
            // Closing in finally releases the zip file even when the empty-comment check throws.
            apk.close();
        }
    }
}
