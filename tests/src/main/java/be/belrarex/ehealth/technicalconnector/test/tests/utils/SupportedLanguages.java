/*
 * Lists two languages, each tied to a suffix that starts with a dot.
 */
package be.belrarex.ehealth.technicalconnector.test.tests.utils;

public enum SupportedLanguages {

	JAVA(".java"),
	NET(".net");

	private String abbreviation;

	private SupportedLanguages(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	/**
	 * Returns the suffix given to the constructor, e.g. ".net" for NET.
	 */
	public String getAbbreviation() {
		return abbreviation;
	}
}
