/*
 * Adds and removes support-library fragments through a FragmentManager, logging and returning
 * early when the manager is null. All add helpers go through addFragmentToContainer, which returns
 * the tag whether or not it adds anything.
 */
package sg.bigo.game.utils;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import sg.bigo.log.LevelLogFacade;

/**
 * Fragment utils
 */
public class FragmentUtils {
  /**
   * The fragment's fully qualified class name is the tag, so another fragment of the same class is
   * not added while one with that tag is still found in the manager.
   */
  public static String addFragment(FragmentManager fm, @NonNull Fragment fragment) {
    return addFragmentWithTag(fm, fragment, fragment.getClass().getName());
  }


  public static String addFragmentWithTag(FragmentManager fm, @NonNull Fragment fragment,
      @NonNull String tag) {
    // Container id 0 adds the fragment without placing it in any view container.
    return addFragmentToContainer(fm, fragment, 0, tag);
  }


  public static String addFragmentToContainer(FragmentManager fm, @NonNull Fragment fragment,
      @IdRes int containerViewId, String tag) {
    if (fm == null) {
      LevelLogFacade.warn("FragmentUtils", "add failed for fm is null");
      return null;
    }

    Fragment exist = fm.findFragmentByTag(tag);
    if (exist != null) {
      LevelLogFacade.debug("FragmentUtils", "fragment already exist: " + tag);
    } else {
      // commit() throws once the manager's state is saved, so both add and remove fall back to
      // commitAllowingStateLoss, whose change can be lost when state is restored.
      if (!fm.isStateSaved()) {
        fm.beginTransaction().add(containerViewId, fragment, tag).commit();
      } else {
        LevelLogFacade.warn("FragmentUtils", "fragment state is saved: " + fragment);
        fm.beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
      }
    }

    return tag;
  }

  public static void removeFragment(FragmentManager activity, @NonNull Fragment fragment) {
    if (activity == null) {
      LevelLogFacade.warn("FragmentUtils", "remove failed for fm is null");
      return;
    }
    if (!activity.isStateSaved()) {
      activity.beginTransaction().remove(fragment).commit();
    } else {
      LevelLogFacade.warn("FragmentUtils", "fragment state is saved: " + fragment);
      activity.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

  }
}
