/*
 * Stand-in for util.GUIUtils of the outside signing toolkit, which no registry serves: only the
 * member that PDFSigner calls, written from its use there.
 */
package util;

import javax.swing.ImageIcon;

public class GUIUtils {

	/** The icon of the classpath resource at path, as "images/tds-logo.png". */
	public static ImageIcon getImageIcon(String path, String description) {
		return new ImageIcon(GUIUtils.class.getClassLoader().getResource(path), description);
	}
}
