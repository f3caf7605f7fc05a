/*
 * Stand-in for the umeng social SDK (share and WeChat login), which no registry serves.
 */
package com.umeng.socialize.bean;

/** What a share or login call acted on: the service's descriptor. */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
