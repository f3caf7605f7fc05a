/*
 * Receives a request's outcome, data or error text, with its tag.
 */
package com.elrenix.custom.languagespace.mvp.view;

public interface DataView {
    void onGetDataSuccess(String data, String requestTag);
    void onGetDataFailured(String dataErrorDesc, String requestTag);

}
