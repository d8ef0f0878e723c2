// Stand-in for Huawei push's (HMS) TokenResult: the answer to a token request. The token itself
// reaches the app's PushReceiver.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
