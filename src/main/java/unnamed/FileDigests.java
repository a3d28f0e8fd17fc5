/*
 * Static helpers for files and raw data: a SHA-256 digest of several files returned as Base64,
 * little-endian unsigned integer readers for byte arrays, and checks on integer status codes,
 * including which status changes are allowed.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class FileDigests
{

    /**
     * All files feed one digest in list order, so the result depends on both contents and order;
     * an empty list gives the digest of no input.
     */
    public static String sha256(List<File> args) throws IOException, NoSuchAlgorithmException
    {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] array = new byte[8192];
        for (File file : args) {
	        InputStream fi = new FileInputStream(file);
	        try {
	            int reb;
	            while (true) {
	                // A read of 0 bytes loops again, and only -1 ends the file, so short reads are
	                // handled.
	                if ((reb = fi.read(array)) > 0) {
	                    digest.update(array, 0, reb);
	                }
	                if (reb == -1) {
	                    break;
	                }
	            }

	        } catch (Throwable th) {
	            try {
	            	fi.close();
	            } catch (Throwable th2) {
	                com.google.android.play.core.internal.cj.a(th, th2);
	            }
	            throw th;
	        }
	        fi.close();
		}
		return Base64.encodeToString(digest.digest(), 11);
    }

    public static com.google.android.play.core.assetpacks.a sharedCache;

    /**
     * Combines two little-endian shorts into an unsigned 32-bit value held in a long. For example,
     * bytes 01 00 00 80 give 0x0001 | (0x8000 << 16) = 2147483649.
     */
    public static long readUnsignedInt(byte[] bArr, int i) {
        return ((((long) readUnsignedShort(bArr, i)) | (((long) readUnsignedShort(bArr, i + 2)) << 16)) & -1);
    }

    /**
     * Reads two bytes little-endian and masks each, so the result is 0 to 65535.
     */
    public static int readUnsignedShort(byte[] bArr, int i) {
        return (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8);
    }

    public static boolean isStatusA(int i) {
        return i == 5 || i == 6 || i == 4;
    }

    public static boolean isStatusB(int i) {
        return i == 2 || i == 7 || i == 3;
    }

    /**
     * Allowed moves: from 5 to anything but 5; from 6 to anything but 6 or 5; from 4 to anything
     * but 4; from 3 only to 2, 7, 1 or 8; from 2 only to 1 or 8; from any other value, none. For
     * example, (6, 5) gives false.
     */
    public static boolean isTransitionAllowed(int i, int i2) {
        if (i == 5) {
            if (i2 != 5) {
                return true;
            }
            i = 5;
        }
        if (i == 6 && i2 != 6 && i2 != 5) {
            return true;
        }
        if (i == 4 && i2 != 4) {
            return true;
        }
        if (i == 3 && (i2 == 2 || i2 == 7 || i2 == 1 || i2 == 8)) {
            return true;
        }
        return i == 2 && (i2 == 1 || i2 == 8);
    }

}
