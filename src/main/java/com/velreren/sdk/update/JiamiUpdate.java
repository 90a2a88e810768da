package com.velreren.sdk.update;

import com.velreren.sdk.SdkBase;

/**
 * The update module: it has no behaviour of its own yet, so every hook and command falls to SdkBase.
 */
public class JiamiUpdate extends SdkBase {
}
