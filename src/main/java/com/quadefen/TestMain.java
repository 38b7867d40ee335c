/*
 * A console check of isEmpty, which counts null, blank strings, empty lists and empty maps as
 * empty and any other object as not empty; main prints true for a new list.
 */
package com.quadefen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestMain {

	public static void main(String[] args) {
		List<String> list = new ArrayList<String>();
		System.out.println("" + isEmpty(list));

	}

	public static boolean isEmpty(Object obj) {
		if (obj == null)
			return true;
		// 检测字符串
		if (obj instanceof String) {
			if (String.valueOf(obj).trim().replace(" ", "").length() == 0)
				return true;
		} else if (obj instanceof List<?>) {
			return ((List<?>) obj).isEmpty();
		} else if (obj instanceof Map<?, ?>) {
			return ((Map<?, ?>) obj).isEmpty();
		} else {
			return false;
		}
		return false;
	}

}
