/*
 * View extensions that change a view without firing its own handlers, and that animate showing and
 * hiding. Each guard keeps a Boolean in a view tag and sets it around a programmatic click, check
 * or text change, and the matching safe handler returns early while it is true, so the guarded
 * setter and the safe listener only work as a pair. Show and hide share one tag holding the
 * running hide, so the later call wins.
 */
package com.zenvetro.icountries.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import com.torvovio.mockapp.core.MockApp
import com.zenvetro.icountries.R

// While set, programmatic clicks don't reach the safe click handlers
private var View.safeClickSuppress: Boolean?
    get() = getTag(R.id.SAFE_CLICK_ID) as? Boolean
    set(value) = setTag(R.id.SAFE_CLICK_ID, value)

/**
 * The flag is cleared in finally, so a handler that throws does not leave later real clicks
 * suppressed.
 */
fun View.safePerformClick() {
    safeClickSuppress = true
    try {
        performClick()
    } finally {
        safeClickSuppress = false
    }
}

fun View.safeAddOnClick(onClick: () -> Unit) {
    // The tag is read when the click happens, so clicks made through safePerformClick are skipped
    // while other clicks still reach onClick.
    MockApp.addOnClickListener(this) {
        if (safeClickSuppress == true) return@addOnClickListener
        onClick()
    }
}

fun View.safeSetOnClick(onClick: () -> Unit) {
    MockApp.setOnClickListener(this) {
        if (safeClickSuppress == true) return@setOnClickListener
        onClick()
    }
}

private var CheckBox.safeCheckedChangeSuppress: Boolean?
    get() = getTag(R.id.SAFE_CHECKED_CHANGED_ID) as? Boolean
    set(value) = setTag(R.id.SAFE_CHECKED_CHANGED_ID, value)

/**
 * Setting isChecked calls the change listener straight away, while the flag is still true, so
 * safeSetOnCheckedChange skips it.
 */
fun CheckBox.safeSetChecked(checked: Boolean) {
    safeCheckedChangeSuppress = true
    try {
        isChecked = checked
    } finally {
        safeCheckedChangeSuppress = false
    }
}

fun CheckBox.safeSetOnCheckedChange(onCheckedChange: (isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
        if (safeCheckedChangeSuppress == true) return@setOnCheckedChangeListener
        onCheckedChange(isChecked)
    }
}

/**
 * The hide animation still running on the view, kept as a view tag; the view stays VISIBLE until
 * it ends.
 */
private var View.runningHide: Animation?
    get() = getTag(R.id.RUNNING_HIDE_ID) as? Animation
    set(value) = setTag(R.id.RUNNING_HIDE_ID, value)

/**
 * Does nothing when already visible, so repeated calls don't restart the animation. A running
 * hide is taken over, so the view ends shown.
 */
fun View.animateShow(animResId: Int) {
    // This also runs while a hide is still animating, because the view stays VISIBLE until that
    // hide ends.
    if (visibility != View.VISIBLE || runningHide != null) {
        // Clearing the tag first makes the old hide's end callback see a different animation and
        // leave the visibility alone.
        runningHide = null
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, animResId)
        this.animation?.cancel()
        startAnimation(animation)
    }
}

fun View.animateHide(animResId: Int, finalVisibility: Int = View.INVISIBLE) {
    // A second call while a hide is running starts a new animation, and only the newest one sets
    // the final visibility.
    if (visibility == View.VISIBLE) {
        val animation = AnimationUtils.loadAnimation(context, animResId)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(a: Animation?) {
                // Not when a show has taken over from this hide.
                if (runningHide === animation) {
                    runningHide = null
                    visibility = finalVisibility
                }
            }
        })
        // This is stored before the old animation is cancelled, so any end callback from that
        // cancelled hide finds a different instance and does nothing.
        runningHide = animation
        this.animation?.cancel()
        startAnimation(animation)
    }
}

private var EditText.safeTextChangeSuppress: Boolean?
    get() = getTag(R.id.SAFE_TEXT_CHANGED_ID) as? Boolean
    set(value) = setTag(R.id.SAFE_TEXT_CHANGED_ID, value)

fun EditText.safeSetText(text: String) {
    safeTextChangeSuppress = true
    setText(text)
    safeTextChangeSuppress = false
}

fun EditText.safeAddAfterTextChanged(onAfterTextChanged: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // Same instance each time, so a pending call can be cancelled (debounce)
        private val callback = Runnable { onAfterTextChanged() }

        override fun afterTextChanged(s: Editable?) {
            // Text set through safeSetText stops here, before any callback is scheduled.
            if (safeTextChangeSuppress == true) return

            // Removing the pending callback restarts the 300 ms wait, so edits at 0 ms and 200 ms
            // lead to a single call at 500 ms.
            removeCallbacks(callback)
            postDelayed(callback, 300)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
