package com.quadefen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyUtil {

	/**
	 * check MobilePhone
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobile(String mobile) {

		// Eleven digits starting with 1. The second digit must be 3, 5, 7 or 8, and the third
		// digit cannot be 4 after 5, 7 or 8. "13812345678" passes and "15412345678" fails. The ^
		// and $ anchors make find() test the whole string.
		String regex = "^1(3[0-9]|5[012356789]|7[012356789]|8[012356789])\\d{8}$";

		Pattern p = Pattern.compile(regex);

		Matcher m = p.matcher(mobile);

		return m.find();

	}
	
	/**
	 * check both mobile and  fix phone
	 * @param tel
	 * @return
	 */
	public static boolean checkTel(String tel) {
		boolean isMobile = checkMobile(tel);
		boolean isMobile2 = checkFixPhone(tel);
		return isMobile || isMobile2;
	}

	/**
	 * fix phone check
	 * 
	 * @param tel
	 * @return
	 */
	public static boolean checkFixPhone(String tel) {
		// An optional prefix comes first: "(010)", "010-", "0101" or a single whitespace. It is
		// followed by 7 or 8 digits, and the whole string must match. "010-12345678" passes.
		Pattern p = Pattern.compile("(\\(\\d{3,4}\\)|\\d{3,4}-?|\\s)?\\d{7,8}");
		Matcher m = p.matcher(tel);
		return m.matches();
	}

	/**
	 * check MobilePhone
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean checkMobiles(String mobile) {

		String regex = "^1(3[0-9]|5[012356789]|7[012356789]|8[012356789])\\d{8}$";

		Pattern p1 = Pattern.compile(regex);

		Matcher m1 = p1.matcher(mobile);

		return m1.matches();
	}
	

	/**
	 * check is digits only
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNum(String value) {
		Pattern re = Pattern.compile("[0-9]{1,}");
		Matcher m = re.matcher(value);
		return m.matches();
	}

	
	/**
	 * check spechars
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isSpechars(String value) {
		// Accepts only CJK ideographs U+4E00–U+9FA5 and \w, which in Java is ASCII letters, digits
		// and underscore. The empty string also matches, so callers check emptiness first.
		Pattern re = Pattern.compile("^([\\u4E00-\\u9FA5]|\\w)*$");
		Matcher m = re.matcher(value);
		return m.matches();
	}

	/**
	 * check Email
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmail(String value) {
		Pattern re = Pattern
				.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
		Matcher m = re.matcher(value);
		return m.matches();
	}

	/**
	 * digits starting with 100
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isOneHundred(String value) {
		// Matches "100" alone or "100" followed by any digits, such as "1005".
		Pattern re = Pattern.compile("^100\\d*$");
		Matcher m = re.matcher(value);
		return m.matches();
	}

	/**
	 * start Activity
	 * 
	 * @param hint
	 */
	public static void startActivity(Context context, Class<? extends Object> cla, String hint) {
		Intent i = new Intent(context, cla);
		// The target activity reads the message from the "hint" extra.
		i.putExtra("hint", hint);
		context.startActivity(i);
	}

	/**
	 * start Activity
	 * 
	 * @param hint
	 */
	public static void startActivity(Activity context, Class<? extends Object> cla, String hint) {
		Intent i = new Intent(context, cla);
		i.putExtra("hint", hint);
		context.startActivity(i);
	}

	/**
	 * check UserIdCode
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkUserIdCode(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "请输入QQ号");
			return false;
		}
		// At least 7 digits with no leading zero, while checkLogin accepts 6 or more digits and
		// allows a leading zero.
		Pattern p = Pattern.compile("[1-9][0-9]{6,}");
		Matcher m = p.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "只支持七位或以上的QQ号");
			return false;
		}
		return true;
	}

	/**
	 * check Login
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkLogin(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "账号不能为空");
			return false;
		}
		Pattern p = Pattern.compile("[0-9][0-9]{5,}");
		Matcher m = p.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "只支持六位或以上的QQ号");
			return false;
		}
		return true;
	}

	/**
	 * check CLogin
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkCLogin(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业iD不能为空");
			return false;
		}
		Pattern p = Pattern.compile("[0-9][0-9]{5,}");
		Matcher m = p.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "只支持六位或以上的QQ号");
			return false;
		}
		return true;
	}

	/**
	 * check UserName
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkUserName(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		// The length and leading-digit rules are checked before the pure-digit check, so the two
		// hints overlap. "1abc" gets the first message.
		if (Util.isEmpty(value) || value.length() < 2 || value.length() > 10 || value.matches("[0-9]+.*")
				|| !isSpechars(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "用户名由2到10位中英文、\n数字组成，不能以数字开头");
			return false;
		}
		if (isNum(value) || !isSpechars(value.trim())) {
			editUsername.requestFocus();
			startActivity(context, cla, "用户名不能为纯数字(特殊字符)");
			return false;
		}
		return true;
	}

	/**
	 * check Nickname
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkNickname(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "昵称不能为空");
			return false;
		}
		if (isNum(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "昵称不能为纯数字(特殊字符)");
			return false;
		}
		// Pure digits are rejected before the length rule, so "12" gets the pure-digit hint.
		if (value.length() < 2 || value.length() > 10 || value.matches("[0-9]+.*") || !isSpechars(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "昵称由2-10位 中英文\n数字组成，不能以数字开头");
			return false;
		}
		return true;
	}

	/**
	 * check Email
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkEmail(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value) || !isEmail(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "邮箱格式错误");
			return false;
		}
		return true;
	}

	/**
	 * check Email
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkEmailMa(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "请输入邮箱");
			return false;
		}
		if (isContainChinese(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "邮箱格式错误");
			return false;
		}
		Pattern p = Pattern
				.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
		Matcher m = p.matcher(value);
		// Like isEmail, the whole string must match.
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "邮箱格式错误");
			return false;
		}
		return true;
	}

	/**
	 * 验证字符串是否含有汉字
	 * 
	 * @param str
	 * @return 
	 */
	public static boolean isContainChinese(String str) {

		// Tests only the range U+4E00–U+9FA5, and one such character anywhere is enough.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

	/**
	 * check Email
	 * 
	 * @param value
	 * @param editUsername
	 * @return
	 */
	public static boolean checkEmailMa(String value, View editUsername) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			return false;
		}
		Pattern p = Pattern
				.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
		Matcher m = p.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * check Email
	 * 
	 * @param value
	 * @return
	 */
	public static boolean checkEmailMa(String value) {
		if (Util.isEmpty(value)) {
			return false;
		}
		Pattern p = Pattern
				.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
		Matcher m = p.matcher(value);
		if (m.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * check URL
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkURL(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value, "null")) {
			editUsername.requestFocus();
			startActivity(context, cla, "请输入网址");
			return false;
		}
		// The scheme is optional, but the host needs at least one dot, so "a.b" passes and
		// "localhost" fails.
		Pattern re = Pattern
				.compile("((http|ftp|https)://)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
		Matcher m = re.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "请输入正确的网址");
			return false;
		}
		return true;
	}

	/**
	 * check Password
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkPasswordSussecc(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "请输入您的密码");
			return false;
		}
		// Six or more \w characters. An underscore is allowed, and any other symbol fails.
		Pattern re = Pattern.compile("^\\w{6,}$");
		Matcher m = re.matcher(value);
		if (!m.matches()) {
			editUsername.requestFocus();
			startActivity(context, cla, "密码至少为六位数字、字母或组合");
			return false;
		}
		return true;
	}

	/**
	 * check Password: 6 to 20 chars, at least 2 of letters, digits, symbols
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkPassword(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "密码由6到20位大小写字母、\n数字、符号中的2种组成");
			return false;
		}
		// Length counts UTF-16 chars, from 6 to 20 inclusive.
		if (value.length() < 6 || value.length() > 20) {
			editUsername.requestFocus();
			startActivity(context, cla, "密码由6到20位大小写字母、\n数字、符号中的2种组成");
			return false;
		}

		int i = 0;
		// One point each for a symbol, a letter and a digit. Upper and lower case together count
		// as one kind, so "abcDEF" scores 1 and fails, while "abc123" scores 2 and passes. Any
		// character that is not an ASCII letter or digit, including a space or a Chinese
		// character, counts as a symbol.
		if (value.matches(".*?[^a-zA-Z\\d]+.*?")) {
			i++;
		}
		if (value.matches(".*?[a-z]+.*?") || value.matches(".*?[A-Z]+.*?")) {
			i++;
		}
		if (value.matches(".*?[\\d]+.*?")) {
			i++;
		}

		if (i < 2) {
			editUsername.requestFocus();
			startActivity(context, cla, "密码由6到20位大小写字母、\n数字、符号中的2种组成");
			return false;
		}
		return true;
	}

	/**
	 * check Enterprise Name
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkEnterpriseName(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业全称不能为空");
			return false;
		}
		return true;
	}

	/**
	 * check Enterprise Abbreviation
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkEnterpriseAbbreviation(String value, View editUsername, Context context,
			Class<? extends Object> cla) {

		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业简称或用户名不能为空");
			return false;
		}
		if (!isSpechars(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业简称不能含有特殊字符");
			return false;
		}
		if (isNum(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业简称不能为纯数字(特殊字符)");
			return false;
		}
		// The order matters: the special-character, pure-digit and then length hints are shown in
		// that sequence, and the first failure wins.
		if (value.length() < 2 || value.length() > 10 || value.matches("[0-9]+.*")) {
			editUsername.requestFocus();
			startActivity(context, cla, "企业简称由2-10位 中英文\n数字组成，不能以数字开头");
			return false;
		}
		return true;
	}

	/**
	 * check Enterprise Abbreviation
	 * 
	 * @param value
	 * @return
	 */
	public static boolean checkEnterpriseAbbreviation(String value) {
		if (Util.isEmpty(value)) {
			return false;
		}
		if (!isSpechars(value)) {
			return false;
		}
		return true;
	}

	/**
	 * check Contacts
	 * 
	 * @param value
	 * @param editUsername
	 * @param context
	 * @param cla
	 * @return
	 */
	public static boolean checkContacts(String value, View editUsername, Context context,
			Class<? extends Object> cla) {
		if (Util.isEmpty(value)) {
			editUsername.requestFocus();
			startActivity(context, cla, "联系人名称不能为空");
			return false;
		}
		// 替换掉空格后判断
		String str = value.replace(" ", "");
		if (!isSpechars(str)) {
			editUsername.requestFocus();
			startActivity(context, cla, "联系人名称不能含有特殊字符");
			return false;
		}

		return true;
	}

	/**
	 * Detect input has emoji expression
	 * 
	 * @param source
	 * @return 
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();

		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			// Returns true on the first character outside the accepted ranges, such as a UTF-16
			// surrogate half (0xD800–0xDFFF). A char never exceeds 0xFFFF, so the last range in
			// isEmojiCharacter never matches.
			if (!isEmojiCharacter(codePoint)) { // If it is detected that the
												// current character is not an
												// expression character, the
												// true is returned directly.
				return true;
			}
		}

		return false;
	}

	/**
	 * Determine if the character is an ordinary (non-emoji) character
	 * 
	 * @param codePoint
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// These are the ranges accepted as ordinary text: tab, line feed, carriage return, NUL,
		// and 0x20–0xD7FF and 0xE000–0xFFFD.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}

}
