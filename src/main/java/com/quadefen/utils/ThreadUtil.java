package com.quadefen.utils;

/**
 * 线程工具
 */
public class ThreadUtil {

	/**
	 * 让当前线程睡 millis 毫秒，被中断时提前返回并保留中断标记
	 */
	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
