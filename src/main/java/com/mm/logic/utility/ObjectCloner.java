package com.mm.logic.utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectCloner {

	// returns a deep copy of an object
	static public <T extends Serializable> T deepCopy(T oldObj) {
        // Copies by serializing and reading back, so every reachable object must be Serializable;
        // on any failure the trace is printed and null is returned.
        T obj = null;

        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(oldObj);
            oos.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = (T)ois.readObject();
            ois.close();
        } catch(Exception e) {
        	e.printStackTrace();
        }

        return obj;
    }
}
