/*
 * Stand-in for util.KeyStoreTable of the outside signing toolkit, which no registry serves: only
 * the members that PDFSigner calls, written from their use there.
 */
package util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * One row for each entry of a key store: the certificate's subject, issuer and expiry. Every
 * entry must hold a private key, or the constructor throws CertificateException.
 */
public class KeyStoreTable extends JTable {
	private static final long serialVersionUID = 1L;
	private final List<KeyStoreEntry> entries = new ArrayList<KeyStoreEntry>();

	public KeyStoreTable(KeyStore keyStore) throws KeyStoreException, CertificateException {
		DefaultTableModel model = new DefaultTableModel(
				new Object[] { "Issued To", "Issued By", "Expiry Date" }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements();) {
			String alias = aliases.nextElement();
			if (!keyStore.isKeyEntry(alias)) {
				throw new CertificateException("No private key belongs to " + alias);
			}
			X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
			String subject = commonName(certificate.getSubjectX500Principal());
			entries.add(new KeyStoreEntry(alias, subject));
			model.addRow(new Object[] { subject, commonName(certificate.getIssuerX500Principal()),
					certificate.getNotAfter() });
		}
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/** The entry of the selected row, or null with no row selected. */
	public KeyStoreEntry getSelectedEntry() {
		int row = getSelectedRow();
		return row < 0 ? null : entries.get(convertRowIndexToModel(row));
	}

	// The CN of a distinguished name, or the whole name when it has none.
	private static String commonName(X500Principal principal) {
		try {
			for (Rdn rdn : new LdapName(principal.getName()).getRdns()) {
				if (rdn.getType().equalsIgnoreCase("CN")) {
					return rdn.getValue().toString();
				}
			}
		} catch (InvalidNameException e) {
			// an RFC 2253 name from the certificate always parses
		}
		return principal.getName();
	}
}
