/*
 * Activity with four lateinit TextView fields. Each field's MockAppView annotation pairs it with
 * an about_text string resource, and MockAppLayout names the view_about layout in the icountries
 * project. Reading any field before it is assigned throws.
 */
package com.zenvetro.icountries.ui

import android.widget.TextView

import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R

@MockAppLayout(projectName = "icountries", layoutName = "view_about")
class AboutActivity : BaseActivity() {

    @MockAppView(stringResId = R.string.about_text1)
    lateinit var text1: TextView
    @MockAppView(stringResId = R.string.about_text2)
    lateinit var text2: TextView
    @MockAppView(stringResId = R.string.about_text3)
    lateinit var text3: TextView
    @MockAppView(stringResId = R.string.about_text4)
    lateinit var text4: TextView

}
