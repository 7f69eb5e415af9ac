/*
 * Returns one persistent device identifier, kept in two places: a private SharedPreferences entry
 * and a checksummed file in a public external-storage directory. Each call reads both copies under
 * a lock and reconciles them, preferring a valid copy and rewriting whichever is missing or
 * invalid. When neither copy is usable it generates a new id. On the first call with no stored
 * copy it first tries an id obtained through UtdidProvider. A valid id is exactly 24 Base64
 * characters, which is what 18 generated bytes encode to.
 */
package udid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UdidManager {

	/**
	 * Matches any run of characters outside the Base64 alphabet.
	 */
	private static Pattern invalidCharPattern = Pattern
	.compile("[^0-9a-zA-Z=/+]+");
	private static final Object LOCK = new Object();

	/**
	 * Set at most once, so the provider lookup can run only on the first call with both copies
	 * empty, even if that lookup found nothing valid.
	 */
	private static UtdidProvider provider = null;

	public static String getUdid(Context context) {
		synchronized(LOCK) {
			String spUdid = readFromPrefs(context);
			String storageUdid = readFromFile(context);

			if (StringUtils.isEmpty(spUdid) && StringUtils.isEmpty(storageUdid) && provider == null) {
				provider = new UtdidProvider(context);
				String utdid = provider.fetchUtdid();
				if (isValidUdid(utdid)) {
					saveToPrefs(context, utdid);
					writeToFile(context, utdid);

					return utdid;
				}
			}

			// The default of saving to prefs covers the cases where the file copy wins and the
			// prefs entry must be brought in line.
			boolean saveNeeded = true;
			boolean fileWriteNeeded = false;
			String udid = spUdid;

			if (!StringUtils.isEmpty(spUdid)) {
				if (StringUtils.isEmpty(storageUdid)) {
					if (!isValidUdid(spUdid)) {
						// The prefs value is invalid and there is no file copy, so a new id
						// replaces both.
						udid = generateUdid(context);
						fileWriteNeeded = true;
					} else {
						saveNeeded = false;
						fileWriteNeeded = true;
					}
				} else if (spUdid.equals(storageUdid)) {
					if (isValidUdid(spUdid)) {
						saveNeeded = false;
					} else {
						udid = generateUdid(context);
						fileWriteNeeded = true;
					}
				} else if (isValidUdid(storageUdid)) {
					// The copies differ and the file copy is valid, so the file wins; prefs is
					// overwritten and the file is left as is.
					udid = storageUdid;
				} else if (!isValidUdid(spUdid)) {
					udid = generateUdid(context);
					fileWriteNeeded = true;
				} else {
					// The copies differ, the file copy is invalid and the prefs copy is valid, so
					// prefs is kept and the file is rewritten.
					saveNeeded = false;
					fileWriteNeeded = true;
				}
			} else if (StringUtils.isEmpty(storageUdid) || !isValidUdid(storageUdid)) {
				// There is no prefs value and no valid file copy, so a new id is stored in both
				// places.
				udid = generateUdid(context);
				fileWriteNeeded = true;
			} else {
				// There is no prefs value but the file copy is valid, so it is copied into prefs
				// only.
				udid = storageUdid;
			}

			if (saveNeeded)
				saveToPrefs(context, udid);

			if (fileWriteNeeded)
				writeToFile(context, udid);

			return udid;
		}
	}

	/**
	 * Signs the bytes with HMAC-SHA1 under a fixed key and returns the 20-byte tag as unwrapped
	 * Base64, 28 characters long.
	 */
	private static String hmacSha1(byte[] value) throws InvalidKeyException, NoSuchAlgorithmException {
	    SecretKeySpec keySpec = new SecretKeySpec("YOUR_HMAC_KEY".getBytes(), "HmacSHA1");
	    Mac mac = Mac.getInstance("HmacSHA1");
	    mac.init(keySpec);
	    byte[] result = mac.doFinal(value);
	    return Base64.encodeToString(result, Base64.NO_WRAP);
	}

	static private void saveToPrefs(Context context, String udid) {
		SharedPreferences prefs = context.getSharedPreferences("com_globe_udid",
				Context.MODE_PRIVATE);
		final Editor edit = prefs.edit();
		edit.putString("udid", udid);
		// commit writes synchronously, so the id is on disk before getUdid returns.
		edit.commit();
	}

	public static boolean isValidUdid(String udid) {
		if (udid == null)
			return false;
		// One trailing newline is stripped before the length check, so a 24-character id followed
		// by "\n" still counts as valid.
		if (udid.endsWith("\n")) {
			udid = udid.substring(0, udid.length() - 1);
		}
		if (24 != udid.length()) {
			return false;
		}
		Matcher matchList = invalidCharPattern.matcher(udid);
		return !matchList.find();
	}

	static private String readFromPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com_globe_udid",
				Context.MODE_PRIVATE);
		// Returns null when the key is absent, which isEmpty treats as empty.
		return prefs.getString("udid", null);
	}

	static private void writeToFile(Context context, String udid) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			try {
				// File layout: a 32-character hex MD5 checksum followed by the id, on one line
				// with no newline.
				// The checksum is computed before the file is opened for writing.
				String checkSum = Md5Utils.md5(udid);
				FileWriter fw = new FileWriter(getStorageFilePath(context));
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(checkSum + udid);
				// The buffered text reaches the file when bw.close flushes it into fw.
				fw.flush();
				bw.close();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException ne) {
				ne.printStackTrace();
			}
		}
	}

	static private String readFromFile(Context context) {
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			try {
				FileReader fr = new FileReader(getStorageFilePath(context));
				BufferedReader br = new BufferedReader(fr);
				String udid;
				try {
					udid = br.readLine();
				} finally {
					br.close();
					fr.close();
				}
				if (!StringUtils.isEmpty(udid)) {
					// The first 32 characters are the checksum; a line shorter than 32 throws here
					// and the catch-all below turns it into null.
					String checkSum = udid.substring(0,32);
					String storageUdid = udid.substring(32);
					String proofCheckSum = Md5Utils.md5(storageUdid);
					// A checksum mismatch makes the file count as absent, which getUdid then
					// repairs by rewriting it.
					if (checkSum != null && proofCheckSum != null && checkSum.equals(proofCheckSum)) {
						return storageUdid;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException ne) {
				ne.printStackTrace();
			} catch (Exception e) {
			}
		}
		return null;
	}

	static private String getStorageFilePath(Context context) {
		// The directory sits in public external storage and is created on demand; the id file
		// inside it is named "Udid".
		File dir = Environment.getExternalStoragePublicDirectory(".GlobeUdidData");
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator + "Udid";
	}

	/**
	 * 产生新的UDID
	 */
	private static final String generateUdid(Context context) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Seconds since the epoch, truncated to 32 bits.
		int timeInSec = (int) (System.currentTimeMillis() / 1000L);
		SecureRandom rd = new SecureRandom();
		int rand = rd.nextInt();
		// 4 bytes for time
		byte[] timeTemp =  ByteUtils.toBytes(timeInSec);
		byte[] randTemp = ByteUtils.toBytes(rand);
		// time
		baos.write(timeTemp, 0, 4);
		// rand
		baos.write(randTemp, 0, 4);
		// type
		baos.write(1);
		// version
		baos.write(0);
		String idforvendor = null;
		try {
			idforvendor = getDeviceId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(StringUtils.isEmpty(idforvendor)) {
			idforvendor = "" + rd.nextInt();
		}
		// The device id, or a random number as a string when none is available, is hashed into 4
		// bytes, making 14 bytes so far.
		int tempHash = StringUtils.stringHash(idforvendor);
		timeTemp =  ByteUtils.toBytes(tempHash);
		baos.write(timeTemp, 0, 4);
		try {
			// The HMAC of the 14 bytes, taken as Base64 text, is hashed into 4 more bytes, giving
			// 18 bytes that encode to 24 Base64 characters with no padding, so isValidUdid accepts
			// the result.
			tempHash = StringUtils.stringHash(hmacSha1(baos.toByteArray()));
			timeTemp =  ByteUtils.toBytes(tempHash);
			baos.write(timeTemp);
		} catch (Exception e) {
			// Any failure while signing makes the whole generation return null.
			return null;
		}
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	private static String getDeviceId(Context context) {
		// getDeviceId can throw without phone-state permission; generateUdid catches that and
		// falls back to a random value.
		String deviceId = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return deviceId;
	}
}
