/*
 * Holds one Form 16A certificate: everything Form16Bean holds, plus a payment-summary table. Each
 * static builder fills its group of fields on the bean it is given. It returns that same bean
 * typed as Form16ABean, so calls can be nested or chained without casts. The shared groups go
 * through the Form16Bean builder of the same name. The builders touch separate fields, so their
 * order does not matter, and a repeated call overwrites the earlier values.
 */
package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * The values of one Form 16A certificate: those of Form 16 and the payment summary. The builders
 * return this type so that Form16AParser can chain them as Form16Parser does.
 */
public class Form16ABean extends Form16Bean {
	/**
	 * Null until paymentSummary is called; the model object is kept by reference, not copied.
	 */
	private DefaultTableModel paymentSummary;

	public static Form16ABean fileHeader(Form16ABean bean, String deductorName,
			String deductorAddress1, String deductorAddress2, String deductorState,
			String deductorTelephone, String deductorEmail, String deductorTAN, String deductorPAN,
			String assessmentYear, String periodicity, String citName, String citAddress1,
			String citAddress2, String periodFrom, String periodTo, String reference) {
		// Qualified with Form16Bean on purpose: an unqualified call would pick this more specific
		// overload and recurse forever. The Form16Bean return value is dropped and bean is
		// returned instead.
		Form16Bean.fileHeader(bean, deductorName, deductorAddress1, deductorAddress2,
				deductorState, deductorTelephone, deductorEmail, deductorTAN, deductorPAN,
				assessmentYear, periodicity, citName, citAddress1, citAddress2, periodFrom,
				periodTo, reference);
		return bean;
	}

	public static Form16ABean verification(Form16ABean bean, String verifierName,
			String verifierFatherName, String verifierDesignation, String verificationPlace,
			String verificationDate, String lastUpdatedOn, String verifierFullName) {
		Form16Bean.verification(bean, verifierName, verifierFatherName, verifierDesignation,
				verificationPlace, verificationDate, lastUpdatedOn, verifierFullName);
		return bean;
	}

	public static Form16ABean deducteeDetails(Form16ABean bean, String deducteePAN,
			String deducteeName, String deducteeAddress1, String deducteeAddress2,
			String totalAmountDeposited, String totalAmountDeducted,
			String totalAmountDepositedInWords, String totalAmountDeductedInWords,
			String certificateNumber) {
		Form16Bean.deducteeDetails(bean, deducteePAN, deducteeName, deducteeAddress1,
				deducteeAddress2, totalAmountDeposited, totalAmountDeducted,
				totalAmountDepositedInWords, totalAmountDeductedInWords, certificateNumber);
		return bean;
	}

	public static Form16ABean deductedTax(Form16ABean bean, DefaultTableModel taxDeducted) {
		Form16Bean.deductedTax(bean, taxDeducted);
		return bean;
	}

	public static Form16ABean deductedTax_BIN(Form16ABean bean, DefaultTableModel taxDeductedBIN) {
		Form16Bean.deductedTax_BIN(bean, taxDeductedBIN);
		return bean;
	}

	public static Form16ABean deductedTax_CIN(Form16ABean bean, DefaultTableModel taxDeductedCIN) {
		Form16Bean.deductedTax_CIN(bean, taxDeductedCIN);
		return bean;
	}

	/**
	 * The only builder with no Form16Bean counterpart, since the payment summary exists only on
	 * Form 16A.
	 */
	public static Form16ABean paymentSummary(Form16ABean bean, DefaultTableModel paymentSummary) {
		bean.paymentSummary = paymentSummary;
		return bean;
	}

	public DefaultTableModel getPaymentSummary() {
		return paymentSummary;
	}
}
