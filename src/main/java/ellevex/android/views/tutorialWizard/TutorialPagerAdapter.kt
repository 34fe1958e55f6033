/*
 * Supplies a ViewPager with three tutorial pages. Each page is inflated from one layout and filled
 * from the same index of three parallel arrays: a title, a body, and a Lottie animation whose
 * asset name comes from a string resource. instantiateItem records each page's animation view by
 * position, and destroyItem drops it, so getLottieViews holds only the pages the pager keeps
 * alive.
 */
package ellevex.android.views.tutorialWizard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.airbnb.lottie.LottieAnimationView
import ellevex.android.R

class TutorialPagerAdapter(context: Context) : PagerAdapter() {
    private var lottieViews: MutableMap<Int, LottieAnimationView> = HashMap()

    /**
     * These arrays are parallel, and the page count comes from this one, so the others need at
     * least as many entries or instantiateItem indexes past their end.
     */
    private val animationResIds = intArrayOf(
        R.string.tutorial_animation,
        R.string.tutorial_animation_2,
        R.string.tutorial_animation_3
    )

    private val titleResIds = intArrayOf(
        R.string.push_notifications_first_page_title,
        R.string.push_notifications_second_page_title,
        R.string.push_notifications_third_page_title
    )

    private val bodyResIds = intArrayOf(
        R.string.push_notifications_first_page_subtitle,
        R.string.push_notifications_second_page_subtitle,
        R.string.push_notifications_third_page_subtitle
    )

    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount() = animationResIds.size

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as LinearLayout)
        lottieViews.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = layoutInflater.inflate(R.layout.tutorial_content, container, false)
        view.findViewById<TextView>(R.id.tutorial_title).setText(titleResIds[position])

        view.findViewById<TextView>(R.id.tutorial_body).setText(bodyResIds[position])
        val animationView = view.findViewById<LottieAnimationView>(R.id.tutorial_animation)
        animationView.setAnimation(view.context.getString(animationResIds[position]))
        container.addView(view)
        lottieViews[position] = animationView
        // Only page 0 starts on creation; the fragment's page-selected listener starts every other
        // page.
        if (position == 0) animationView.playAnimation()

        return view
    }

    fun getLottieViews() = lottieViews

}
