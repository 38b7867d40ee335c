package com.quadefen.view.sortlistview;

import com.quadefen.entity.UserInfo;

import java.util.Comparator;

/**
 * 按首字母排序好友: by sort letter A..Z, with "#" (names not starting with a letter) last. Only the
 * letter is compared, so entries with the same letter keep their order (Collections.sort is
 * stable), e.g. the two fixed rows at the top.
 */
public class PinyinComparator implements Comparator<UserInfo> {

	@Override
	public int compare(UserInfo o1, UserInfo o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if ("#".equals(l1) && !"#".equals(l2)) {
			return 1;
		}
		if ("#".equals(l2) && !"#".equals(l1)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
