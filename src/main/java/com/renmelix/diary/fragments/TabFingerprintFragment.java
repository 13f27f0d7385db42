/*
 * Runs fingerprint unlock for the lock screen. It starts listening through FingerPrintHelper each
 * time the page resumes and stops on pause. Results go to the same unlock and wrong paths in
 * PinLockMainFragment that the PIN page uses, so a rejected finger counts like a wrong PIN. The
 * sensor's help and error texts are shown as the activity's message.
 */
package com.renmelix.diary.fragments;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renmelix.diary.activity.LockTabActivity;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;

/** Unlock page for an enrolled finger; it listens to the sensor while it is the shown page. */
public class TabFingerprintFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_fingerprint, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // startListening first cancels any earlier listen, so each resume replaces the callback.
        // When fingerprint unlock is unavailable it returns and nothing is reported.
        FingerPrintHelper.getInstance(requireContext()).startListening(new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Callbacks can arrive after the fragment is detached, and isAdded guards
                // getActivity and getString, which need an attached fragment.
                if (isAdded()) {
                    PinLockMainFragment.unlock((LockTabActivity) getActivity());
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (isAdded()) {
                    PinLockMainFragment.wrong((LockTabActivity) getActivity(), getString(R.string.wrong_finger));
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (isAdded()) {
                    ((LockTabActivity) getActivity()).setMessage(helpString.toString());
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancelling is this app's own doing (page left or screen paused).
                if (isAdded() && errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    ((LockTabActivity) getActivity()).setMessage(errString.toString());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // This cancel makes the sensor report FINGERPRINT_ERROR_CANCELED, which the error callback
        // ignores.
        FingerPrintHelper.getInstance(requireContext()).stopListening();
    }
}
