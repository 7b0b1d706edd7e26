/*
 * Provides an abstract KeyboardView base for an in-app soft keyboard that types into one EditText;
 * subclasses supply the layout through xml() and the drawing methods of KeyBoardInterface.
 * setAttachToEditText stores the input, its scrollable parent and the keyboard container.
 * showMyKeyBoard then builds the Keyboard, suppresses the system input method, shows both views
 * and scrolls the parent up if the keyboard would cover the input. onKey edits the EditText's text
 * and cursor, or forwards mode and shift presses to keyboardEventInterface. hideKeyBoard hides the
 * views and reverses the scroll, which scrolledHeight carries between showResize and hideResize.
 */
package com.norlanix.yanglaoscreen.keyboardlib.base

import android.app.Activity
import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.Random

abstract class KeyBoardFactory : KeyboardView, KeyboardView.OnKeyboardActionListener, View.OnKeyListener, View.OnFocusChangeListener, KeyBoardInterface {
    private val TAG = "KeyBoardFactory"
    protected lateinit var con:Context
    protected var keyboarded: Keyboard? = null
        protected get() = field
        protected set(keyboarded) {
            field = keyboarded
        }
    protected var editText: EditText? = null
        protected get() = field
        protected set(editText) {
            field = editText
        }
    protected var root: ViewGroup? = null
        protected get() = field
        protected set(root) {
            field = root
        }
    protected var keyBoardRoot: ViewGroup? = null
        protected get() = field
        protected set(keyBoardRoot) {
            field = keyBoardRoot
        }
    var keyboardEventInterface: KeyBoardEventInterface? = null
        get() = field
        set(keyboardEventInterface) {
            field = keyboardEventInterface
        }
    /**
     * Total pixels that showResize has scrolled root upward; hideResize scrolls back by this
     * amount and resets it to 0.
     */
    private var scrolledHeight: Int? = 0
    /**
     * Extra gap added above the keyboard when scrolling; set to 16dp on the first resize if still
     * 0.
     */
    private var fixHeight: Int? = 0
    /**
     * Must be set before showMyKeyBoard on SDK levels above 10, because hideSystemSoftInput
     * dereferences it with !!.
     */
    var actvity: Activity? = null
        get() = field
        set(actvity) {
            field = actvity
        }

    var isShow: Boolean = false
        get() = field
        set(isShow) {
            field = isShow
        }

    constructor(con: Context, attrs: AttributeSet) : super(con, attrs)

    constructor(con: Context, attrs: AttributeSet, defStyleAttr: Int) : super(con, attrs, defStyleAttr)

    /**
     * 将自定义的软键盘绑定到 editText 上
     *
     * @param et           输入框
     * @param root          输入框的父布局
     * @param keyBoardRoot  键盘的根布局
     */
    override fun setAttachToEditText(et: EditText, root: ViewGroup, keyBoardRoot: ViewGroup) {
        // Must run before showMyKeyBoard or any key press, since those dereference editText, root
        // and keyBoardRoot with !!; the focus listener installed here is this view, whose
        // onFocusChange does nothing.
        this.isShow = true
        this.editText=et
        this.root=root
        this.keyBoardRoot=keyBoardRoot
        et.onFocusChangeListener = this
    }

    /**
     * 显示自定义键盘,同时隐藏系统键盘
     *
     * @param create true-重新创建键盘
     */
    override fun showMyKeyBoard(create: Boolean) {
        // The layout is parsed only on first show or when create is true; otherwise the earlier
        // instance is reused with any changes made to its keys, such as shuffled digits or shift
        // state.
        if (null == keyboarded || create) {
            keyboarded = Keyboard(context, xml())
        }
        hideSystemSoftInput()
        setKeyboard(keyboarded)
        // Only schedules the scroll; the measuring runs after this method has already made
        // keyBoardRoot and this view visible.
        showResize()
        keyBoardRoot!!.visibility = VISIBLE
        visibility = VISIBLE
        isFocusable = true
        isPreviewEnabled = false
        onKeyboardActionListener = this
        setOnKeyListener(this)
    }

