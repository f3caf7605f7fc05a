/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
