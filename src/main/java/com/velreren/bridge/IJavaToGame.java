/*
 * One-method contract through which the Java side hands event text, already serialised as JSON, to
 * the game.
 */
package com.velreren.bridge;

/**
 * Carries one event, as JSON text, from the Java side to the game.
 */
public interface IJavaToGame {
    void sendToGame(String json);
}
