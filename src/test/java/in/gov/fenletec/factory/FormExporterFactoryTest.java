/*
 * Checks that FormExporterFactory.getInstance returns one shared instance, and that
 * getFormExporter gives null, rather than throwing, for a null, empty, lower-case or unknown form
 * type.
 */
package in.gov.fenletec.factory;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;

import org.junit.Test;

public class FormExporterFactoryTest {

	@Test
	public void anUnknownFormTypeHasNoExporter() {
		FormExporterFactory factory = FormExporterFactory.getInstance();
		assertSame(factory, FormExporterFactory.getInstance());
		for (String formType : new String[] { null, "", "form16a", "FORM16B" }) {
			assertNull(factory.getFormExporter(formType, new FormRequest(), new FormResponse(), false));
		}
	}
}
