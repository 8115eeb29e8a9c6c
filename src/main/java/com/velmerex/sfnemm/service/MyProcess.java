/*
 * Declares a one-method Binder interface and its server-side Stub. For a getProcessName call, the
 * Stub checks the interface token, calls the implementation, and writes the string back after a
 * no-exception marker.
 */
package com.velmerex.sfnemm.service;

/**
 * The AIDL interface of the two keep-alive services (interface MyProcess { String getProcessName(); }),
 * written by hand in the shape aidl generates; only the service side (Stub) is used.
 */
public interface MyProcess extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements MyProcess {
        private static final String DESCRIPTOR = "com.velmerex.sfnemm.service.MyProcess";
        /**
         * This is FIRST_CALL_TRANSACTION, the lowest code an app-defined call may use.
         */
        static final int TRANSACTION_getProcessName = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProcessName:
                    // Throws SecurityException when the caller's parcel was written for a
                    // different interface token, so no reply is produced for a mismatched client.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getProcessName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    String getProcessName() throws android.os.RemoteException;
}
