// Stand-in for the Huawei push (HMS) agent's TokenHandler: the callback of a token request.
package agent.push.handler;

import com.huawei.hms.support.api.push.TokenResult;

public interface TokenHandler {
    void onResult(int rtnCode, TokenResult result);
}