    override fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    /**
     * Truncates the result, for example 16dp at density 3 gives 48px.
     */
    override fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.resources.displayMetrics).toInt()
    }

    override fun px2dp(pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest value, for example 301px at density 2 gives 150.5 + 0.5, so 151.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 随机产生0--9的密码,这里长度可由 keyboard.keys 支持
     */
    override fun randomKeyboardNumber() {
        // Acts on the keyboard currently set on the view, so it needs a prior setKeyboard, such as
        // the one made by showMyKeyBoard.
        val keyLi = keyboard!!.keys
        val keymodelLi: MutableList<Keyboard.Key> = ArrayList()
        for (i in keyLi.indices) {
            // Collects every labelled key whose first code is non-negative, in layout order.
            if (keyLi[i].label != null && isNumber(keyLi[i])) {
                keymodelLi.add(keyLi[i])
            }
        }
        val len = keymodelLi.size
        val NumslastFixLi: MutableList<KeyModel> = ArrayList()//最后打乱重新排序的键盘
        val NumsbeforeFixLi = LinkedList<KeyModel>()//申明双向链表是为了移除被随机选择的数字，避免键盘出现重复数字
        // Builds a pool of len models; with 10 keys the codes run from 48 ('0') to 57 with labels
        // "0" to "9".
        for (i in 0 until len) {
            NumsbeforeFixLi.add(KeyModel(i + '0'.toInt(), "$i"))
        }
        val random = Random()
        // Each step draws from the entries still in the pool and removes the chosen one, so every
        // digit is used exactly once; with 10 keys the first draw is from 10 entries and the last
        // from 1.
        for (i in 0 until len) {
            val pick = random.nextInt(len - i)
            NumslastFixLi.add(KeyModel(NumsbeforeFixLi[pick].code, NumsbeforeFixLi[pick].lable))
            NumsbeforeFixLi.removeAt(pick)
        }
        //重新输出键盘
        for (s in keymodelLi.indices) {
            keymodelLi[s].label = NumslastFixLi[s].lable
            keymodelLi[s].codes[0] = NumslastFixLi[s].code
        }
    }

    override fun isNumber(key: Keyboard.Key): Boolean {
        return key.codes[0] >= 0
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        val editable = editText!!.text
        val start = editText!!.selectionStart
        when (primaryCode) {
            Keyboard.KEYCODE_CANCEL ->                 //此处需要在xml文件中加入独立属性：android:keyLabel="取消"
                hideKeyBoard()
            Keyboard.KEYCODE_DONE ->
                hideKeyBoard()
            // Removes the one character before selectionStart, so "abc" with the cursor at 3
            // becomes "ab"; nothing happens at position 0 or on empty text.
            Keyboard.KEYCODE_DELETE -> if (editable != null && editable.isNotEmpty()) {
                if (start > 0) {
                    editable.delete(start - 1, start)
                }
            }
            Keyboard.KEYCODE_MODE_CHANGE ->                 //此处需要在xml文件中加入独立属性：android:codes="-2"
                keyboardEventInterface?.numBoard()
            Keyboard.KEYCODE_SHIFT ->                 //此处需要在xml文件中加入独立属性：android:codes="-1"
                keyboardEventInterface?.caseChange()
            // 光标左移
            57419 -> if (start > 0) {
                editText!!.setSelection(start - 1)
            }
            // 光标右移
            57421 -> {
                if (start < editText!!.length()) {
                    editText!!.setSelection(start + 1)
                }
            }
            else -> editable!!.insert(start, Character.toString(primaryCode.toChar()))
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {}


    /**
     * 切换键盘大小写
     *
     * @param label 被点击 key 的文字
     * @return
     */
    fun adjustCase(label: CharSequence?): CharSequence? {
        var label = label
        // Upper-cases a label only while shifted, only when it is shorter than 3 characters and
        // only when its first character is lower case: "a" becomes "A", while "abc" stays
        // unchanged; the default locale is used.
        if (keyboarded!!.isShifted && label != null && label.length < 3 && Character.isLowerCase(label[0])) {
            label = label.toString().uppercase(Locale.getDefault())
        }
        return label
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence?) {}

    /**
     * Delegates the listener's swipe callbacks to KeyboardView's own handling; the three methods
     * below do the same.
     */
    override fun swipeLeft() {
        super<KeyboardView>.swipeLeft()
    }

    override fun swipeRight() {
        super<KeyboardView>.swipeRight()
    }

    override fun swipeDown() {
        super<KeyboardView>.swipeDown()
    }

    override fun swipeUp() {
        super<KeyboardView>.swipeUp()
    }
    /**
     * lastKeyIndex reads and writes this same field.
     */
    protected var lastKey: Int = 0
    var lastKeyIndex:Int
        get() {return this.lastKey}
        set(keyIndex){this.lastKey=keyIndex}

    /**
     * 按“取消",收起键盘
     */
    override fun hideKeyBoard() {
        // Acts only while this view is visible; it hides the container and this view, then scrolls
        // root back.
        if (visibility == VISIBLE) {
            keyBoardRoot!!.visibility = GONE
            visibility = GONE
            hideResize()
        }
    }
    protected var focusedKey: Keyboard.Key? = null
        get() = field
        set(focusedKey) {
            field = focusedKey
        }

    // 键盘中所有键值
    protected var nCurKeyboardKeyNums = 0
        get() = field
        set(nCurKeyboardKeyNums) {
            field = nCurKeyboardKeyNums
        }

    /**
     * 隐藏系统软键盘
     */
    override fun hideSystemSoftInput() {

        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Closes any system keyboard that is already open for this input before stopping it from
        // opening again.
        imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
        // On SDK 10 and below, clearing the input type stops the system keyboard; on later levels,
        // the window mode is changed and setShowSoftInputOnFocus(false) is called through
        // reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            editText!!.inputType = InputType.TYPE_NULL
        } else {
            actvity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            try {
                val cls: Class<*> = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * 输入框获取焦点时不弹出系统键盘
     *
     * @param editText 输入框
     */
    override fun hidesysKeyBoard(editText: EditText) {
        // Applies the same suppression as hideSystemSoftInput to the given input, without closing
        // an open system keyboard or changing the window mode.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            try {
                val cls: Class<*> = EditText::class.java
                val method: Method
                method = cls.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
                method.isAccessible = true
                method.invoke(editText, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun showResize() {
        // Posted to root so the positions and sizes are read after the current call returns.
        root!!.post(Runnable {
            if (fixHeight!! <= 0) {
                fixHeight = dp2px(context, 16f)
            }
            val location = IntArray(2)
            editText!!.getLocationOnScreen(location)
            // 获取输入框当前的location位置 y:location[1], x:location[0]
            val bottomhite = location[1] + editText!!.height
            val screenheight = getScreenHeight(context)
            val viewHeight = keyBoardRoot!!.height
            // Amount by which the input's bottom edge falls below the keyboard's top: with the
            // input at y 1500, height 100, a screen height of 1920 and a keyboard height of 600,
            // this gives 1600 - 1320 = 280, so root scrolls up by 280 plus the gap.
            val diffHeight = bottomhite - (screenheight - viewHeight)
            if (diffHeight <= 0) {
                return@Runnable
            }
            root!!.scrollBy(0, fixHeight!! + diffHeight) //键盘弹出后，整体上移的距离
            // Adds to the running total, so repeated shows without a hide stack their scrolls and
            // hideResize undoes all of them.
            scrolledHeight = scrolledHeight?.plus(diffHeight + fixHeight!!)
        })
    }

    override fun hideResize() {
        if (scrolledHeight!! > 0) {
            root!!.scrollBy(0, -scrolledHeight!!)
            scrolledHeight = 0
        }
    }
}
