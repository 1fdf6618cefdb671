/*
 * Callback that receives the View which triggered a registration action.
 */
package com.evrovan.gamecenter.sdk;

import android.view.View;

interface OnRegisterListener {
    public void onRegister(View view);
}
