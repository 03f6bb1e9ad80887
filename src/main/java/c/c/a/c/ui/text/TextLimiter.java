/*
 * Singleton that attaches TextWatchers to an EditText to cap its contents, either by char count or
 * by encoded byte length in a given charset. Each method registers its watcher and returns it for
 * later removal. Cutting happens in onTextChanged through setText, which notifies the watcher
 * again.
 */
package c.c.a.c.ui.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

public class TextLimiter {
	private static volatile TextLimiter instance;

	private TextLimiter() {
	}

	public static TextLimiter getInstance() {
		if ( instance == null ) {
			synchronized (TextLimiter.class) {
				if ( instance == null ) {
					instance = new TextLimiter();
				}
			}
		}
		return instance;
	}

	/**
	 * edittext限制字数
	 *
	 * @param editText  输入控件
	 * @param maxLength 最大输入字符的长度
	 * @return TextWatcher实例，可用于移除
	 */
	public TextWatcher addMaxLengthWatcher(final EditText editText, int maxLength) {
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					String text = editText.getText().toString();
					if ( text.length() > maxLength ) {
						// Avoids keeping a lone high surrogate: with maxLength 5 and an emoji at
						// indices 4–5, only 4 chars are kept.
						int end = Character.isHighSurrogate(text.charAt(maxLength - 1)) ? maxLength - 1 : maxLength;
						// The re-entrant call sees the shorter text, which passes the length
						// check, so it stops there.
						editText.setText(text.substring(0, end));
						editText.setSelection(end);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};

		editText.addTextChangedListener(watcher);
		return watcher;
	}

	/**
	 * edittext限制byte
	 *
	 * @param editText 输入控件
	 * @param maxBytes 最大输入字节数 (<b>0为不限制</b>)
	 * @param charset  字符串的字符集
	 * @return TextWatcher实例，可用于移除
	 */
	public TextWatcher addMaxBytesWatcher(final EditText editText, final int maxBytes, final String charset) {
		TextWatcher watcher = new TextWatcher() {
			// Lets a notification whose text equals the last one handled return at once.
			private String lastText;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ( s == null ) {
					return;
				}

				String text = s.toString();

				if ( text.equals(lastText) ) {
					return;
				}

				lastText = text;
				try {

					// Only insertions are checked; deletions (count 0) or maxBytes 0 leave the
					// text alone.
					if ( count > 0 && maxBytes > 0 ) {
						String newStr;

						// 从新输入的字符末尾逐个去掉，直到字节数不超过maxBytes
						int newCount = count;
						do {
							newStr = text.substring(0, start + newCount) + text.substring(start + count);
						} while (newStr.getBytes(charset).length > maxBytes && newCount > 0
								&& (newCount = Math.max(0, Character.offsetByCodePoints(text, start + newCount, -1) - start)) >= 0);
						// setText runs only if something was cut; the cursor goes to the end of
						// the kept insertion, clamped to the new length.
						if ( !newStr.equals(text) ) {
							editText.setText(newStr);
							editText.setSelection(Math.min(start + newCount, editText.length()));
						}

					}

				} catch (UnsupportedEncodingException e) {
					// An unsupported charset name is printed and the text left as is.
					e.printStackTrace();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		};

		editText.addTextChangedListener(watcher);
		return watcher;
	}




}
