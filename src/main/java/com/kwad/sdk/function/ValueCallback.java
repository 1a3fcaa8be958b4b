/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.kwad.sdk.function;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
