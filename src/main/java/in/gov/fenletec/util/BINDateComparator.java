package in.gov.fenletec.util;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders rows by the dd-MMM-yyyy date in element 3, earliest first. Equal dates compare as 0, and
 * rows without a readable date, such as "-", come after the dated ones.
 */
public class BINDateComparator implements Comparator<Object[]>, Serializable{
private static final long serialVersionUID = 1L;
	
	@Override
	public int compare(Object[] object1, Object[] object2) {
		String firstDateStr = object1[3].toString();
		String secondDateStr = object2[3].toString();
		// A new formatter per call, as SimpleDateFormat keeps parse state. Month names follow the
		// default locale.
		SimpleDateFormat finalDate = new SimpleDateFormat("dd-MMM-yyyy");
		Date firstDate =null;
		Date secondDate =null;
		try {
			firstDate = finalDate.parse(firstDateStr);
		} catch (ParseException pe) {
		}
		try {
			secondDate = finalDate.parse(secondDateStr);
		} catch (ParseException pe) {
		} 
		if (firstDate == null || secondDate == null) {
			return (firstDate == null ? 1 : 0) - (secondDate == null ? 1 : 0);
		}
		if (firstDate.after(secondDate)) {
			return 1;
		}
		else if (firstDate.before(secondDate))
		{
			return -1;
		}
		else return 0;
	}
}
