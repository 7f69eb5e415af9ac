/*
 * String helpers: a polynomial hash with multiplier 31, wrapping on overflow, and a null-or-empty
 * check.
 */
package udid;

public class StringUtils {

    public static int stringHash(String ss) {
        int hash = 0;
        // A null string throws here; an empty one hashes to 0.
        int len = ss.length();
        if (len > 0) {
            char[] c = ss.toCharArray();
            for (int i = 0; i < c.length; i++) {
                hash = 31 * hash + c[i];
            }
        }
        return hash;
    }
    
    public static boolean isEmpty(String s) {
		return (s == null || s.length()<= 0);
	}

}
