/*
 * Holds a key code and label pair used while shuffling digit keys.
 */
package com.norlanix.yanglaoscreen.keyboardlib.base

data class KeyModel(val code:Int, val lable:String)
