package com.peltetra.framework.controller;

public interface ExitListener {
    /** The SDK showed its own exit flow and the user confirmed; the process ends next. */
    void onSdkExit();

    /** The login plug-in has no exit flow: the game shows its own. */
    void onGameExit();
}
