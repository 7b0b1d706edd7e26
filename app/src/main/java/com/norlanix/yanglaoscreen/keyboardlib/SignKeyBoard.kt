/*
 * A symbol keyboard view that moves a focus highlight between keys with D-pad events and types the
 * focused key into the attached EditText. It reads and writes the focus counters lastKeyIndex,
 * lastKey and nCurKeyboardKeyNums, which it shares with the KeyBoardFactory base. Each navigation
 * branch of onKey first calls setFields, which copies lastKeyIndex into lastKey and refreshes the
 * key count. The branch then writes a new lastKeyIndex and calls invalidate. onDraw paints the
 * highlight and label over keys[lastKey]. drawKeyBackground and drawText are overrides that
 * control how each key's background and label are painted.
 */
package com.norlanix.yanglaoscreen.keyboardlib

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.inputmethodservice.Keyboard
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.norlanix.yanglaoscreen.R
import com.norlanix.yanglaoscreen.keyboardlib.base.KeyBoardFactory

class SignKeyBoard(con: Context, attrs: AttributeSet) : KeyBoardFactory(con, attrs) {

    private var xmlResId = 0

    override fun setAttachToEditText(
        et: EditText,
        root: ViewGroup,
        keyBoardRoot: ViewGroup
    ) {
        // The empty listener is set after super, so it replaces any click listener already on
        // keyBoardRoot and still consumes taps.
        super.setAttachToEditText(et, root, keyBoardRoot)
        //可以让触摸键盘中的空白区域不分散给别的component
        keyBoardRoot.setOnClickListener { }
    }

    override fun xml(): Int {
        // An xmlResId of 0 means no layout was chosen through xmlId, so the default sign layout is
        // used.
        return if (xmlResId == 0) {
            R.xml.keyboard_sign
        } else {
            xmlResId
        }
    }

