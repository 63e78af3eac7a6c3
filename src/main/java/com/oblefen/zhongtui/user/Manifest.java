package com.oblefen.zhongtui.user;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {


  public static final class permission {
    /**
     * Name of the app-specific permission declared in the manifest.
     */
    public static final String GYRECEIVER = "com.oblefen.zhongtui.user.permission.GYRECEIVER";
  }






}
