/*
 * Stand-in for emascertviewer.CertViewer of the outside signing toolkit, which no registry serves:
 * only the constructor that PDFSigner calls, written from its use there.
 */
package emascertviewer;

import java.awt.Window;
import java.security.cert.X509Certificate;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window showing a certificate's subject, issuer, serial number and validity.
 */
public class CertViewer extends JDialog {
	private static final long serialVersionUID = 1L;

	public CertViewer(Window owner, X509Certificate certificate) {
		super(owner, "Certificate");
		JTextArea details = new JTextArea("Subject: " + certificate.getSubjectX500Principal().getName()
				+ "\nIssuer: " + certificate.getIssuerX500Principal().getName()
				+ "\nSerial number: " + certificate.getSerialNumber().toString(16)
				+ "\nValid from: " + certificate.getNotBefore()
				+ "\nValid to: " + certificate.getNotAfter());
		details.setEditable(false);
		add(new JScrollPane(details));
		pack();
		setLocationRelativeTo(owner);
	}
}
