/*
 * Static helpers that pass a content description or tooltip text, which may be null, straight to a
 * SupportMenuItem and return the MenuItem that call gives back, so calls can chain.
 */
package menu;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItems {

  @NonNull
  public static MenuItem setContentDescription(SupportMenuItem item,
      @Nullable CharSequence contentDescription) {
    return item.setContentDescription(contentDescription);
  }

  @NonNull
  public static MenuItem setTooltipText(SupportMenuItem item,
      @Nullable CharSequence tooltipText) {
    return item.setTooltipText(tooltipText);
  }
}
