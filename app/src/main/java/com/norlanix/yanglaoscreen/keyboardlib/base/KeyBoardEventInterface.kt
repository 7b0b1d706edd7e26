/*
 * Callbacks the keyboard view makes for mode-change and shift key presses.
 */
package com.norlanix.yanglaoscreen.keyboardlib.base

interface KeyBoardEventInterface {
    fun numBoard()
    fun caseChange()
}
