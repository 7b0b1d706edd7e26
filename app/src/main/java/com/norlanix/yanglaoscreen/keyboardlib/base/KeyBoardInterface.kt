/*
 * Defines the operations of the custom keyboard view: showing and hiding it, attaching it to an
 * input, suppressing the system keyboard, unit conversion, digit shuffling and key drawing.
 */
package com.norlanix.yanglaoscreen.keyboardlib.base

import android.content.Context
import android.graphics.Canvas
import android.inputmethodservice.Keyboard
import android.view.ViewGroup
import android.widget.EditText

interface KeyBoardInterface {
    fun showMyKeyBoard(create: Boolean)
    /**
     * Returns the keyboard layout resource from which showMyKeyBoard builds its Keyboard.
     */
    fun xml(): Int

    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    fun getScreenHeight(context: Context): Int
    fun dp2px(context: Context, dpVal: Float): Int
    fun px2dp(pxValue: Float): Int
    fun randomKeyboardNumber()
    fun isNumber(key: Keyboard.Key): Boolean
    fun setAttachToEditText(et: EditText, root: ViewGroup, keyBoardRoot: ViewGroup)

    /**
     * 按“取消",收起键盘
     */
    fun hideKeyBoard()
    fun showResize()
    fun hideResize()
    fun hidesysKeyBoard(editText: EditText)
    fun hideSystemSoftInput()
    fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key)
    fun drawText(canvas: Canvas, key: Keyboard.Key, color: Int, size: Int)
}
