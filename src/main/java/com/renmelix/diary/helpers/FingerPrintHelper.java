/*
 * Keeps one helper, bound to the application context, around FingerprintManager. It offers
 * availability checks and at most one listen at a time through a CancellationSignal.
 * startListening cancels any earlier listen before it starts, and the sensor's results go straight
 * to the caller's callback. Below Android 6 the manager is null, every check is false, and
 * listening never starts.
 */
package com.renmelix.diary.helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

/**
 * Access to the device's fingerprint sensor through FingerprintManager (Android 6 and later).
 */
public class FingerPrintHelper {
    private static FingerPrintHelper instance;

    private final Context context;
    private final FingerprintManager manager;
    private CancellationSignal cancellationSignal;

    private FingerPrintHelper(Context context) {
        this.context = context;
        // FingerprintManager and getSystemService(Class) exist only from API 23, hence the version
        // check.
        manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.getSystemService(FingerprintManager.class) : null;
    }

    public static FingerPrintHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The key is the application context, so calls from any activity share one instance and
        // its running listen.
        if (instance == null || instance.context != application) {
            instance = new FingerPrintHelper(application);
        }
        return instance;
    }

    public boolean isHardwareDetected(Context context) {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasEnrolledFingerprints() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    /** True when a finger can unlock: permission, hardware and at least one enrolled print. */
    public boolean isFingerprintAuthAvailable(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && isHardwareDetected(context) && hasEnrolledFingerprints();
    }

    /** Listens for a finger until stopListening; a new call replaces the earlier callback. */
    public void startListening(FingerprintManager.AuthenticationCallback callback) {
        stopListening();
        if (!isFingerprintAuthAvailable(context)) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // The signal is kept so that stopListening can cancel exactly this listen.
        manager.authenticate(null, cancellationSignal, 0, callback, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // Clearing the field makes a second stopListening do nothing.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
