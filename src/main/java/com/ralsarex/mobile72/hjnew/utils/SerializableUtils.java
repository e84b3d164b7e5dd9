/*
 * Turns a Serializable object into bytes with Java object serialization, and reads such bytes back
 * into an object.
 */
package com.ralsarex.mobile72.hjnew.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SerializableUtils {

	/**
	 * Returns null if writing fails; the finally block closes whichever streams were opened,
	 * whether or not writing succeeded.
	 */
	public static <T extends Serializable> byte[] toByteArray(T serializable){
		byte[] bytes = null;
		ByteArrayOutputStream byteOut = null;
		ObjectOutput objOut = null;
		try {
			byteOut = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(byteOut);
			objOut.writeObject(serializable);
			bytes = byteOut.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(objOut != null){
				try {
					objOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(byteOut != null){
				try {
					byteOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}
	
	/**
	 * Returns null when the bytes are corrupt, cannot be read, or name a class that cannot be
	 * found. The cast is unchecked, so a wrong target type fails only where the caller uses the
	 * result.
	 */
	public static <T extends Serializable> T formBytes(byte[] bytes){
		T t = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			ObjectInput in = new ObjectInputStream(bis);
			t = (T)in.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return t;
	}
}
