/*
 * Reads and writes local app settings kept in two SharedPreferences files, one for general config
 * and one for password protection. A single shared instance keeps the preference objects from its
 * first getInstance call and ignores the arguments of later calls. Each getter falls back to a
 * fixed default when the key is missing or its prefs are null. Each setter writes synchronously
 * with commit() and does nothing when its prefs are null.
 */
package com.mm.android.direct.gdmsspad.localSetting;

import android.content.SharedPreferences;

import com.mm.logic.utility.HexAesCipher;

public class LocalSettings {

    /** The key that encrypts the start password, for saving and for checking it. */
    public static final String PASSWORD_CIPHER_KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    private SharedPreferences configPrefs;
    private SharedPreferences passwordPrefs;

    private static LocalSettings instance;

    private LocalSettings(SharedPreferences configPrefs,
            SharedPreferences passwordPrefs) {
        this.configPrefs = configPrefs;
        this.passwordPrefs = passwordPrefs;
    }

    public static LocalSettings getInstance(SharedPreferences configPrefs,
            SharedPreferences passwordPrefs) {
        // The instance is created lazily and never replaced, so every caller gets the prefs from
        // the first call.
        if (instance == null) {
            instance = new LocalSettings(configPrefs, passwordPrefs);
        }

        return instance;
    }

    public int getPtzStep() {
        // The PTZ step is 1-based and defaults to 5.
        return configPrefs != null ? configPrefs.getInt("ptz", 5) : 5;
    }

    public void setPtzStep(int step) {
        if (configPrefs != null) {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putInt("ptz", step);
            editor.commit();
        }
    }

    /**
     * Stores the password encrypted by HexAesCipher with PASSWORD_CIPHER_KEY, so the saved string
     * is ciphertext. If encryption throws, the stack trace is printed and nothing is written.
     */
    public void savePassword(String password) {
        if (passwordPrefs != null) {
            try {
                SharedPreferences.Editor editor = passwordPrefs.edit();
                editor.putString("password", HexAesCipher.encrypt(PASSWORD_CIPHER_KEY, password));
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getCaptureMode() {
        return configPrefs != null ? configPrefs.getInt("captureMode", 0) : 0;
    }

    public void setCaptureMode(int mode) {
        if (configPrefs != null) {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putInt("captureMode", mode);
            editor.commit();
        }
    }

    public int getPushDuration() {
        // Push duration defaults to index 1. Capture mode and protection default to 0, and
        // pre-playback time defaults to 5.
        return configPrefs != null ? configPrefs.getInt("pushDuration", 1) : 1;
    }

    public void setPushDuration(int duration) {
        if (configPrefs != null) {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putInt("pushDuration", duration);
            editor.commit();
        }
    }

    public int getPrePlaybackTime() {
        return configPrefs != null ? configPrefs.getInt("prePlaybackTime", 5)
                : 5;
    }

    public void setPrePlaybackTime(int time) {
        if (configPrefs != null) {
            SharedPreferences.Editor editor = configPrefs.edit();
            editor.putInt("prePlaybackTime", time);
            editor.commit();
        }
    }

    /**
     * Int flag where 0 means off; it lives in the password file, not the config file.
     */
    public int isProtectionOpen() {
        return passwordPrefs != null ? passwordPrefs.getInt("isOpen", 0) : 0;
    }

    public void setProtectionOpen(int open) {
        if (passwordPrefs != null) {
            SharedPreferences.Editor editor = passwordPrefs.edit();
            editor.putInt("isOpen", open);
            editor.commit();
        }
    }

    /**
     * Returns the stored encrypted string, or null when none has been saved.
     * PasswordProtectionFragment tests it for null to choose between creating a password and
     * verifying one.
     */
    public String getPassword() {
        return passwordPrefs != null ? passwordPrefs.getString("password", null)
                : null;
    }
}
