/*
 * Sets up the SDK layer at startup. It first passes a fixed configuration byte array to the
 * SdkConfig singleton, then registers five SDK modules with the SDKManager singleton, each tagged
 * with a module name and an SDK name. The configuration is therefore loaded before any module
 * exists in the manager.
 */
package com.velreren.sdk;

import com.velreren.sdk.ad.QttSyAd;
import com.velreren.sdk.auth.QttSyAuth;
import com.velreren.sdk.config.SdkConfig;
import com.velreren.sdk.device.JiamiDevice;
import com.velreren.sdk.manager.SDKManager;
import com.velreren.sdk.share.QttSyShare;
import com.velreren.sdk.update.JiamiUpdate;

public class SDKFactory {

  /**
   * The method is static and keeps no state. Each call passes the same bytes again and registers
   * fresh instances of all five modules.
   */
  public static void init() {
    // The configuration is supplied as raw bytes, and SdkConfig.init decides how to read them.
    SdkConfig.getInstance().init(new byte[] { 123, 34, 81, 116, 116, 83, 121, 83, 104, 97, 114, 101,
        34, 58, 123, 125, 44, 34, 74, 105, 97, 109, 105, 68, 101, 118, 105, 99, 101, 34, 58, 123, 125,
        44, 34, 81, 116, 116, 83, 121, 65, 117, 116, 104, 34, 58, 123, 34, 97, 99, 99, 111, 117, 110,
        116, 73, 100, 34, 58, 34, 71, 99, 104, 121, 120, 46, 103, 97, 109, 101, 95, 116, 113, 116, 119,
        34, 44, 34, 97, 112, 112, 73, 100, 34, 58, 34, 97, 52, 54, 97, 75, 102, 86, 77, 115, 78, 103,
        65, 34, 44, 34, 97, 112, 112, 78, 97, 109, 101, 69, 110, 34, 58, 34, 103, 97, 109, 101, 95, 116,
        113, 116, 119, 34, 44, 34, 99, 108, 105, 101, 110, 116, 73, 100, 34, 58, 34, 103, 109, 116, 113,
        116, 119, 50, 34, 44, 34, 110, 97, 116, 105, 118, 101, 73, 100, 34, 58, 34, 49, 51, 54, 34, 44,
        34, 118, 101, 114, 115, 105, 111, 110, 73, 100, 34, 58, 34, 49, 56, 56, 34, 125, 44, 34, 74,
        105, 97, 109, 105, 85, 112, 100, 97, 116, 101, 34, 58, 123, 125, 44, 34, 103, 97, 109, 101, 95,
        99, 111, 110, 102, 105, 103, 34, 58, 123, 34, 97, 100, 34, 58, 123, 34, 108, 105, 115, 116, 34,
        58, 91, 123, 34, 110, 97, 109, 101, 34, 58, 34, 81, 116, 116, 92, 117, 53, 101, 55, 102, 92,
        117, 53, 52, 52, 97, 34, 44, 34, 115, 100, 107, 78, 97, 109, 101, 34, 58, 34, 81, 116, 116, 83,
        121, 65, 100, 34, 125, 93, 125, 44, 34, 97, 117, 116, 104, 34, 58, 123, 34, 108, 105, 115, 116,
        34, 58, 91, 123, 34, 97, 117, 116, 104, 84, 121, 112, 101, 34, 58, 52, 44, 34, 110, 97, 109,
        101, 34, 58, 34, 92, 117, 53, 54, 48, 57, 92, 117, 55, 99, 55, 51, 92, 117, 55, 54, 55, 98, 92,
        117, 53, 102, 53, 53, 34, 44, 34, 115, 100, 107, 78, 97, 109, 101, 34, 58, 34, 81, 116, 116,
        83, 121, 65, 117, 116, 104, 34, 125, 93, 125, 44, 34, 99, 104, 97, 110, 110, 101, 108, 73, 100,
        34, 58, 34, 50, 56, 34, 44, 34, 100, 97, 116, 97, 83, 97, 118, 101, 68, 105, 114, 34, 58, 34,
        122, 113, 95, 34, 44, 34, 100, 101, 118, 105, 99, 101, 34, 58, 123, 34, 115, 100, 107, 78, 97,
        109, 101, 34, 58, 34, 74, 105, 97, 109, 105, 68, 101, 118, 105, 99, 101, 34, 125, 44, 34, 112,
        97, 121, 34, 58, 123, 34, 108, 105, 115, 116, 34, 58, 91, 93, 125, 44, 34, 117, 112, 100, 97,
        116, 101, 34, 58, 123, 34, 115, 100, 107, 78, 97, 109, 101, 34, 58, 34, 74, 105, 97, 109, 105,
        85, 112, 100, 97, 116, 101, 34, 125, 125, 44, 34, 81, 116, 116, 83, 121, 65, 100, 34, 58, 123,
        125, 125 });

    {
      // Each block creates one module, labels it with the module it serves and its own SDK name,
      // and hands it to SDKManager. The braces keep each block's local named item separate.
      QttSyAd item = new QttSyAd();
      item.setModuleName("ad");
      item.setName("QttSyAd");
      // Modules are registered in block order: ad, auth, device, share, then update.
      SDKManager.getInstance().addISdk(item);
    }
    {
      QttSyAuth item = new QttSyAuth();
      item.setModuleName("auth");
      item.setName("QttSyAuth");
      SDKManager.getInstance().addISdk(item);
    }
    {
      JiamiDevice item = new JiamiDevice();
      item.setModuleName("device");
      item.setName("JiamiDevice");
      SDKManager.getInstance().addISdk(item);
    }
    {
      QttSyShare item = new QttSyShare();
      item.setModuleName("share");
      item.setName("QttSyShare");
      SDKManager.getInstance().addISdk(item);
    }
    {
      JiamiUpdate item = new JiamiUpdate();
      item.setModuleName("update");
      item.setName("JiamiUpdate");
      SDKManager.getInstance().addISdk(item);
    }
  }
}
