/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. The message a failed request reports.
 */
package cn.dlc.commonlibrary.http.exception;

public class ErrorMsgException extends Exception {
    public ErrorMsgException(String message) {
        super(message);
    }
}
