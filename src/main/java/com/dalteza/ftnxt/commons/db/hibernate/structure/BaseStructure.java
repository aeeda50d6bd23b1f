package com.dalteza.ftnxt.commons.db.hibernate.structure;

import java.util.Date;
import java.util.Set;

/**
 * <br><i><b>Purpose: </b>
 * <br>	Base class of every mapped structure: the audit fields that the facade sets, and the keys
 * <br>	that join a parent to its child structures.</i>
 *
 *
 */
public abstract class BaseStructure {

	private int delFlag;
	private String updatedBy;
	private Date updatedDate;

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}

	/**
	 * Child structures by index, inserted after this one by insertOneToMany.
	 *
	 * @return the set at that index, or null where there is none
	 */
	public Set<BaseStructure> getSecStructure(int index) {
		return null;
	}

	public abstract String getPrimaryKey();

	public abstract void setForeignKey(String foreignKey);
}
