/*
 * Singleton helper that measures text and fits it to a width with one shared Paint. It converts
 * sp, dip or px sizes to pixels, cuts text to a prefix plus "..." by binary search, wraps a
 * TextView's text at spaces, and picks the largest text size that fits. The shared Paint and two
 * reusable builders hold per-call state, so calls must not overlap.
 */
package c.c.a.c.ui.text;

import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import display.DisplayHelper;
import log.Logger;

import java.util.LinkedList;

public class TextFitter {
	private static volatile TextFitter instance;

	/**
	 * Each measuring method overwrites its text size, so no setting carries over between calls.
	 */
	private Paint paint = new Paint();

	/**
	 * Reused by wrapWords and cleared at the start of each call; wrapBuffer collects the output,
	 * lineBuffer the trial line.
	 */
	private StringBuilder wrapBuffer;
	private StringBuilder lineBuffer;

	private TextFitter() {
	}

	public static TextFitter getInstance() {
		if ( instance == null ) {
			synchronized (TextFitter.class) {
				if ( instance == null ) {
					instance = new TextFitter();
				}
			}
		}
		return instance;
	}

	/**
	 * Only sp and dip are converted; any other unit, px included, treats textSize as pixels.
	 */
	public float measureTextWidth(String text, int textSize, int unit) {
		int fixedTextSize = textSize;
		if ( unit == TypedValue.COMPLEX_UNIT_SP ) {
			fixedTextSize = DisplayHelper.spToPx(textSize);
		} else if ( unit == TypedValue.COMPLEX_UNIT_DIP ) {
			fixedTextSize = DisplayHelper.dipToPx(textSize);
		}

		paint.setTextSize(fixedTextSize);
		return paint.measureText(text);
	}

	public String ellipsizeWithUnit(String text, int maxTextSize, int maxWidth, int unit){
		int size;
		int width;

		// Unlike measureTextWidth, units other than sp, dip and px are rejected and the text comes
		// back unchanged.
		if ( unit == TypedValue.COMPLEX_UNIT_SP ) {
			size = DisplayHelper.spToPx(maxTextSize);
			width = DisplayHelper.spToPx(maxWidth);
		} else if ( unit == TypedValue.COMPLEX_UNIT_DIP ) {
			size = DisplayHelper.dipToPx(maxTextSize);
			width = DisplayHelper.dipToPx(maxWidth);
		} else if ( unit == TypedValue.COMPLEX_UNIT_PX ) {
			size = maxTextSize;
			width = maxWidth;
		} else {
			Logger.error("还没适配unit:",unit);
			return text;
		}

		return ellipsize(text,size,width);

	}

	/**
	 * Sizes are in pixels. If the whole text fits it is returned as is; otherwise the result is
	 * the longest prefix whose text plus "..." fits.
	 */
	public String ellipsize(String text, int maxTextSize, int maxWidth) {
		String newText;
		paint.setTextSize(maxTextSize);
		float width = paint.measureText(text);
		if ( width <= maxWidth ) {
			return text;
		}

		// 二分查找能放下的最长前缀
		int histBeginIndex = 0;
		int histEndIndex = text.length();
		while (true) {
			// Example, length 10 where 6 chars plus "..." fit but 7 do not: 0..10 mid 5 fits,
			// 5..10 mid 7 too wide, 5..7 mid 6 fits, 6..7 mid 6 equals begin, so 6 chars plus
			// "..." are returned.
			int middleIndex = (histBeginIndex + histEndIndex) / 2;
			// Begin marks a fitting prefix (0 is assumed to fit, unchecked) and end a too-wide
			// one; once they are adjacent, begin is the answer.
			if ( middleIndex == histBeginIndex ) {
				newText = text.substring(0, middleIndex) + "...";
				return newText;
			}

			newText = text.substring(0, middleIndex) + "...";
			width = paint.measureText(newText);

			if ( width > maxWidth ) {
				histEndIndex = middleIndex;
			} else {
				histBeginIndex = middleIndex;
			}

		}

	}

	/**
	 * 按空格把文本按词换行，使每行宽度不超过maxTextWidth
	 */
	public void wrapWords(TextView textView, int maxTextWidth) {
		// Uses the TextView's own paint, so the check follows its current size and typeface;
		// maxTextWidth is in pixels.
		CharSequence textToShow = textView.getText();
		TextPaint pText = textView.getPaint();
		float textWidth = pText.measureText(textToShow, 0, textToShow.length());

		if ( textWidth <= maxTextWidth ) {
			return;
		}

		String text = textToShow.toString();
		// Consecutive spaces yield empty words, which are kept and rejoined with single spaces.
		String[] words = text.split(" ");
		if ( words.length < 2 ) {
			//只有一个词,就不换行了
			return;
		}

		LinkedList<String> wordList = new LinkedList<String>();
		for (String word : words) {
			wordList.add(word);
		}
		if ( wrapBuffer == null ) {
			wrapBuffer = new StringBuilder();
		} else {
			wrapBuffer.setLength(0);
		}
		if ( lineBuffer == null ) {
			lineBuffer = new StringBuilder();
		} else {
			lineBuffer.setLength(0);
		}
		// Each outer pass starts a line with the next word even if that word alone is too wide,
		// then pulls in following words while the trial line fits.
		while (wordList.size() > 0) {
			String word = wordList.removeFirst();
			wrapBuffer.append(word);
			lineBuffer.setLength(0);
			lineBuffer.append(word);
			while (wordList.size() > 0) {
				//试探下一个
				String nWord = wordList.getFirst();
				lineBuffer.append(" ").append(nWord);
				float newLineWidth = pText.measureText(lineBuffer, 0, lineBuffer.length());
				if ( newLineWidth <= maxTextWidth ) {
					nWord = wordList.removeFirst();
					//空格加词加到wrapBuffer
					wrapBuffer.append(" ").append(nWord);
				} else {
					// A newline is written only when a word is pushed to the next line, so the
					// last line has none.
					wrapBuffer.append('\n');
					break; //放弃加这个词
				}
			}
		}

		textView.setText(wrapBuffer);

	}

	/**
	 * Tries sizes from maxTextSize down to minTextSize + 1 and applies the first whose pixel width
	 * is strictly below maxTextWidth; otherwise minTextSize is set unmeasured. Example: 16 to 12
	 * sp tries 16, 15, 14, 13, then sets 12. An unknown unit changes nothing.
	 */
	public void fitTextSize(TextView textView, String text, int maxTextWidth, int maxTextSize, int minTextSize, int unit) {


		for (int tSize = maxTextSize; tSize > minTextSize; --tSize) {
			int tSizePx;
			if ( unit == TypedValue.COMPLEX_UNIT_SP ) {
				tSizePx = DisplayHelper.spToPx(tSize);
			} else if ( unit == TypedValue.COMPLEX_UNIT_DIP ) {
				tSizePx = DisplayHelper.dipToPx(tSize);
			} else if ( unit == TypedValue.COMPLEX_UNIT_PX ) {
				tSizePx = tSize;
			} else {
				Logger.error("还没适配unit:",unit);
				return;
			}
			paint.setTextSize(tSizePx);
			float textWidth = paint.measureText(text);
			if ( textWidth < maxTextWidth ) {
				// The size is passed in the caller's unit, not the converted pixels.
				textView.setTextSize(unit, tSize);
				return;
			}
		}
		textView.setTextSize(unit, minTextSize);
	}

}
