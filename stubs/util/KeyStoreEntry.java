/*
 * Stand-in for util.KeyStoreEntry of the outside signing toolkit, which no registry serves: only
 * the members that PDFSigner calls, written from their use there.
 */
package util;

public class KeyStoreEntry {
	private final String alias;
	private final String subjectCN;

	public KeyStoreEntry(String alias, String subjectCN) {
		this.alias = alias;
		this.subjectCN = subjectCN;
	}

	public String getAlias() {
		return alias;
	}

	public String getSubjectCN() {
		return subjectCN;
	}
}
