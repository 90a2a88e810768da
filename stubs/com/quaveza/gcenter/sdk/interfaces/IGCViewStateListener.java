/*
 * Stand-in for the game-centre SDK's ad view listener (stubs/, not the real SDK).
 */
package com.quaveza.gcenter.sdk.interfaces;

import android.view.View;

public interface IGCViewStateListener {
    void show(View view, String type);

    void hide(View view, String type);
}
