package com.obmelin.setmore.navigation.prehoneycomb.animation;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 * 
 */
public class ArgbEvaluator implements TypeEvaluator {

	/**
	 * This function returns the calculated in-between value for a color
	 * interpolating between two integer values. It interpolates between each of
	 * the A, R, G, and B components separately.
	 * 
	 * @param fraction
	 *            The fraction from the starting to the ending values
	 * @param startValue
	 *            A 32-bit int value representing colors in the separate A, R,
	 *            G, B components.
	 * @param endValue
	 *            A 32-bit int value representing colors in the separate A, R,
	 *            G, B components.
	 * @return A 32-bit int value representing colors in the separate A, R, G, B
	 *         components.
	 */
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// Non-Integer values throw ClassCastException, and null throws NullPointerException on
		// unboxing.
		int startInt = (Integer) startValue;
		int startA = ((startInt >> 24) & 0xff);
		// Each channel is masked to 0..255 so channels interpolate separately; red 0x10 to 0x30 at
		// fraction 0.5 gives 0x20.
		int startR = ((startInt >> 16) & 0xff);
		int startG = ((startInt >> 8) & 0xff);
		int startB = (startInt & 0xff);

		int endInt = (Integer) endValue;
		int endA = ((endInt >> 24) & 0xff);
		int endR = ((endInt >> 16) & 0xff);
		int endG = ((endInt >> 8) & 0xff);
		int endB = (endInt & 0xff);

		// The (int) cast truncates each channel step: 0x10 toward 0x11 at fraction 0.75 stays
		// 0x10.
		return ((startA + (int) (fraction * (endA - startA))) << 24)
				| ((startR + (int) (fraction * (endR - startR))) << 16)
				| ((startG + (int) (fraction * (endG - startG))) << 8)
				| ((startB + (int) (fraction * (endB - startB))));
	}
}
