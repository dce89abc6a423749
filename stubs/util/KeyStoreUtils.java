/*
 * Stand-in for util.KeyStoreUtils of the outside signing toolkit, which no registry serves: only
 * the member that PDFSigner calls, written from its use there.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreUtils {

	/** The PKCS#12 store in file, or null when the password does not open it. */
	public static KeyStore getPKCS12Store(File file, char[] password) throws KeyStoreException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password);
			return store;
		} catch (IOException | NoSuchAlgorithmException | CertificateException e) {
			return null;
		}
	}
}
