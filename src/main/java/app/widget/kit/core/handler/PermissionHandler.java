package app.widget.kit.core.handler;

import android.view.View;

/**
 * Shows or hides the part of a call screen that asks the user to act (the call buttons and their
 * status), e.g. hidden while the call sits in a picture-in-picture window.
 */
public class PermissionHandler {

    private final View view;

    public PermissionHandler(View view) {
        this.view = view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
