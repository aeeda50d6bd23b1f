package com.dalteza.ftnxt.commons.db.hibernate.example;

import com.dalteza.ftnxt.commons.db.hibernate.structure.BaseStructure;

/**
 * <br><i><b>Purpose: </b>
 * <br>	A mapped child structure of an item, keyed by its own code.</i>
 *
 *
 */
public class Part extends BaseStructure {

	private String code;
	private String itemId;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public String getPrimaryKey() {
		return code;
	}

	@Override
	public void setForeignKey(String foreignKey) {
		this.itemId = foreignKey;
	}
}
