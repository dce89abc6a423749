/*
 * Stand-in for util.PdfSigner of the outside signing toolkit, which no registry serves: only the
 * members that PDFSigner calls, written from their use there. The signing itself is iText 5's
 * with BouncyCastle (a detached CMS signature).
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.List;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.io.StreamUtil;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.DigestAlgorithms;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.MakeSignature.CryptoStandard;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

public class PdfSigner {

	/**
	 * Signs the PDF read from in with key and chain and writes the signed PDF to out. With
	 * showSignature the signature shows in rect on each page listed in pages (one signature a
	 * page, each later one appended), with the image at imagePath as its graphic when one is
	 * given; otherwise it is invisible. multipleSigning appends, so that earlier signatures stay
	 * valid. rList and signerType are the caller's and change nothing here.
	 *
	 * @return "success"; "e1002" when the PDF may not be modified; "failure" on any other error
	 */
	public String sign(InputStream in, OutputStream out, PrivateKey key, Certificate[] chain,
			String ownerPassword, boolean multipleSigning, boolean showSignature, Rectangle rect,
			int[] pages, String reason, String location, String imagePath, List<Rectangle> rList,
			String signerType) {
		try {
			byte[] pdf = StreamUtil.inputStreamToArray(in);
			int[] signedPages = showSignature && pages.length > 0 ? pages : new int[] { 0 };
			for (int i = 0; i < signedPages.length; i++) {
				PdfReader reader = ownerPassword == null ? new PdfReader(pdf)
						: new PdfReader(pdf, ownerPassword.getBytes());
				if (!reader.isOpenedWithFullPermissions()) {
					return "e1002";
				}
				ByteArrayOutputStream signed = new ByteArrayOutputStream();
				PdfStamper stamper = PdfStamper.createSignature(reader, signed, '\0', null,
						multipleSigning || i > 0);
				PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
				appearance.setReason(reason);
				appearance.setLocation(location);
				if (signedPages[i] > 0) {
					appearance.setVisibleSignature(rect, signedPages[i], null);
					if (imagePath != null && !imagePath.isEmpty()) {
						appearance.setSignatureGraphic(Image.getInstance(imagePath));
						appearance.setRenderingMode(
								PdfSignatureAppearance.RenderingMode.GRAPHIC_AND_DESCRIPTION);
					}
				}
				MakeSignature.signDetached(appearance, new BouncyCastleDigest(),
						new PrivateKeySignature(key, DigestAlgorithms.SHA256, null), chain, null,
						null, null, 0, CryptoStandard.CMS);
				pdf = signed.toByteArray();
			}
			out.write(pdf);
			return "success";
		} catch (Exception e) {
			return "failure";
		}
	}
}
