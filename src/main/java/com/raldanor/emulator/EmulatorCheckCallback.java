/*
 * Receives, as one string, the signs found by a positive check.
 */
package com.raldanor.emulator;

/**
 * Told what made EmulatorCheckUtil take the device for an emulator.
 */
public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
