/*
 * Four notifications, each given an untyped ArrayList: start, failure, success and a view change.
 */
package com.app.wantoutiao.callback;

import java.util.ArrayList;

public interface ResultListener {

    void handleStart(ArrayList<Object> array);

    void handleFail(ArrayList<Object> array);

    void handleSuccess(ArrayList<Object> array);

    void changeView(ArrayList<Object> array);
}
