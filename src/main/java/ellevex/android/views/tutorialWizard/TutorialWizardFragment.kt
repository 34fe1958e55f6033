/*
 * Hosts the tutorial pager and drives its controls. Swiping or the next arrow moves between pages,
 * each selected page replays its animation, and the last page swaps the arrow for a done button.
 * Done and skip both remove the fragment and notify the hosting activity, which must implement
 * ShowPushTutorialListener. currentPosition tracks the selected page so the pager can be rebuilt
 * on that page after a configuration change.
 */
package ellevex.android.views.tutorialWizard

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import ellevex.android.databinding.OnboardingBinding
import ellevex.android.utils.PreferencesStore
import ellevex.android.utils.viewBinding
import ellevex.android.R

class TutorialWizardFragment : Fragment() {

    private val binding by viewBinding(OnboardingBinding::bind)

    private val viewModel: TutorialWizardViewModel by viewModels()

    private var currentPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tutorial_wizard, container, false) as RelativeLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.pager.adapter = context?.let { TutorialPagerAdapter(it) }
        binding.doneText.setOnClickListener(::onDismissClick)
        binding.skipText.setOnClickListener(::onDismissClick)
        binding.nextArrow.setOnClickListener(::onNextPageClick)
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                (binding.pager.adapter as TutorialPagerAdapter).getLottieViews()[position]?.apply {
                    playAnimation()
                    // Index 2 is the last of the adapter's three pages; the buttons toggle only
                    // when the selected page's animation view is in the map.
                    if (position == 2) {
                        binding.nextArrow.visibility = View.GONE
                        binding.doneText.visibility = View.VISIBLE
                    } else {
                        binding.doneText.visibility = View.GONE
                        binding.nextArrow.visibility = View.VISIBLE
                    }
                }
                currentPosition = position

            }

            override fun onPageScrollStateChanged(position: Int) {}

        })
    }

    private fun onDismissClick(view: View) {
        // The removal is committed before the listener call, and the cast fails if the activity is
        // absent or does not implement ShowPushTutorialListener.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
        (activity as ShowPushTutorialListener).onTutorialFinished()
    }

    private fun onNextPageClick(view: View) {
        binding.pager.currentItem = binding.pager.currentItem + 1
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh adapter re-creates the pages, so currentPosition restores the page the user was
        // on.
        binding.pager.adapter = context?.let { TutorialPagerAdapter(it) }
        binding.pager.currentItem = currentPosition
    }


    companion object {
        fun newInstance() = TutorialWizardFragment()

        /**
         * Returns true only when contains reports the key and getBoolean then returns true for it.
         */
        fun isPushTutorialViewed(preferences: PreferencesStore) =
            preferences.contains("PUSH_TUTORIAL_VIEWED") &&
                    preferences.getBoolean("PUSH_TUTORIAL_VIEWED", true)

    }

    interface ShowPushTutorialListener {
        fun onTutorialFinished()
    }

}
