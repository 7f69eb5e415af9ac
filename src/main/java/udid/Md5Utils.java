/*
 * Hashes a string's bytes in the platform default charset with MD5 and returns the 32-character
 * lowercase hex digest, or null for null input.
 */
package udid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {  
    
    public static final String md5(String data) throws NoSuchAlgorithmException {  
    	if(data != null) {
  
	        MessageDigest instance = MessageDigest.getInstance("MD5");
	  
	        instance.update(data.getBytes());
	  
	        byte[] digest = instance.digest();
	   
	  
	        StringBuilder builder = new StringBuilder();
	        for (byte b : digest) {
	            StringBuilder temp = new StringBuilder();
	            String toHexString = Integer.toHexString(0xFF & b);
	            // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a";
	            // every byte thus takes two characters.
	            if (toHexString.length() < 2) {
	                temp.append("0");
	            }
	            temp.append(toHexString);
	            builder.append(temp);
	        }  
	  
	        return builder.toString();
    	}
    	return null;
    }
}
