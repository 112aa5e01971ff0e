/*
 * Receives the player's answer to an exit prompt: leave the game or keep playing.
 */
package com.solnevik.core.interfaces;

/**
 * 退出回调
 */
public interface ExitCallBack {

    void onExitGame();

    void onContinueGame();
}
