/*
 * Formats and masks strings: zero-padding numbers, escaping regex metacharacters, masking a
 * string's tail with asterisks, showing millisecond durations as clock text, and adding
 * indentation or line breaks. For masking, getStrEndStar builds a pattern and hands it to the
 * private replaceAll, which stars out whatever the first capture group matched.
 */
package com.norlanix.yarwardlib.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Backslash comes first so that backslashes inserted for later entries are not escaped a
	 * second time.
	 */
	private static final String[] REGEX_ARRAY = { "\\", "$", "(", ")", "*", "+", ".", "[",
		"]", "?", "^", "{", "}", "|" };

	/**
	 * 左边补0至指定宽度<br>
	 * 例如，宽度为3时 1→001
	 * @param lackWidth
	 *            补0后的宽度
	 */
	public static String frontCompWithZore(int srcNumber, int lackWidth) {

		// The width is a minimum, not a limit: 1 at width 3 gives "001", while 1234 stays "1234".
		return String.format("%0" + lackWidth + "d", srcNumber);
	}

	/**
	 * 正则表达式替换，用反斜线“\”抵消正则中的有特殊含义的字符, 比如： str 等于 "hello[" 则转化成"hello\["
	 */
	public static String regexReplace(String str) {

		for (String regex : REGEX_ARRAY) {
			if (str.contains(regex)) {
				String rgx = "\\" + regex;
				str = str.replace(regex, rgx);
			}
		}
		return str;
	}

	/**
	 * <pre>
	 * 字符串末尾若干字符替换成*（正则表达式应用）,<br>
	 * 例：getStrEndStar("平平平平平平平平平平", 4)输出平平平平平平****
	 * </pre>
	 * 
	 * @param str
	 *            要替换的字符串
	 * @param suffixNum
	 *            末尾替换的字符个数
	 */
	public static String getStrEndStar(String str, int suffixNum) {
		if (suffixNum < 0) {
			throw new IllegalArgumentException("[end]参数不能小于0");
		}
		String patternStr = "";

		int len = str.length();
		if (len > 2) {
			int subNum = len - suffixNum;
			if (subNum < 0) {
				throw new IndexOutOfBoundsException("字符串：[" + str + "]的长度为：" + len
					+ ", 替换的个数[" + suffixNum + "]不能超过字符串的长度[" + len + "]");
			}
			// The first subNum CJK or word characters are kept and group 1 captures the rest; ten
			// "平" with suffixNum 4 gives subNum 6, so six are kept and four are starred, while
			// subNum 0 stars the whole string.
			patternStr = "[一-龥\\w]{" + subNum + "}(.*)";
		}
		else if (len <= 2) {
			// For one or two characters suffixNum is ignored and everything after the first
			// matched character is starred, so "ab" becomes "a*".
			patternStr = "[一-龥\\w]{" + 1 + "}(.*)";
		}
		return replaceAll(patternStr, str);
	}

	public static String generateTime(long time) {
		// Fractions of a second are dropped and hours never wrap, so 3725000 ms gives "01:02:05"
		// and 125000 ms gives "02:05".
		int totalSeconds = (int) (time / 1000.0); // 换算成秒
		int seconds = totalSeconds % 60; // 多少秒
		int minutes = (totalSeconds / 60) % 60; // 多少分钟
		int hours = totalSeconds / 3600; // 多少小时
		if (hours > 0)
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,
				seconds);
		else
			return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/**
	 * 文本起始添加缩进
	 *
	 * @return String
	 */
	public static String getIndentStr(String str) {
		// Null or empty input comes back unchanged, with no indent added.
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// The prefix is two full-width spaces.
		return "　　" + str;
	}

	/**
	 * 文本末尾添加换行
	 *
	 * @return String
	 */
	public static String getLFStr(String str) {
		// Null input yields "null\n" through string concatenation.
		return str + "\n";
	}

	/**
	 * 文本起始添加缩进，末尾添加换行
	 *
	 * @return String
	 */
	public static String getIndentAndLFStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		return getIndentStr(str) + "\n";
	}

	/** 将正则第一个分组匹配到的内容替换为等长的*，未匹配时返回null */
	private static String replaceAll(String regex, String orig) {
		String result = null;
		Pattern pattern = Pattern.compile(regex);
		Matcher mat = pattern.matcher(orig);
		if (mat.find()) {
			result = mat.group(1);
			StringBuilder star = new StringBuilder();
			for (int j = 0; j < result.length(); j++) {
				star.append("*");
			}
			// The result is rebuilt from the group offsets, so text outside group 1 keeps its
			// original characters.
			result = orig.substring(0, mat.start(1)) + star.toString() + orig.substring(mat.end(1));
		}
		return result;
	}

}
