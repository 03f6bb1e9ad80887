/*
 * Builds a string of the given length from 64 symbols (letters, digits, dash and underscore), each
 * picked uniformly; zero or a negative length gives an empty string.
 */
package log;

import java.util.Random;

public class RandomString {

    private static final char[] chars = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    public static String generate(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < length; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

}
