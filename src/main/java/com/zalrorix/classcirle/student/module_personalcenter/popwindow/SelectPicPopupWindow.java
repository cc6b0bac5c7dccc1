package com.zalrorix.classcirle.student.module_personalcenter.popwindow;

import android.widget.PopupWindow;

/**
 * The photo menu of the profile screen; the screen only ever dismisses it.
 */
public class SelectPicPopupWindow extends PopupWindow {
}
