/*
 * Stand-in for the native renderer's settings and device report
 * (com.allabex.oldscape.osrenderer.RenderSettings). No native renderer is present here, so it
 * reports itself unavailable, not ready and not enabled; the rotation calls change nothing.
 */
package com.allabex.oldscape.osrenderer;

public final class RenderSettings {

    private RenderSettings() {
    }

    public static boolean isAvailable(int dummy) {
        return false;
    }

    public static boolean isReady(int dummy) {
        return false;
    }

    public static boolean isEnabled(int dummy) {
        return false;
    }

    public static boolean isRotationAllowed(int dummy) {
        return false;
    }

    public static boolean isSensorActive(int dummy) {
        return false;
    }

    public static void handleRotation(byte dummy) {
    }

    public static void applyRotation(byte dummy) {
    }

    public static String getRendererName(int dummy) {
        return "";
    }

    public static String getRendererVersion(int dummy) {
        return "";
    }

    public static int getDeviceId(int dummy) {
        return -1;
    }

    public static int getVendorId(byte dummy) {
        return -1;
    }

    public static int getVideoMemory(int dummy) {
        return -1;
    }

    public static int getRevision(int dummy) {
        return -1;
    }

    public static int[] getFeatureFlags(int dummy) {
        return new int[0];
    }

    public static String getExtensions(int dummy) {
        return "";
    }

    public static String getDeviceName(int dummy) {
        return "";
    }

    public static String getDriverVersion(int dummy) {
        return "";
    }

    public static long getDriverDate(int dummy) {
        return 0L;
    }
}