    /**
     * Stores the layout returned by later xml() calls; passing 0 brings back the default sign
     * layout.
     */
    fun xmlId(id: Int) {
        xmlResId = id
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_DOWN is handled; every other action reaches the final return false.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            val keys = keyboard.keys
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    setFields()
                    // Left wraps around: with 30 keys and lastKey 0, lastKeyIndex becomes 29; with
                    // lastKey 5, both lastKey and lastKeyIndex become 4.
                    if (lastKey <= 0) {
                        lastKeyIndex = nCurKeyboardKeyNums - 1
                    } else {
                        --lastKey
                        lastKeyIndex = lastKey
                    }
                    invalidate()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    setFields()
                    // Right wraps from the last key back to index 0; otherwise both counters step
                    // forward by one.
                    if (lastKey >= nCurKeyboardKeyNums - 1) {
                        lastKeyIndex = 0
                    } else {
                        ++lastKey
                        lastKeyIndex = lastKey
                    }
                    invalidate()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    setFields()
                    // From the last key, Down wraps to key 0. Otherwise it picks the first nearby
                    // key with a higher index whose horizontal span holds the current key's left
                    // or right edge. Example: current x=100, width 50; candidate x=90, width 60,
                    // so 100 >= 90 and 100 < 150, and it is chosen. If no key matches,
                    // lastKeyIndex keeps the value setFields left in lastKey, so focus stays put.
                    if (lastKey >= nCurKeyboardKeyNums - 1) {
                        lastKeyIndex = 0
                    } else {
                        val nearestKeys = keyboarded!!.getNearestKeys(
                            keys[lastKey].x, keys[lastKey].y
                        )
                        for (keyindex in nearestKeys) {
                            if (lastKey < keyindex) {
                                val key = keys[keyindex]
                                val curkey = keys[lastKey]
                                if (curkey.x >= key.x && curkey.x < key.x + key.width
                                    || curkey.x + curkey.width > key.x && curkey.x + curkey.width <= key.x + key.width
                                ) {
                                    lastKeyIndex = keyindex
                                    break
                                }
                            }
                        }
                    }
                    invalidate()
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    setFields()
                    if (lastKey <= 0) {
                        lastKeyIndex = nCurKeyboardKeyNums - 1
                    } else {
                        val nearestKeys = keyboarded!!.getNearestKeys(
                            keys[lastKey].x, keys[lastKey].y
                        )
                        // Up walks the nearby keys in reverse and takes the first lower-indexed
                        // key whose span holds the current key's left edge. keys[keyindex + 1] is
                        // in range because keyindex is below lastKey.
                        for (i in nearestKeys.indices.reversed()) {
                            val keyindex = nearestKeys[i]
                            if (lastKey > keyindex) {
                                val key = keys[keyindex]
                                val nextKey = keys[keyindex + 1]
                                val curkey = keys[lastKey]
                                if (curkey.x >= key.x && curkey.x < key.x + key.width && (curkey.x + curkey.width <= nextKey.x + nextKey.width || curkey.x + curkey.width > nextKey.x)
                                ) {
                                    lastKeyIndex = keyindex
                                    break
                                }
                            }
                        }
                    }
                    invalidate()
                    return true
                }
                // Back is consumed only on the first press (repeatCount 0) and only when
                // handleBack returns true.
                KeyEvent.KEYCODE_BACK -> return if (event.repeatCount == 0 && handleBack()) {
                    true
                } else false
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // Every edit below acts at the selection start of the attached EditText.
                    setFields()
                    val editable = editText!!.getText()
                    val start = editText!!.getSelectionStart()
                    when (keys[lastKey].codes[0]) {
                        // Delete removes the single character before the cursor; it does nothing
                        // on empty text or with the cursor at 0.
                        Keyboard.KEYCODE_DELETE -> if (editable != null && editable.length > 0) {
                            if (start > 0) {
                                editable.delete(start - 1, start)
                            }
                        }
                        Keyboard.KEYCODE_CANCEL, Keyboard.KEYCODE_DONE -> hideKeyBoard()
                        // The safe calls mean these keys do nothing when keyboardEventInterface is
                        // null.
                        Keyboard.KEYCODE_MODE_CHANGE -> keyboardEventInterface?.numBoard()
                        Keyboard.KEYCODE_SHIFT -> keyboardEventInterface?.caseChange()
                        // moves the cursor one position left
                        57419 -> {
                            if (start > 0) {
                                editText!!.setSelection(start - 1)
                            }
                        }
                        // moves the cursor one position right
                        57421 -> {
                            if (start < editText!!.length()) {
                                editText!!.setSelection(start + 1)
                            }
                        }
                        else -> {
                            // Any other key inserts its first code as a single character. Only
                            // this branch returns true; the other Enter cases fall through to
                            // return false.
                            editable!!.insert(start, Character.toString(keys[lastKey].codes[0].toChar()))
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        // The base draws the keys first, and the focus overlay is painted on top.
        super.onDraw(canvas)
        val keys = keyboard.keys
        focusedKey = keys[lastKey]
        var displayKeyName: String? = null
        displayKeyName = if (focusedKey!!.label == null) null else adjustCase(focusedKey!!.label)!!.toString()
        val drawable = resources.getDrawable(
            R.drawable.keyboard_letter_focus) as NinePatchDrawable
        val rect = drawable.bounds
        // Bounds are reset only when the drawable's size differs from the focused key's width and
        // height.
        if (focusedKey!!.width != rect.right || focusedKey!!.height != rect.bottom) {
            drawable.setBounds(0, 0, focusedKey!!.width, focusedKey!!.height)
        }
        // After the translate, the label coordinates below are relative to the key's top-left
        // corner.
        canvas!!.translate(focusedKey!!.x.toFloat(), focusedKey!!.y.toFloat())
        drawable.draw(canvas)
        val paint = Paint()
        if (displayKeyName != null) {
            paint.textSize = 40f
            // Single-character labels use size 40; longer labels drop to 28 and are drawn bold so
            // they fit.
            if (displayKeyName.toString().length > 1) {
                paint.textSize = 28f
                paint.typeface = Typeface.DEFAULT_BOLD
            }
            paint.textAlign = Paint.Align.CENTER
            paint.color = Color.WHITE
            val fontMetrics = paint.fontMetrics
            // The baseline centers the font box vertically. Example: height 100, top -30, bottom
            // 10 gives a box of 40, so the baseline is 100 - 30 - 10 = 60.
            canvas.drawText(
                displayKeyName, (
                        focusedKey!!.width / 2).toFloat(), focusedKey!!.height -
                    (focusedKey!!.height -
                        (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom,
                paint
            )
        }
    }

    override fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        val cur_drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)
        val state = key.currentDrawableState
        // The pressed or focused state is applied only to keys whose first code is non-zero.
        if (key.codes[0] != 0) {
            cur_drawable!!.state = state!!
        }
        // The background is inset to the middle three-fifths of the width and three-quarters of
        // the height. Example: a 100x80 key at (0,0) draws from (20,10) to (80,70).
        cur_drawable!!.setBounds(
            key.x + key.width / 5, key.y + key.height / 8,
            key.x + key.width * 4 / 5, key.y + key.height * 7 / 8
        )
        cur_drawable.draw(canvas)
    }

    override fun drawText(canvas: Canvas, key: Keyboard.Key, color: Int, size: Int) {
        val clrRect = Rect()
        clrRect.set(key.x, key.y, key.x + key.width, key.y + key.height)
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = size.toFloat()
        paint.isAntiAlias = true
        // The Done key always uses white text; other keys resolve color as a color resource id.
        if (Keyboard.KEYCODE_DONE == key.codes[0]) {
            paint.color = Color.WHITE
        } else {
            paint.color = ContextCompat.getColor(context, color)
        }
        if (key.label != null) {
            // getTextBounds overwrites clrRect with the label's own bounds, so the rectangle set
            // above is replaced. The baseline is then the key's center plus half the text height.
            paint.getTextBounds(
                key.label.toString(), 0, key.label
                    .toString().length, clrRect
            )
            canvas.drawText(
                key.label.toString(), (key.x + key.width /
                    2).toFloat(), (
                        key.y + key.height / 2 + clrRect.height() / 2).toFloat(), paint
            )
        }
    }

    /**
     * Does nothing while keyboarded is null, which leaves lastKey and the key count unchanged.
     */
    private fun setFields() {
        if (keyboarded == null) {
            return
        }
        nCurKeyboardKeyNums = keyboarded!!.keys.size
        lastKey = lastKeyIndex
    }

}
