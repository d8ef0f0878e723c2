/*
 * Short-lived activity that a notification opens: it reads the PushRecord extra, reports the open
 * to the analytics callback if one is set, starts the intent Utility builds from the record, and
 * finishes at once.
 */
package com.lormevio.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.Utility;

import java.net.URISyntaxException;

public class PushTempActivity extends AppCompatActivity {

  /**
   * The extra key must match the one onCreate reads, or onCreate throws.
   */
  public static Intent createIntent(Context cxt,PushRecord record) {
    Intent intent = new Intent(cxt,PushTempActivity.class);
    intent.putExtra("PARAM_RECORD",record);
    return intent;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PushRecord record = getIntent().getParcelableExtra("PARAM_RECORD");
    if (record == null) {
      throw new RuntimeException("null PushRecord param!");
    }
    LormevioPushManager.IPushAnalyseCallback callback = LormevioPushManager.getInstance(this)
        .getAnalyseCallback();
    if (callback != null) {
      callback.onOpenPushMsg(record);//处理分析点击事件
    }

    // If the record's URI cannot be parsed, only a stack trace is printed; the activity still
    // finishes, so nothing opens.
    try {
      startActivity(Utility.getNotifyIntentByRecord(this, record));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }

    finish();
  }


}
