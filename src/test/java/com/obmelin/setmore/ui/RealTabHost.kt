package com.obmelin.setmore.ui

import android.widget.TabHost
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/** Lets TabHost run its own code (Robolectric's shadow puts tab indicators outside the TabWidget the screens read). */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

/** TabHost's tab spec, likewise unshadowed. */
@Implements(TabHost.TabSpec::class)
class RealTabSpec
