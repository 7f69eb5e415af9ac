/*
 * Converts between byte arrays, lowercase hex strings and integer values, with optional byte-order
 * reversal. All number conversions go through hex text. intToBytes and longToBytes render the
 * value as hex and parse it back into bytes, while bytesToLong and bytePairToLong render the bytes
 * as hex and parse that text as a number.
 */
package app.net.util;

public final class ByteUtils {

    public static String toHexString(byte[] data) {
        StringBuilder stringBuilder = new StringBuilder();
        if (data == null || data.length <= 0) {
            return null;
        }
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns negative bytes into two hex digits, so -1 becomes "ff", and
            // a single digit gets a leading zero, so 0x0A becomes "0a".
            int v = data[i] & 0xFF;
            String hex = Integer.toHexString(v);
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        return stringBuilder.toString();
    }

    public static byte[] reverseBytes(byte[] array) {
        if (array == null) {
            return null;
        }
        int i = 0;
        int j;
        byte[] newArray = new byte[array.length];
        // Copies from both ends toward the middle into a new array, and for an odd length the
        // middle element lands in place; the input array is left as it was.
        for (j = array.length - 1; j >= array.length / 2; j--) {
            newArray[i] = array[j];
            newArray[j] = array[i];
            i++;
        }
        return newArray;
    }

    public static byte[] intToBytes(int value) {
        if (value == 0)
            return new byte[]{0};

        String preHex = Integer.toHexString(value);
        // Padding to an even number of digits keeps whole bytes: 0x1FF gives "1ff", which becomes
        // "01ff" and then the bytes {0x01, 0xFF}.
        String hexStr = (preHex.length() % 2 == 1) ? "0" + preHex : preHex; ////字节不够补0
        return hexToBytes(hexStr);
    }

    public static byte[] longToBytes(long value) {
        // A negative value renders as 16 hex digits in two's complement, so -1 yields eight 0xFF
        // bytes.
        String preHex = Long.toHexString(value);
        String hexStr = (preHex.length() % 2 == 1) ? "0" + preHex : preHex; ////字节不够补0
        return hexToBytes(hexStr);
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null)
            return null;
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0, j = 0; i < hexString.length(); i += 2, j++) {
            result[j] = (byte) Integer.parseInt(hexString.substring(i, i + 2), 16);
        }
        return result;
    }

    /**
     * reversed == 1 reads the array as little-endian; any other value reads it as big-endian. An
     * empty array makes toHexString return null, and parseUnsignedLong then throws.
     */
    public static long bytesToLong(byte[] array, int reversed) {
        byte[] newArray;
        if (reversed == 1) {
            newArray = reverseBytes(array);
        } else {
            newArray = array;
        }
        String hexStr = toHexString(newArray);
        return Long.parseUnsignedLong(hexStr, 16);
    }

    public static long bytePairToLong(byte b1, byte b2, int reversed) {
        byte[] byteArray = new byte[2];
        byteArray[0] = b1;
        byteArray[1] = b2;
        byte[] newArray;
        if (reversed == 1) {
            newArray = reverseBytes(byteArray);
        } else {
            newArray = byteArray;
        }
        String hexStr = toHexString(newArray);
        // Two bytes give at most four hex digits, so the signed parse fits: bytes 0x12, 0x34 yield
        // 0x1234, or 0x3412 when reversed is 1.
        return Long.parseLong(hexStr, 16);
    }


}
