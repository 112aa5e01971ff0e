package com.solnevik.anycore.bean;

/**
 * What a channel login hands the game: the authorize code to exchange and the account.
 */
public class LoginResponse {
    /**
     * The code that AnyChannelInterface.changeToken exchanges at the gateway.
     */
    private String authorizeCode;
    /**
     * Becomes the TokenResponse username after the exchange.
     */
    private String unionUserAccount;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public void setUnionUserAccount(String unionUserAccount) {
        this.unionUserAccount = unionUserAccount;
    }

    @Override
    public String toString() {
        // Prints the authorize code in full, so logging this object logs the code.
        return "LoginResponse{authorizeCode='" + authorizeCode + "', unionUserAccount='" + unionUserAccount + "'}";
    }
}
