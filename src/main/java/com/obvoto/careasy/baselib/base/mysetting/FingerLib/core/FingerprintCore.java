package com.obvoto.careasy.baselib.base.mysetting.FingerLib.core;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.obvoto.careasy.baselib.base.mysetting.FingerLib.utils.FingerLog;

/**
 * Fingerprint recognition for the fingerprint login and its setting: says whether the device has
 * a sensor and enrolled fingers, and runs one recognition at a time, reporting to the callback.
 */
public class FingerprintCore {

    /** Results of a recognition. */
    public interface FingerprintCallback {
        /** The finger was recognised. */
        void onAuthenticateSuccess();

        /** A finger was not recognised; n counts the misses of this recognition. */
        void onAuthenticateFailed(int n);

        /** The recognition stopped with the system's error code (7: too many misses, locked out). */
        void onAuthenticateError(int errorCode);

        /** Whether the recognition could start. */
        void onStartAuthenticateResult(boolean started);
    }

    private FingerprintManagerCompat manager;
    private FingerprintCallback callback;
    private CancellationSignal cancellationSignal;
    private int failedCount;

    public FingerprintCore(Context context) {
        manager = FingerprintManagerCompat.from(context);
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    /** The device has a fingerprint sensor. */
    public boolean isSupported() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (Throwable t) {
            FingerLog.log("isHardwareDetected exception");
            return false;
        }
    }

    /** At least one finger is enrolled in the system settings. */
    public boolean hasEnrolledFingerprints() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (Throwable t) {
            FingerLog.log("hasEnrolledFingerprints exception");
            return false;
        }
    }

    public boolean isAuthenticating() {
        return cancellationSignal != null && !cancellationSignal.isCanceled();
    }

    /** Starts a recognition; the result goes to the callback. */
    public void startAuthenticate() {
        if (isAuthenticating()) {
            return;
        }
        failedCount = 0;
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        boolean started;
        try {
            manager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    cancellationSignal = null;
                    if (callback != null) {
                        callback.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    failedCount++;
                    if (callback != null) {
                        callback.onAuthenticateFailed(failedCount);
                    }
                }

                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    if (cancellationSignal != null && cancellationSignal != signal) {
                        return;
                    }
                    cancellationSignal = null;
                    if (callback != null) {
                        callback.onAuthenticateError(errMsgId);
                    }
                }
            }, null);
            started = true;
        } catch (Throwable t) {
            FingerLog.log("authenticate exception");
            cancellationSignal = null;
            started = false;
        }
        if (callback != null) {
            callback.onStartAuthenticateResult(started);
        }
    }

    public void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void release() {
        cancelAuthenticate();
        callback = null;
        manager = null;
    }
}
