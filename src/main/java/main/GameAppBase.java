package main;

import android.app.Application;

/**
 * Base of the flavour's Application; the flavour starts its SDKs in onCreate.
 */
public class GameAppBase extends Application {
}
