package com.minenia.emojifactory.base;

public class Constants {

    public static final String WECHAT_APP_ID = "wx0000000000000000";

    /**
     * Appended to the signed values before they are digested (Utils.signCustom).
     */
    public static final String SIGN_KEY = "emojifactory-sign";

    /**
     * The AES key of the addresses the server sends (AESUtil.decryptData): 16 bytes.
     */
    public static final String AES_KEY = "emojifactory2020";
}
