/*
 * Wraps a list of points mall items. result is public, and getResult returns that same list, which
 * may be null.
 */
package com.elrenix.custom.languagespace.mvp.model;

import java.util.List;

public class PointsMallInfoVos extends APIResult {

    public List<PoinsMallItem> result;

    public List<PoinsMallItem> getResult() {
        return result;
    }


}
