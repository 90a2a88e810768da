/*
 * Stand-in for the game-centre SDK's user entity (stubs/, not the real SDK).
 */
package com.quaveza.gcenter.sdk.entities;

public class GCUserInfo {
    public String ticket;
    public boolean isGuest;
}
