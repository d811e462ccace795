package com.velnono;

import android.widget.ZoomButtonsController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric builds ZoomButtonsController without its ZoomControls; osmdroid's MapView calls these on every zoom. */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsControllerFix {
    @Implementation protected void setZoomInEnabled(boolean enabled) {}
    @Implementation protected void setZoomOutEnabled(boolean enabled) {}
}
