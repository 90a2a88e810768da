package com.telvovex.na.test;

//内部SDK的MD5值配置
public class InnerSDKMd5 {

    //MD5值
    public static final String md5 = "cf27a0ca7b25a82caf3a4ee108a39012";
}
