package ellevex.android.views.tutorialWizard;

import dagger.internal.Preconditions;

public final class TutorialWizardViewModelKey implements javax.inject.a {
  public static String getViewModelKey() {
    // The key is built from the name string above, so changing that string changes this key.
    return Preconditions.checkNotNullFromProvides(TutorialWizardViewModelNames.getViewModelClassName());
  }
}
