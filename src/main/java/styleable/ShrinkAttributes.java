package styleable;

import com.obmelin.setmore.R;

/**
 * Attributes that ImageShrinkBehaviour reads from its layout by index: 7 the view it follows,
 * 10 and 13 the final height and width, 14 and 15 the final x and y. Slot 4 is read but its
 * value is not used; it and the other slots hold no attribute.
 */
public final class ShrinkAttributes {
    public static final int[] imageShrinkBehaviour = {
            0, 0, 0, 0, 0, 0, 0, R.attr.dependsOn, 0, 0, R.attr.finalHeight, 0, 0,
            R.attr.finalWidth, R.attr.finalX, R.attr.finalY
    };

    private ShrinkAttributes() {
    }
}
