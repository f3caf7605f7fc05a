/*
 * Stand-in for the umeng community SDK's login callback, which no registry serves.
 */
package com.umeng.comm.core.login;

public interface LoginListener {
    /** stCode 200 means the login succeeded. */
    void onComplete(int stCode);
}
