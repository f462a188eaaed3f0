// Stand-in for the GDT ad SDK's interstitial (no registry serves the SDK): a plain ad that is always
// available. loadAD() reports it received; show() reports it opened, exposed and then closed.
// Nothing is ever clicked.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        listener.onADReceive();
    }

    public void show() {
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }

    public void closePopupWindow() {
    }

    public void destroy() {
    }
}
