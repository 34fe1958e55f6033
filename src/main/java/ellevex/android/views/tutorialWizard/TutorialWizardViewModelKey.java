/*
 * Provides the view-model key as a javax.inject Provider; get delegates to the static method,
 * which rejects a null class name.
 */
package ellevex.android.views.tutorialWizard;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TutorialWizardViewModelKey implements Provider<String> {
  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(TutorialWizardViewModelNames.getViewModelClassName());
  }
}
