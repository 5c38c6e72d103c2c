package blackboard.admin.snapshot.util;

import blackboard.admin.data.course.AdminCourse;
import blackboard.util.BbSystemWrapper;

import java.text.MessageFormat;

/**
 * This class will encapsulate the logic used to build/send "intermediate" messages
 * as they occur during the snapshot generation.
 * 
 */
public class AdminTextUtil {
    /**
     * This method will print the sequence that clears the existing line before the new
     * message is written.
     * 
     * @param lastMessageText
     *            text of the last message previously printed
     * @param messageText
     *            text of the new message to print
     */
    public static void flushMessageBuffer(String lastMessageText, String messageText) {
        String clear = buildClearLine(lastMessageText, messageText);
        BbSystemWrapper.print(clear);
    }

    /**
     * This method will create a string with the proper number of blanks which replaces
     * the current line of written text with nothing. The result is to "clear" it.
     * 
     * @return clear string
     */
    protected static String buildClearLine(String aLastText, String aText) {
        // The leading carriage return always returns the cursor to column 0, so the next message
        // overwrites the current line even when no blanking is needed.
        StringBuilder clear = new StringBuilder("\r"); //move to beginning of line
        String textToWrite = aText;
        // Only the first line of the new message overwrites the current line; later lines go below
        // it.
        int eol = textToWrite.indexOf('\n');
        if (-1 != eol) {
            // if there is more than one line
            textToWrite = textToWrite.substring(0, eol);
        }
        eol = textToWrite.indexOf('\r');
        if (-1 != eol) {
            // if there is more than one line
            textToWrite = textToWrite.substring(0, eol);
        }
        String textToCompare = aLastText;
        // Only the text after the last newline of the previous message is still on the current
        // line, so only its length matters.
        eol = textToCompare.lastIndexOf('\n');
        if (-1 != eol) {
            // if there is more than one line
            textToCompare = textToCompare.substring(eol + 1);
        }
        // Blanking is only needed when the new line is shorter; a longer or equal one covers every
        // old character, e.g. old "Copying 120" and new "Done" needs 11 spaces.
        boolean doEmptyFirst = textToWrite.length() < textToCompare.length();
        if (doEmptyFirst) {
            //spaces
            for (long i = 0; i < textToCompare.length(); i++) {
                clear.append(" ");
            }
            clear.append("\r"); // move to beginning again
        }
        String result = clear.toString();
        return result;
    }

    /**
     * This method will determine the hours, minutes, second, millis from the elapsed milliseconds in the format
     * hours:minutes:seconds.millis.
     *   
     * @param aDifference time in millis
     * @return formatted Time
     */
    public static String getInterval(long aDifference) {
        MessageFormat format = new MessageFormat("{0}:{1}:{2}.{3}");
        long held = aDifference;
        // Hours are not wrapped at 24, so 90000000 ms gives "25:00:00.000".
        long hours = held / (60 * 60 * 1000);
        if (hours > 0)
            held -= hours * 60 * 60 * 1000;
        // Each unit takes what is left after the larger units, e.g. 3723456 ms is 1 h, then 2 min,
        // 3 s and 456 ms, giving "01:02:03.456".
        long minutes = held / (60 * 1000);
        if (minutes > 0)
            held -= minutes * 60 * 1000;
        long seconds = held / 1000;
        if (seconds > 0)
            held -= seconds * 1000;
        long millis = held;
        // Values go in as pre-padded strings so MessageFormat does not apply locale grouping to
        // them; a negative input gives negative fields.
        String strHours = formatNumber(hours, 2);
        String strMinutes = formatNumber(minutes, 2);
        String strSeconds = formatNumber(seconds, 2);
        String strMillis = formatNumber(millis, 3);
        Object[] messageArgs = { strHours, strMinutes, strSeconds, strMillis };
        return format.format(messageArgs);
    }

    /**
     * This method will format a long number to a string with a minimum number of place holders (zeros)
     * before the value.
     * 
     * @param aNumber
     *            number to format
     * @param aNumPlaces
     *            integer of minimal number of places
     * @return String
     */
    private static String formatNumber(long aNumber, int aNumPlaces) {
        String result = String.valueOf(aNumber);
        // Pads with leading zeros up to aNumPlaces and never truncates, so 7 with 3 places is
        // "007" while 1234 stays "1234".
        for (int i = result.length(); i < aNumPlaces; i++) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * This method will replace any illegal characters in the given text with underscores (_).
     * 
     * @param aText
     *            the original text
     * @return a text with the illegal characters replaced
     */
    public static String replaceIllegalChars(String aText) {
        if (null == aText)
            return "";
        char[] charBuffer = aText.toCharArray();
        for (int pos = 0; pos < charBuffer.length; pos++) {
            // Letters and digits are always kept; any other character becomes '_' unless it
            // appears in AdminCourse.getValidChars(). A null text gives an empty string.
            if (!Character.isLetterOrDigit(charBuffer[pos])) {
                boolean isValidChar = false;
                for (int val = 0; val < AdminCourse.getValidChars().length; val++) {
                    if (charBuffer[pos] == AdminCourse.getValidChars()[val]) {
                        isValidChar = true;
                        break;
                    }
                }
                if (!isValidChar) {
                    charBuffer[pos] = '_';
                }
            }
        }
        return String.valueOf(charBuffer);
    }//replaceIllegalChars

}
