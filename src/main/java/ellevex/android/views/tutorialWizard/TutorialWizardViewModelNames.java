/*
 * Returns the fixed, fully qualified class name that the key provider supplies.
 */
package ellevex.android.views.tutorialWizard;

public final class TutorialWizardViewModelNames {
  public static String getViewModelClassName() {
    return "ellevex.android.views.tutorialWizard.TutorialWizardViewModel";
  }
}
