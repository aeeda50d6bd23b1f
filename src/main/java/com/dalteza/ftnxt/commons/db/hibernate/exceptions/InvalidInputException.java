/*
 * Checked exception for input that cannot be used, such as an identifier that fails to parse as a
 * number, carrying a message, a cause and the raising class's name.
 */
package com.dalteza.ftnxt.commons.db.hibernate.exceptions;

/**
 * <br><i><b>Purpose: </b>
 * <br>	Exception class created.</i>
 *
 *
 */
public class InvalidInputException extends Exception {

	/**
	 * Version Serial Id
	 */
	private static final long serialVersionUID = 1L;
	private String className;

	public InvalidInputException() {
		super();
	}

	public InvalidInputException(String msg) {
		super(msg);
	}

	public InvalidInputException(Throwable th) {
		super(th);
	}

	public InvalidInputException(String msg, Throwable th) {
		super(msg, th);
	}

	public InvalidInputException(String msg, Class<?> cls, Throwable th) {
		super(msg, th);
		// A null cls throws NullPointerException here.
		className = cls.getName();
	}

	public String getClassName() {
		// Returns null unless the three-argument constructor was used.
		return className;
	}
}
