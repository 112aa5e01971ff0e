package com.solnevik.anycore.interfaces;

/**
 * Result callback of the anycore layer: one of the two methods is called once per request.
 */
public interface AnyCallBack<T> {

    void onSuccess(T t);

    /**
     * msg is shown to the user as it is; PayManager toasts it.
     */
    void onFailure(String msg);
}
