package cn.welnovel.lhzm.util;

import android.os.Parcel;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String字符串公共类
 */
public class StringUtils {

    static {
        Pattern.compile("^[a-zA-Z0-9_\\s]+$");
        Pattern.compile("^[a-zA-Z0-9_\\s]{6,30}$");
    }

    /**
     * Segments are compared first by length, then as text, so "1.10" is greater than "1.9". A
     * leading zero counts as longer: "01" is greater than "1". Extra segments make a version
     * greater: "1.2.0" is greater than "1.2". Only the sign of the result matters. If either
     * argument is null, 0 is returned.
     */
    public static int compareVersions(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return 0;
        }

        if (v1.equals(v2)) {
            return 0;
        }

        String[] version1 = v1.split("\\.");
        String[] version2 = v2.split("\\.");
        int diff = 0;
        int min = Math.min(version1.length, version2.length);
        for (int i = 0; i < min; i++) {
            diff = version1[i].length() - version2[i].length();
            if (diff != 0) {
                break;
            }
            diff = version1[i].compareTo(version2[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff == 0) {
            diff = version1.length - version2.length;
        }
        return diff;
    }

    public static String substringBefore(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            // Returns the literal text "null", not a null reference.
            return "null";
        }
        int pos = TextUtils.indexOf(str, separator);
        if (pos == -1) {
            return str;
        }
        return TextUtils.substring(str, 0, pos);
    }

    /**
     * 计算字符传双字节宽度，一个汉字占用两个宽度
     */
    public static int getDoubleWidthLength(String value) {
        // Every char above 0xFF counts as two, so "ab中" gives 4.
        return value.replaceAll("[^\\x00-\\xff]", "**").length();
    }

    /**
     * 判断该字符串是否为数字
     */
    public static boolean isNumeric(String str) {
        // "*" also matches the empty string, so "" counts as numeric.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

   public static boolean containsEmoji(String source) {
      // The surrogate-pair ranges cover U+1F000 to U+1F7FF, and the last range covers U+2600 to
      // U+27FF.
      Pattern emoji = Pattern.compile ("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");
      Matcher emojiMatcher = emoji.matcher(source);
      if (emojiMatcher.find()) {
         return true;
      }   
      return false;
   }
   
    /**
     * is null or its length is 0
     *
     * @param str
     * @return if string is null or its size is 0, it will return true, else
     * return false.
     */
    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    public static String toHexCodes(String str) {
        String unicodes = "";
        for (int i = 0; i < str.length(); i++) {
            // Hex codes are not padded ('\n' gives "a", 'A' gives "41"), so the result cannot be
            // split back into chars.
            String hexCode = Integer.toHexString(str.charAt(i));
            unicodes += hexCode;
        }
        return unicodes;
    }

    /**
     * is not null and its length is greater than 0
     *
     * @param str
     * @return if string is null or 0-length, it will return false.
     */
    public static boolean isNotEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * 手机号码验证
     */
    public static boolean isPhoneNumber(String phone) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 邮箱验证
     */
    public static boolean isEmail(String email) {
        // Only checks for an '@' somewhere in the text.
        return isNotEmpty(email) && email.contains("@");
    }

    public static String readParcelString(Parcel source, int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        // Reads size / 4 little-endian ints. Any remainder bytes stay zero, and trim() removes the
        // trailing zero chars. For example, size 32 reads 8 ints.
        int length = size / 4;
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < length; i++) {
            buffer.putInt(source.readInt());
        }
        String name = "";
        try {
            name = new String(buffer.array(),
                    "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buffer.clear();
        return name;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Masking avoids sign extension: byte -1 becomes 255, which gives "FF".
            int value = b & 0xFF;
            String strHex = Integer.toHexString(value);
            if (strHex.length() == 1) {
                hex.append("0");
            }
            hex.append(strHex);
        }
        return hex.toString().toUpperCase();
    }

    public static String padLeftZeros(String inputString, int length) {
        String str = inputString;
        // An input already at least this long is returned unchanged and never truncated.
        while (str.length() < length) {
            str = "0" + str;
        }
        return str;

    }

    public static int compareVersion(String v1, String v2) {
        return compareVersions(v1, v2);
    }

    public static String padLeft(String inputString, int length) {
        return padLeftZeros(inputString, length);
    }

    /** Bytes as hex text (the mesh key sent to a gateway). */
    public static String encode(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String encodeBytes(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** The id a gateway's mesh is configured with: the mesh key as hex text. */
    public static String generateId(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** A text value (a Wi-Fi name or password) as the hex of its UTF-8 bytes. */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        return bytesToHex(value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The length of a name as the limits count it: a wide character counts twice. */
    public static int getLength(String value) {
        return value == null ? 0 : getDoubleWidthLength(value);
    }

    public static int getCharCount(String value) {
        return getLength(value);
    }

    public static int getTextLength(String value) {
        return getLength(value);
    }

    /** A file name the server does not take: anything but letters, digits, "_", "-" and one extension. */
    public static boolean isInvalidFileName(String name) {
        return name == null || !name.matches("^[A-Za-z0-9_\\-]+\\.[A-Za-z0-9]+$");
    }

    /** A mainland account: a mobile number or an email address. */
    public static boolean isValidCnAccount(String account) {
        return isNotEmpty(account) && (isPhoneNumber(account) || isEmail(account));
    }

    /** An account elsewhere: an email address or a phone number of 6 to 15 digits. */
    public static boolean isValidAccount(String account) {
        return isNotEmpty(account) && (isEmail(account) || account.matches("^\\+?\\d{6,15}$"));
    }
}
