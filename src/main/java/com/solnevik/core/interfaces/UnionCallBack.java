/*
 * Generic result callback: onSuccess carries typed data and returns a String, onFailure carries a
 * message.
 */
package com.solnevik.core.interfaces;

/**
 * 统一回调
 */
public interface UnionCallBack<T> {

    String onSuccess(T t);

    void onFailure(String msg);
}
