package com.velreren.sdk.device;

import com.velreren.sdk.SdkBase;

/**
 * The device module: it has no behaviour of its own yet, so every hook and command falls to SdkBase.
 */
public class JiamiDevice extends SdkBase {
}
