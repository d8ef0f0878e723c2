/*
 * Shows a web page for a push message. The title and URL come from intent extras through
 * loadIntent, both on creation and when a new intent arrives. loadedUrl records what the view last
 * loaded, so onResume reloads only when the URL has changed or onNewIntent has cleared it. Links
 * starting with "http" stay in this view; other schemes, and every link from a pop-up window, go
 * to an outside app through ACTION_VIEW. The page's title is used only when the intent gave none.
 */
package com.lormevio.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PushWebActivity extends AppCompatActivity {

  /**
   * Read once when this class loads, so later setPushDebug calls do not change it.
   */
  private static final boolean debug = LormevioPushManager.PUSH_DEBUG;

  private ProgressBar progressBar;
  private WebView webView;

  private String title;
  private String url;
  private String loadedUrl;
  private boolean needToken = false;
  private boolean isFirstRecharge = false;

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    loadIntent(intent);
    // Cleared after reading the new extras so the onResume that follows reloads the page, even
    // when the URL is the same as before.
    loadedUrl = null;
  }

  @SuppressLint("setJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pushweb);

    // Must run before setupToolbar, which reads the title taken from the extras.
    loadIntent(getIntent());
    setupToolbar();

    webView = (WebView) findViewById(R.id.alipay_web_view);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAppCacheEnabled(false);

    webSettings.setSupportZoom(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setSupportMultipleWindows(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadsImagesAutomatically(true);//允许加载图片
    webSettings.setDomStorageEnabled(true);//允许HTML5的DOM缓存技术
    webSettings.setLoadWithOverviewMode(true);//允许将页面调整到适合webView的大小
    webView.requestFocus();
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    webView.setWebViewClient(new PushWebViewClient());
    webView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value makes it visible again.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
          }
        }

        super.onProgressChanged(view, newProgress);
      }

      @Override public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (debug) {
          Log.i("PushWebActivity", "title:" + title);
        }

        // A title from the intent wins. Once the first page title fills the field, later pages
        // keep that first title.
        if (TextUtils.isEmpty(PushWebActivity.this.title)) {
          PushWebActivity.this.title = title;
          PushWebActivity.this.setTitle(title);
        }
      }

      // The new child view is handed back through the message's transport and added inside the
      // current view. Its client sends every URL to an outside app and returns true, so the child
      // itself never loads a page.
      @Override
      public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
          Message resultMsg) {
        WebView newWebView = new WebView(PushWebActivity.this);
        view.addView(newWebView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        newWebView.setWebViewClient(new WebViewClient() {
          @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //新窗口的链接交给外部应用打开
            try {
              Uri uri = Uri.parse(url);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
            } catch (Exception e) {
            }
            return true;
          }
        });
        return true;
      }
    });

    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
      loadedUrl = url;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // An empty URL loads nothing. A URL equal to loadedUrl is skipped, so returning to the screen
    // does not reload the page.
    if (!TextUtils.isEmpty(url) && !url.equals(loadedUrl)) {
      webView.loadUrl(url);
      loadedUrl = url;
    }
  }

  /**
   * A null intent leaves the earlier values in place. The boolean extras default to false when
   * absent.
   */
  private void loadIntent(Intent intent) {
    if (intent != null) {
      title = intent.getStringExtra(EXTRA_WEBPAGE_TITLE);
      url = intent.getStringExtra(EXTRA_WEBPAGE_URL);
      needToken = intent.getBooleanExtra(EXTRA_WEBPAGE_NEEDTOKEN, false);
      isFirstRecharge = intent.getBooleanExtra(EXTRA_WEBPAGE_ISFIRST_RECHARGE, false);
    }
  }





  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (TextUtils.isEmpty(title)) {
      setTitle(getString(R.string.app_name));
    } else {
      setTitle(title);
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Removes every view, the web view included, from the window before finishing; onDestroy then
   * destroys the web view.
   */
  @Override public void finish() {
    final ViewGroup rootContainer = (ViewGroup) getWindow().getDecorView();
    rootContainer.removeAllViews();
    super.finish();
  }

  private static final String EXTRA_WEBPAGE_TITLE = "WEBPAGE_TITLE";
  private static final String EXTRA_WEBPAGE_URL = "WEBPAGE_URL";
  private static final String EXTRA_WEBPAGE_NEEDTOKEN = "WEBPAGE_NEEDTOKEN";
  private static final String EXTRA_WEBPAGE_ISFIRST_RECHARGE = "WEBPAGE_ISFIRST_RECHARGE";


  /**
   * NEW_TASK lets callers without an Activity context start this screen. Only the title and URL
   * are set, so both boolean extras read as false.
   */
  public static Intent createIntent(Context context, String webpageTitle, String webpageUrl) {
    Intent intent = new Intent(context, PushWebActivity.class);

    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EXTRA_WEBPAGE_TITLE, webpageTitle);
    intent.putExtra(EXTRA_WEBPAGE_URL, webpageUrl);
    return intent;
  }

  @Override protected void onDestroy() {
    webView.destroy();
    super.onDestroy();
  }

  class PushWebViewClient extends WebViewClient {
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
        // Any URL starting with "http", such as http or https, is loaded here. Other schemes, such
        // as tel:, go to an outside app, and failures are only logged. Returning true means the
        // view never follows a link on its own.
        if (url.startsWith("http")) {
          webView.loadUrl(url);
        } else {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
      } catch (Exception e) {
        Log.e("PushWebActivity", e.toString());
      }
      return true;
    }

    @Override public void onPageFinished(WebView view, String url) {
      if (debug) {
        Log.d("PushWebActivity", "page finish");
      }

    }
  }
}
