/*
 * Connects a SignKeyBoard to one EditText. Construction loads a layout, attaches the keyboard,
 * hides the system keyboard, shows this keyboard and gives it focus. The host forwards key-down
 * events through performOnKey, and the keyboard calls numBoard and caseChange through
 * KeyBoardEventInterface to swap the layout or the letter case. lastKeyIndex is reset to 0 each
 * time a layout is shown.
 */
package com.norlanix.yanglaoscreen.keyboardlib

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.norlanix.yanglaoscreen.R
import com.norlanix.yanglaoscreen.keyboardlib.base.KeyBoardEventInterface

/**
 * Binds the SignKeyBoard inside keyboardRoot (id keyboard_view) to one EditText and shows it at
 * once. type 1 gives the digits layout, type 2 the full sign layout.
 */
class KeyboardUtil(activity: Activity, et: EditText, root: ViewGroup, keyboardRoot: ViewGroup, type: Int) : KeyBoardEventInterface {

    /**
     * !! makes construction throw when keyboardRoot has no keyboard_view, instead of failing on
     * first use.
     */
    private val kb: SignKeyBoard = keyboardRoot.findViewById<SignKeyBoard>(R.id.keyboard_view)!!

    init {
        kb.actvity = activity
        kb.keyboardEventInterface = this
        // Any type other than 1 gets the sign layout.
        kb.xmlId(if (type == 1) R.xml.keyboard_number else R.xml.keyboard_sign)
        kb.setAttachToEditText(et, root, keyboardRoot)
        kb.hidesysKeyBoard(et)
        kb.showMyKeyBoard(true)
        kb.lastKeyIndex = 0
        // Dialogs have no dispatchKeyEvent hook, so the keyboard takes focus and its
        // OnKeyListener gets the D-pad keys.
        kb.requestFocus()
    }

    fun isShowing(): Boolean {
        return kb.visibility == View.VISIBLE
    }

    /**
     * Hands a key-down event to the keyboard; a BACK it does not use closes it.
     */
    fun performOnKey(e: KeyEvent): Boolean {
        // Calls the keyboard's OnKeyListener method directly, with the keyboard as the view, so
        // forwarded keys go through the same handling as keys it receives while focused.
        val handled = kb.onKey(kb, e.keyCode, e)
        if (!handled && e.keyCode == KeyEvent.KEYCODE_BACK) {
            kb.hideKeyBoard()
        }
        return handled
    }

    /**
     * 字母与数字键盘切换
     */
    override fun numBoard() {
        // Toggles on the current layout id: the digits layout goes to the sign layout, and any
        // other layout goes to digits.
        kb.xmlId(if (kb.xml() == R.xml.keyboard_number) R.xml.keyboard_sign else R.xml.keyboard_number)
        kb.showMyKeyBoard(true)
        kb.lastKeyIndex = 0
    }

    /**
     * 大小写切换: letter keys get the other case as label and code.
     */
    override fun caseChange() {
        val keyboard = kb.keyboard
        // The new state is the opposite of the keyboard's flag, so labels and flag flip together,
        // and a second press restores the original case.
        val shifted = !keyboard.isShifted
        for (key in keyboard.keys) {
            // Only single-letter labels change; keys such as digits, symbols or multi-character
            // labels keep their label and code.
            if (key.label != null && key.label.length == 1 && Character.isLetter(key.label[0])) {
                key.label = if (shifted) key.label.toString().uppercase() else key.label.toString().lowercase()
                // codes[0] follows the new label so the key types what it shows; for example,
                // label a becomes A with code 65.
                key.codes[0] = key.label[0].code
            }
        }
        kb.setShifted(shifted)
        // The keys were changed in place, so every key is redrawn.
        kb.invalidateAllKeys()
    }
}
