/*
 * Click handler for one travel-mode button: its fixed index (0 walk, 1 drive, 2 bus) starts that
 * search, then highlights that button.
 */
package com.lorvolin.yjy.webpage;

import com.lorvolin.yjy.ui.ClickCallback;

class ModeButtonCallback implements ClickCallback {
    final RouteMapView host;
    private final int index;

    ModeButtonCallback(RouteMapView hostView, int index) {
        this.host = hostView;
        this.index = index;
    }

    @Override
    public void onClick() {
        host.searchRoute(index);
        host.updateModeButtons(index);
    }
}
