package ellevex.android.activities;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityViewModelKeys implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Key of MainViewModel in the view-model map: its class name as plain text.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides("ellevex.android.activities.MainViewModel");
  }
}
