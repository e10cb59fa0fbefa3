package com.garvevo.mobilesdk.commons.utils;

import java.util.ArrayList;

/**
 * Represents a String of unlimited length. Provides a method for splitting the original string in pieces of a given maximum length.
 */
public class LongString {

    public final static int MINIUM_VALID_PIECE_LENGTH = 1;

    private final String originalString;

    public LongString(String originalString) {
        this.originalString = (originalString == null ? "" : originalString);
    }

    /**
     * Splits this object's original String in pieces of the given maximum length.
     * @param maxPieceLength : the maximum desired length of a String piece of the original String. If this is less than {@value #MINIUM_VALID_PIECE_LENGTH}
     *                       the {@value #MINIUM_VALID_PIECE_LENGTH} value will be considered.
     * @return A list with the result of the split. Never returns null.
     */
    public ArrayList<String> splitOriginalString(int maxPieceLength) {
        ArrayList<String> resultList;
        // A length below 1 is clamped to 1, so a length of 0 or less splits the string into single
        // characters.
        if(maxPieceLength < MINIUM_VALID_PIECE_LENGTH) {
            resultList = splitOriginalString(MINIUM_VALID_PIECE_LENGTH);
        }else {
            resultList = new ArrayList<String>();
            String currentOriginalStringCopy = new String(originalString);
            // With "abcdefg" and a length of 3, this loop takes "abc" and then "def", leaving "g"
            // for the tail.
            while(currentOriginalStringCopy.length() > maxPieceLength) {
                String subString = currentOriginalStringCopy.substring(0, maxPieceLength);
                resultList.add(subString);
                currentOriginalStringCopy= currentOriginalStringCopy.substring(maxPieceLength, currentOriginalStringCopy.length());
            }

            // An empty original string gives an empty list, never a list holding "".
            if(currentOriginalStringCopy.length() > 0) {
                resultList.add(currentOriginalStringCopy);
            }
        }

        return resultList;
    }

    public String getOriginalString() {
        return originalString;
    }

}
