/*
 * Declares the tutorial wizard's view model, which has no members and takes a SavedStateHandle.
 */
package ellevex.android.views.tutorialWizard

import androidx.lifecycle.SavedStateHandle
import ellevex.android.activities.BaseViewModel

class TutorialWizardViewModel constructor(private val handle: SavedStateHandle) : BaseViewModel()
