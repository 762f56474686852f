/*
 * Stand-in for the Bat ad SDK's connection to the advertising-id service: the bound service's
 * binder is put in the queue, to be taken once.
 */
package com.obrivio.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinder implements ServiceConnection {
    public boolean retrieved;
    public final BlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        queue.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
