package com.minenia.emojifactory.base;

/**
 * The fields every reply carries: status 1 is success, and msg says why when it is not.
 */
public class BaseBean {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
