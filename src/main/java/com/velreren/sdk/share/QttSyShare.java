package com.velreren.sdk.share;

import com.velreren.sdk.SdkBase;

/**
 * The share module: it has no behaviour of its own yet, so every hook and command falls to SdkBase.
 */
public class QttSyShare extends SdkBase {
}
