package de.talrator.v5.shared.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteRepresentation {
    
    /**
     * to use e.g. file names ending in jar or zip, the getResourceAsStream cannot be used any longer, as no
     * InputStream can be derived.
     * 
     * For this purpose getSystemResourceAsStream can be used
     * 
     * @param sResourceName name of the system resource to read
     * @return the bytes of the resource, or null if no name is given
     * @throws IOException
     */
    public static byte[] getByteRepresentationfromJAR(String sResourceName) throws IOException {
        if (sResourceName == null)
            return null;
        
        byte[] tmp = new byte[1024]; // temp buffer
        InputStream inp = ClassLoader.getSystemResourceAsStream(sResourceName);
        if (inp == null)
            throw new IOException("Resource not found: " + sResourceName);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        // Copies the resource in chunks of up to 1024 bytes until read reports the end of the
        // stream.
        int l = inp.read(tmp);
        while (l > 0) {
            bout.write(tmp, 0, l);
            l = inp.read(tmp);
        }
        inp.close();
        bout.close();
        return bout.toByteArray();
    }
    
    /**
     * Utility method to read the bytes of a file and render them as Java source code.
     * 
     * @param file the file to read/convert
     * @return byte representation as a Java Source Code ready String containing all bytes as java syntax
     *         '(byte)0x03,(byte)0x00,'
     */
    public static String getByteRepresentation(File file) throws IOException {
        if (file == null)
            return null;
        
        try {
            FileInputStream fi = new FileInputStream(file);
            int b, j = 0;
            
            StringBuilder output = new StringBuilder();
            while ((b = fi.read()) != -1) {
                // Integer.toHexString gives lowercase digits without padding. A single digit is
                // therefore padded, so every byte prints as two digits, e.g. 3 becomes "03" and
                // 255 becomes "ff".
                String tmp = Integer.toHexString(b);
                if (tmp.length() == 1)
                    tmp = "0" + tmp;
                output.append("(byte)0x").append(tmp).append(",");
                
                j++;
                // Appends CRLF after every 16th byte, following that byte's comma.
                if (j != 0 && j % 16 == 0)
                    output.append("\r\n");
            }
            fi.close();
            String outputString = output.toString();
            
            // remove last komma
            outputString = outputString.substring(0, outputString.lastIndexOf(','));
            // For an empty file the substring end index is -1. The exception that follows is
            // caught below and null is returned.
            return outputString;
            
        } catch (Exception e) {
            // Any failure, such as a missing or unreadable file, results in null rather than an
            // exception.
            return null;
        }
    }
}
