package com.obmelin.setmore.ui;

/**
 * The home screen with its bottom navigation on a phone: the same screen as
 * BottomNavigationFragmentActivityLandscape, which lays itself out by isLandscapeMode(); the
 * manifest holds this one in portrait.
 */
public class BottomNavigationFragmentActivity extends BottomNavigationFragmentActivityLandscape {
}
