/*
 * Replaces each ASCII digit in a string with the matching Arabic-Indic digit (U+0660 to U+0669)
 * and copies every other character unchanged.
 */
package com.draleren.pishbin;

public class DigitConverter {
	public static String toPersianDigits(String value) {
		char[] chars = value.toCharArray();
		String result = "";
		for (int i=0; i<value.length(); i++) {
			switch (chars[i]) {
				case '0':
					result += "\u0660";
					break;
				case '1':
					result += "\u0661";
					break;
				case '2':
					result += "\u0662";
					break;
				case '3':
					result += "\u0663";
					break;
				case '4':
					result += "\u0664";
					break;
				case '5':
					result += "\u0665";
					break;
				case '6':
					result += "\u0666";
					break;
				case '7':
					result += "\u0667";
					break;
				case '8':
					result += "\u0668";
					break;
				case '9':
					result += "\u0669";
					break;
				// Other characters pass through as is, so "a12" becomes "a" followed by U+0661 and
				// U+0662.
				default:
					result += chars[i];
					break;
			}
		}
		return result;
	}
}
