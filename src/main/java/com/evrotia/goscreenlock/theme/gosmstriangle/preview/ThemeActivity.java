/*
 * Base activity that forwards each lifecycle callback to a ThemeContainerView when one is set.
 * Subclasses assign container, and may set currentTab, in initView. onCreate calls initView before
 * passing the bundle and tab to the container. Each callback runs the platform's super method
 * first and then the container's handler.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 
 * base theme activity
 * 
 */
public class ThemeActivity extends Activity {
    public int currentTab;
    protected PreviewFrameLayout tabs[];
    protected ThemeContainerView container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        if (container != null) {
            container.handleCreate(savedInstanceState, currentTab);
        }
    }

    /**
     * Empty hook; if container stays null, every forwarding call is skipped.
     */
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (container != null) {
            container.handleResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (container != null) {
            container.handlePause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (container != null) {
            container.handleDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (container != null) {
            container.handleStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (container != null) {
            container.handleStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (container != null) {
            container.handleActivityResult();
        }
    }

    /**
     * give a chance to save data.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab under the key current_tab; onCreate passes the saved bundle to
        // initView and to the container, which can read it back.
        outState.putInt("current_tab", currentTab);
        if (container != null) {
            container.handleSaveInstanceState();
        }
    }
}
