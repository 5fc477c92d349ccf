package com.obmelin.setmore.navigation.prehoneycomb.animation;

/**
 * Interface that provides the ability to specify how transitions are calculated
 * between two values of a type.
 * 
 */
public interface TypeEvaluator<T> {

	/**
	 * This function returns the result of linearly interpolating the start and
	 * end values, with <code>fraction</code> representing the proportion
	 * between the start and end values. The calculation is a simple parametric
	 * calculation on any type T. 
	 * 
	 * @param fraction
	 *            The fraction from the starting to the ending values
	 * @param startValue
	 *            The start value.
	 * @param endValue
	 *            The end value.
	 * @return A linear interpolation between the start and end values, given
	 *         the <code>fraction</code> parameter.
	 */
	public T evaluate(float fraction, T startValue, T endValue);
}
