// Stand-in for the SwiftPass pay SDK's request: the token, trade type and app id of a payment.
package com.switfpass.pay.bean;

public class RequestMsg {
    private String tokenId;
    private String tradeType;
    private String appId;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "RequestMsg{tokenId='" + tokenId + "', tradeType='" + tradeType + "', appId='" + appId + "'}";
    }
}
