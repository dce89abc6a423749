/*
 * Holds every value printed on one Form 16 certificate as strings, plus three table models and a
 * bar-code string. Each static builder assigns one group of fields to the bean passed in and
 * returns it: the file header, the verification, the deductee details, or one of the three tax
 * tables. A caller therefore fills one object through a series of calls, and the getters read the
 * groups back. Values are stored exactly as given, with no checks or formatting. So any formatting
 * the getters show, such as "2013-14" or "01-Apr-2013" in the tests, is done before the builders
 * run. A field stays null until its builder or setter is called.
 */
package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * The values of one Form 16 certificate, filled by Form16Parser through the static builders and
 * read by the report template through the getters.
 */
public class Form16Bean {
	/**
	 * File-header group, set only by fileHeader; deductorAddress1 and deductorAddress2 receive
	 * already joined address lines, not raw record fields.
	 */
	private String deductorName;
	private String deductorAddress1;
	private String deductorAddress2;
	private String deductorState;
	private String deductorTelephone;
	private String deductorEmail;
	private String deductorTAN;
	private String deductorPAN;
	private String assessmentYear;
	private String periodicity;
	private String citName;
	private String citAddress1;
	private String citAddress2;
	private String periodFrom;
	private String periodTo;
	private String reference;

	/**
	 * Verification group, set only by verification.
	 */
	private String verifierName;
	private String verifierFatherName;
	private String verifierDesignation;
	private String verificationPlace;
	private String verificationDate;
	private String lastUpdatedOn;
	private String verifierFullName;

	/**
	 * Deductee group, set only by deducteeDetails; the totals and their wording stay strings, so
	 * no arithmetic is done on them here.
	 */
	private String deducteePAN;
	private String deducteeName;
	private String deducteeAddress1;
	private String deducteeAddress2;
	private String totalAmountDeposited;
	private String totalAmountDeducted;
	private String totalAmountDepositedInWords;
	private String totalAmountDeductedInWords;
	private String certificateNumber;

	/**
	 * The three tax tables; each builder stores the caller's model by reference, so rows the
	 * caller adds later show through the getters.
	 */
	private DefaultTableModel taxDeducted;
	private DefaultTableModel taxDeductedBIN;
	private DefaultTableModel taxDeductedCIN;

	/**
	 * No builder sets this; it stays null until setBarCodeContent is called, so the builders and
	 * the setter can run in either order.
	 */
	private String barCodeContent;

	/**
	 * Assigns all sixteen file-header fields in one step; null arguments are stored as null, and a
	 * second call replaces every one of them.
	 */
	public static Form16Bean fileHeader(Form16Bean bean, String deductorName,
			String deductorAddress1, String deductorAddress2, String deductorState,
			String deductorTelephone, String deductorEmail, String deductorTAN, String deductorPAN,
			String assessmentYear, String periodicity, String citName, String citAddress1,
			String citAddress2, String periodFrom, String periodTo, String reference) {
		bean.deductorName = deductorName;
		bean.deductorAddress1 = deductorAddress1;
		bean.deductorAddress2 = deductorAddress2;
		bean.deductorState = deductorState;
		bean.deductorTelephone = deductorTelephone;
		bean.deductorEmail = deductorEmail;
		bean.deductorTAN = deductorTAN;
		bean.deductorPAN = deductorPAN;
		bean.assessmentYear = assessmentYear;
		bean.periodicity = periodicity;
		bean.citName = citName;
		bean.citAddress1 = citAddress1;
		bean.citAddress2 = citAddress2;
		bean.periodFrom = periodFrom;
		bean.periodTo = periodTo;
		bean.reference = reference;
		return bean;
	}

	/**
	 * Assigns the seven verification fields; like the other builders, it returns the same bean it
	 * was given, never a new one.
	 */
	public static Form16Bean verification(Form16Bean bean, String verifierName,
			String verifierFatherName, String verifierDesignation, String verificationPlace,
			String verificationDate, String lastUpdatedOn, String verifierFullName) {
		bean.verifierName = verifierName;
		bean.verifierFatherName = verifierFatherName;
		bean.verifierDesignation = verifierDesignation;
		bean.verificationPlace = verificationPlace;
		bean.verificationDate = verificationDate;
		bean.lastUpdatedOn = lastUpdatedOn;
		bean.verifierFullName = verifierFullName;
		return bean;
	}

