/*
 * Callbacks fired when an animation starts and ends, each carrying a boolean.
 */
package com.fenrozo.babywatch2.base.lisetener;

public interface IAnimationListener {
    void onAnimationStart(boolean animationName);
    void onAnimationEnd(boolean animationName);
}
