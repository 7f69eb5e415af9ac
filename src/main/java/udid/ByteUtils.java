/*
 * Converts an int to four big-endian bytes, highest byte first.
 */
package udid;

public class ByteUtils {
	public static byte[] toBytes(int iSource) {
		byte[] bLocalArr = new byte[4];
		for (int i = 3;
				i >= 0; i--) {
			bLocalArr[i] = (byte) (iSource % 256);
			iSource >>= 8;
		}
		return bLocalArr;

	}
}
