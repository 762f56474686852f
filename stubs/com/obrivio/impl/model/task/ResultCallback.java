/*
 * Stand-in for the Bat ad SDK's callback of a background task.
 */
package com.obrivio.impl.model.task;

public interface ResultCallback {
    void onResult(Object result);
}
