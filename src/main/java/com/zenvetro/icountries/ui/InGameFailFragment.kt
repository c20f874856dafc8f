/*
 * Shows the lost-game message in a dialog window with a retry button. The retry button starts a
 * new game through the view model shared with InGameActivity. The activity then removes this
 * fragment under its "dialog_fragment" tag once the new game's first question opens.
 */
package com.zenvetro.icountries.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.torvovio.mockapp.annotations.MockAppLayout
import com.torvovio.mockapp.annotations.MockAppView
import com.zenvetro.icountries.R
import com.zenvetro.icountries.ext.safeSetOnClick
import com.zenvetro.icountries.vm.InGameViewModel

@MockAppLayout(layoutName = "view_game_fail", projectName = "icountries")
class InGameFailFragment : BaseFragment() {

    @MockAppView
    lateinit var failedText: TextView
    @MockAppView
    lateinit var failedFullText: TextView
    @MockAppView
    lateinit var tryAgainText: TextView

    lateinit var inGameViewModel: InGameViewModel

    override fun onLoadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so onStartNewGame reaches the instance InGameActivity
        // observes. activity!! throws if the fragment is not attached.
        inGameViewModel = ViewModelProviders.of(activity!!).get(InGameViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        failedText.text = getString(R.string.game_fail_text)
        failedFullText.text = getString(R.string.game_fail_full_text)
        tryAgainText.text = getString(R.string.game_fail_retry_text)

        tryAgainText.safeSetOnClick {
            inGameViewModel.onStartNewGame()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Makes the window background transparent, so only the layout's own drawing shows
            // around its content.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
