/*
 * Broadcast receiver that, for any intent it receives, asks AndroidPlatform to refresh its network
 * state from the given context. The intent itself is never read, so every broadcast this receiver
 * is registered for triggers the same refresh. The four lettered methods do the same, differing
 * only in the integer constant they pass along.
 */
package com.allabex.oldscape.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SystemEventReceiver extends BroadcastReceiver {
    final AndroidPlatform platform;

    SystemEventReceiver(AndroidPlatform androidPlatform) {
        super();
        this.platform = androidPlatform;
    }

    public void forwardEventA(Context context, Intent intent) {
        this.platform.updateNetworkState(context, 2105166844);
    }

    public void forwardEventB(Context context, Intent intent) {
        this.platform.updateNetworkState(context, 2109703243);
    }

    public void forwardEventC(Context context, Intent intent) {
        this.platform.updateNetworkState(context, 2119027140);
    }

    public void forwardEventD(Context context, Intent intent) {
        this.platform.updateNetworkState(context, 2098119869);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.platform.updateNetworkState(context, 2119187915);
    }
}
