/*
 * Stand-in for the Bat ad SDK's client of the advertising-id service: asks the bound service for
 * the id (call 1) and the tracking flag (call 2).
 */
package com.obrivio.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdService {
    private final IBinder service;

    public AdIdService(IBinder service) {
        this.service = service;
    }

    public String getId() throws RemoteException {
        Parcel reply = call(1);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    public boolean getTrackingFlag() throws RemoteException {
        Parcel reply = call(2);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(service.getInterfaceDescriptor());
            service.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
