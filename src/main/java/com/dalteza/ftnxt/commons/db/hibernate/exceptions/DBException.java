/*
 * Checked exception for database failures that carries a message, a cause and the name of the
 * class that raised it.
 */
package com.dalteza.ftnxt.commons.db.hibernate.exceptions;

/**
 * <br><i><b>Purpose: </b>
 * <br>	Exception class created.</i>
 * 
 *
 */
public class DBException extends Exception{

	/**
	 * Version Serial Id
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Only the three-argument constructor sets this field, so it stays null after the others.
	 */
	private String className;

	public DBException() {
		super();
	}

	public DBException(String msg) {
		super(msg);
	}

	public DBException(Throwable th) {
		super(th);
	}

	public DBException(String msg, Throwable th) {
		super(msg, th);
	}

	public DBException(String msg, Class<?> cls, Throwable th) {
		super(msg, th);
		// A null cls throws NullPointerException here, before the exception is built.
		className = cls.getName();
	}

	public String getClassName() {
		return className;
	}
}
