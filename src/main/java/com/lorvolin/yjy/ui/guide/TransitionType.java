/*
 * Ways a page may enter or leave PageSwitcher; EMPTY ones skip animation.
 */
package com.lorvolin.yjy.ui.guide;

public enum TransitionType
{
    RIGHT_IN,
    RIGHT_OUT,
    LEFT_IN,
    LEFT_OUT,
    BOTTOM_IN,
    BOTTOM_OUT,
    POP_IN,

    /*
     * FAKE TRANSITION
     */
    EMPTY_IN,
    EMPTY_OUT
}
