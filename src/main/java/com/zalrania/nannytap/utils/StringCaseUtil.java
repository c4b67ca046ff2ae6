package com.zalrania.nannytap.utils;

public class StringCaseUtil {

    /**
     * Upper-cases the first letter of every word and lower-cases the rest: "new YORK" gives
     * "New York". Null and "" come back unchanged; whitespace is kept as it is.
     */
    public static String toCamelCase(String inputString) {
        if (inputString == null || inputString.length() == 0) {
            return inputString;
        }
        StringBuilder result = new StringBuilder(inputString.length());
        boolean startOfWord = true;
        for (char c : inputString.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                result.append(c);
            } else {
                result.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
                startOfWord = false;
            }
        }
        return result.toString();
    }
}
