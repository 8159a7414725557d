/*
 * Stand-in for the KG platform SDK's callback (no registry serves it).
 */
package com.teltarix;

public interface KGResultCallback<T> {
    void onResult(KGResult<T> result);
}
