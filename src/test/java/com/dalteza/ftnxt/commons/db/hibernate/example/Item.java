package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

import java.util.Set;

/**
 * <br><i><b>Purpose: </b>
 * <br>	A mapped parent structure; its parts are inserted after it by insertOneToMany.</i>
 *
 *
 */
public class Item extends BaseStructure {

	private int id;
	private String name;
	private Set<BaseStructure> parts;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParts(Set<BaseStructure> parts) {
		this.parts = parts;
	}

	@Override
	public Set<BaseStructure> getSecStructure(int index) {
		return index == 0 ? parts : null;
	}

	@Override
	public String getPrimaryKey() {
		return String.valueOf(id);
	}

	/**
	 * An item has no parent.
	 */
	@Override
	public void setForeignKey(String foreignKey) {
	}
}
