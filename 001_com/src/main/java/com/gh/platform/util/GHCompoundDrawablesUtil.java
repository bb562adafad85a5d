/*
 * Places one drawable on a chosen side of a TextView and clears the other three sides.
 */
package com.gh.platform.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class GHCompoundDrawablesUtil
{
  public static final int BOTTOM = 4;
  public static final int LEFT = 1;
  public static final int RIGHT = 3;
  public static final int TOP = 2;

  /**
   * Position uses the constants above: 1 left, 2 top, 3 right, 4 bottom. Any other value changes
   * nothing. The view must be a TextView or the cast throws. The drawable needs its bounds set
   * beforehand, because setCompoundDrawables draws it at those bounds.
   */
  public static void setCompoundDrawables(View view, Drawable drawable, int position)
  {
    switch (position)
    {
    case LEFT:
      ((TextView)view).setCompoundDrawables(drawable, null, null, null);
      break;
    case TOP:
      ((TextView)view).setCompoundDrawables(null, drawable, null, null);
      break;
    case RIGHT:
      ((TextView)view).setCompoundDrawables(null, null, drawable, null);
      break;
    case BOTTOM:
      ((TextView)view).setCompoundDrawables(null, null, null, drawable);
      break;
    default:
      break;
    }
  }

  public static void setCompoundDrawablesLeft(View view, Drawable drawable)
  {
    ((TextView)view).setCompoundDrawables(drawable, null, null, null);
  }
}
