/*
 * Keeps one username and password pair in the private app file "user" as "username==password",
 * encrypted with DES under a fixed key string and stored as Base64 text. The getters read and
 * decrypt the file on each call and split the result. A missing file or a failed read, decode or
 * decryption collapses to an empty string, so isValid reports true only when both parts are
 * non-empty.
 */
package de.selterex.viktoriaapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Password {
	
	/**
	 * gets the user information.
	 * @return the decoded "username==password" string, or "" if none is stored
	 */
	private static String getUser(Context c){
		try {
			String FILENAME = "user";
			// A missing file means nothing was saved yet and falls through to the empty result
			// without logging.
			FileInputStream fis = c.openFileInput(FILENAME);

			String userInString = "";

			StringBuilder builder = new StringBuilder();
			int ch;
			while((ch = fis.read()) != -1){
				// Reading byte by byte as chars works because the stored Base64 text is ASCII.
				builder.append((char)ch);
			}
			userInString = builder.toString();
			fis.close();

			userInString = decode(userInString);

			return userInString;
		}
		catch (FileNotFoundException e) {

		}
		catch (IOException e) {
			e.printStackTrace();
		}
	    return "";
	}
	
	private static void setUser(String username,String password,Context c){
		try {
			String FILENAME = "user";
			// The username must not contain "==", since readers split at its first occurrence.
			String string = username + "==" + password;

			string = encode(string);

			FileOutputStream fos;

			// MODE_PRIVATE replaces any earlier file, so only the latest pair is kept; if encode
			// failed, its empty result is written.
			fos = c.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			fos.write(string.getBytes());
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * gets the username of the saved informations
	 * @return the username
	 */
	public static String getUserName(Context c){
		// Split at the first separator only, so a password that contains "==" stays whole.
		String[] user = getUser(c).split("==", 2);
		// Text without the separator, including the empty string from a failed read, splits into
		// one element and yields an empty name.
		if(user.length==2){
			return user[0];
		}
		return "";
	}
	
	/**
	 * gets the password of the saved informations
	 * @return the password
	 */
	public static String getPassword(Context c){
		String[] user = getUser(c).split("==", 2);
		if(user.length==2){
			return user[1];
		}
		return "";
	}
	
	public static void setUserNameAndPassword(String user, String password, Context c){
		setUser(user, password, c);
	}
	
	@SuppressLint("TrulyRandom")
	private static String encode(String plainText) {
		try {
			String keyString = "secret key";
			DESKeySpec ks = new DESKeySpec(keyString.getBytes("UTF8"));
			SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
			SecretKey key = kf.generateSecret(ks);

			byte[] cleartextBytes = plainText.getBytes("UTF8");

			// Both methods must use the same transformation and key, or decode fails and returns
			// an empty string.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] encryptedPwdBytes = cipher.doFinal(cleartextBytes);
			return Base64.encodeToString(encryptedPwdBytes,Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String decode(String encodedText) {
		try {
			String keyString = "secret key";
			DESKeySpec ks = new DESKeySpec(keyString.getBytes("UTF8"));
			SecretKeyFactory kf = SecretKeyFactory.getInstance("DES");
			SecretKey key = kf.generateSecret(ks);

			byte[] encryptedPwdBytes = Base64.decode(encodedText,Base64.DEFAULT);

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] plainTextPwdBytes = cipher.doFinal(encryptedPwdBytes);

			return new String(plainTextPwdBytes,"UTF8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}


	}

	public static boolean isValid(Context c){
		try {
			if(!getUserName(c).isEmpty()&&!getPassword(c).isEmpty()){
				return true;
			}
		} catch (Exception e) {
			//no user data created yet
			e.printStackTrace();
		}
		return false;
		
	}
}
