/*
 * Turns a Date into text by scanning a pattern for runs of the same letter and replacing each run
 * with the matching calendar field; all other characters are copied as they are. formatDate wraps
 * the Date in a GregorianCalendar and hands it to formatPattern, which edits a
 * SpannableStringBuilder in place. skipQuotedText strips the quote marks around literal sections,
 * and padNumber zero-pads numbers. Day names come from string resources through the given Context,
 * month names from DateUtils, and the AM/PM markers are fixed.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateFormatter {
	/**
	 * Resource ids indexed by Calendar.DAY_OF_WEEK minus one, so the order must stay Sunday first
	 * through Saturday. The 'E' case uses this table for runs of one to three letters.
	 */
	private static final int[] dayNamesMedium = { R.string.day_of_week_medium_sunday,
			R.string.day_of_week_medium_monday, R.string.day_of_week_medium_tuesday,
			R.string.day_of_week_medium_wednesday, R.string.day_of_week_medium_thursday,
			R.string.day_of_week_medium_friday, R.string.day_of_week_medium_saturday };
	/**
	 * Same Sunday-first order as dayNamesMedium, used for runs of four or more 'E' letters.
	 */
	private static final int[] dayNamesLong = { R.string.day_of_week_long_sunday,
			R.string.day_of_week_long_monday, R.string.day_of_week_long_tuesday,
			R.string.day_of_week_long_wednesday, R.string.day_of_week_long_thursday,
			R.string.day_of_week_long_friday, R.string.day_of_week_long_saturday };
	/**
	 * Indexed by the Calendar.AM_PM field, where AM is 0 and PM is 1. Both 'a' and 'A' runs use
	 * these fixed markers whatever the locale.
	 */
	private static final String[] amPmStrings = { "AM", "PM" };
	private static final Object lock = new Object();

	/**
	 * The new calendar uses the device's default time zone and locale, so the 'z' output and every
	 * field read below follow that zone.
	 */
	public final static CharSequence formatDate(CharSequence pattern, Date time, Context context) {
		Calendar c = new GregorianCalendar();
		c.setTime(time);
		return formatPattern(pattern, c, context);
	}

	private static CharSequence formatPattern(CharSequence pattern, Calendar c, Context context) {
		SpannableStringBuilder sb = new SpannableStringBuilder(pattern);
		int length = pattern.length();
		// charCount is the step to the next unread position. It is the length of the current
		// letter run or, after a replacement, the length of the inserted text, so produced output
		// is not scanned again.
		int charCount = 1;
		char cTemp;
		for (int i = 0; i < length; i += charCount) {
			cTemp = sb.charAt(i);
			if (cTemp == '\'') {
				// skipQuotedText has already deleted the quote marks, so the builder is shorter
				// and length must be refreshed. The returned count moves i past the literal text.
				charCount = skipQuotedText(sb, i, length);
				length = sb.length();
			} else {
				charCount = 1;
				// Counts how often the current character repeats. In "MMM d", for example, the run
				// at index 0 gives charCount 3, which picks the medium month name.
				while ((i + charCount) < length) {
					if (sb.charAt(i + charCount) != cTemp)
						break;
					charCount++;
				}
				String spanString = null;
				switch (cTemp) {
				// 年
				case 'y':
					int fieldValue = c.get(Calendar.YEAR);
					if (charCount <= 2)
						// truncates the year to only the trailing 2 digits.
						spanString = padNumber(fieldValue % 100, 2);
					else
						// shows the full year.
						spanString = String.valueOf(fieldValue);
					break;

				case 'M':
					// Calendar.MONTH is zero based. DateUtils.getMonthString takes that value
					// directly, while the numeric form adds one: for the third month "M" gives 3
					// and "MM" gives 03.
					fieldValue = c.get(Calendar.MONTH);
					// Show a full month name if it is >= 4 chars.
					if (charCount >= 4)
						spanString = DateUtils.getMonthString(fieldValue, DateUtils.LENGTH_LONG);
					else if (charCount == 3)
						spanString = DateUtils.getMonthString(fieldValue, DateUtils.LENGTH_MEDIUM);
					else {
						// else always uses number.
						spanString = padNumber(fieldValue + 1, charCount);
					}
					break;

				case 'd':
					spanString = padNumber(c.get(Calendar.DAY_OF_MONTH), charCount);
					break;
				case 'A':
					// Subtracting Calendar.AM, which is 0, turns the AM_PM field into an index of
					// 0 or 1.
					spanString = amPmStrings[c.get(Calendar.AM_PM) - Calendar.AM];
					break;

				case 'a':
					spanString = amPmStrings[c.get(Calendar.AM_PM) - Calendar.AM];
					break;
				case 'h':
					fieldValue = c.get(Calendar.HOUR);
					// Calendar.HOUR runs from 0 to 11, so midnight and noon, both 0, are shown as
					// 12 on the 12-hour clock.
					if (0 == fieldValue)
						fieldValue = 12;
					spanString = padNumber(fieldValue, charCount);
					break;
				case 'k':
					// HOUR_OF_DAY runs from 0 to 23, so 'k' gives the 24-hour clock with no
					// remapping.
					spanString = padNumber(c.get(Calendar.HOUR_OF_DAY), charCount);
					break;
				case 'm':
					spanString = padNumber(c.get(Calendar.MINUTE), charCount);
					break;

				case 's':
					spanString = padNumber(c.get(Calendar.SECOND), charCount);
					break;
				case 'z':
					TimeZone tz = c.getTimeZone();
					// A single 'z' builds a numeric offset from the zone offset plus the daylight
					// offset. Two or more letters give the zone's short display name, using the
					// daylight-time name when the DST offset is non-zero.
					if (charCount < 2) {
						int offset = c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
						offset = offset / 1000; // milliseconds to seconds
						StringBuilder sbuf = new StringBuilder();
						if (offset < 0) {
							sbuf.insert(0, "-");
							offset = -offset;
						} else
							sbuf.insert(0, "+");
						// Example: an offset of 19800 seconds gives hrs 5 and mns 30, written as
						// +0530. An offset of -18000 seconds becomes -0500 once the sign has been
						// taken off.
						int hrs = offset / 3600;
						int mns = (offset % 3600) / 60;
						sbuf.append(padNumber(hrs, 2)).append(padNumber(mns, 2));
						spanString = sbuf.toString();
					} else {
						spanString = tz.getDisplayName(c.get(Calendar.DST_OFFSET) != 0, TimeZone.SHORT);
					}
					break;
				case 'E':
					fieldValue = c.get(Calendar.DAY_OF_WEEK);
					int index;
					switch (charCount >= 4 ? Calendar.LONG : Calendar.SHORT) {
					case Calendar.LONG:
						// DAY_OF_WEEK runs from 1 for Sunday to 7, hence the minus one. Four or
						// more letters select the long names and anything shorter selects the
						// medium ones.
						index = dayNamesLong[fieldValue - 1];
						break;
					case Calendar.SHORT:
					default:
						index = dayNamesMedium[fieldValue - 1];
					}
					Resources res = context.getResources();
					spanString = res.getString(index);
					break;
				// Letters without a case, as well as digits and punctuation, leave spanString
				// null, so the whole run is copied unchanged and skipped.
				default:
					break;
				}
				// update index and replace the original span with the new spans
				if (spanString != null) {
					sb.replace(i, i + charCount, spanString);
					// Setting charCount to the inserted length makes the next iteration start
					// after the new text, so letters inside a month or day name are never read as
					// pattern letters.
					charCount = spanString.length();
					length = sb.length();
				}
			}
		}
		// return the appropriate spanned type
		if (pattern instanceof Spanned) {
			// A Spanned pattern keeps its spans in the result; a plain pattern is returned as a
			// String.
			return new SpannedString(sb);
		} else {
			return sb.toString();
		}
	}

	/**
	 * Called with i at an opening quote. A doubled quote deletes one mark and returns 1, so the
	 * remaining quote stays as a literal character. Otherwise the method deletes the opening
	 * quote, walks the literal text, turns each doubled quote inside it into one, deletes the
	 * closing quote and returns the number of literal characters left. For example, "'at' h"
	 * becomes "at h" and returns 2. Without a closing quote, the rest of the pattern is literal.
	 */
	private final static int skipQuotedText(SpannableStringBuilder sb, int i, int length) {
		if (i + 1 < length && sb.charAt(i + 1) == '\'') {
			sb.delete(i, i + 1);
			return 1;
		} else {
			int count = 0;
			// delete this open quote
			sb.delete(i, i + 1);
			// length is a local copy, so it is lowered after each deletion to keep the loop bound
			// equal to the builder's real length.
			length--;
			for (; i < length; i++) {
				char c = sb.charAt(i);
				if (c == '\'') {
					if (i + 1 < length && sb.charAt(i + 1) == '\'') {
						// 2 in a row inside a quoted text mean output one
						sb.delete(i, i + 1);
						length--;
						count++;
					} else {
						// delete the close quote and stop quote mode
						sb.delete(i, i + 1);
						return count;
					}
				} else
					count++;
			}
			return count;
		}
	}

	/**
	 * Left-pads with zeros up to digits characters and never truncates. padNumber(7, 2) gives 07,
	 * padNumber(123, 2) gives 123, and a digits value of 1 or less returns the number unchanged.
	 */
	private final static String padNumber(int number, int digits) {
		String string = String.valueOf(number);
		if (string.length() < digits) {
			char[] charArray = new char[digits];
			for (int i = 0; i < digits; i++)
				charArray[i] = '0';
			// sets the low-order digits
			string.getChars(0, string.length(), charArray, digits - string.length());
			return new String(charArray);
		}
		return string;
	}
}