	/**
	 * Assigns the nine deductee fields; the amount strings and their in-words forms arrive as
	 * separate arguments and are stored side by side unchanged.
	 */
	public static Form16Bean deducteeDetails(Form16Bean bean, String deducteePAN,
			String deducteeName, String deducteeAddress1, String deducteeAddress2,
			String totalAmountDeposited, String totalAmountDeducted,
			String totalAmountDepositedInWords, String totalAmountDeductedInWords,
			String certificateNumber) {
		bean.deducteePAN = deducteePAN;
		bean.deducteeName = deducteeName;
		bean.deducteeAddress1 = deducteeAddress1;
		bean.deducteeAddress2 = deducteeAddress2;
		bean.totalAmountDeposited = totalAmountDeposited;
		bean.totalAmountDeducted = totalAmountDeducted;
		bean.totalAmountDepositedInWords = totalAmountDepositedInWords;
		bean.totalAmountDeductedInWords = totalAmountDeductedInWords;
		bean.certificateNumber = certificateNumber;
		return bean;
	}

	/**
	 * Each of the three table builders sets one model and leaves the other two as they were.
	 */
	public static Form16Bean deductedTax(Form16Bean bean, DefaultTableModel taxDeducted) {
		bean.taxDeducted = taxDeducted;
		return bean;
	}

	public static Form16Bean deductedTax_BIN(Form16Bean bean, DefaultTableModel taxDeductedBIN) {
		bean.taxDeductedBIN = taxDeductedBIN;
		return bean;
	}

	public static Form16Bean deductedTax_CIN(Form16Bean bean, DefaultTableModel taxDeductedCIN) {
		bean.taxDeductedCIN = taxDeductedCIN;
		return bean;
	}

	/**
	 * The getters only return stored fields; each returns null for a group whose builder has not
	 * yet run.
	 */
	public String getDeductorName() {
		return deductorName;
	}

	public String getDeductorAddress1() {
		return deductorAddress1;
	}

	public String getDeductorAddress2() {
		return deductorAddress2;
	}

	public String getDeductorState() {
		return deductorState;
	}

	public String getDeductorTelephone() {
		return deductorTelephone;
	}

	public String getDeductorEmail() {
		return deductorEmail;
	}

	public String getDeductorTAN() {
		return deductorTAN;
	}

	public String getDeductorPAN() {
		return deductorPAN;
	}

	public String getAssessmentYear() {
		return assessmentYear;
	}

	public String getPeriodicity() {
		return periodicity;
	}

	public String getCitName() {
		return citName;
	}

	public String getCitAddress1() {
		return citAddress1;
	}

	public String getCitAddress2() {
		return citAddress2;
	}

	public String getPeriodFrom() {
		return periodFrom;
	}

	public String getPeriodTo() {
		return periodTo;
	}

	public String getReference() {
		return reference;
	}

	public String getVerifierName() {
		return verifierName;
	}

	public String getVerifierFatherName() {
		return verifierFatherName;
	}

	public String getVerifierDesignation() {
		return verifierDesignation;
	}

	public String getVerificationPlace() {
		return verificationPlace;
	}

	public String getVerificationDate() {
		return verificationDate;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public String getVerifierFullName() {
		return verifierFullName;
	}

	public String getDeducteePAN() {
		return deducteePAN;
	}

	public String getDeducteeName() {
		return deducteeName;
	}

	public String getDeducteeAddress1() {
		return deducteeAddress1;
	}

	public String getDeducteeAddress2() {
		return deducteeAddress2;
	}

	public String getTotalAmountDeposited() {
		return totalAmountDeposited;
	}

	public String getTotalAmountDeducted() {
		return totalAmountDeducted;
	}

	public String getTotalAmountDepositedInWords() {
		return totalAmountDepositedInWords;
	}

	public String getTotalAmountDeductedInWords() {
		return totalAmountDeductedInWords;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	/**
	 * Table getters hand out the stored model itself, so a caller that adds rows changes what the
	 * bean holds.
	 */
	public DefaultTableModel getTaxDeducted() {
		return taxDeducted;
	}

	public DefaultTableModel getTaxDeductedBIN() {
		return taxDeductedBIN;
	}

	public DefaultTableModel getTaxDeductedCIN() {
		return taxDeductedCIN;
	}

	public String getBarCodeContent() {
		return barCodeContent;
	}

	/**
	 * Replaces any earlier bar-code string; the builders never read or clear it.
	 */
	public void setBarCodeContent(String barCodeContent) {
		this.barCodeContent = barCodeContent;
	}
}
