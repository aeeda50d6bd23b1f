package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.opensymphony.xwork2.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * <br><i><b>Purpose: </b>
 * <br>	The Struts action whose fields the item facade reads as a form.</i>
 *
 *
 */
public class ItemForm implements Action {

	private String id;
	private String name;
	private List<String> ids = new ArrayList<String>();
	private List<String> names = new ArrayList<String>();

	public String execute() {
		return SUCCESS;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getIds() {
		return ids;
	}

	public List<String> getNames() {
		return names;
	}
}
