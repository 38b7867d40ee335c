/*
 * Returns a random integer from min up to, but excluding, max, using one shared Random.
 */
package com.quadefen.utils;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {

	private static final Random RANDOM = new Random();

	/**
	 * min（含）到 max（不含）之间的随机整数，例如 getRandom(0, 4) 得 0..3
	 */
	public static int getRandom(int min, int max) {
		// max must exceed min, or nextInt throws IllegalArgumentException.
		return min + RANDOM.nextInt(max - min);
	}
}
